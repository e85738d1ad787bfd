/*
 * Builds one statistics record on top of MgMatParamsBase. It adds the event key, param and
 * attributes, empty link fields, a derived event id ei and a type flag et. The base constructor
 * must finish first, because ei is hashed from the base fields t and ut.
 */
package com.xk.span.zutuan.utils.statistics.bean;

import android.text.TextUtils;

import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;

/**
 * 统计参数
 *      包含全局常用信息及自定义参数
 *
 */
public class MgMatParamsBean extends MgMatParamsBase {
    /** 统计类型参数 */
    public int et;

    /** 当前事件信息 */
    public String ek, ep, ea;

    /** 前后事件信息 */
    public String pep, nep, pek, nek, pei, nei;

    /** 日志事件记录 */
    public String ei; // MD5(ek + ep + t + ut) + "0"

    /**
     * 初始化以上所有参数
     * @param eventKey      事件key
     * @param eventParam    事件参数（自定义key，外部传入）
     * @param eventAttrs      自定义参数（内部转换，外部传入）
     */
    public MgMatParamsBean(String eventKey, String eventParam, MgMatDataUtils.MgMatMap eventAttrs){
        // Converts the map to JSON text with MgMatDataUtils.mapToJsonObject, then delegates to the
        // String constructor.
        this(eventKey, eventParam, MgMatDataUtils.mapToJsonObject(eventAttrs));
    }

    public MgMatParamsBean(String eventKey, String eventParam, String eventAttrs){
        // Runs the base constructor first, so t and ut are set before ei is computed from them.
        super();

        this.ek = StringUtils.handlerString(eventKey);
        this.ep = StringUtils.handlerString(eventParam);
        // Empty or null attributes become "{}", so ea always holds a JSON object string.
        this.ea = StringUtils.isNotNull(eventAttrs) ? eventAttrs : "{}";

        // 事件逻辑串联信息【必填字段，但是不能为Null】
        this.pep = "";
        // All six link fields start as "" rather than null.
        this.nep = "";
        this.pek = "";
        this.nek = "";
        this.pei = "";
        this.nei = "";

        // 分发事件id
        this.ei = MD5Utils.getMD5(this.ek + this.ep + this.t + this.ut) + "0";

        // 事件类型
        this.et = TextUtils.equals(this.ek, this.ep) ? 1 : 0;
    }
}
