/*
 * Holds only the list of XsqgShareModel entries to draw for a live-stream share.
 */
package com.xk.span.zutuan.bean;

import com.xk.span.zutuan.bean.share.XsqgShareModel;

import java.util.List;

/**
 *淘宝数据
 */
public class TbLiveShareDrawBean {


    public List<XsqgShareModel> DrawItems;

}
