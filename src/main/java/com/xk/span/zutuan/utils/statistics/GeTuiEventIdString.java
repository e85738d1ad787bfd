/*
 * Defines a flat catalogue of String constants in an interface, so every field is implicitly
 * public, static and final and is read as GeTuiEventIdString.name or unqualified by an
 * implementing class. Most values are event identifiers ending in Clicked, Showed, Scrolled or
 * PageTime, and most repeat the field name behind a leading underscore; for example,
 * homeNavSearchClicked holds "_homeNavSearchClicked". A value cannot be assumed from a field name,
 * so callers should pass the constant itself. Each field is a compile-time constant, so its value
 * is copied into the classes that read it, and a changed value reaches them only when they are
 * recompiled. Near the end, a few fields hold plain keys and text values instead of identifiers.
 */
package com.xk.span.zutuan.utils.statistics;

public interface GeTuiEventIdString {

    // _首页点击
    String homeNavMessageClicked = "_homeNavMessageClicked";
    String homeNavSearchClicked = "_homeNavSearchClicked";
    String homeNavServiceClicked = "_homeNavServiceClicked";
    String homeFloatAdClicked = "_homeFloatAdClicked";
    String homeNavAdClicked = "_homeNavAdClicked";

    /**
     * The six values from here through homeAlertCollegeShowed share the prefix "_homeAlert", and
     * one of them is a Showed value among the Clicked ones.
     */
    String homeAlertAdClicked = "_homeAlertAdClicked";
    String homeAlertAdNoRemindClicked = "_homeAlertAdNoRemindClicked";
    String homeAlertAdCloseClicked = "_homeAlertAdCloseClicked";
    String homeAlertCollegeClicked = "_homeAlertCollegeClicked";
    String homeAlertBenefitClicked = "_homeAlertBenefitClicked";
    String homeAlertCollegeShowed = "_homeAlertCollegeShowed";
    //_首页精选点击
    String homeChoiceCardClicked = "_homeChoiceCardClicked";
    String homeChoiceCategoryClicked = "_homeChoiceCategoryClicked";
    String homeChoiceAdClicked = "_homeChoiceAdClicked";
    String homeChoiceItemClicked = "_homeChoiceItemClicked";
    String homeChoiceCardShowed = "_homeChoiceCardShowed";
    String homeChoiceListScrolled = "_homeChoiceListScrolled";
    String homeChoiceItemScrolled = "_homeChoiceItemScrolled";
    String homeChoiceCategoryItemClicked = "_homeChoiceCategoryItemClicked";
    String homeChoiceCategoryItemScrolled = "_homeChoiceCategoryItemScrolled";
    String homeChoiceCategoryScrolled = "_homeChoiceCategoryScrolled";
    String homeChoiceModuleShowed = "_homeChoiceModuleShowed";

    /**
     * Five values under the prefix "_homeLimitBuy"; ItemClicked and ListItemClicked differ only by
     * the List part, and string comparison needs the whole value to match exactly.
     */
    String homeLimitBuyMoreClicked = "_homeLimitBuyMoreClicked";
    String homeLimitBuyModuleShowed = "_homeLimitBuyModuleShowed";
    String homeLimitBuyItemClicked = "_homeLimitBuyItemClicked";
    String homeLimitBuyListItemClicked = "_homeLimitBuyListItemClicked";
    String homeLimitBuyItemScrolled = "_homeLimitBuyItemScrolled";
    //_首页热销待惠点击
    String homeHotSaleMoreClicked = "_homeHotSaleMoreClicked";
    String homeHotSaleModuleShowed = "_homeHotSaleModuleShowed";
    String homeHotSaleItemClicked = "_homeHotSaleItemClicked";
    String homeHotSaleListItemClicked = "_homeHotSaleListItemClicked";
    String homeHotSaleItemScrolled = "_homeHotSaleItemScrolled";
    String homeHotSaleListItemScrolled = "_homeHotSaleListItemScrolled";
    //_首页金刚区点击
    String homeJgqIconClicked = "_homeJgqIconClicked";
    String homeJgqCategoryClicked = "_homeJgqCategoryClicked";
    String homeJgqCategoryScrolled = "_homeJgqCategoryScrolled";
    String homeJgqBrandSpecialClicked = "_homeJgqBrandSpecialClicked";
    String homeJgqBrandSpecialShareClicked = "_homeJgqBrandSpecialShareClicked";
    String homeJgqBrandSpecialItemClicked = "_homeJgqBrandSpecialItemClicked";
    //_首页分类区点击
    String homeCategoryClicked = "_homeCategoryClicked";
    String homeCategoryItemClicked = "_homeChoiceCategoryItemClicked";
    String homeCategoryScrolled = "_homeCategoryScrolled";
    String homeCategoryItemScrolled = "_homeCategoryItemScrolled";
    //_首页主题点击
    String homeThemeAreaClicked = "_homeThemeAreaClicked";
    String homeThemeAdClicked = "_homeThemeAdClicked";
    String homeThemeAdScrolled = "_homeThemeAdScrolled";

