/*
 * Holds a user's profile as one response: login status, upgrade rates, relation binding, address,
 * account details, proxy rates, code config and upgrade card settings. The nested static classes
 * group those parts. The three boolean helpers at the end read them, checking for null where a
 * part may be absent. The CARD_TYPE constants name the values UpgradeCardConfig.CardType takes,
 * from 0 for no card up to 8.
 */
package com.xk.span.zutuan.bean.user;

import com.xk.span.zutuan.bean.UserConfigBean;

public class MGUserInfo {
    /**
     * The card type values match the CardType list in UpgradeCardConfig. The value 0 means no
     * card.
     */
    public static final int CARD_TYPE_NONE = 0;//没有卡片
    public static final int CARD_TYPE_UPGRADE_HEHUOREN = 1;//成为合伙人
    public static final int CARD_TYPE_UPGRADE_DIANZHANG_OR_VIPHHR = 2;//开通店长或者成为VIP
    public static final int CARD_TYPE_VIPHHR = 3;//超级VIP
    public static final int CARD_TYPE_UPGRADE_DIANZHANG = 4;//开通店长
    public static final int CARD_TYPE_UPGRADE_VIPDZ = 5;//成为VIP店长
    public static final int CARD_TYPE_VIPDZ = 6;//VIP店长
    public static final int CARD_TYPE_UPDATA_SUPER_VIPDZ = 7;//升级为超级VIP店长
    public static final int CARD_TYPE_SUPERVIPDZ = 8;//超级VIP店长



    public int ProxyUpgradeRate;
    public int ProxyOtherPlatformUpgradeRate;
    public int[] ProxyUpgradeRateParts; // <=1 时为普通店长，超级VIP满足其中一个规则时为自购返现,超级VIP店长佣金
    public int[] ProxyOtherPlatformUpgradeRateParts;// <=1 时为普通店长，超级VIP满足其中一个规则时为自购返现,超级VIP店长佣金
    public int KDFRate; // 前端显示时 需除以100显示
    public int IncomeIsOne;

    /**
     * Only the value 1 counts as logged in; see isLogin.
     */
    public int LoginStatus;

    public String ErrorMsg;
    public String EarnMoneyJumpUrl; // H5赚钱教程跳转url

    /**
     * Each of these nested parts is null until a value is set. Of the helpers below, only
     * isShowWxSetting and isShowUpgradeCard check for null.
     */
    public RelationInfo RelationInfo;
    public UserAddressInfo UserAddr;
    public MGAccount UserInfo;
    public ProxyRateInfo Proxy;
    public CodeConfig CodeConfig;
    public UserConfigBean.BusinessCourseConfig EarnMoneyConfig;//赚钱教程入口
    public ItemDetailUpgradeTip ItemDetailUpgradeTip;
    public UpgradeCardConfig UpgradeCardConfig;

    public static class ItemDetailUpgradeTip {
        public String Text;
        public String JumpUrl;
        /**
         * IsShow is a String here, unlike the int flags used elsewhere, so it compares as text.
         */
        public String IsShow;
    }

    public static class MGAccount {
        public long UserId;
        public String UserName;    // 昵称
        public int UserType; // 用户类型 1==>普通会员、2==>高级会员、3==>VIP店长、4==>普通店长、5==>超级店长、6==>买手赚客、   7==>商家、8==>董事
        public int UserLowType; //超级vip专属
        public int UserModeType; // 目前用于前端显示 0无显示 1行业概述 2合伙人招募视图
        public String RoleName; // 前端显示的角色部分名字 例如店长级别：普通店长 VIP店长 超级店长
        public String InviteName;  // 招募背景名字
        public String Mobile;
        public String CustomCode;
        public String AlipayName;//支付宝昵称
        public String Alipay; // 支付宝账号
        public String HeadPic; // 头像
        public String CreateTime;
        public String WeiXin;
        public String InviteCode;//自己的推荐码
        public String WxNick;//微信昵称
        public String UserToken;//token
        public String AllowWechatMsg;//是否允许接受微信消息通知推送（1-接收	0-不接收）
        public int UseCodeType;//1-邀请码	2-合伙人名片码
        public int IsTkSelf;//0无自购返现权限等1:1比例2:2比例3:3比例
        public int UserAllowWechat;//用户是否允许微信消息：1-允许(默认)	2-不允许
        public int TkAllowWechat;//排除了合伙人和cps
        public int MgAllowWechat;//排除了合伙人和cps
        public int OpenYmProtect;//云秘保护开头关闭
        public int IsBindWx;//是否绑定微信
        public int IsSetAddr;//1已设置收货地址    0未设置收货地址
        public int IsNewUser;//是否是新用户1是或0不是
        public int IsSetPwd;//是否设置提现密码1：有    0：无
        public int AliPayAuthState;//是否开通支付宝授权1：开启    0：无(前端页面默认显示是微信提现，当0时显示支付宝提现)
        public int IsShowWxSetting;//是否显示微信号设置
        public int HeadPicStatus;  // 1 通过 0 未审核 2 未通过
        public int CloseDownload;// 1：显示去下载 0：隐藏去下载
    }

    public static class RelationInfo {
        public String RelationId;
        public String RelationUrl; // 绑定二维码生成链接
        public int IsNotChannel;  // 是否不支持渠道区分 1-未开启	2-开启
        public String RelationPId;
    }

    public static class UserAddressInfo {
        public String Prov;
        public String City;
        public String Area;
        public String AreaCode;
        public String Address;
        public String Name;
        public String Phone;

    }

    public static class UpgradeCardConfig {
        public int IsShowCard;//是否显示升级卡片1显示
        public String ExpiredTime;//过期时间
        public int CardType;//0,没有卡片,1,成为合伙人2,开通店长或者成为VIP3超级VIP;4,开通店长升级商家店长卡片5,成为VIP店长升级商家店长卡片6VIP店长7升级为超级VIP店长8超级VIP店长;
        public String CartJumpUrl;//跳转地址
    }

    public static class CodeConfig {
        public String SetUrl;
        public int CanShow;
    }

    /**
     * Returns true only when LoginStatus is 1. The value 0, 2 or any other value counts as logged
     * out.
     */
    public boolean isLogin() {
        return LoginStatus == 1;
    }

    /**
     * Returns false when UserInfo is null. Otherwise it returns true only when IsShowWxSetting
     * equals 1.
     */
    public boolean isShowWxSetting() {
        return UserInfo != null && UserInfo.IsShowWxSetting == 1;
    }

    /**
     * Returns false when UpgradeCardConfig is null. Otherwise it returns true only when IsShowCard
     * is 1, so 1 gives true while 0 or 2 give false.
     */
    public boolean isShowUpgradeCard() {
        return UpgradeCardConfig != null && UpgradeCardConfig.IsShowCard == 1;
    }
}
