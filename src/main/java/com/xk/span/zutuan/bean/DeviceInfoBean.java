/*
 * Device record built from a Context, taking the identifier from AndroidUtils.getIMEI and the user
 * id from the current user. DeviceOS and IdentifierType both start at 1.
 */
package com.xk.span.zutuan.bean;

import android.content.Context;

import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.AndroidUtils;

public class DeviceInfoBean {

    public String Identifier;
    public int DeviceOS = 1;
    public int IdentifierType = 1;
    public String UserId;

    public DeviceInfoBean(Context context) {
        this.Identifier = AndroidUtils.getIMEI(context);
        this.UserId = MGUserUtils.getUserId();
    }
}
