/*
 * Groups the request and response shapes for a shop listing call as nested static classes with
 * public fields and no behavior beyond two toString methods. Param pairs a method name with a data
 * string, and EleParam carries session, location, sort and filter values. Response<T> is a generic
 * envelope with a result flag, code, message, payload and paging counts. EleReponse nests a data
 * page of shop records, each with a link, priced items and recommendation reasons.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.local.LocaLifeDataBase;

import java.util.List;

public class EleApi {


    public static class Param {
        public String method;
        public String data;
    }


    public static class EleParam {
        @Override
        public String toString() {
            // Prints session_id, pid, the coordinates and sort_type only, so
            // filter_first_categories and sid never appear in this output.
            return "{" +
                    "session_id='" + session_id + '\'' +
                    ", pid='" + pid + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", sort_type='" + sort_type + '\'' +
                    '}';
        }


        public String session_id;
        public String pid;

        public String latitude;
        public String longitude;
        public String sort_type;
        public String filter_first_categories;
        public String sid;
    }

    public static class Response<T> {
        @Override
        public String toString() {
            // The label reads BaseResponseBean and the payload is printed under the key Data,
            // while code and msg are left out of the string.
            return "BaseResponseBean{" +
                    "Result=" + Result +
                    ", Data=" + data +
                    ", PageIndex=" + PageIndex +
                    ", PageSize=" + PageSize +
                    ", TotalCount=" + TotalCount +
                    '}';
        }

        public boolean Result;
        public int code;

        public T data;

        public String msg;
        public int PageIndex;
        public int PageSize;
        public int TotalCount;
    }

    public static class EleReponse {
        public int result_code;
        public String message;
        public String request_id;
        public DataBean data;

        public static class DataBean {
            public String session_id;
            public int page_size;

            public List<EleShopItemBean> records;
            /**
             * Typed as LocaLifeDataBase rather than EleShopItemBean, so it is a separate list from
             * records, and no code here copies records into it.
             */
            public List<LocaLifeDataBase> recordsWrapper;

            public static class EleShopItemBean {
                public String biz_type;
                public String shop_id;
                public String shop_logo;
                public String title;
                public String commission_rate;
                public String delivery_price;
                /**
                 * delivery_time and delivery_distance are ints while prices, rates and ratings
                 * stay strings, so callers must parse those before doing any arithmetic.
                 */
                public int delivery_time;
                public String service_rating;
                public String category_1_id;
                public String category_1_name;
                public String indistinct_monthly_sales;
                public int delivery_distance;
                public LinkBean link;
                public List<PriceItemsBean> items;
                public List<String> recommend_reasons;

                public static class LinkBean {
                    public String wx_path;
                    public String wx_appid;

                }

                public static class PriceItemsBean {
                    public String title;
                    public String price;
                    public String origin_price;
                    public String picture;

                }
            }


        }
    }
}
