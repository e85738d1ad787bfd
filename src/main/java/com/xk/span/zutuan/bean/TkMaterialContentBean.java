/*
 * Material reply whose entries add an item id, the tkl, dkl and shortUrl strings and the item info
 * to the fields inherited from TkMaterialBaseDataBean.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;

import java.util.List;

/**
 *微信群聊分享 素材库转换数据
 */
public class TkMaterialContentBean {

    public boolean Result;
    public int Code;
    public String Msg;
    public List<DataBean> Data;

    public static class DataBean extends TkMaterialBaseDataBean{

        public String ItemId;
        public String tkl;
        public String dkl;
        public String shortUrl;
        public HomeCardGoodsBean ItemInfo;
    }
}
