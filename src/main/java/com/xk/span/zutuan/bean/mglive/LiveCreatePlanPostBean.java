/*
 * Request body for a live plan: token, title, id, cover, start time, public flag and goods list.
 */
package com.xk.span.zutuan.bean.mglive;

import java.util.List;

public class LiveCreatePlanPostBean {
    public String UserToken;
    public String Title;
    public int Id;
    public String PicUrl;
    public String StartTime;
    public int PublicFlag;
    public List<LiveCreateGoodsBean> ItemList;
}
