package com.xk.span.zutuan.bean;

/**
 * Link conversion request; TransferType starts at 0 and Lat and Lng at empty strings, so only
 * token and text are passed in.
 */
public class UrlTransferBody {

    public int TransferType = 0;
    public String Lat = "";
    public String Lng = "";
    public String UserToken;
    public String Text;

    public UrlTransferBody(String userToken, String text) {
        UserToken = userToken;
        Text = text;
    }
}
