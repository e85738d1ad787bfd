package com.xk.span.zutuan.bean;

import java.util.List;

/**
 * Data is the list of hot items inherited from the envelope.
 */
public class NewHomeHotBean extends BaseResponseBean<List<NewHomeHotBean.Item>> {
    public class Item {
        /**
         * ItemInfo : {"Id":2637,"Platform":1,"ItemIdStr":"1582968847484",
         * "ItemTitle":"津由 蔚然 椰树椰汁1.25L*2瓶装天然椰子汁椰奶整箱 植物蛋白饮饮料","Rate":10000,
         * "FinalPrice":2286}
         * HotValue : 14848
         */

        public ItemInfo ItemInfo;
        public int HotValue;

        public class ItemInfo {
            /**
             * Id : 2637
             * Platform : 1
             * ItemIdStr : 1582968847484
             * ItemTitle : 津由 蔚然 椰树椰汁1.25L*2瓶装天然椰子汁椰奶整箱 植物蛋白饮饮料
             * Rate : 10000
             * FinalPrice : 2286
             */

            public int Id;
            public int Platform;
            public String ItemIdStr;
            public String ItemTitle;
            /**
             * Rate and FinalPrice are integers; in the sample 2286 is used as a price in cents,
             * i.e. 22.86.
             */
            public int Rate;
            public int FinalPrice;
            public String JumpUrl;
        }
    }
}
