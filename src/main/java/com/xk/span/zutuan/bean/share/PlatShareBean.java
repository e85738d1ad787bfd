package com.xk.span.zutuan.bean.share;

/**
 * isShow carries four states, so it cannot be turned into a boolean.
 */
public class PlatShareBean {

    public String platName;
    public int isShow;   //是否显示复制图标   0  不显示   1  显示  2 按钮无复制图标  3 按钮有复制图标
}
