/*
 * Response wrapper holding code and msg around a DataBean, which carries an IsAuth flag and
 * VipAuthUrl.
 */
package com.xk.span.zutuan.bean.goods;

public class WphAuthorizationBean {

    /**
     * code : 1
     * msg : success
     * data : {"IsAuth":1,"VipAuthUrl":"https://vapp.appsina.com/k/scmvwph?vipapps=uncheck&callback=https://uland.taobao.com/user/thirdparty/wph/auth/succes?scheme=leasdtdsdemonew%3A%2F%2Fopensdkh5%2Fcrossh5page%3Fweburl%3Dhttp"}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * IsAuth : 1
         * VipAuthUrl : https://vapp.appsina.com/k/scmvwph?vipapps=uncheck&callback=https://uland.taobao.com/user/thirdparty/wph/auth/succes?scheme=leasdtdsdemonew%3A%2F%2Fopensdkh5%2Fcrossh5page%3Fweburl%3Dhttp
         */

        public int IsAuth;//是否已经授权 0-未授权 1-已授权
        /**
         * In the sample, VipAuthUrl is present alongside IsAuth 1, so a non-empty url does not by
         * itself mean authorization is missing.
         */
        public String VipAuthUrl;

    }
}
