package com.xk.span.zutuan.bean.user;

public class ProxyRateInfo {
    public int HighestProxyRate;
    /**
     * One element or fewer means ordinary shop owner; more elements mean self-purchase cashback.
     */
    public int[] HighestProxyRateParts; // <=1 时为普通店长 否则自购返现
    public int AliRate;
    public int UserRate;
    public int ProxyRate;
    public int ShopRate;
    public int[] ProxyRateParts; // <=1 时为普通店长 否则自购返现

    public OtherPlatformRate OtherPlatformRate;
    public AppProxyOtherPlatformRate AppProxyOtherPlatformRate;


    /**
     * Rates are stored times 100: DYRate 300 means 3%.
     */
    public static class OtherPlatformRate { // 高拥的佣金比例 需要除以100
        public ItemConfig ItemConfig;
        public int JDRate;//京东比例
        public int ELMRate;//饿了么比例
        public int WPHRate;//唯品会比例
        public int MTRate;//美团比例
        public int PDDRate;//拼多多比例
        public int SNRate;//苏宁
        public int DYRate;//抖音 300 = 3%
        public int AkcRate;//爱库存
        public int VDRate;//微店
        public int AkcRateLevel;//爱库存佣金等级：1-极差	2-差	3-中	4-好	5-极好
        /**
         * Ticks and DateTime hold the same request time in two forms.
         */
        public long Ticks;//请求数据的时间
        public String DateTime;//请求数据的时间
    }

    public static class ItemConfig {
        /*淘宝解析配置*/
        public String TmallDetailUrl;//默认为/p/detail_tmall.html
        public String TaobaoDetailUrl;//默认为/p/detail.html
        public String AnalysisItemReg;//正则表达式
    }

    /**
     * Lower-camel names mirror the upper-camel fields of the outer class.
     */
    public static class AppProxyOtherPlatformRate {
        public int userRate;
        public int shopRate;
        public int proxyRate;
        public int aliRate;
        public int[] proxyRateParts; // <=1 时为普通店长 否则自购返现

        public int highestProxyRate;
        public int[] highestProxyRateParts; // <=1 时为普通店长 否则自购返现

    }

}
