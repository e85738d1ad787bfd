/*
 * Plain data holder with no logic: one string, a list of strings, and a list of nested Key/Value
 * pairs.
 */
package com.xk.span.zutuan.bean.shake;

import java.util.List;

/**
 * 摇一摇视频申请信息
 */
public class ShakeApplyInfoBean {
    public String AgreementPageUrl;
    public List<String> VideoNum;
    public List<GoodAtTypeBean> GoodAtType;

    public static class GoodAtTypeBean {
        public String Key;
        public int Value;
    }
}