    /**
     * The two "_homeMood" values pair a click with a module display, the same Clicked and
     * ModuleShowed pairing used by the Choice, LimitBuy, HotSale, Free and Check groups.
     */
    String homeMoodAdClicked = "_homeMoodAdClicked";
    String homeMoodModuleShowed = "_homeMoodModuleShowed";

    /**
     * homeHorizAdClicked and homeChipAdClicked stand alone: neither area has a Showed or Scrolled
     * value in this interface.
     */
    String homeHorizAdClicked = "_homeHorizAdClicked";

    String homeChipAdClicked = "_homeChipAdClicked";
    //_首页新人免单点击
    String homeFreeMoreClicked = "_homeFreeMoreClicked";
    String homeFreeItemClicked = "_homeFreeItemClicked";
    String homeFreeModuleShowed = "_homeFreeModuleShowed";

    /**
     * Eight "_homeBottom" values; Notice, College and Free each come as a Showed and Clicked pair,
     * while Ad and Auth have only a Clicked value.
     */
    String homeBottomAdClicked = "_homeBottomAdClicked";
    String homeBottomNoticeShowed = "_homeBottomNoticeShowed";
    String homeBottomNoticeClicked = "_homeBottomNoticeClicked";
    String homeBottomCollegeShowed = "_homeBottomCollegeShowed";
    String homeBottomCollegeClicked = "_homeBottomCollegeClicked";
    String homeBottomFreeShowed = "_homeBottomFreeShowed";
    String homeBottomFreeClicked = "_homeBottomFreeClicked";
    String homeBottomAuthClicked = "_homeBottomAuthClicked";
    //_首页免单弹窗
    String homeFreeAlertCloseClicked = "_homeFreeAlertCloseClicked";
    String homeFreeAlertBuyClicked = "_homeFreeAlertBuyClicked";

    /**
     * Seven "_homeCheck" values, two of them under the longer prefix "_homeCheckDetail".
     */
    String homeCheckMoreClicked = "_homeCheckMoreClicked";
    String homeCheckItemClicked = "_homeCheckItemClicked";
    String homeCheckListItemClicked = "_homeCheckListItemClicked";
    String homeCheckModuleShowed = "_homeCheckModuleShowed";
    String homeCheckDetailShareClicked = "_homeCheckDetailShareClicked";
    String homeCheckDetailBuyClicked = "_homeCheckDetailBuyClicked";
    String homeCheckItemScrolled = "_homeCheckItemScrolled";
    //_首页悬浮按钮点击
    String homeFloatTopClicked = "_homeFloatTopClicked";
    String homeFloatChoiceClicked = "_homeFloatChoiceClicked";
    //_首页滚动banner点击
    String homeBannerClicked = "_homeBannerClicked";
    String homeBannerScrolled = "_homeBannerScrolled";
    //_首页公告点击
    String homeNoticeClicked = "_homeNoticeClicked";

