/*
 * Request body that switches a user's automatic recognition on or off; the constructor reads the
 * user token and tkid once, at construction.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;

/**
 * 淘宝用户开启或关闭自动识别
 */
public class SetTbImageAiParam {

    public String usertoken;

    public int IsOpen;
    public int tkid;

    public SetTbImageAiParam(int isOpen) {
        IsOpen = isOpen;
        usertoken = MGUserUtils.getUserToken();
        tkid= PidDataUtils.getTkid();
    }

}
