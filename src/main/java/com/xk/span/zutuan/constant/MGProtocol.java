package com.xk.span.zutuan.constant;

/**
 * 地址中的 {domain} 为域名占位符
 */
public interface MGProtocol {

    /**
     * 默认域名
     */
    String defaultDomain = "htmlcdn.webapp.example";


    /**
     * 用户协议与隐私政策
     */
    String MG_USER_PROTOCOL = "https://{domain}/ishare/wxsf/zcxy.html";
    String MG_USER_PRIVACY = "https://{domain}/ishare/wxsf/yszc.html";

    /**
     * 分享小程序地址
     */
    String SHARE_MINIPROGRAM_URL = "http://www.miniprogram.example";


    /**
     * 网页客服
     */
    String MG_KEFU = "https://{domain}/nshare/new-server/userServe.html";

    /**
     * This address has a fixed host, so replacing {domain} leaves it unchanged.
     */
    String PDD_BJ_COURSE = "https://rescdn.resources.example/ishare/businessCollege/detail.html?DocId=292";

    String MG_JD_AUTH_FAIL = "https://{domain}/nshare/sq/jdq.html";

    /**
     * 全民福利
     */
    String MG_ALL_WEAL_RULE = "https://{domain}/nshare/reminder/qmfl.html";

    /**
     * 新版客服
     */
    String MG_KEFU_NEW = "https://{domain}/ishare/mmm/index.html#/kefu";
    String MG_HOP_LIST = "https://{domain}/nshare/rexiao/index.html#/index";
    String MG_OKS_REPORT = "https://{domain}/ishare/tip-off/index.html#/?h=1";

    //网页版商城
    String MG_NEW_ALL_MALL = "https://{domain}/ishare/mmm/index.html#/list";

    String MG_LUCK_DRAW_RELEASE = "https://{domain}/appComponent/qggcj/index.html";
    /**
     * Release and test addresses share the same path, but only the release one uses the
     * placeholder.
     */
    String MG_LUCK_DRAW_TEST = "http://192.168.11.90/appComponent/qggcj/index.html";

    /**
     * app 路由客服
     */
    String MG_ROUTER_KEFU =  "mg://activity?action=toService";

    /**
     * The data query parameter is already percent-encoded, so this route is used exactly as
     * written.
     */
    String MG_SELF_KEFU =  "mg://web?action=toWeb&data=%7B%22webUrl%22%3A%22https%3A%2F%2Fw1022.ttkefu.com%2Fk%2Flinkurl%2F%3Ft%3DKEFU_ID%22%2C%22isWKWebView%22%3A1%7D";

    /**
     * Unlike MG_SELF_KEFU, the data parameter here is raw JSON, with its quotes escaped only for
     * Java.
     */
    String MG_TO_USER = "mg://main?action=toUser&data={\"needRefresh\":1}";

}
