package com.xk.span.zutuan.bean;

import java.util.List;

public class OrderBean {

    /**
     * code : 1
     * msg : 成功
     * Ygcommission : 0
     * LastPageId : 本页面为上一页最后一个id，下页调用时传对应此值，首页传1
     * OrderCount : 订单数量
     * Time : 时间
     * UserCTime : 用户修改过id或手机号的时间
     * List : ListBean
     * IsShowTj : 是否显示对接人信息,0不显示
     * FansMobile :
     * IsShowSameKuan : 是否显示内部省心购订单显示跟后台一样是用判断
     */

    public int code;
    public String msg;
    /**
     * Amounts are kept as integers and are not converted here.
     */
    public long Ygcommission;
    public long PayMoney;
    /**
     * Cursor paging: send the last id of the previous page for the next call, and 1 for the first
     * page.
     */
    public int LastPageId;
    public int OrderCount;
    public String Time;
    public String UserCTime;

    public int IsShowTj;
    public int IsShowSameKuan;
    public String FansMobile;

    public List<ListBean> List;


    /**
     * One order row; the field comments in the sample list enum ranges such as RefundTag 0 to 5
     * and OrderTip 0 to 3.
     */
    public static class ListBean {
        public int BuyerId;
        public int UserId;
        /**
         * Title : 官方图片，晒图图片示例，点击可查看大图
         * OrderNo : 20181108601240289820859
         * CTime : 2018-11-08 19:03:54
         * EarningTime : 2018-12-14 15:40:16
         * UserId : 0
         * BuyerId : 1800049604
         * PayMoney : 1400000
         * MyPredict : 0
         * MyPredictPlatform : 预计奖励
         * MyPredictBasic : 预计奖励
         * LastSellMoney : 180
         * LastSellRate :
         * IsShowSameKuan :
         * PreSellMoney : 0
         * PreSellRate :
         * OrderStatus : 已付款
         * OrderNumStatus :
         * ReceiveDes :
         * Remark :
         * FromProMobile : !!2042795920
         * PayName : 淘宝余额
         * CanJump : 2
         * IsShowSameKuan :
         * ShowPreSaleDes : 是否显示 0不显示，1是显示发货描述
         * Time : 2018-11-12 14:47:47
         * isFinsh : false
         * RefundTag : refundTag，0:不可以申请售后，1：售后关闭，2：7/15天无理由，3：维权失败，4：退款成功，5：维权CrazySale
         * IsNewManFree :
         * IsPunished : 0未处罚 1处罚
         * OrderActivityType : 订单活动类型（1普通款12活动 2恢复免单 3订单积分活动 4新人裂变活动 其他普通款）
         * OrderTip : 0邀请有礼，1订单异常，2延迟补款，3订单处罚
         * OrderTipRemark : 被了式伟大
         * IsPreSell :
         */

        public String Title;
        public String ItemId;
        public String ItemPic;
        public String OrderNo;
        public String CTime;
        public String EarningTime;

        /**
         * Integer amount; the sample 1400000 shows large values, so sums across rows should not
         * stay in int.
         */
        public int PayMoney;
        public int MyPredict;
        public String MyPredictPlatform;
        public String MyPredictBasic;
        public int LastSellMoney;
        public int LastSellRate;
        public int PreSellMoney;
        public int PreSellRate;

        public String OrderStatus;
        public int OrderNumStatus;
        public String ReceiveDes;
        public String Remark;
        public int IsShowSameKuan;
        public int ShowPreSaleDes;
        public String FromProMobile;
        public String PayName;

        public int CanJump;
        public boolean isFinsh;
        /**
         * 0 means no after-sale request allowed; other values map to states listed above.
         */
        public int RefundTag;
        public int IsNewManFree;
        public int IsPunished;
        /**
         * Values outside 1 to 4 are treated as the plain kind.
         */
        public int OrderActivityType;
        public int OrderTip;
        public String OrderTipRemark;
        public int IsPreSell;
    }
}
