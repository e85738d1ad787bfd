/*
 * Remote setting listing candidate symbols, each with a choose value, plus the current symbol, a
 * default value and a message.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

public class RemoteTklSettingBean {

    public List<TklSymbolListBean> TklSymbolList;
    public String TklSymbolCurrent;
    /**
     * Declared as Integer rather than int, so it can be null where the int fields cannot.
     */
    public Integer IsMgDefault;
    public String Message;

    public static class TklSymbolListBean {
        /**
         * TklSymbol : |
         * IsChoose : 0
         */

        public String TklSymbol;
        public int IsChoose;
    }
}
