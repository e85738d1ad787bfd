package com.xk.span.zutuan.bean.user;

public class WithCashResponseInfo {
    /**
     * 0 means allowed here, not success in a general sense; msg explains a refusal.
     */
    public int code; // 0 允许提现 1 不允许提现
    public int IsShowMessage; //是否展示窗口 0不展示，1展示  --（针对非企业用户在个人所得税未缴纳的情况要进行信息展示）
    public String ShowMessage; // 弹窗的文案提现
    public int IsShow; // 是否展示账期偏离原因 0不展示，1展示  --（针对企业用户）
    public String msg; // 为什么提现不了
    public int IsRealNameAuth; // 是否实名认证： 0 没有  1有
    public int NeedUploadReceipt; // 是否需要上传回执：1-是	0-否
    public String ShowMessageTitle; // 前端弹窗上的标题

}
