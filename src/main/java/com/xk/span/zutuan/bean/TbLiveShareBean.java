/*
 * Live-stream share data: a ShareType, the share text and a list of XsqgShareModel entries to
 * draw.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.share.XsqgShareModel;

import java.util.List;

/**
 *淘宝数据
 */
public class TbLiveShareBean {


    public int ShareType;

    public String ShareText;

    public List<XsqgShareModel> DrawList;

}