    /**
     * Tab click values. tabHomeClicked and the tab PageTime values are declared further down, not
     * in this block.
     */
    String tabRightsClicked = "_tabRightsClicked";
    String tabCollegeClicked = "_tabCollegeClicked";
    String tabOnekeyClicked = "_tabOnekeyClicked";
    String tabBuySlowerClicked = "_tabBuySlowerClicked";
    String tabMineClicked = "_tabMineClicked";
    //_我的页面点击
    String mineServiceClicked = "_mineServiceClicked";
    String mineAlertCollegeClicked = "_mineAlertCollegeClicked";
    String mineAlertCollegeShowed = "_mineAlertCollegeShowed";
    String mineActivityAdClicked = "_mineActivityAdClicked";
    String mineBannerScrolled = "_mineBannerScrolled";
    String mineBannerClicked = "_mineBannerClicked";
    String mineInfoInputWechatClicked = "_mineInfoInputWechatClicked";
    String mineInfoInviteCodeClicked = "_mineInfoInviteCodeClicked";
    String mineProfitUpgradeClicked = "_mineProfitUpgradeClicked";
    String mineProfitDetailWithdrawClicked = "_mineProfitDetailWithdrawClicked";
    String mineProfitTotalClicked = "_mineProfitTotalClicked";
    String mineProfitTbClicked = "_mineProfitTbClicked";
    String mineProfitOtherClicked = "_mineProfitOtherClicked";
    String mineWithdrawOtherClicked = "_mineWithdrawOtherClicked";
    String mineWithdrawOtherApplyClicked = "_mineWithdrawOtherApplyClicked";
    String mineWithdrawOtherDetailsClicked = "_mineWithdrawOtherDetailsClicked";
    String mineWithdrawTbClicked = "_mineWithdrawTbClicked";
    String mineWithdrawTbApplyClicked = "_mineWithdrawTbApplyClicked";
    String mineWithdrawTbDetailsClicked = "_mineWithdrawTbDetailsClicked";
    String mineCollectItemClicked = "_mineCollectItemClicked";
    String mineFootprintItemClicked = "_mineFootprintItemClicked";
    String mineInviteNavAppClicked = "_mineInviteNavAppClicked";
    String mineInviteNavMiniClicked = "_mineInviteNavMiniClicked";
    String mineInviteMiniSharePosterClicked = "_mineInviteMiniSharePosterClicked";
    String mineInviteMiniShareLinkClicked = "_mineInviteMiniShareLinkClicked";
    String mineInviteMiniPosterScrolled = "_mineInviteMiniPosterScrolled";
    String mineInviteAppPosterScrolled = "_mineInviteAppPosterScrolled";
    String mineInviteAppShareLinkClicked = "_mineInviteAppShareLinkClicked";
    String mineInviteAppSharePosterClicked = "_mineInviteAppSharePosterClicked";
    String mineInviteAppQRCodeClicked = "_mineInviteAppQRCodeClicked";
    String mineInviteAppDownloadLinkClicked = "_mineInviteAppDownloadLinkClicked";
    String mineInviteAppRedPacketClicked = "_mineInviteAppRedPacketClicked";
    String mineIconClicked = "_mineIconClicked";
    String mineFloatCollegeClicked = "_mineFloatCollegeClicked";
    String mineFloatCollegeShowed = "_mineFloatCollegeShowed";

    /**
     * The value starts with "_onekey" in lowercase, which matches the onekeyItem and
     * onekeyMaterial values rather than the OneKey spelling of tabOneKeyPageTime.
     */
    String onekeyTabClicked = "_onekeyTabClicked";

    /**
     * Ten "_onekeyItem" values. Besides clicks and scrolls, the block holds an Unfolded value and
     * a PageTime value, so not every entry ends in Clicked.
     */
    String onekeyItemCategoryClicked = "_onekeyItemCategoryClicked";
    String onekeyItemCategoryUnfolded = "_onekeyItemCategoryUnfolded";
    String onekeyItemScrolled = "_onekeyItemScrolled";
    /**
     * Like every PageTime constant here, this is only an identifier string; the interface itself
     * stores no duration.
     */
    String onekeyItemPageTime = "_onekeyItemPageTime";
    String onekeyItemImageClicked = "_onekeyItemImageClicked";
    String onekeyItemBannerClicked = "_onekeyItemBannerClicked";
    String onekeyItemBannerScrolled = "_onekeyItemBannerScrolled";
    String onekeyItemBuyClicked = "_onekeyItemBuyClicked";
    String onekeyItemCopyClicked = "_onekeyItemCopyClicked";
    String onekeyItemShareClicked = "_onekeyItemShareClicked";

