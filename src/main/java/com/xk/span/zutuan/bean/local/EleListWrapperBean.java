/*
 * List row that wraps one shop item; the constructor fixes its type to TYPE_LOCAL_LIST, so it is
 * handled as a list row.
 */
package com.xk.span.zutuan.bean.local;

import com.xk.span.zutuan.bean.EleApi;

public class EleListWrapperBean extends LocaLifeDataBase {
    public EleApi.EleReponse.DataBean.EleShopItemBean mEleShopItemBean;

    public EleListWrapperBean() {
        super(LocaLifeDataBase.TYPE_LOCAL_LIST);
    }

}
