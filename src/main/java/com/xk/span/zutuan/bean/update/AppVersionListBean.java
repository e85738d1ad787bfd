/*
 * One page of version records with its page size, number and totals; each PDataBean gives an id,
 * title, CTime and version string.
 */
package com.xk.span.zutuan.bean.update;

import java.util.List;

public class AppVersionListBean {

    public int PageSize;
    public int TotalCount;
    public int TotalPage;
    public int PageNum;
    public List<PDataBean> PData;


    public static class PDataBean {

        public int Id;
        public String Title;
        public String CTime;
        public String Version;


    }
}