    String tabBuySlowerPageTime = "_tabBuySlowerPageTime";

    /**
     * The field and its value spell OneKey with a capital K, unlike tabOnekeyClicked. String
     * matching is case-sensitive, so each value must be used exactly as declared.
     */
    String tabOneKeyPageTime = "_tabOneKeyPageTime";
    String onekeyMaterialScrolled = "_onekeyMaterialScrolled";
    String onekeyMateriaCategoryClicked = "_onekeyMateriaCategoryClicked";
    String onekeyMaterialBannerClicked = "_onekeyMaterialBannerClicked";
    String onekeyMaterialBannerScrolled = "_onekeyMaterialBannerScrolled";
    String onekeyMaterialCopyClicked = "_onekeyMaterialCopyClicked";
    String onekeyMaterialFloatSearchClicked = "_onekeyMaterialFloatSearchClicked";
    String onekeyMaterialNavSearchClicked = "_onekeyMaterialNavSearchClicked";
    String onekeyMaterialPageTime = "_onekeyMaterialPageTime";
    String onekeyMaterialShareClicked = "_onekeyMaterialShareClicked";

    /**
     * tabHomeClicked belongs with the tab click values near tabRightsClicked. The PageTime values
     * for Home, Mine and College follow it here, while those for BuySlower and OneKey are declared
     * above.
     */
    String tabHomeClicked = "_tabHomeClicked";
    String tabHomePageTime = "_tabHomePageTime";
    String tabMinePageTime = "_tabMinePageTime";
    String tabCollegePageTime = "_tabCollegePageTime";

    /**
     * From here to the end, fields within each block are in ascending field-name order and the
     * blocks themselves follow their prefixes alphabetically, so a new constant belongs at its
     * alphabetical place. These first three carry no leading underscore: appLoginRegisterDeviceKey
     * holds "loginRegisterDevice", and the next two hold the plain texts "new" and "old".
     */
    String appLoginRegisterDeviceKey = "loginRegisterDevice";
    String appLoginRegisterDeviceNew = "new";
    String appLoginRegisterDeviceOld = "old";
    String appLoginRegisterHomeBanner = "\u9996\u9875-\u9996\u7126";
    String appLoginRegisterHomeChipAd = "\u9996\u9875-\u74f7\u7247\u533a";
    String appLoginRegisterHomeChoice = "\u9996\u9875-\u7cbe\u9009";
    String appLoginRegisterHomeFree = "\u9996\u9875-\u65b0\u4eba\u514d\u5355";
    String appLoginRegisterHomeFreeAlert = "\u9996\u9875-\u65b0\u4eba\u514d\u5355\u5f39\u7a97";
    String appLoginRegisterHomeHorizAd = "\u9996\u9875-\u6a2a\u5c4f\u5e7f\u544a";
    /**
     * The only escaped value that also ends in a hyphen, so any text appended to it follows that
     * hyphen directly.
     */
    String appLoginRegisterHomeJgq = "\u9996\u9875-\u91d1\u521a\u533a-";
    String appLoginRegisterHomeLogin = "\u9996\u9875-\u767b\u5f55\u6ce8\u518c";
    String appLoginRegisterHomeThemeArea = "\u9996\u9875-\u4e3b\u9898\u6d3b\u52a8";
    String appLoginRegisterMineInvite = "\u4e2a\u4eba\u4e2d\u5fc3-\u9080\u8bf7\u597d\u53cb";
    String appLoginRegisterMineLogin = "\u4e2a\u4eba\u4e2d\u5fc3-\u767b\u5f55\u6ce8\u518c";
    String appLoginRegisterMineService = "\u4e2a\u4eba\u4e2d\u5fc3-\u8054\u7cfb\u5ba2\u670d";
    String appLoginRegisterSearchItem = "\u641c\u7d22\u9875-\u5546\u54c1\u70b9\u51fb";
    String appLoginRegisterShareGood = "\u4e00\u952e\u5206\u4eab-\u597d\u8d27\u4f18\u9009\u5206\u4eab";
    String appLoginRegisterShareMaterial = "\u4e00\u952e\u5206\u4eab-\u5ba3\u4f20\u7d20\u6750\u5206\u4eab";
    /**
     * appLoginRegisterSourceKey and appRegisterSourceWxKey hold plain keys with no underscore,
     * while appOpenFromScheme between them follows the underscore pattern of the event values.
     */
    String appLoginRegisterSourceKey = "loginRegisterSource";
    String appOpenFromScheme = "_appOpenFromScheme";
    String appRegisterSourceWxKey = "registerSource";
    String appRegisterSourceWxValue = "formWeChat";

