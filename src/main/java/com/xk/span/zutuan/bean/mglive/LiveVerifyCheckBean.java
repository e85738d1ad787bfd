/*
 * Groups the request and response bodies for face verification. One request sends a token, nonce
 * and order number, another sends a mobile number and code, and the result bean holds the
 * verification outcome.
 */
package com.xk.span.zutuan.bean.mglive;

/**
 * 功能: 人脸识别的获取Token和校验
 */
public class LiveVerifyCheckBean {

    //{"UserToken":"sdfsdf" ,"Nonce":"sdfsdf","OrderNo":"234234"}
    public static class FaceIdPostBean {
        /**
         * Every value is set once here and stays in public fields under the capitalised names
         * shown in the sample above.
         */
        public FaceIdPostBean(String token,String Nonce,String orderNo) {
            this.UserToken = token;
            this.Nonce = Nonce;
            this.OrderNo = orderNo;
        }

        public String UserToken;
        public String Nonce;
        public String OrderNo;

    }

    public static class SubmitCodePostBean {
        /**
         * Pairs a mobile number with the code entered for it, under the user's token.
         */
        public SubmitCodePostBean(String token,String mobile,String code) {
            this.UserToken = token;
            this.Mobile = mobile;
            this.Code = code;
        }

        public String UserToken;
        public String Mobile;
        public String Code;

    }

    /**
     * Code : 1
     * Msg :
     * Sign : sign
     * UserIdStr : fsdf
     * OrderNo : 22323
     * FaceId : xsfd
     */

    public static class LiveVerifyResultBean {
        /**
         * Filled from a response; Nonce sits beside OrderNo and FaceId as another value tied to
         * the same verification.
         */
        public int Code;
        public String Msg;
        public String Sign;
        public String UserIdStr;
        public String OrderNo;
        /** 传给服务器出错的临时token */
        public String FaceId;
        public String Nonce;
    }


}
