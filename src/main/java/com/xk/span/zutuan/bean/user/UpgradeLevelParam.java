/*
 * Request body that sends one CardType value.
 */
package com.xk.span.zutuan.bean.user;

public class UpgradeLevelParam {
    public int CardType;

    public UpgradeLevelParam(int cardType) {
        CardType = cardType;
    }
}
