/*
 * Holds one special with its picture, ids, type and sort order, plus two goods lists: Data of
 * CommonGoodsBean and JdData of CommonJdBean.
 */
package com.xk.span.zutuan.bean.home;

import java.util.ArrayList;

public class PdLiveSpecialListBean {

    /**
     * Id : 15
     * SpecialId : 15
     * SpecialType : 2
     * SortId : 6
     */

    public int Id;
    public String Pic;
    public int SpecialId;
    public int SpecialType;
    public int SortId;
    public ArrayList<CommonGoodsBean> Data;
    public ArrayList<CommonJdBean> JdData;

}
