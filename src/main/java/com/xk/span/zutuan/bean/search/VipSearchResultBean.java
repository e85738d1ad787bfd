/*
 * Response holding a total count and the list of VipSearchGoodsBean entries from one search.
 */
package com.xk.span.zutuan.bean.search;

import java.util.List;

public class VipSearchResultBean {

    /**
     * TotalCount : 3
     * PData : [{"Id":161,"ItemId":"OP1000406780","ItemTitle":"美国Betty Crocker/贝蒂妙厨綜合蛋糕新手面包粉粉江博士女王牛轧糖1kg*3","ItemImage":"https://localprod.oss-cn-shanghai.aliyuncs.com/superproduct/f8b94b330f3173abb3e8f28ec3a8a055.jpg","ReservePrice":3960,"DiscountPrice":1139,"QuanStartFee":999,"QuanAmount":200,"SellerId":"810025228","QuanTotalCount":0,"QuanLeftCount":0,"Rate":250,"ShopName":"Betty Crocker/贝蒂妙厨官方旗舰店","ShopMan":0,"ShopJian":0,"JumpType":4,"SaleCount":"0","Sort":13,"ItemNum":1,"ItemType":1,"VpExtInfo":{"AdCode":"AC874930CA9A","Discount":0}}]
     */

    public int TotalCount;
    /**
     * TotalCount is not the list size. In the sample, TotalCount is 3 while PData holds one entry.
     * Each entry's server ItemType is separate from the itemType used for adapter rows.
     */
    public List<VipSearchGoodsBean> PData;


}