    /**
     * Six "_inviteCode" values. Three sit under "_inviteCodeAlert", separate from the plain
     * inviteCodeConfirmClicked.
     */
    String inviteCodeAlertCancelClicked = "_inviteCodeAlertCancelClicked";
    String inviteCodeAlertConfirmClicked = "_inviteCodeAlertConfirmClicked";
    String inviteCodeAlertErrorShowed = "_inviteCodeAlertErrorShowed";
    String inviteCodeConfirmClicked = "_inviteCodeConfirmClicked";
    String inviteCodePageShowed = "_inviteCodePageShowed";
    String inviteCodeTextInputed = "_inviteCodeTextInputed";

    /**
     * Largest block here, all under "_itemDetail". Its sub-prefixes Bottom, Copy, Nav and
     * Recommend keep related values next to each other because of the alphabetical order.
     */
    String itemDetailAdClicked = "_itemDetailAdClicked";
    String itemDetailBottomBuyClicked = "_itemDetailBottomBuyClicked";
    String itemDetailBottomCollectClicked = "_itemDetailBottomCollectClicked";
    String itemDetailBottomCopyTklClicked = "_itemDetailBottomCopyTklClicked";
    String itemDetailBottomNoticeClicked = "_itemDetailBottomNoticeClicked";
    String itemDetailBottomNoticeShowed = "_itemDetailBottomNoticeShowed";
    String itemDetailBottomShareClicked = "_itemDetailBottomShareClicked";
    String itemDetailCopyLinkClicked = "_itemDetailCopyLinkClicked";
    String itemDetailCopyTextClicked = "_itemDetailCopyTextClicked";
    String itemDetailCopyTextTklClicked = "_itemDetailCopyTextTklClicked";
    String itemDetailCopyTklClicked = "_itemDetailCopyTklClicked";
    String itemDetailCouponClicked = "_itemDetailCouponClicked";
    String itemDetailImageClicked = "_itemDetailImageClicked";
    String itemDetailImageScrolled = "_itemDetailImageScrolled";
    String itemDetailMoreDetailClicked = "_itemDetailMoreDetailClicked";
    String itemDetailNavCollectClicked = "_itemDetailNavCollectClicked";
    String itemDetailNavFeedbackClicked = "_itemDetailNavFeedbackClicked";
    String itemDetailNavMineClicked = "_itemDetailNavMineClicked";
    String itemDetailNavShakeClicked = "_itemDetailNavShakeClicked";
    String itemDetailNavShareClicked = "_itemDetailNavShareClicked";
    String itemDetailRecommendItemClicked = "_itemDetailRecommendItemClicked";
    String itemDetailRecommendItemScrolled = "_itemDetailRecommendItemScrolled";
    String itemDetailSpecialClicked = "_itemDetailSpecialClicked";
    String itemDetailTabClicked = "_itemDetailTabClicked";
    String itemDetailUpgradeClicked = "_itemDetailSpecialClicked";

