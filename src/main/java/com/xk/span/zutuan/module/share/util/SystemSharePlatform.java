/*
 * Defines a ShareSDK custom platform named "systemShare" whose authorization check always returns
 * false.
 */
package com.xk.span.zutuan.module.share.util;

import cn.sharesdk.framework.CustomPlatform;

public class SystemSharePlatform extends CustomPlatform {
    @Override
    public String getName(){
        return "systemShare";
    }

    @Override
    protected boolean checkAuthorize(int action, Object data) {
        return false;
    }

}
