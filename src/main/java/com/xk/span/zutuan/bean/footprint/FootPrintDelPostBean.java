/*
 * Request body for a delete call. It names a Platform code, an IsAll flag and a list of Ids, and
 * all three are set in the constructor.
 */
package com.xk.span.zutuan.bean.footprint;

import java.util.List;

/**
 * 删除足迹的请求body
 */
public class FootPrintDelPostBean {

    public int Platform;
    /**
     * 是否全部清空，是：1
     */
    public int IsAll;
    public List<Integer> Ids;

    /**
     * Ids is stored by reference, so if the caller changes that list later, the body changes too.
     */
    public FootPrintDelPostBean( int Platform, int IsAll, List<Integer> Ids) {
        this.Platform = Platform;
        this.IsAll = IsAll;
        this.Ids = Ids;
    }
}
