/*
 * Paged list of blocked links with page number and totals; each PData entry holds a Url, a Status
 * and string timestamps.
 */
package com.xk.span.zutuan.bean;

import java.util.List;

/**
 *购买领券 屏蔽链接
 */
public class UrlblockBean {

    public int PageNum;
    public int TotalCount;
    public int TotalPage;
    private List<PData> PData;

    public static class PData {

        public String CTime;
        public int Id;
        public String Remark;
        public int Status;
        public String UTime;
        public String Url;
    }

}
