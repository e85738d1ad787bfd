/*
 * Holds one page of product search results: the query, paging counts and a list of product
 * entries. Each entry carries item, coupon, price, commission, shop and presale fields, and also
 * serves as a row for a multi-type list adapter through getItemType. Entries count as equal when
 * num_iid and title match, and they hash on that same pair. So sets and maps treat two entries
 * with the same item id and title as one, whatever their prices or coupons.
 */
package com.xk.span.zutuan.bean.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xk.span.zutuan.bean.special.SpecialListBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class AllSeachResultNewBean implements Serializable {

    /**
     * BizSceneId : 1
     * KeyWord : 耳机
     * PageNum : 0
     * PageSize : 10
     * TotalCount : 7994
     * TotalPage : 800
     */

    public int BizSceneId;  //1 大淘客查淘宝信息 2 大淘客查天猫 3 大淘客查京东 4 多麦
    public String KeyWord;  // 搜索的关键字
    public int PageNum;  // 当前页
    public int PageSize;  // 当前条数
    /**
     * TotalCount and TotalPage are taken as given and never computed here. In the sample, 7994
     * results at 10 per page give 800 pages.
     */
    public int TotalCount;
    public int TotalPage;
    /**
     * The list stays null when the response carries no entries, so callers should check for null
     * before iterating.
     */
    public List<PDataBean> PData;

    /**
     * Implements Serializable so entries can be passed whole, and MultiItemEntity so one adapter
     * can show several row layouts.
     */
    public static class PDataBean implements Serializable, MultiItemEntity {
        /**
         * category_id : 50011397
         * category_name : 女装
         * click_url : https://s.click.taobao.com/t?e=...
         * commission_rate : 160
         * coupon_amount : 70
         * coupon_end_time : 2018-07-25 23:59:59
         * coupon_id : 5b4f5dc5145f42c0947d5fd8409efb4e
         * coupon_info : ￥70-12
         * coupon_remain_count : 1987
         * coupon_share_url : https://uland.taobao.com/quan/couponmsg?activityId=10000000003&sellerId=2192213019&itemId=562825135669
         * coupon_start_time : 2018-07-03 16:34:42
         * coupon_total_count : 10000
         * goods_sign : _apJwWiFhnJJMDJrmSClYX3findZUx8
         * include_mkt : 0
         * include_dxjh : 0
         * info_dxjh :
         * itemId : 562825135669
         * nick : 千百度
         * num_iid : 562825135669
         * pict_url : http://img4.tbcdn.cn/tfscom/i4/2192213019/TB2t2EDDY1K.eBjSsppXXbvxXXa_!!2192213019.jpg
         * reserve_price : 99.00
         * seller_id : 2192213019
         * server_time : 2018-07-24 13:38:04:984
         * short_title : 数码女装 品牌时尚
         * small_images : {"string":["http://img2.tbcdn.cn/tfscom/i2/2192213019/TB1_UA_Yhm1gK0jSZFlXXbEpXXa_!!2192213019.jpg","http://img7.tbcdn.cn/tfscom/i6/2192213019/TB2IfPYbMIlyKJjy1zdXXcNDVXa_!!2192213019.jpg","http://img1.tbcdn.cn/tfscom/i6/2192213019/TB2QVvjbqQmBKNjSZPiXXXFNVXa_!!2192213019.jpg","http://img2.tbcdn.cn/tfscom/i1/2192213019/TB1TDbXavKgSKJjSspnXXa2XpXa_!!2192213019.jpg","http://img1.tbcdn.cn/tfscom/i5/2192213019/TB2L4fwaBuWdKJjSZFrXXczCpXa_!!2192213019.jpg"]}
         * title : 千百度女装2018新款夏韩版小清新露肩甜美娃娃领收腰连衣裙L-zf91902-0C
         * url : uland.taobao.com/coupon/edetail?pid=mm_00000000_00000000_00000000&couponId=5b4f5dc5145f42c0947d5fd8409efb4e&itemId=562825135669
         * user_type : 1
         * volume : 13
         * white_image : https://img.alicdn.com/imgextra/i3/O1CN014vzKNvjRJ5FQMlzyN_!!2-item_pic.png
         * zk_final_price : 109.00
         * isSpecial : true
         * specialBean : {"AppIcon":"","DwdAddress":"","FkAddress":"","IpInfo":"","IsNgun":0,"IsShowDwd":0,"IsShowFk":0,"IsShowPdd":0,"IsShowTm":0,"IsShowXmsc":0,"OrderSearch":0,"SplashPic":"","StartType":0,"StartUrl":"","VpCode":1,"WeChatIcon":"","WeChatName":"","WeChatUrl":"","Xmsc":{"AdtJumpType":0,"AdtSwitch":1,"AdtUrl":""}}
         */

        public int category_id;
        public String category_name;
        public String click_url;
        /**
         * Rates and prices are kept as text. They must be parsed before any arithmetic, for
         * example "109.00" for zk_final_price.
         */
        public String commission_rate;
        public String commission_type;
        public int coupon_amount;
        public String coupon_end_time;
        public String coupon_id;
        public String coupon_info;
        /**
         * Coupon counts and seller_id use long, while most other counters here are int.
         */
        public long coupon_remain_count;
        public String coupon_share_url;
        public String coupon_start_time;
        public long coupon_total_count;
        public String goods_sign;
        public String include_mkt;
        public String include_dxjh;
        public String info_dxjh;
        public String itemId;
        public String item_url;
        public String nick;
        public String num_iid;
        public String pict_url;
        public String reserve_price;  // 商品原价
        public long seller_id;
        public String server_time;
        public String short_title;
        public List<String> small_images;
        public String title;
        public String url;
        public int user_type;
        public int volume;//成交数量
        public String white_image;
        public String zk_final_price;
        /**
         * isSpecial marks an entry that carries a specialBean instead of normal goods data; the
         * sample shows both set together.
         */
        public boolean isSpecial;
        public SpecialListBean    specialBean;
        /**
         * Defaults to 100, so every entry reports view type 100 until setItemType gives it
         * another.
         */
        private int itemType = 100;
        public int BizSceneId;  //BizSceneId 1淘客,主要是字段coupon_order_price_real=券后价;否则会尝试字段coupon_price做减法.2大淘客,
        /**
         * The existing formula works like this: an original price of 10000, a coupon price of
         * 2000, a rebate ratio of 20 and a user ratio of 50 give (10000-2000)/100*20/100*50/100 =
         * 8.
         */
        public double goodsMakeMoney;  // 开启了极速预估佣金才会有 (originPrice-couponPrice)/100*rebateRatio/100*kjUserRatio/100;
        public int level_one_category_id;  // 所属一级类目ID
        public String level_one_category_name;  // 所属一级类目名称
        public String tk_total_sales;//淘客30天推广量
        public String tk_total_commi;//累计推广佣金
        public String shop_title;//店铺名称
        public long shop_dsr;//店铺描述星级 从1~5
        /**
         * Here zs_duo_id is an int, while PddSearchBean stores a field of the same name as a
         * String.
         */
        public int zs_duo_id;  // 小店管家x

        /*预售相关字段*/
        public int IsPresale;
        public int PresaleDeposit;//尾款支付时间-定金
        public int PresaleDepositJian;//考拉预售商活动 （定金前减后几元，仅考拉有值）
        public String provcity;//预售商品发货地

        /**
         * Compares only num_iid and title. Objects.equals treats two nulls as equal, so two
         * entries with both fields null compare equal. Both objects must also be of the exact same
         * class.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PDataBean bean = (PDataBean) o;
            return Objects.equals(num_iid, bean.num_iid) &&
                    Objects.equals(title, bean.title);
        }

        /**
         * Uses the same two fields as equals, so entries that are equal always hash alike.
         * Changing one method without the other breaks lookups in sets and maps.
         */
        @Override
        public int hashCode() {

            return Objects.hash(num_iid, title);
        }

        /**
         * Sets the view type the adapter uses for this entry; the value has no effect on equals or
         * hashCode.
         */
        public void setItemType(int type) {
            this.itemType = type;

        }

        /**
         * The adapter calls this to pick a row layout, and it returns 100 unless setItemType
         * changed it.
         */
        @Override
        public int getItemType() {
            return itemType;
        }


    }
}
