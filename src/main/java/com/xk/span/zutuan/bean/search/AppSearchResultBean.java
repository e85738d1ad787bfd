/*
 * Holds one page of search results: a request id, misc text, the keyword, the scene id, paging
 * counts and a list of goods entries typed as CommonGoodsBean. It has no behaviour, and every
 * field is public and set directly. It implements Serializable, but a whole page serializes only
 * if the CommonGoodsBean entries are serializable too.
 */
package com.xk.span.zutuan.bean.search;

import com.xk.span.zutuan.bean.home.CommonGoodsBean;

import java.io.Serializable;
import java.util.List;

public class AppSearchResultBean implements Serializable {

    /**
     * RequestId : string
     * RequestMisc : string
     * KeyWord : string
     * BizSceneId : 1
     * PageNum : 20
     * PageSize : 1
     * TotalCount : 2
     * TotalPage : 2
     * PData : [{"item_id":"19303011178","title":"耐磨训练骑行运动户外休闲扣帽运动个性棒球帽","url":"https://detail.tmall.com/item.htm?id=571812374612","level_one_category_id":16,"level_one_category_name":"户外/登山/野营/旅行用品","category_id":50024048,"category_name":"其它服饰配件","shop_title":"北北都好体育专营店","shop_type":1,"seller_id":2056014476,"user_type":1,"volume":107,"tk_total_sales":"17630","tk_total_commi":"553227.80","relation_id":"000000000","coupon_id":"8778ae0bd7a84e569304268395c40762","coupon_total_count":40000,"coupon_remain_count":29720,"coupon_info":"满99减20","coupon_start_time":"2018-07-20","coupon_end_time":"2018-07-26","include_mkt":"0","include_dxjh":"0","zk_final_price":"14.00","coupon_amount":20,"coupon_price":"0.00","seller_nick":"北北都好体育专营店","seller_shop_title":"北北都好体育专营店","served_txt":"","lgst_txt":"卖家承诺72小时内发货","shop_dsr":5,"commission_rate":"1000","num_iid":571812374612,"goods_sign":"_apJwWiFhnJJMDJrmSClYX3findZUx8","commission":0,"commission_type":"NORM","commission_jihua_is_valid":0,"commission_jihua":0,"short_title":"竞技运动啦啦队帽","white_image":"https://img.alicdn.com/imgextra/i4/841267578/TB2qm_ieiwvBuNjySszXXXBuVXa_!!841267578.jpg","reserve_price":"34.00","small_images":{"string":[]},"pict_url":"http://img3.tbcdn.cn/tfscom/i3/841267578/TB2kDChwsmWBuNjt_X_XXaHiXXa_!!841267578.jpg","shop_dsr_desc":"","seller_credit":"","tmall_shop_cat":"","free_shipment_tag":"","is_prepay":true,"item_url":"h5.m.taobao.com/awp/core/detail.htm?id=571812374612","nick":"北北都好体育专营店","coupon_url":"uland.taobao.com/coupon/edetail?pid=mm_00000000_00000000_00000000&couponId=8778ae0bd7a84e569304268395c40762&itemId=571812374612","click_url":"https://s.click.taobao.com/t?e=...","ratesum":4.42,"csprice":20,"hot":0}]
     */

    public String RequestId;  // 请求的唯一id
    /**
     * RequestMisc is carried as plain text and not read anywhere in this class.
     */
    public String RequestMisc;
    public String KeyWord;
    public int BizSceneId;  //1 大淘客查淘宝信息 2 大淘客查天猫 3 大淘客查京东 4 多麦
    /**
     * PageNum and PageSize are stored as received, and nothing here checks them against TotalPage.
     */
    public int PageNum;
    public int PageSize;
    public int TotalCount;  //总的数据量
    public int TotalPage;  // 总页数
    /**
     * Stays null if the response has no goods list.
     */
    public List<CommonGoodsBean> PData;
}
