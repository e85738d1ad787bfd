/*
 * Request parameters pairing a user token with a list of integer ids.
 */
package com.xk.span.zutuan.bean.oks;

import java.util.List;

public class ItemGoodMarkIdPara {
    
    public String userToken;
    public List<Integer> ids;
}
