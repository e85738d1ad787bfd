/*
 * List row that wraps one shop record, with its type fixed to TYPE_LOCAL_LIST like the other list
 * wrapper.
 */
package com.xk.span.zutuan.bean.local;

public class MTListWrapperBean extends LocaLifeDataBase {
    public MTPageInfo.MsgBean.WrapperShopBean mRecordsBean;

    public MTListWrapperBean() {
        super(LocaLifeDataBase.TYPE_LOCAL_LIST);
    }

}
