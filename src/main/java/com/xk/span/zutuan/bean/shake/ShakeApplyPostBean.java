/*
 * Groups two nested holders: ApplySubmitBean, filled in one step through its constructor with the
 * five values to send, and ApplySubmitResultBean, which holds a Status code and a Msg.
 */
package com.xk.span.zutuan.bean.shake;

public class ShakeApplyPostBean {

    public static class ApplySubmitBean {
        public String UserToken;
        public String HeadImage;
        public String Nick;
        public String VideoNum;
        public int GoodAtType;

        /**
         * Copies each argument to its field as given, with no checks, so a null string stays null.
         */
        public ApplySubmitBean(String userToken, String headImage, String nick, String videoNum, int goodAtType) {
            UserToken = userToken;
            HeadImage = headImage;
            Nick = nick;
            VideoNum = videoNum;
            GoodAtType = goodAtType;
        }
    }

    public static class ApplySubmitResultBean {
        public int Status;
        public String Msg;
    }
}