    /**
     * Nine "_itemShare" values. The Copy entries differ only in what follows Copy, such as Tkl and
     * PluginTkl, and each is a separate identifier.
     */
    String itemShareChangeImageClicked = "_itemShareChangeImageClicked";
    String itemShareCopyInviteCodeClicked = "_itemShareCopyInviteCodeClicked";
    String itemShareCopyLinkClicked = "_itemShareCopyLinkClicked";
    String itemShareCopyPluginTklClicked = "_itemShareCopyPluginTklClicked";
    String itemShareCopyTextClicked = "_itemShareCopyTextClicked";
    String itemShareCopyTklClicked = "_itemShareCopyTklClicked";
    String itemSharePlatformClicked = "_itemSharePlatformClicked";
    String itemShareUseMiniCodeClicked = "_itemShareUseMiniCodeClicked";
    String itemShareUseQRCodeClicked = "_itemShareUseQRCodeClicked";

    /**
     * Five "_launch" values. Three of them end in Skipped, BeginPlay and EndPlay rather than
     * Clicked.
     */
    String launchAdClicked = "_launchAdClicked";
    String launchAdSkipped = "_launchAdSkipped";
    String launchGuideTryClicked = "_launchGuideTryClicked";
    String launchGuideVideoBeginPlay = "_launchGuideVideoBeginPlay";
    String launchGuideVideoEndPlay = "_launchGuideVideoEndPlay";

    /**
     * Thirteen "_live" values, seven of which share the prefix "_liveRoom".
     */
    String liveBannerClicked = "_liveBannerClicked";
    String liveBannerScrolled = "_liveBannerScrolled";
    String liveCreatePlanClicked = "_liveCreatePlanClicked";
    String liveRecommendClicked = "_liveRecommendClicked";
    String liveRoomClicked = "_liveRoomClicked";
    String liveRoomFollowClicked = "_liveRoomFollowClicked";
    String liveRoomItemBagClicked = "_liveRoomItemBagClicked";
    String liveRoomItemBuyClicked = "_liveRoomItemBuyClicked";
    String liveRoomShareClicked = "_liveRoomShareClicked";
    String liveRoomStartClicked = "_liveRoomStartClicked";
    String liveRoomTextInputClicked = "_liveRoomTextInputClicked";
    String liveStartToLiveClicked = "_liveStartToLiveClicked";
    String liveTabClicked = "_liveTabClicked";

    /**
     * Twelve "_login" values. loginOneKeyLoginShowed uses a capital K where
     * loginOnekeyOtherClicked does not, so both values must be copied exactly.
     */
    String loginCodeLoginShowed = "_loginCodeLoginShowed";
    String loginLoginSuccess = "_loginLoginSuccess";
    String loginMobileClicked = "_loginMobileClicked";
    String loginOneKeyLoginShowed = "_loginOneKeyLoginShowed";
    String loginOnekeyOtherClicked = "_loginOnekeyOtherClicked";
    String loginPasswordLoginShowed = "_loginPasswordLoginShowed";
    String loginPrivacyPolicyClicked = "_loginPrivacyPolicyClicked";
    String loginRegisterClicked = "_loginRegisterClicked";
    String loginRegisterSuccess = "_loginRegisterSuccess";
    String loginShowed = "_loginShowed";
    String loginUserAgreementClicked = "_loginUserAgreementClicked";
    String loginWechatClicked = "_loginWechatClicked";

    /**
     * Three "_rightsCardAlert" values: one display and two clicks.
     */
    String rightsCardAlertHandledClicked = "_rightsCardAlertHandledClicked";
    String rightsCardAlertShowed = "_rightsCardAlertShowed";
    String rightsCardAlertToHandleClicked = "_rightsCardAlertToHandleClicked";

    /**
     * Ten "_search" values. The four "_searchAlert" entries come first under the alphabetical
     * order, followed by the result, tab and video values.
     */
    String searchAlertBuyClicked = "_searchAlertBuyClicked";
    String searchAlertDetailClicked = "_searchAlertDetailClicked";
    String searchAlertSearchClicked = "_searchAlertSearchClicked";
    String searchAlertShowed = "_searchAlertShowed";
    String searchResulTabClicked = "_searchResulTabClicked";
    String searchResultItemClicked = "_searchResultItemClicked";
    String searchResultItemScrolled = "_searchResultItemScrolled";
    String searchResultSpecialClicked = "_searchResultSpecialClicked";
    String searchTabClicked = "_searchTabClicked";
    String searchVideoClicked = "_searchVideoClicked";
}
