/*
 * Keeps one GoldeggParam in a static field, in memory only; the getter returns null until it is
 * set, or after it is cleared.
 */
package com.xk.span.zutuan.module.user.utils;

import com.xk.span.zutuan.bean.param.GoldeggParam;

public class NewUserACUtils {

    private static GoldeggParam newUserACInfo;

    public static void setNewUserACInfo(GoldeggParam data){
        newUserACInfo=data;
    }

    public static GoldeggParam getNewUserACInfo() {
        return newUserACInfo;
    }

    /**
     * 清空新人 data 数据
     */
    public static void clearNewUserACData(){
        newUserACInfo=null;
    }
}
