/*
 * Groups request and response shapes for the Meituan API. Response is a generic code, msg and data
 * wrapper, and Param holds data, method and url as strings. The category, province-city and
 * city-region types carry their payload in msg rather than data, as maps keyed by integer ids.
 */
package com.xk.span.zutuan.bean;

import java.util.Map;

/**美团json 对象bean*/
public class MTApi {


    public static class Response<T> {

        public int code;
        public String msg; // code非0时，此字段提供错误信息
        public T data;

        @Override
        public String toString() {
            // Prints code, msg and data for logging; data appears through its own toString.
            return "Response{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", data=" + data +
                    '}';
        }



    }

    public static class Param {
        public String data;
        public String method;
        public String url;
    }

    public static class AduCategoryInfoVO {
        public Map<Integer, String> categories;
        public Integer parentId;

    }


    public static class MTCategoryBean {
        public int code;
        public AduCategoryInfoVO msg;
    }

    public static class MTProviceCityBean {
        public int code;
        public Map<Integer, String> msg;

    }

    public static class MTRegionAndDistrict {
        public int code;
        public MtCityRegionVO msg;
    }

    public static class MtCityRegionVO {

        public   int cityId;
        public   String cityName;
        public   Map<Integer ,String> districtInfos;
        /**
         * Two-level map keyed by integer at each level, unlike the flat maps beside it.
         */
        public   Map<Integer, Map<Integer ,String>> districtToRegionMaps;
        public   Map<Integer, String> hotRegionInfos;
    }


}
