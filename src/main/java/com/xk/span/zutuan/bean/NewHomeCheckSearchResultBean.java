package com.xk.span.zutuan.bean;

public class NewHomeCheckSearchResultBean extends BaseResponseBean {


    /**
     * Result : true
     * Msg :
     * Code : 0
     */

    public DataBean Data;

    public class DataBean {
        /**
         * ShowType : 1
         * JumpType : 3
         * Title : 帮帮忙，点2个哈我想要2千现金收藏#领券购买#返98元
         * Platform : 1
         */

        public int ShowType; //1是显示，0是不显示
        public int JumpType; //跳转类型
        public String Title;  //显示文字
        public String JumpUrl;  //跳转链接
        public int Platform;    //平台
    }


}
