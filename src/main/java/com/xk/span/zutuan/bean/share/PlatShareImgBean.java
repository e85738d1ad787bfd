package com.xk.span.zutuan.bean.share;

public class PlatShareImgBean {

    /**
     * A platform code from 1 to 5, not an image resource id.
     */
    public int PlatImg;  // 1:wchat   2:pyq      3:qq    4:qqroom  5:wb
    public int isShow; // 0:不显示  1:显示  2:显示图标   3:显示提示
}
