/*
 * Wraps a Status code together with an ArrayList of ShakeListBean entries.
 */
package com.xk.span.zutuan.bean.shake;

import java.util.ArrayList;

public class ShakeDetailsListBean {

    public int Status;
    public ArrayList<ShakeListBean> ShakeItems;
}
