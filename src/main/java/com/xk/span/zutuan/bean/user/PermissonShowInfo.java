/*
 * Holds a list of permission entries, each with a type and a last-denied time kept as a string.
 */
package com.xk.span.zutuan.bean.user;

import java.util.ArrayList;

public class PermissonShowInfo {

    public static class PermissonInfo {
        public int perssionType;
        public String perssionDenyLastTime;
    }

    public ArrayList<PermissonInfo> mPermissonInfos;

}
