package com.xk.span.zutuan.bean;

import java.io.Serializable;

/**
 * 淘口令红包请求
 */

public class RedPacketRequestBean implements Serializable {

    /**
     * CanOpen : 1
     * Msg : 成功
     * JumpUrl : https://KpeaT56FMJk 我在豹豹优惠购给你发了一个888888现金红包，点此链接领取打开淘宝APP领券购买赚钱，可以随时提现哦！
     * KouLing : KpeaT56FMJk
     * BefHeadPic :
     * BefMobile :
     * RedPackageAmount : 8888
     */

    public int CanOpen; //是否转链
    public String Msg;
    public String JumpUrl;//转链淘口令
    public String KouLing; //淘口令
    public String BefHeadPic; //邀请人头像
    public String BefMobile; //邀请人电话
    /**
     * Integer amount as sent, e.g. 8888 in the sample.
     */
    public int RedPackageAmount;//红包金额
}
