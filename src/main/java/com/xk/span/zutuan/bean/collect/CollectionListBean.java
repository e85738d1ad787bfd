/*
 * Paged collection response: PageSize and a List of CollectionBean, each describing one saved item
 * with prices, coupon, seller, presale and platform data. A CollectionBean can be filled field by
 * field after the no-argument constructor, or through the nested Builder. The Builder's chained
 * setters store values that build() copies into a fresh bean. A bean built that way carries every
 * Builder value but leaves Id and Discount at 0, because the Builder has neither field.
 */
package com.xk.span.zutuan.bean.collect;

import java.util.List;

public class CollectionListBean {

    /**
     * PageSize : 20
     * List : [{"Price":12800,"Title":"四川稻田村虾面180g 老冰棍正品包邮香辣麻辣汤干拌面泡面速食","ItemNum":0,"SellerId":2871562834,"SellerNick":"四川稻田村食品有限公司旗舰店","ItemType":0,"QuanMoney":63,"Pic":"https://img.alicdn.com/bao/uploaded/i1/T1z7FKXgpbXXb7BtId.jpg_80x80.jpg","Id":1,"ItemId":"564107101015","QuanPrice":137}]
     */

    public int PageSize;
    /**
     * The field is named List, like its type; Java keeps type names and field names apart, so
     * List<CollectionBean> still resolves to java.util.List.
     */
    public List<CollectionBean> List;


    public static class CollectionBean {

        /**
         * Price : 12800
         * Title : 四川稻田村虾面180g 老冰棍正品包邮香辣麻辣汤干拌面泡面速食
         * ItemNum : 0
         * SellerId : 2871562834
         * SellerNick : 四川稻田村食品有限公司旗舰店
         * ItemType : 0
         * QuanMoney : 63
         * Pic : https://img.alicdn.com/bao/uploaded/i1/T1z7FKXgpbXXb7BtId.jpg_80x80.jpg
         * Id : 1
         * ItemId : 564107101015
         * QuanPrice : 137
         */

        public int ItemType;
        public int ItemNum;
        public int IsTmall; //0：淘宝，1：天猫。
        public int Platform;// （1:淘宝（含天猫），2:拼多多）;
        public int IsPresale;//预售 0非预售 1预售
        public int Rate; //赚客宝佣金比例， 0表示没有佣金
        public int SaleCount;//销量
        public int PresaleDeposit;//预售定金额
        public int PresalePrice; //预售价格
        public int PresaleDepositJian; //预售定金包邮
        public int Price;
        public int QuanMoney;
        /**
         * Must be a long: the sample seller id 2871562834 is above the int maximum of 2147483647.
         */
        public long SellerId;
        public int QuanPrice;
        public String Title;
        public String SellerNick;
        public String Pic;
        /**
         * Held as a String; the sample 564107101015 would not fit in an int either.
         */
        public String ItemId;
        public long Id; //当其为0时，表示赚客宝数据库未收录该商品。
        public int IsStarItem; // 0：否，1：是。
        public String GoodsSign; // 中续互联Id
        public String ZsDuoId; // 中续互联Id
        public String SupplierCode; // 中续互联商品code
        public int QuanDiscountType;
        public int Discount; //折扣，平台6用它选价格前缀
        public String ManJian; // 满减文字，如果为空不显示，不为空显示文字，满减互斥,3-共享专用 5-跟随pdd结构

        public String DetailUrl; //商品详情外链


        /**
         * Leaves every field at its Java default: 0 for numbers and null for strings.
         */
        public CollectionBean() {
            super();
        }

        /**
         * Copies the 25 Builder values one by one, with Builder.platform landing in Platform; Id
         * and Discount are not in the Builder and stay 0. Every copied value is an int, long or
         * immutable String, so later Builder changes never reach a bean already built.
         */
        public CollectionBean(Builder builder) {
            this.ItemId = builder.ItemId;
            this.Pic = builder.Pic;
            this.Title = builder.Title;
            this.Price = builder.Price;
            this.QuanPrice = builder.QuanPrice;
            this.QuanMoney = builder.QuanMoney;
            this.SellerId = builder.SellerId;
            this.SellerNick = builder.SellerNick;
            this.ItemType = builder.ItemType;
            this.ItemNum = builder.ItemNum;
            this.IsTmall = builder.IsTmall;
            this.Platform = builder.platform;
            this.IsPresale = builder.IsPresale;
            this.Rate = builder.Rate;
            this.SaleCount = builder.SaleCount;
            this.PresaleDeposit = builder.PresaleDeposit;
            this.PresalePrice = builder.PresalePrice;
            this.PresaleDepositJian = builder.PresaleDepositJian;
            this.IsStarItem = builder.IsStarItem;
            this.GoodsSign = builder.GoodsSign;
            this.ZsDuoId = builder.ZsDuoId;
            this.SupplierCode = builder.SupplierCode;
            this.ManJian = builder.ManJian;
            this.DetailUrl = builder.DetailUrl;
            this.QuanDiscountType = builder.QuanDiscountType;
        }

