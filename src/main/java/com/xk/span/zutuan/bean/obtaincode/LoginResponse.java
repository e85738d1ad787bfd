package com.xk.span.zutuan.bean.obtaincode;

/**
 * Reply envelope with data, code and msg; toString prints data through DataBean.toString and
 * quotes msg.
 */
public class LoginResponse {

    /**
     * data : {"nextRequestUrl":"string","nextWecahtRequestUrl":"string","nextWecahtRequestData":{},"haveNext":true,"isShowQrcode":true,"qrcode":"string"}
     * code : 0
     * msg : string
     */

    public DataBean data;
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "LoginResponse{" +
                "data=" + data +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Describes the next step: which URLs to call, whether there is another step, and whether to
     * show a QR code.
     */
    public static class DataBean {
        /**
         * nextRequestUrl : string
         * nextWecahtRequestUrl : string
         * nextWecahtRequestData : {}
         * haveNext : true
         * isShowQrcode : true
         * qrcode : string
         */

        public String nextRequestUrl;
        public String nextWecahtRequestUrl;
        /**
         * Typed as String, though the sample above shows an object; fastjson keeps a JSON object
         * here as its JSON text.
         */
        public String nextWecahtRequestData;
        /**
         * haveNext and isShowQrcode are primitives, so they read false when the reply leaves them
         * out.
         */
        public boolean haveNext;
        public boolean isShowQrcode;
        public String qrcode;

        @Override
        public String toString() {
            return "DataBean{" +
                    "nextRequestUrl='" + nextRequestUrl + '\'' +
                    ", nextWecahtRequestUrl='" + nextWecahtRequestUrl + '\'' +
                    ", nextWecahtRequestData=" + nextWecahtRequestData +
                    ", haveNext=" + haveNext +
                    ", isShowQrcode=" + isShowQrcode +
                    ", qrcode='" + qrcode + '\'' +
                    '}';
        }
    }
}
