/*
 * The constructor takes three values and fills Version itself from AndroidUtils.getAppVersion(),
 * so callers do not pass it.
 */
package com.xk.span.zutuan.bean.shake;

import com.xk.span.zutuan.utils.AndroidUtils;

public class ShakeShareUrlBean {
    public ShakeShareUrlBean(String inviteCode, int shakeItemId, int tkId) {
        InviteCode = inviteCode;
        ShakeItemId = shakeItemId;
        TkId = tkId;
        Version = AndroidUtils.getAppVersion();
    }

    public String InviteCode;
    public String Version;
    public int ShakeItemId;
    public int TkId;
}
