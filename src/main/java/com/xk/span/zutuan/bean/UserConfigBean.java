/*
 * User configuration reply: new-user flags, jump urls, the Domains list, upgrade rates and several
 * nested config objects for search, red packages, rewards and share text. The rate-part arrays
 * carry percentages from 0 to 100, per their comments. Apart from RedPackageConfig, none of these
 * types is Serializable.
 */
package com.xk.span.zutuan.bean;

import java.io.Serializable;
import java.util.List;

public class UserConfigBean {

    /**
     * These int flags stay 0 until set, so an absent value reads the same as an explicit 0.
     */
    public int IsNewUser;
    public int HasNewFreePid;
    public int IsCompleteFirstOrder;
    public String NewFreeJumpUrl;
    public String EarnMoneyJumpUrl;
    public String TgUrl;
    public List<DomainsBean> Domains;
    public BusinessCourseConfig EarnMoneyConfig;
    public ImgSearchConfig ImgSearchConfig;//图片搜索配置

    // 用户升级相关
    public int ProxyUpgradeRate;
    public int ProxyOtherPlatformUpgradeRate;
    /**
     * The int arrays stay null until set, so check for null before indexing.
     */
    public int[] ProxyUpgradeRateParts;//成中代返利比例（百分比参数传0-100）
    public int[] ProxyOtherPlatformUpgradeRateParts;//其他成中代返利比例（百分比参数传0-100）

    public int[] ProxyRateParts;//享省钱业务代（折扣）

    public ShakeUserConfigBean ShakeUserConfig;//异常返利配置信息


    // 新人秒杀配置信息
    public NewUserXsqgConfigBean NewUserXsqgConfig;

    public RedPackageConfig RedPackageConfig;


    public NewUserRewardConfig NewUserRewardConfig;


    // 原数据分享文案
    public OriginDataShareConfig OriginDataShareConfig;

    public static class NewUserXsqgConfigBean {

        public int Hours;                   //距领取第一单淘点金订单间隔时长
        public long ServerTime;             //服务端时间
        public long StatusEndTime;          //新人秒杀红包的和领取的n单后续淘点金订单 打开会提示红包即将过期
    }

    public static class ShakeUserConfigBean {

        public int CanUpload;       //用户是否可以上传数据
        public int ShakeUserId;     //抖客的平台区分id
    }

    public static class DomainsBean {

        public int ShareType;//1:溶溶； 2:桃分分； 3:单点； 4：焰焰； 5：无数优
        public String Url;//生成海报二维码地址/直接购买路径（链接）
        public int DomainType;// 1:APP端； 2:钉钉招财喵； 3:微信端；
    }


    /**
     * The getters and setters read and write the same public fields, so either form sees the same
     * values.
     */
    public static class BusinessCourseConfig {
        public int IsShow;
        public String Name;
        public String Icon;
        public String JumpUrl;
        public int JumpType;

        public int getIsShow() {
            return IsShow;
        }

        public void setIsShow(int IsShow) {
            this.IsShow = IsShow;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String Icon) {
            this.Icon = Icon;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        public void setJumpUrl(String JumpUrl) {
            this.JumpUrl = JumpUrl;
        }

        public int getJumpType() {
            return JumpType;
        }

        public void setJumpType(int JumpType) {
            this.JumpType = JumpType;
        }
    }

    /**
     * Image search settings: a Status, an IsOpen flag and a help link.
     */
    public static class ImgSearchConfig {

        public int Status;
        public int IsOpen;
        public String HelpUrl;

    }

    /**
     * The only nested config here that implements Serializable; the enclosing UserConfigBean does
     * not.
     */
    public static class RedPackageConfig implements Serializable {
        public int IsShowRedPackage;
        public String JumpUrl;
    }

    public static class NewUserRewardConfig {

        public int HasNewUserReward;
        public String NewUserRewardJumpUrl;
    }

    public static class OriginDataShareConfig {

        public int IsOpen;
        public int Status;
        public String TipText;
    }
}
