/*
 * Holds two int settings, SetType and IsClose, both set by its constructor.
 */
package com.xk.span.zutuan.bean.param;

public class SetAppShareModelParam {
    public int SetType;
    public int IsClose;

    public SetAppShareModelParam(int setType, int isClose) {
        SetType = setType;
        IsClose = isClose;
    }
}
