package com.xk.span.zutuan.bean;

import java.io.Serializable;

public class RemindBean implements Serializable{

    /**
     * code : 1
     * msg : 成功
     * reason : 因二方链接跳转受限，组团暂不支持分享到微信搜索哦~
     * dialogType : 1
     * remindlist : ["1111","22222"]
     * title : 敏感词汇
     */

    public int code;
    public String msg;
    public String token;
    public String reason;
    public int dialogType;
    public String title;

    /**
     * Array may be null or empty when there are no flagged words.
     */
    public String[] remindlist;


}
