/*
 * Request body carrying a card number and a code, both set once by the constructor.
 */
package com.xk.span.zutuan.bean.navigation;

public class ConfirmInterestPostBean {
    public String CardNo;
    public String Code;

    public ConfirmInterestPostBean(String cardNo, String code) {
        CardNo = cardNo;
        Code = code;
    }
}
