/*
 * Material reply whose entries add only a NeedConvert flag to the fields inherited from
 * TkMaterialBaseDataBean.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 *微信群聊分享 素材库转换数据
 */
public class TkMaterialCardCouponContentBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public List<DataBean> Data;

    public static class DataBean extends TkMaterialBaseDataBean {
        /*
        是否需要转链  1需要 0不需要
         */
        public int NeedConvert;

    }
}
