/*
 * Withdrawal settings for the Alipay page: limits, authorisation state, account and name,
 * agreement HTML, message URL, record text, other-method options and the double-reward setup.
 */
package com.xk.span.zutuan.bean.user;

public class AliPayWithdrawBean {

    public int AllowTake;
    public int AuthState;//0是没有打开授权，1是已经打开了
    public String Alipay;
    public int MiniTake;
    public String AlipayName;
    public int IsShowAgreement;
    public String AgreementHtml;
    public String TakeMsgUrl;
    public String TakeRecordStr;

    // 是否显示其他提现方式
    public boolean ShowOtherPay;


    // 提现双倍金额奖励配置
    public UpdateMutify DoubleMultiple;
    // 其他提现方式的显示文案
    public String JumpTipsStr = "";

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing
     * AliPayWithdrawBean.
     */
    public class UpdateMutify{
        public int isEnable;
        public int shopownerMultiple;
        public int ProxyMultiple;
    }

}