        /**
         * One Builder can produce several beans, each a snapshot of its values at the moment
         * build() is called.
         */
        public static class  Builder {
            /**
             * The first nine fields are private and reachable only through setters; the rest are
             * public, so callers may also assign them directly and skip the setter.
             */
            private String ItemId;
            private String Pic;
            private String Title;
            private int Price;
            private int QuanPrice;
            private int QuanMoney;
            /**
             * Long for the same reason as the bean's SellerId: sample ids exceed the int range.
             */
            private long SellerId;
            private String SellerNick;
            private int ItemType;
            /**
             * Lower-case platform is set by setPlatForm and copied into the bean's capitalised
             * Platform.
             */
            public int platform;
            public int IsTmall; //0：淘宝，1：天猫。
            public int ItemNum; //0：正常库存，大与0：库存数量。
            public int IsPresale;//预售 0非预售 1预售
            public int Rate; //赚客宝佣金比例， 0表示没有佣金
            public int SaleCount;//销量
            public int PresaleDeposit;//预售定金额
            public int PresalePrice; //预售价格
            public int PresaleDepositJian; //预售定金包邮 0 不包邮，1包邮
            public int IsStarItem; // 0：否，1：是。;
            public String GoodsSign; // 中续互联Id
            public String ZsDuoId; // 中续互联Id
            public String SupplierCode; // 中续互联商品code
            public String ManJian; // 优惠券满减
            public int QuanDiscountType;
            public String DetailUrl; //商品详情外链


            /**
             * Every setter stores its argument unchanged, without checks, and returns this so
             * calls chain, for example new Builder().setItemId(id).setPrice(p).build().
             */
            public Builder setItemId(String itemId) {
                ItemId = itemId;
                return this;
            }
            public Builder setPic(String pic) {
                Pic = pic;
                return this;
            }

            public Builder setTitle(String title) {
                Title = title;
                return this;
            }

            public Builder setPrice(int price) {
                Price = price;
                return this;
            }

            public Builder setQuanPrice(int quanPrice) {
                QuanPrice = quanPrice;
                return this;
            }

            public Builder setQuanMoney(int quanMoney) {
                QuanMoney = quanMoney;
                return this;
            }

            public Builder setSellerId(long sellerId) {
                SellerId = sellerId;
                return this;
            }

            public Builder setSellerNick(String sellerNick) {
                SellerNick = sellerNick;
                return this;
            }

            public Builder setItemType(int itemType) {
                ItemType = itemType;
                return this;
            }


            /**
             * Spelled with a capital F, unlike the field; it writes the lower-case platform field.
             */
            public Builder setPlatForm(int platForm) {
                platform = platForm;
                return this;
            }

            /**
             * The parameter has the same name as the field, so this. is needed; setters with a
             * lower-case parameter assign without it.
             */
            public Builder setDetailUrl(String DetailUrl) {
                this.DetailUrl = DetailUrl;
                return this;
            }

            public Builder setQuanDiscountType(int QuanDiscountType) {
                this.QuanDiscountType = QuanDiscountType;
                return this;
            }

            public Builder setIsTmall(int isTmall) {
                IsTmall = isTmall;
                return this;
            }

            public Builder setIsPresale(int IsPresale) {
                this.IsPresale = IsPresale;
                return this;
            }

            public Builder setItemNum(int ItemNum) {
                this.ItemNum = ItemNum;
                return this;
            }

            public Builder setRate(int rate) {
                Rate = rate;
                return this;
            }

            public Builder setSaleCount(int saleCount) {
                SaleCount = saleCount;
                return this;
            }

            public Builder setPresaleDeposit(int PresaleDeposit) {
                this.PresaleDeposit = PresaleDeposit;
                return this;
            }

            public Builder setPresalePrice(int PresalePrice) {
                this.PresalePrice = PresalePrice;
                return this;
            }

            public Builder setPresaleDepositJian(int PresaleDepositJian) {
                this.PresaleDepositJian = PresaleDepositJian;
                return this;
            }

            public Builder setIsStarItem(int IsStarItem) {
                this.IsStarItem = IsStarItem;
                return this;
            }

            public Builder setGoodsSign(String GoodsSign) {
                this.GoodsSign = GoodsSign;
                return this;
            }

            public Builder setZsDuoId(String zsDuoId) {
                this.ZsDuoId = zsDuoId;
                return this;
            }

            public Builder setSupplierCode(String SupplierCode) {
                this.SupplierCode = SupplierCode;
                return this;
            }

            public Builder setManJian(String ManJian) {
                this.ManJian = ManJian;
                return this;
            }

            /**
             * Returns a new bean on each call; setters called afterwards affect only later builds.
             */
            public CollectionBean build() {
                return new CollectionBean(this);
            }
        }

    }
}
