/*
 * Purchase-link reply with a status code, deep link, password, share link and a QR code image with
 * its size.
 */
package com.xk.span.zutuan.bean;

public class DyBuyBean {

    public int code;
    public String deepLink;
    public String msg;
    public QrCodeBean qrCode;
    public String password;
    public String ShareLink;

    public static class QrCodeBean {

        public int height;
        public int width;
        public String url;
    }
}
