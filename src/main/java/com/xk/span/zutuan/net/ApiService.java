/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. A Retrofit instance built
 * elsewhere turns each abstract method into a request: the annotations supply the verb and path,
 * and the arguments fill in query pairs, form fields, multipart parts or a serialized body. The
 * response body is then converted into the declared bean type. No method keeps state, so each call
 * builds a fresh request from its own arguments. Most methods return an RxJava 2 Observable, which
 * sends its request only on subscribe and again on every new subscription, while the two Call
 * methods run only when execute or enqueue is called.
 */
package com.xk.span.zutuan.net;

import com.xk.span.zutuan.bean.AddUserAlipayRequestBean;
import com.xk.span.zutuan.bean.AkcBuyParam;
import com.xk.span.zutuan.bean.AliAuthRequestInfoBean;
import com.xk.span.zutuan.bean.AliAuthStateBean;
import com.xk.span.zutuan.bean.AliSetPhoneVerifyBean;
import com.xk.span.zutuan.bean.AliUnBindPhoneBean;
import com.xk.span.zutuan.bean.AppConfigBean;
import com.xk.span.zutuan.bean.AppConverLinkParam;
import com.xk.span.zutuan.bean.AreaDataBean;
import com.xk.span.zutuan.bean.AuthChannelsBean;
import com.xk.span.zutuan.bean.BaseListResponseBean;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.BetaInviteBean;
import com.xk.span.zutuan.bean.BlackUrlsBean;
import com.xk.span.zutuan.bean.CheckGroupeWxBean;
import com.xk.span.zutuan.bean.CommonBannerAdJumpBean;
import com.xk.span.zutuan.bean.CommonResponse;
import com.xk.span.zutuan.bean.CommonResponseInfo;
import com.xk.span.zutuan.bean.DailysginPosterBean;
import com.xk.span.zutuan.bean.DeviceInfoBean;
import com.xk.span.zutuan.bean.DyBuyBean;
import com.xk.span.zutuan.bean.EleApi;
import com.xk.span.zutuan.bean.EverydayPosterBean;
import com.xk.span.zutuan.bean.FeedBackPostBean;
import com.xk.span.zutuan.bean.GoodGoodsCategoryBean;
import com.xk.span.zutuan.bean.GoodsDetailsBanner;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.GoodsDetailsWebData;
import com.xk.span.zutuan.bean.GoodsDySearchBean;
import com.xk.span.zutuan.bean.GoodsHotSaleBean;
import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.bean.GoodsTypeBean;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.HomeUserConfigBean;
import com.xk.span.zutuan.bean.ImgInfoBean;
import com.xk.span.zutuan.bean.JdBuyBean;
import com.xk.span.zutuan.bean.KDFSign;
import com.xk.span.zutuan.bean.LiveClickFavourBean;
import com.xk.span.zutuan.bean.LiveForbidUserBean;
import com.xk.span.zutuan.bean.LiveInfoBean;
import com.xk.span.zutuan.bean.LiveNoticeBean;
import com.xk.span.zutuan.bean.LivePlanParam;
import com.xk.span.zutuan.bean.LiveShareDrawBean;
import com.xk.span.zutuan.bean.LiveShopItemBean;
import com.xk.span.zutuan.bean.LiveShopItemSwitchBean;
import com.xk.span.zutuan.bean.MTApi;
import com.xk.span.zutuan.bean.MaterialTemplatformBean;
import com.xk.span.zutuan.bean.NewHomeCheckSearchRequestBean;
import com.xk.span.zutuan.bean.NewHomeCheckSearchResultBean;
import com.xk.span.zutuan.bean.NewHomeHotBean;
import com.xk.span.zutuan.bean.NewSnGoodsDetailsRecommendBean;
import com.xk.span.zutuan.bean.NewSpecialListBean;
import com.xk.span.zutuan.bean.NewUserXsgMatPostBean;
import com.xk.span.zutuan.bean.OrderBean;
import com.xk.span.zutuan.bean.OrderMenuBean;
import com.xk.span.zutuan.bean.PatchDownBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.ProtocolNoticeBean;
import com.xk.span.zutuan.bean.RedPacketBean;
import com.xk.span.zutuan.bean.RedPacketRequestBean;
import com.xk.span.zutuan.bean.RemindBean;
import com.xk.span.zutuan.bean.RemoteTklSettingBean;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.SetTbImageAiCodeParam;
import com.xk.span.zutuan.bean.SetTbImageAiParam;
import com.xk.span.zutuan.bean.SettingBean;
import com.xk.span.zutuan.bean.ShareCatClassBean;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.ShareModeBean;
import com.xk.span.zutuan.bean.StopLiveBean;
import com.xk.span.zutuan.bean.SunningBuyUrlBean;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.TbDescribeBean;
import com.xk.span.zutuan.bean.TbLiveShareBean;
import com.xk.span.zutuan.bean.TbLiveSharedDrawParam;
import com.xk.span.zutuan.bean.TeamBean;
import com.xk.span.zutuan.bean.TeamDetailBean;
import com.xk.span.zutuan.bean.TkGroupItemBean;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.bean.TkItemEvent;
import com.xk.span.zutuan.bean.TkItemTopEvent;
import com.xk.span.zutuan.bean.TkMaterialCardCouponContentBean;
import com.xk.span.zutuan.bean.TkMaterialContentBean;
import com.xk.span.zutuan.bean.TkNoticeBean;
import com.xk.span.zutuan.bean.UpdataWxBean;
import com.xk.span.zutuan.bean.UpdateProtocolBean;
import com.xk.span.zutuan.bean.UploadImageBean;
import com.xk.span.zutuan.bean.UrlTransferBean;
import com.xk.span.zutuan.bean.UrlTransferBody;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.UserFreeGoodsParam;
import com.xk.span.zutuan.bean.UserPushBean;
import com.xk.span.zutuan.bean.UserReasonBean;
import com.xk.span.zutuan.bean.VipGoodsDetailsBean;
import com.xk.span.zutuan.bean.VipResponsData;
import com.xk.span.zutuan.bean.WxBindBean;
import com.xk.span.zutuan.bean.WxMiniBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsBuyCheckBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsDetailsBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsDetailsPostBean;
import com.xk.span.zutuan.bean.activity.ActivityGoodsSharePostBean;
import com.xk.span.zutuan.bean.ad.AppAdConfigBean;
import com.xk.span.zutuan.bean.areabean.AllCityData;
import com.xk.span.zutuan.bean.auth.AuthBean;
import com.xk.span.zutuan.bean.auth.TkAuthBean;
import com.xk.span.zutuan.bean.auth.TkInfoResponse;
import com.xk.span.zutuan.bean.auth.SmsPara;
import com.xk.span.zutuan.bean.auth.UserCertify;
import com.xk.span.zutuan.bean.collect.CollectionCancelBean;
import com.xk.span.zutuan.bean.collect.CollectionDelBean;
import com.xk.span.zutuan.bean.collect.CollectionListBean;
import com.xk.span.zutuan.bean.collect.CollectionStatusBean;
import com.xk.span.zutuan.bean.collect.HotSaleGoodsListBean;
import com.xk.span.zutuan.bean.draw.DrawChanceBean;
import com.xk.span.zutuan.bean.draw.DrawExchangeRecordBean;
import com.xk.span.zutuan.bean.draw.DrawRecordBean;
import com.xk.span.zutuan.bean.draw.ExchangeDrawBean;
import com.xk.span.zutuan.bean.draw.ExchangeDrawPostBean;
import com.xk.span.zutuan.bean.event.ShareModeParam;
import com.xk.span.zutuan.bean.fans.FansBoardListBean;
import com.xk.span.zutuan.bean.footprint.FootPrintDataListBean;
import com.xk.span.zutuan.bean.footprint.FootPrintDelPostBean;
import com.xk.span.zutuan.bean.footprint.FootPrintGoodsBean;
import com.xk.span.zutuan.bean.footprint.FootPrintUpdatePostBean;
import com.xk.span.zutuan.bean.goods.GoodsClickCountBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsCountPostBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsMultiTypeShareBean;
import com.xk.span.zutuan.bean.goods.GoodsDyDetail;
import com.xk.span.zutuan.bean.goods.GoodsRecommendBean;
import com.xk.span.zutuan.bean.goods.GoodsShareInfoBean;
import com.xk.span.zutuan.bean.goods.JdAuthorizationBean;
import com.xk.span.zutuan.bean.goods.NewJdGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewPddGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewSnGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.NewTbGoodsDetailsBean;
import com.xk.span.zutuan.bean.goods.PddAuthorizationBean;
import com.xk.span.zutuan.bean.goods.VShopBuyBean;
import com.xk.span.zutuan.bean.goods.WphAuthorizationBean;
import com.xk.span.zutuan.bean.home.BaseAdBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.HomeBannersBean;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.home.HomeCardUserDataListBean;
import com.xk.span.zutuan.bean.home.HomeCardWealBuyBean;
import com.xk.span.zutuan.bean.home.HomeCategoryInfoBean;
import com.xk.span.zutuan.bean.home.HomeDataModuleBean;
import com.xk.span.zutuan.bean.home.HomeFirstSnappedBean;
import com.xk.span.zutuan.bean.home.HomeMoudleTypeBean;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.bean.home.HomeRecommendBrandListBean;
import com.xk.span.zutuan.bean.home.HomeRecommendChannelBean;
import com.xk.span.zutuan.bean.home.HomeRecommendGoodsBean;
import com.xk.span.zutuan.bean.home.HomeSelectInsertDataBean;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.bean.home.PdLiveSpecialListBean;
import com.xk.span.zutuan.bean.home.StarSingleBean;
import com.xk.span.zutuan.bean.income.CanCashInfo;
import com.xk.span.zutuan.bean.income.CanCashMoney;
import com.xk.span.zutuan.bean.income.CashFeedbackParam;
import com.xk.span.zutuan.bean.income.CashNoticeInfo;
import com.xk.span.zutuan.bean.income.CashRecordListBean;
import com.xk.span.zutuan.bean.income.MeifenIncomeInfo;
import com.xk.span.zutuan.bean.income.MyIncomeInfo;
import com.xk.span.zutuan.bean.income.OtherProfitDetail;
import com.xk.span.zutuan.bean.income.OtherProfitList;
import com.xk.span.zutuan.bean.income.OtherProfitSummary;
import com.xk.span.zutuan.bean.income.ProxyCashParam;
import com.xk.span.zutuan.bean.income.TaoBaoIncomeInfo;
import com.xk.span.zutuan.bean.local.LocalBannerBean;
import com.xk.span.zutuan.bean.local.LocallLifeBuriedPara;
import com.xk.span.zutuan.bean.mat.DevicePointPostBean;
import com.xk.span.zutuan.bean.mat.MatGoodsClickBean;
import com.xk.span.zutuan.bean.message.ActivityCenterBean;
import com.xk.span.zutuan.bean.message.MessageListDataBean;
import com.xk.span.zutuan.bean.message.MessageTypeListBean;
import com.xk.span.zutuan.bean.mglive.AbuseReportParam;
import com.xk.span.zutuan.bean.mglive.LiveCertificationResultPostBean;
import com.xk.span.zutuan.bean.mglive.LiveCreateGoodsBean;
import com.xk.span.zutuan.bean.mglive.LiveCreatePlanPostBean;
import com.xk.span.zutuan.bean.mglive.LiveCreateQuanBean;
import com.xk.span.zutuan.bean.mglive.LiveDeletePlanPostBean;
import com.xk.span.zutuan.bean.mglive.LiveDeleteReplayPostBean;
import com.xk.span.zutuan.bean.mglive.LiveDrawinfoParam;
import com.xk.span.zutuan.bean.mglive.LiveHostFollowPostBean;
import com.xk.span.zutuan.bean.mglive.LiveHostListBean;
import com.xk.span.zutuan.bean.mglive.LiveHostStatusBean;
import com.xk.span.zutuan.bean.mglive.LiveListBean;
import com.xk.span.zutuan.bean.mglive.LivePersonInfoBean;
import com.xk.span.zutuan.bean.mglive.LiveVerifyCheckBean;
import com.xk.span.zutuan.bean.mglive.LiveVoiceCodePostBean;
import com.xk.span.zutuan.bean.navigation.ConfirmInterestPostBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateBean;
import com.xk.span.zutuan.bean.navigation.SupperNavigateClickPostBean;
import com.xk.span.zutuan.bean.navigation.SupportReplaceBean;
import com.xk.span.zutuan.bean.oks.DailyShareBean;
import com.xk.span.zutuan.bean.oks.DailyShareCategoryBean;
import com.xk.span.zutuan.bean.oks.ItemGoodMarkIdPara;
import com.xk.span.zutuan.bean.oks.ItemGoodsSetMarkPara;
import com.xk.span.zutuan.bean.oks.MaterailBean;
import com.xk.span.zutuan.bean.oks.OKSShareCountPostBean;
import com.xk.span.zutuan.bean.oks.ShareMaterialCategoryBean;
import com.xk.span.zutuan.bean.order.TbOrderBottomNoticeBean;
import com.xk.span.zutuan.bean.order.UserOrderHideStatus;
import com.xk.span.zutuan.bean.param.AliPayCodeParam;
import com.xk.span.zutuan.bean.param.AliSetPayCodeParam;
import com.xk.span.zutuan.bean.param.CheckAppParam;
import com.xk.span.zutuan.bean.param.CodeCheckParam;
import com.xk.span.zutuan.bean.param.CodeLoginParam;
import com.xk.span.zutuan.bean.param.DefaultInitTokenResponse;
import com.xk.span.zutuan.bean.param.JgLoginParam;
import com.xk.span.zutuan.bean.param.JgTokenRegisterParam;
import com.xk.span.zutuan.bean.param.LiveBanUserInfoParam;
import com.xk.span.zutuan.bean.param.LiveShareDrawParam;
import com.xk.span.zutuan.bean.param.LoginCodeParam;
import com.xk.span.zutuan.bean.param.LoginResponseBean;
import com.xk.span.zutuan.bean.param.NewPhoneCodeParam;
import com.xk.span.zutuan.bean.param.PhoneCodeParam;
import com.xk.span.zutuan.bean.param.PhonePwdParam;
import com.xk.span.zutuan.bean.param.PwdLoginParam;
import com.xk.span.zutuan.bean.param.RegisterCodeParam;
import com.xk.span.zutuan.bean.param.RegisterParam;
import com.xk.span.zutuan.bean.param.SetAppShareModelParam;
import com.xk.span.zutuan.bean.param.TbLoginParam;
import com.xk.span.zutuan.bean.param.UpdateProtocolParam;
import com.xk.span.zutuan.bean.param.UserCleanParam;
import com.xk.span.zutuan.bean.param.VerifyAliPayParam;
import com.xk.span.zutuan.bean.param.VoiceCodeParam;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean;
import com.xk.span.zutuan.bean.push.GetDeviceInfoParams;
import com.xk.span.zutuan.bean.push.GetDeviceStatusParams;
import com.xk.span.zutuan.bean.push.PushStatParams;
import com.xk.span.zutuan.bean.push.PushSwitchInfoBean;
import com.xk.span.zutuan.bean.push.PushSwitchInfoParams;
import com.xk.span.zutuan.bean.red.RedFuliRewardBean;
import com.xk.span.zutuan.bean.red.RedFuliSurveyBean;
import com.xk.span.zutuan.bean.request.GoodsFeedbackBean;
import com.xk.span.zutuan.bean.request.OpenRedPacketRequst;
import com.xk.span.zutuan.bean.request.OrderRequest;
import com.xk.span.zutuan.bean.request.SearchRedPacketRequest;
import com.xk.span.zutuan.bean.request.SuningPgRequest;
import com.xk.span.zutuan.bean.request.TklSymbolRequest;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.search.AppSearchResultBean;
import com.xk.span.zutuan.bean.search.CheckClipBean;
import com.xk.span.zutuan.bean.search.PddSearchResultBean;
import com.xk.span.zutuan.bean.search.SearchHotListBean;
import com.xk.span.zutuan.bean.search.SearchIpInfo;
import com.xk.span.zutuan.bean.search.SuningSearchResultBean;
import com.xk.span.zutuan.bean.search.UpdateSearchResultRecordBean;
import com.xk.span.zutuan.bean.search.VipSearchResultBean;
import com.xk.span.zutuan.bean.shake.ShakeApplyInfoBean;
import com.xk.span.zutuan.bean.shake.ShakeApplyPostBean;
import com.xk.span.zutuan.bean.shake.ShakeCategoryBean;
import com.xk.span.zutuan.bean.shake.ShakeDeleteSubmitBean;
import com.xk.span.zutuan.bean.shake.ShakeDetailsBean;
import com.xk.span.zutuan.bean.shake.ShakeDetailsItemBean;
import com.xk.span.zutuan.bean.shake.ShakeDetailsListBean;
import com.xk.span.zutuan.bean.shake.ShakeLikesBean;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.bean.shake.ShakeLockSubmitBean;
import com.xk.span.zutuan.bean.shake.ShakeMatBean;
import com.xk.span.zutuan.bean.shake.ShakeRecordBean;
import com.xk.span.zutuan.bean.shake.ShakeReleaseBean;
import com.xk.span.zutuan.bean.shake.ShakeReleaseSubmitBean;
import com.xk.span.zutuan.bean.shake.ShakeReportListBean;
import com.xk.span.zutuan.bean.shake.ShakeShareUrlBean;
import com.xk.span.zutuan.bean.shake.ShakeSubmitReportBean;
import com.xk.span.zutuan.bean.shake.ShakeSubmitSuccessBean;
import com.xk.span.zutuan.bean.shake.ShakesUserInfoBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListParm;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.OksSendCirclePicTextParam;
import com.xk.span.zutuan.bean.share.OksSendGroupMiniProgramParam;
import com.xk.span.zutuan.bean.share.OksSendGroupPicTextParam;
import com.xk.span.zutuan.bean.share.ProtectLinkPostBean;
import com.xk.span.zutuan.bean.share.ShareActivityInfoBean;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.ShortLinkPostBean;
import com.xk.span.zutuan.bean.share.ShortUrlBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.bean.shop.ShopDetailsInfoBean;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemsBean;
import com.xk.span.zutuan.bean.special.JdSpecialListBean;
import com.xk.span.zutuan.bean.special.SpecialDataBean;
import com.xk.span.zutuan.bean.special.SpecialInfoBean;
import com.xk.span.zutuan.bean.special.SpecialListBean;
import com.xk.span.zutuan.bean.special.SpecialRecommendBean;
import com.xk.span.zutuan.bean.special.SpecialShareHaibaoPost;
import com.xk.span.zutuan.bean.update.AppVersionDetailsBean;
import com.xk.span.zutuan.bean.update.AppVersionListBean;
import com.xk.span.zutuan.bean.user.AddWxCodeParam;
import com.xk.span.zutuan.bean.user.AliPayWithdrawBean;
import com.xk.span.zutuan.bean.user.BcLiveRelationinfoBean;
import com.xk.span.zutuan.bean.user.CalcPersonTaxResponseInfo;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.bean.user.ProxyRateInfo;
import com.xk.span.zutuan.bean.user.RecommendedBean;
import com.xk.span.zutuan.bean.user.ReqRecommendedBean;
import com.xk.span.zutuan.bean.user.SetUserHeadImgRequest;
import com.xk.span.zutuan.bean.user.TxWxBean;
import com.xk.span.zutuan.bean.user.UserCenterConfigInfo;
import com.xk.span.zutuan.bean.user.UserReceiptBean;
import com.xk.span.zutuan.bean.user.WithCashResponseInfo;
import com.xk.span.zutuan.module.test.TestLoginParams;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * No arguments, so every subscription sends an identical request; resubscribing to the same
     * Observable repeats the call.
     */
    @GET("api/mgappuser/app/init")
    Observable<DefaultInitTokenResponse> defaultBaoToken();

    /**
     * The reply must be a top-level array, since it is parsed straight into a List of AllCityData
     * with no wrapper bean.
     */
    @GET("api/info/districts")
    Observable<List<AllCityData>> getAllCityMsg();

    /**
     * Request and reply types are both nested in CheckAppParam, so changing the request bean's
     * fields changes the body sent here.
     */
    @POST("api/mgappuser/app/check")
    Observable<CheckAppParam.AppResponse> baoInfo(@Body CheckAppParam.AppRequest request);

    /**
     * The body bean is serialized by the Retrofit instance's converter, so the bean's field names,
     * not the Java parameter name, decide the keys the server receives.
     */
    @POST("api/mgappuser/apptask/settask")
    Observable<TaskParam.TaskBean> setTask(@Body TaskParam.TaskRequest request);

    /**
     * Both values travel in the URL; a null userToken drops that pair and leaves only version.
     */
    @GET("api/info/mgapp/utils/getuserconfig")
    Observable<UserConfigBean> getUserConfig(@Query("userToken") String userToken,
                                             @Query("version") String version);

    /**
     * The Java parameter id goes out as "goodid" and adcode as "adCode"; buyUseType is a primitive
     * and is present on every request.
     */
    @GET("api/info/vipsitem/getvipsgoodurl")
    Observable<VipResponsData> getVipGoodsUrl(@Query("userToken") String userToken,
                                              @Query("goodid") String id,
                                              @Query("buyUseType") int buyUseType,
                                              @Query("adCode") String adcode);

    /**
     * Because of the leading slash this resolves from the host root, not under any base path. The
     * query name "Version" is capitalized here, while other calls use "version"; names go out
     * exactly as written.
     */
    @GET("/api/info/itemsearch/qwsearch")
    Observable<AllSeachResultNewBean> getAllSeashResult(
            @Query("keyword") String keyword,
            @Query("sort") int sort,
            @Query("hasCoupon") int hasCoupon,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("Version") String version
    );

    /**
     * All six values are primitives, so every request carries every parameter, unlike
     * getJdGooodsHomeList, where hotType can be left out.
     */
    @GET("api/jdpdd/pdd/getpddgoodslist")
    Observable<GoodsHotSaleBean> getPddGoodsList(@Query("catId") int catId,
                                                 @Query("type") int type,
                                                 @Query("hotType") int hotType,
                                                 @Query("hasCoupon") int hasCoupon,
                                                 @Query("sortBy") int sortBy,
                                                 @Query("pageNum") int pageNum);

    /**
     * hotType is a boxed Integer: passing null removes hotType from the query entirely, while
     * passing 0 sends "hotType=0". The other five values are always sent.
     */
    @GET("api/jdpdd/jd/getjdgoodslist")
    Observable<GoodsHotSaleBean> getJdGooodsHomeList(@Query("catId") int catId,
                                                     @Query("type") int type,
                                                     @Query("hotType") Integer hotType,
                                                     @Query("hasCoupon") int hasCoupon,
                                                     @Query("sortBy") int sortBy,
                                                     @Query("pageNum") int pageNum);

    /**
     * The Java argument id is sent under the query name "parId".
     */
    @GET("api/mgappuser/personalcenter/getsettingchilditems")
    Observable<SettingBean> getSettingItems2(@Query("parId") int id);

    /**
     * The reply is expected as a bare array and is read into a concrete ArrayList of
     * HomeMoudleTypeBean.
     */
    @GET("api/info/item/getcategory")
    Observable<ArrayList<HomeMoudleTypeBean>> getHomeModuleType();

    /**
     * Reads the same HomeMoudleTypeBean list type as getHomeModuleType, but from a separate path.
     */
    @GET("api/info/mgapp/brandchannel/category")
    Observable<ArrayList<HomeMoudleTypeBean>> getBrandModuleType();

    /**
     * Six primitives, all always sent. page and pageSize pass through unchanged, so the caller
     * must match whatever page base the server counts from.
     */
    @GET("api/info/item/getitems")
    Observable<ArrayList<GoodsTypeBean>> getCategoryGoodsList(@Query("category") int category,
                                                              @Query("seccategory") int seccategory,
                                                              @Query("sort") int sort,
                                                              @Query("itemType") int itemType,
                                                              @Query("page") int page,
                                                              @Query("pageSize") int pageSize);

    /**
     * No arguments; the reply is a single SupperNavigateBean, not a list.
     */
    @GET("api/mgappuser/mgcard/getrights")
    Observable<SupperNavigateBean> getNavigateList();

    /**
     * Both the posted bean and the reply type are nested classes of SupportReplaceBean.
     */
    @POST("api/mgappuser/mgcard/rightsurl")
    Observable<SupportReplaceBean.SupportReplaceResultBean> postNavigateNewJumpUrl(@Body SupportReplaceBean.SupportReplacePostBean postBean);

    /**
     * Only a status is modelled in the reply, through ResponseCodeBean.
     */
    @POST("api/mgappuser/mgcard/rightsclick")
    Observable<ResponseCodeBean> postNavigateListClick(@Body SupperNavigateClickPostBean postBean);

    /**
     * Posts the same WxLoginRequest body type that wxLogin uses, but to the bind path, and reads
     * the reply as ResponseData rather than WxLoginResponse.
     */
    @POST("api/mgappuser/user/wxbind")
    Observable<ResponseData> wxBind(@Body WxLoginParam.WxLoginRequest request);

    /**
     * The reply is parsed directly into the nested BottomNoticeBean, not into the outer
     * HomeBannersBean; itemType is always sent and Version is dropped when null.
     */
    @GET("api/info/mgapp/index/getdetailnoticeinfo")
    Observable<HomeBannersBean.NoticeBean.BottomNoticeBean> getAllNotice(@Query("itemType") int itemType,
                                                                         @Query("Version") String version);

    /**
     * The Java argument alipayAuthCode is sent as "authCode"; a null value sends the request with
     * no query at all.
     */
    @GET("api/mgappuser/usertools/alipay/checkAuthInfo")
    Observable<AliAuthRequestInfoBean> checkAuthAliInfo(
            @Query("authCode") String alipayAuthCode);

    /**
     * Shares both the posted and the reply type with postHaiBaoShare; only the path differs.
     */
    @POST("api/mgappuser/app/wxhaibao")
    Observable<ShareHaiBaoInfoBean.HaiBaoShareBean> wxHaiBao(@Body ShareHaiBaoInfoBean.HaiBaoSharePostBean postBean);

    /**
     * Posts TestLoginParams from the module.test package and reads the same LoginResponseBean as
     * codeLogin, jgLogin and pwdLogin, so one handler can process all four results.
     */
    @POST("api/mgappuser/user/testlogin")
    Observable<LoginResponseBean> testLogin(@Body TestLoginParams request);

    /**
     * Reply is the generic ResponseData also used by most of the account-tool posts below.
     */
    @POST("api/mgappuser/usertools/alipay/adduseralipay")
    Observable<ResponseData> adduseralipay(@Body AddUserAlipayRequestBean request);

    /**
     * The query name keeps its capital F as "platForm"; the int is always sent.
     */
    @GET("api/activity/userauthcheckbyplatform")
    Observable<WphAuthorizationBean> getUserauthcheckbyplatform(@Query("userToken") String userToken,
                                                                @Query("platForm") int platForm);

    /**
     * unBindAliAccount and unBindAliCode post the same AliUnBindPhoneBean type; picking the method
     * is what picks the path.
     */
    @POST("api/mgappuser/usertools/alipay/remove")
    Observable<ResponseData> unBindAliAccount(@Body AliUnBindPhoneBean request);

    @POST("api/mgappuser/usertools/alipay/removealipaycode")
    Observable<ResponseData> unBindAliCode(@Body AliUnBindPhoneBean request);

    /**
     * checkOriginalMobileCode and mobileCode share PhoneCodeParam, so the same bean can be posted
     * to either path.
     */
    @POST("api/mgappuser/usertools/mobile/checkmobile")
    Observable<ResponseData> checkOriginalMobileCode(@Body PhoneCodeParam request);

    @POST("api/mgappuser/usertools/mobile/mobilecode")
    Observable<ResponseData> mobileCode(@Body PhoneCodeParam request);

    /**
     * setNewMobileCode and checkNewMobile both post NewPhoneCodeParam, to different paths.
     */
    @POST("api/mgappuser/usertools/mobile/setmobilecode")
    Observable<ResponseData> setNewMobileCode(@Body NewPhoneCodeParam request);

    @POST("api/mgappuser/usertools/mobile/setmobile")
    Observable<ResponseData> checkNewMobile(@Body NewPhoneCodeParam request);

    /**
     * No arguments; each subscription fetches AppConfigBean afresh, with no caching in this
     * interface.
     */
    @GET("api/info/mgapp/utils/appconfig")
    Observable<AppConfigBean> getAppConfig();

    /**
     * device is a primitive and always sent; version is dropped when null.
     */
    @GET("api/info/mgapp/utils/getsettingitemsunlogin")
    Observable<SettingBean> getSettingItemsunLogin(@Query("device") int device,
                                                   @Query("version") String version);

    @POST("api/mgappuser/appshare")
    Observable<AppShareBean> postAppShareAsyn();

    /**
     * Returns a Call: nothing is sent until execute, which blocks, or enqueue runs. A Call can run
     * only once, so clone() it to send again, and on Android never execute it on the main thread.
     */
    @POST("api/mgappuser/appshare")
    Call<AppShareBean> postAppShare();

    /**
     * Reads the same ShortUrlBean reply type as postShortLink, but asynchronously through an
     * Observable.
     */
    @POST("api/mgappuser/app/protectlink")
    Observable<ShortUrlBean> postProtectLink(@Body ProtectLinkPostBean request);

    /**
     * Call-based like postAppShare: each Call instance can be executed or enqueued only once.
     */
    @POST("api/mgappuser/app/shortlink")
    Call<ShortUrlBean> postShortLink(@Body ShortLinkPostBean request);

    /**
     * Reply is read as ResponseData; only the DevicePointPostBean body carries data.
     */
    @POST("api/mgappuser/app/getdevicepoint")
    Observable<ResponseData> postDevicePoint(@Body DevicePointPostBean request);

    /**
     * Sends the token under the capitalized query name "UserToken".
     */
    @GET("api/mgappuser/kdf/sign")
    Observable<KDFSign> getKdfSign(@Query("UserToken") String userToken);

    /**
     * Reply must be a bare array, read into an ArrayList of XsqgShareModel.
     */
    @POST("api/mgappuser/app/activeshare")
    Observable<ArrayList<XsqgShareModel>> postActivityShare(@Body ShareActivityInfoBean.ActivitySharePostBean postBean);

    @Multipart
    @POST("api/live/upload/image")
    Observable<UploadImageBean> postLiveUploadImage(@Query("uploadType") int type,
                                                    @Part MultipartBody.Part file);

    /**
     * Request and reply types are both nested in LiveVerifyCheckBean.
     */
    @POST("api/live/verified/GetVerifyFaceId")
    Observable<LiveVerifyCheckBean.LiveVerifyResultBean> postFaceId(@Body LiveVerifyCheckBean.FaceIdPostBean request);

    /**
     * Takes a raw RequestBody, so the caller sets both the bytes and the media type, and no
     * converter runs on the way out.
     */
    @POST("api/info/mgapp/live/increasestat")
    Observable<ResponseData> postInCreasesta(@Body RequestBody body);

    /**
     * Posts GoodsDetailsCountPostBean and reads CommonResponseInfo, the shared reply type of
     * several live-plan posts.
     */
    @POST("api/info/item/getliveitemdetail")
    Observable<CommonResponseInfo> postItemDetailCount(@Body GoodsDetailsCountPostBean postBean);

    /**
     * Reply is CommonResponseInfo, the same type as the live-plan edits below.
     */
    @POST("api/live/verified/GetFaceVerifyResult")
    Observable<CommonResponseInfo> postCertificationResult(@Body LiveCertificationResultPostBean postBean);

    /**
     * Overloaded with the next method. A LiveVoiceCodePostBean argument hits the LiveVerifySendSMS
     * path, while a SubmitCodePostBean hits LiveVerifyCheckCode, so the argument type alone
     * selects the endpoint.
     */
    @POST("api/live/sms/LiveVerifySendSMS")
    Observable<CommonResponseInfo> postLiveVerifyCode(@Body LiveVoiceCodePostBean request);

    /**
     * Reply type matches postFaceId, so both checks can be handled by one consumer.
     */
    @POST("api/live/sms/LiveVerifyCheckCode")
    Observable<LiveVerifyCheckBean.LiveVerifyResultBean> postLiveVerifyCode(@Body LiveVerifyCheckBean.SubmitCodePostBean request);

    /**
     * Posts AliPayCodeParam; postSetAlipay and newSetAliPay below post to the same path family
     * with other body types.
     */
    @POST("api/mgappuser/usertools/alipay/alipaycode")
    Observable<ResponseData> postAliPayCode(@Body AliPayCodeParam request);

    /**
     * Request bean is nested in VerifyAliPayParam; the reply is plain ResponseData.
     */
    @POST("api/mgappuser/verifyalipay")
    Observable<ResponseData> postVerifyAliPay(@Body VerifyAliPayParam.VerifyAliPayRequest request);

    /**
     * postCheckCode and postPhoneCode both post PhoneCodeParam, to the setpwdcheck and setpwdcode
     * paths respectively.
     */
    @POST("api/mgappuser/user/setpwdcheck")
    Observable<ResponseData> postCheckCode(@Body PhoneCodeParam request);

    /**
     * Only this method of the three setpwd paths takes PhonePwdParam.
     */
    @POST("api/mgappuser/user/setpwd")
    Observable<ResponseData> postSetPwd(@Body PhonePwdParam request);

    @POST("api/mgappuser/user/setpwdcode")
    Observable<ResponseData> postPhoneCode(@Body PhoneCodeParam request);

    /**
     * Posts AliSetPayCodeParam and reads ResponseData.
     */
    @POST("api/mgappuser/usertools/alipay/setalipay")
    Observable<ResponseData> postSetAlipay(@Body AliSetPayCodeParam request);

    @GET("api/activity/pdd/getpddsubsidyurlv1")
    Observable<BaseResponseBean> getPddSpecialJumpInfo(@QueryMap HashMap<String, Object> request);

    /**
     * postOpenRedPacket and postRedPacketResult post different request beans to the search and
     * open paths.
     */
    @POST("api/activity/redpackage/search")
    Observable<RedPacketBean> postOpenRedPacket(@Body SearchRedPacketRequest request);

    @POST("api/activity/redpackage/open")
    Observable<RedPacketRequestBean> postRedPacketResult(@Body OpenRedPacketRequst request);

    /**
     * from is a primitive int and always sent; the reply is a bare list of BaseAdBean.
     */
    @GET("api/info/item/getplaceredbagbanner")
    Observable<List<BaseAdBean>> getOrderRedBanner(@Query("from") int from);

    /**
     * No arguments; each subscription re-reads the channel state.
     */
    @GET("api/mgappuser/checkauthchannels")
    Observable<AuthChannelsBean> getCheckAuthState();

    /**
     * Declared as Observable<String>, so the whole body becomes one String through whichever
     * converter factory accepts String.
     */
    @GET("api/info/itemshare/getImgSearchTKL")
    Observable<String> getTbPlugTkl(@Query("userToken") String userToken);

    /**
     * Sends the page under the capitalized name "PageIndex".
     */
    @GET("api/tiktokitem/gettiktokindexitems")
    Observable<GoodsRecommendBean> getGoodsDetailsDy(@Query("PageIndex") int pageIndex);

    /**
     * The reply is the generic BaseResponseBean<GoodsDyDetail>, so the converter receives the
     * payload type. The Java rate goes out as "Rate", and DeviceType and Rate are always sent.
     */
    @GET("api/tiktokitemdetail/getdetail")
    Observable<BaseResponseBean<GoodsDyDetail>> getDyDetail(@Query("ItemId") String itemid,
                                                            @Query("Version") String Version,
                                                            @Query("DeviceType") int DeviceType,
                                                            @Query("DetailUrl") String DetailUrl,
                                                            @Query("Rate") int rate);

    /**
     * Every parameter comes from the map. A null key or value fails the call, and the order of
     * pairs follows HashMap iteration.
     */
    @GET("api/buy/tiktok/tiktokbuy")
    Observable<DyBuyBean> getDyBuy(@QueryMap HashMap<String, Object> params);

    /**
     * Posts SetAppShareModelParam; the reply is generic ResponseData.
     */
    @POST("api/mgappuser/usertools/appuserset/setuserset")
    Observable<ResponseData> postUserAppShare(@Body SetAppShareModelParam request);

    /**
     * getLiveHostBanner and getLiveUserBanner differ only in path and both return bare BaseAdBean
     * lists.
     */
    @GET("api/info/mgapp/banner/getlivebanner")
    Observable<List<BaseAdBean>> getLiveHostBanner(@Query("Version") String version);

    @GET("api/info/mgapp/banner/getuserlivebanner")
    Observable<List<BaseAdBean>> getLiveUserBanner(@Query("Version") String version);

    /**
     * AnchorId, queryType and Page are primitives and always sent; UserToken is dropped when null.
     */
    @GET("api/live/anchorlist")
    Observable<List<LiveListBean>> getLiveList(@Query("UserToken") String userToken,
                                               @Query("AnchorId") int anchorId,
                                               @Query("queryType") int queryType,
                                               @Query("Page") int page);

    /**
     * id is a long, so large ids pass through whole, for example 3000000000 is sent as
     * "id=3000000000".
     */
    @GET("api/activity/mgfree/mgfreebuy")
    Observable<ResponseCodeBean> getHomeRecommendWealBug(@Query("id") long id,
                                                         @Query("userToken") String userToken);

    /**
     * Same id and userToken as getHomeRecommendWealBug, plus isConfirm, a primitive that is always
     * sent.
     */
    @GET("api/mgfree/mgfreelock")
    Observable<HomeCardWealBuyBean> getHomeRecommendWealInfo(@Query("id") long id,
                                                             @Query("userToken") String userToken,
                                                             @Query("isConfirm") int isConfirm);

    /**
     * planId and page are always sent; userToken is dropped when null.
     */
    @GET("api/live/item/GetPlanItem")
    Observable<LiveShopItemBean> getLiveGoodsList(@Query("userToken") String userToken,
                                                  @Query("planId") int planId,
                                                  @Query("page") int page);

    /**
     * Expects a body the converter can turn into a Boolean.
     */
    @GET("api/live/streamstatus")
    Observable<Boolean> getStreamStatus(@Query("planId") int planId);

    /**
     * Despite the get prefix this is a POST carrying a LivePlanParam body, and the reply is read
     * as a String.
     */
    @POST("api/live/item/LoadPlanItem")
    Observable<String> getLoadPlanItem(@Body LivePlanParam request);

    /**
     * itemUrl is percent-encoded by Retrofit, so a full link containing "?" and "&" still arrives
     * as one query value.
     */
    @GET("api/live/item/AddLiveItem")
    Observable<LiveCreateGoodsBean> getAddLiveGoods(@Query("itemUrl") String itemUrl);

    /**
     * A GET whose reply reuses the LiveCreatePlanPostBean type that postLivePlan sends back, so a
     * fetched plan can be edited and posted as is.
     */
    @GET("api/live/plan/GetPlanInfo")
    Observable<LiveCreatePlanPostBean> getLivePlanInfo(@Query("userToken") String userToken,
                                                       @Query("planId") int planId,
                                                       @Query("page") int page);

    /**
     * postLivePlan, postDelLivePlan and postDeleteReplay all read CommonResponseInfo, each from
     * its own body type.
     */
    @POST("api/live/plan/EditPlan")
    Observable<CommonResponseInfo> postLivePlan(@Body LiveCreatePlanPostBean postBean);

    @POST("api/live/plan/DeletePlan")
    Observable<CommonResponseInfo> postDelLivePlan(@Body LiveDeletePlanPostBean postBean);

    @POST("api/live/deletelivereplay")
    Observable<CommonResponseInfo> postDeleteReplay(@Body LiveDeleteReplayPostBean postBean);

    /**
     * type is a primitive int and always sent.
     */
    @GET("api/mgappuser/user/getrelationinfo")
    Observable<BcLiveRelationinfoBean> getLiveRelationinfo(@Query("type") int type);

    /**
     * quanUrl is percent-encoded like itemUrl in getAddLiveGoods; itemType is always sent.
     */
    @GET("api/live/item/AddLiveQuan")
    Observable<LiveCreateQuanBean> getAddLiveQuan(@Query("itemType") int itemType,
                                                  @Query("itemId") String itemId,
                                                  @Query("quanUrl") String quanUrl);

    /**
     * getLiveCheckPermissions and getLiveApplyPermissions send the same userToken and PlanId pair
     * to different paths.
     */
    @GET("api/live/plan/CheckAnchorApply")
    Observable<ResponseCodeBean> getLiveCheckPermissions(@Query("userToken") String userToken,
                                                         @Query("PlanId") int planId);

    @GET("api/live/plan/AnchorApply")
    Observable<ResponseCodeBean> getLiveApplyPermissions(@Query("userToken") String userToken,
                                                         @Query("PlanId") int planId);

    @GET("api/info/tblive/getsharedrawinfo")
    Observable<List<XsqgShareModel>> getLiveShareInfo(@Body LiveDrawinfoParam request);

    /**
     * The body type is nested in LiveShopItemSwitchBean.
     */
    @POST("api/live/item/ItemSwitch")
    Observable<ResponseData> postItemSwitch(@Body LiveShopItemSwitchBean.ShopItemSwitchParam request);

    /**
     * startLive and closeLive take the same token and plan id, sent as "planId" in both.
     */
    @GET("api/live/startlive")
    Observable<LiveInfoBean> startLive(@Query("userToken") String userToken,
                                       @Query("planId") int planId);

    /**
     * All three queries are Strings, each dropped when null; the reply is read as a String.
     */
    @GET("api/live/item/AddShopSuccess")
    Observable<String> testAnchorShopSale(@Query("planId") String planId,
                                          @Query("userId") String userId,
                                          @Query("itemId") String itemId);

    /**
     * The Java planId goes out as lowercase "planid" and inviteCode as "invitecode".
     */
    @GET("api/info/mgliveshare/getminiprograminfo")
    Observable<WxMiniBean> liveShareMiniWx(@Query("planid") int planId,
                                           @Query("invitecode") String inviteCode);

    /**
     * specialId is a long; type and isIndex are always sent.
     */
    @GET("api/info/item/getxsqgtglist")
    Observable<ArrayList<CommonGoodsBean>> getSnappedGoodsInfo(@Query("specialId") long specialId,
                                                               @Query("type") int type,
                                                               @Query("isIndex") int isIndex);

    /**
     * Both flags are primitive ints, so each request carries them.
     */
    @GET("api/info/item/getxsqgchannel")
    Observable<ArrayList<HomeFirstSnappedBean>> getHomeSnappedInfo(@Query("onlyToday") int onlyToday,
                                                                   @Query("isIndex") int isIndex);

    /**
     * No arguments; reply is a bare array of SearchHotListBean.
     */
    @GET("api/info/itemsearch/hotsearch")
    Observable<ArrayList<SearchHotListBean>> getHotSearchList();

    /**
     * Reply is one ProxyRateInfo bean.
     */
    @GET("api/mgappuser/proxy/proxyrate")
    Observable<ProxyRateInfo> getProxyRateInfo();

    /**
     * getCanCashMoney and getCanCashInfo read different beans from the myprofit and tx paths.
     */
    @GET("api/mgappuser/personalcenter/myprofit/totalcantake")
    Observable<CanCashMoney> getCanCashMoney();

    @GET("api/mgappuser/personalcenter/tx/canwithdraw")
    Observable<CanCashInfo> getCanCashInfo();

    /**
     * Reply must be a JSON-style array of plain strings, read into a List of String.
     */
    @GET("api/mgappuser/personalcenter/tx/getfeedbacktype")
    Observable<List<String>> getCashFeedBackType();

    /**
     * No arguments; reply is TbDescribeBean.
     */
    @GET("api/mgappuser/personalcenter/myprofit/declare")
    Observable<TbDescribeBean> getMyProfitDeclare();

    /**
     * The query names "Imei", "Nick", "Page" and "Device" are capitalized; Page and Device are
     * always sent.
     */
    @GET("api/info/item/guesslike")
    Observable<List<HomeLikeGoodsBean>> getHomeSubGoodsLike(@Query("Imei") String Imei,
                                                            @Query("Nick") String Nick,
                                                            @Query("Page") int Page,
                                                            @Query("Device") int Device);

    /**
     * The Java type goes out as "noticeType"; a null userToken is dropped.
     */
    @GET("api/info/mgapp/notice/getdatamovednotice")
    Observable<TkNoticeBean> getTkNotice(@Query("userToken") String userToken,
                                         @Query("noticeType") int type);

    /**
     * Reply is generic ResponseData.
     */
    @POST("api/mgappuser/user/suggest")
    Observable<ResponseData> postFeedBack(@Body FeedBackPostBean postBean);


    /**
     * getDefaultSpecialData and getJdSpecialList take the same specialId and page but call
     * different paths and return different types.
     */
    @GET("api/info/mgapp/special/getspeciatgllist")
    Observable<SpecialDataBean> getDefaultSpecialData(@Query("specialId") int specialId,
                                                      @Query("page") int page);

    @GET("api/info/mgapp/special/getjdspeciatgllistkhd")
    Observable<JdSpecialListBean> getJdSpecialList(@Query("specialId") int specialId,
                                                   @Query("page") int page);

    /**
     * A fixed ItemId query is followed by the map's entries. A map key of ItemId would add a
     * second ItemId pair rather than replace the first, since Retrofit appends pairs in order.
     */
    @GET("api/info/itemshare/getitemorigindata")
    Observable<ShareModeBean> getGoodsShareData(@Query("ItemId") String itemId,
                                                @QueryMap Map<String, Object> params);

    /**
     * tkId, page and isIndex are always sent; itemTitle is percent-encoded and dropped when null.
     */
    @GET("api/info/mgapp/index/getstaritems")
    Observable<StarSingleBean> getStarInfo(@Query("tkId") int tkId,
                                           @Query("page") int page,
                                           @Query("isIndex") int isIndex,
                                           @Query("itemTitle") String itemTitle);

    /**
     * The leading slash makes this resolve from the host root, unlike the other groupmaterial
     * paths.
     */
    @GET("/api/groupmaterial/getgrouplistbyitemid")
    Observable<TkGroupWxBean> getItemIdGroupList(@Query("itemId") String itemId,
                                                 @Query("platform") int platform);

    /**
     * platform is always sent; the two String ids are dropped when null.
     */
    @GET("api/groupmaterial/getmsglist")
    Observable<TkMaterialContentBean> getMsgList(@Query("groupId") String groupId,
                                                 @Query("itemId") String itemId,
                                                 @Query("platform") int platform);

    /**
     * page is always sent, and groupId only when non-null.
     */
    @GET("api/groupmaterial/getgroupmsglist")
    Observable<TkMaterialCardCouponContentBean> getCardCouponMsgList(@Query("page") int page,
                                                                     @Query("groupId") String groupId);

    /**
     * all is a primitive int, so it is sent even as 0.
     */
    @GET("api/groupmaterial/gettkgroupmsglist")
    Observable<TkGroupItemBean> getTkGroupMsgList(@Query("groupId") String groupId,
                                                  @Query("page") int page,
                                                  @Query("version") String version,
                                                  @Query("all") int all);

    /**
     * A null version leaves the request with no query.
     */
    @GET("api/groupmaterial/getgrouplistbytkid")
    Observable<TkGroupWxBean> getTkGroupList(@Query("version") String version);

    /**
     * page is always sent.
     */
    @GET("api/groupmaterial/gettkblockitemlist")
    Observable<TkGroupItemBean> getBlockItems(@Query("page") int page);

    /**
     * Reply is CheckGroupeWxBean.
     */
    @GET("api/groupmaterial/checkgroupeditauth")
    Observable<CheckGroupeWxBean> checkGroupAuth(@Query("userId") String userId);

    /**
     * setTkBlockItem posts a TkItemEvent, while delTkBlockItem posts nothing.
     */
    @POST("api/groupmaterial/settkblockitem")
    Observable<ResponseData> setTkBlockItem(@Body TkItemEvent request);

    @POST("api/groupmaterial/deltkblockitem")
    Observable<String> delTkBlockItem();

    /**
     * IsNewUser is a primitive int and always sent.
     */
    @GET("api/info/mgapp/home/getbanners")
    Observable<HomeBannersBean> getHomeBanners(@Query("Version") String version, @Query("IsNewUser") int isNewUser);

    /**
     * The four ints, WbShortUrl, ClickType, PlanId and BuyUseType, are always sent. Each String is
     * dropped when null, and the pairs keep declaration order.
     */
    @GET("api/sn/buy/suningbuy")
    Observable<SunningBuyUrlBean> getSuningbuy(@Query("ItemId")String ItemId,
                                               @Query("SupplierCode")String SupplierCode,
                                               @Query("InviteCode")String InviteCode,
                                               @Query("WbShortUrl")int WbShortUrl,
                                               @Query("ClickType")int ClickType,
                                               @Query("QuanUrl")String QuanUrl,
                                               @Query("Version")String Version,
                                               @Query("PlanId") int PlanId,
                                               @Query("BuyUseType") int BuyUseType);

    @FormUrlEncoded
    @POST()
    Observable<ResponseCodeBean> saveUserAddress(@Url String url, @FieldMap Map<String, String> fieldMap);

    /**
     * Posts AddWxCodeParam and reads CommonResponseInfo.
     */
    @POST("api/mgappuser/user/addwxnick")
    Observable<CommonResponseInfo> commitWeixin(@Body AddWxCodeParam request);

    /**
     * Wrapped in Response, so a non-2xx reply is still emitted as a value, not an error. Check
     * isSuccessful(): body() is null in that case and errorBody() holds the reply.
     */
    @GET("api/mgappuser/personalcenter/userkftk")
    Observable<Response<TxWxBean>> getTkWx();


    @POST("api/mgappuser/personalcenter/tx/inaccount")
    Observable<CommonResponseInfo> commitAccount();

    /**
     * Reply is a bare array of AreaDataBean.
     */
    @GET("api/info/utils/getarea")
    Observable<ArrayList<AreaDataBean>> getAreaList();

    /**
     * type and page are primitives and always sent.
     */
    @GET("api/mgappuser/personalcenter/tx/getuserbillingdetails")
    Observable<CashRecordListBean> getCashRecordInfo(@Query("type") int type, @Query("page") int page);


    /**
     * No arguments; reply is CashNoticeInfo.
     */
    @GET("api/mgappuser/personalcenter/tx/getnoticelist")
    Observable<CashNoticeInfo> getCashNoticeListInfo();

    /**
     * type is always sent.
     */
    @GET("api/mgappuser/personalcenter/tx/getwithdrawaccount")
    Observable<AliPayWithdrawBean> getAliPayWithdraw(@Query("type") int type);

    /**
     * No arguments; reply is MeifenIncomeInfo.
     */
    @GET("api/mgappuser/personalcenter/myprofit/mfprofit")
    Observable<MeifenIncomeInfo> getMeifenIncomeInfo();

    /**
     * Posts ProxyCashParam and reads WithCashResponseInfo.
     */
    @POST("api/mgappuser/personalcenter/tx/withdraw")
    Observable<WithCashResponseInfo> cashAmount(@Body ProxyCashParam request);

    /**
     * Posts CashFeedbackParam; getCashFeedBackType supplies the choices as plain strings.
     */
    @POST("api/mgappuser/personalcenter/tx/withdrawfeedback")
    Observable<CommonResponseInfo> commitCashFeedback(@Body CashFeedbackParam request);

    /**
     * Multipart upload with an unnamed part, so the part must name itself; type goes in the URL
     * query.
     */
    @Multipart
    @POST("api/mgappuser/personalcenter/tx/useruploadidcardimage")
    Observable<UserCertify.PostResponse> userUploadIdCardImage(@Query("type") int type,
                                                               @Part MultipartBody.Part file);

    /**
     * id goes in the query and the receipt file in the unnamed multipart part; the reply uses the
     * raw BaseResponseBean.
     */
    @Multipart
    @POST("api/mgappuser/personalcenter/tx/useruploadreceipt")
    Observable<BaseResponseBean> userUploadReceipt(@Query("id") int id,
                                                   @Part MultipartBody.Part file);

    /**
     * Reply is a bare list of UserReceiptBean.
     */
    @GET("api/mgappuser/personalcenter/tx/getuserreceiptlist")
    Observable<List<UserReceiptBean>> getUserReceiptList();

    /**
     * Multipart upload with no query; the reply is read as a String.
     */
    @Multipart
    @POST("api/mgappuser/appdata/upload")
    Observable<String> mgMatUploadFile(@Part MultipartBody.Part file);

    /**
     * verifyTbAccount, updatePhoneNumber and updataWxPic all take raw RequestBody, so the caller
     * builds the bytes and media type.
     */
    @POST("api/mgappuser/verifymobile")
    Observable<ResponseData> verifyTbAccount(@Body RequestBody request);

    @POST("api/mgappuser/verifysetmobile")
    Observable<ResponseData> updatePhoneNumber(@Body RequestBody request);

    @POST("api/mgappuser/wxavatar")
    Observable<UpdataWxBean> updataWxPic(@Body RequestBody request);

    /**
     * Request and reply types are both nested in WxLoginParam.
     */
    @POST("api/mgappuser/user/wxlogin")
    Observable<WxLoginParam.WxLoginResponse> wxLogin(@Body WxLoginParam.WxLoginRequest request);


    /**
     * getTaoBaoIncomeInfo and getTaoBaoEstimateInfo read the same TaoBaoIncomeInfo type from
     * different paths.
     */
    @GET("api/mgappuser/personalcenter/myprofit/tbjsinfo")
    Observable<TaoBaoIncomeInfo> getTaoBaoIncomeInfo();

    @GET("api/mgappuser/personalcenter/myprofit/tbinfo")
    Observable<TaoBaoIncomeInfo> getTaoBaoEstimateInfo();

    /**
     * Sends platForm as an int, always present.
     */
    @GET("api/mgappuser/personalcenter/myprofit/otherprofitbyplatform")
    Observable<OtherProfitDetail> getOtherIncomeDetail(@Query("platForm") int platForm);

    /**
     * Sends the same "platForm" name as getOtherIncomeDetail, but as a String that is dropped when
     * null.
     */
    @GET("api/mgappuser/personalcenter/myprofit/otherprofittotal")
    Observable<OtherProfitSummary> getOtherIncomeInfo(@Query("platForm") String platForm);

    /**
     * selectType is dropped when null.
     */
    @GET("api/mgappuser/personalcenter/myprofit/otherprofitinfo")
    Observable<OtherProfitList> getOtherIncomeList(@Query("selectType") String selectType);

    @GET("api/mgappuser/user/profitinfo")
    Observable<MyIncomeInfo> getMyIncomeInfo();

    /**
     * setRecommended posts ReqRecommendedBean, and getRecommendedContent reads the stored
     * RecommendedBean back.
     */
    @POST("api/mgappuser/personalcenter/usersetrecommend")
    Observable<ResponseData> setRecommended(@Body ReqRecommendedBean request);

    @GET("api/mgappuser/personalcenter/getusersetrecommend")
    Observable<RecommendedBean> getRecommendedContent();


    /**
     * A POST despite the get prefix: it posts DailysginPosterBean and reads EverydayPosterBean.
     */
    @POST("api/mgappuser/apptask/dailysignin")
    Observable<EverydayPosterBean> getDailysginPoster(@Body DailysginPosterBean request);

    /**
     * The query name "userToKen" goes out with exactly that capitalization. planId, buyUseType and
     * IsJx are always sent, and the Strings are dropped when null.
     */
    @GET("api/jdpdd/jd/getunionopenpromotionbysubunionid")
    Observable<JdBuyBean> getJdGoodsBuy(@Query("materialId") String materialId,
                                        @Query("userToKen") String userToKen,
                                        @Query("couponUrl") String couponUrl,
                                        @Query("planId") int planId,
                                        @Query("skuId") String skuId,
                                        @Query("buyUseType") int buyUseType,
                                        @Query("IsJx") int IsJx);

    /**
     * planId and buyUseType are always present; goodsSign and zsDuoId are dropped when null.
     */
    @GET("api/jdpdd/pdd/getpromotionurl")
    Observable<PddBuyBean> getPddBuy(@Query("itemId") String itemId,
                                     @Query("userToken") String userToken,
                                     @Query("planId") int planId,
                                     @Query("buyUseType") int buyUseType,
                                     @Query("goodsSign") String goodsSign,
                                     @Query("zsDuoId") String zsDuoId);

    /**
     * id is a long and always sent as "Id".
     */
    @GET("api/info/subitem/detail")
    Observable<ActivityGoodsDetailsBean> getActivityGoodsDetails(@Query("Id") long id,
                                                                 @Query("Version") String version);

    /**
     * platform is always sent.
     */
    @GET("api/mgappuser/appversion/getappnewversion")
    Observable<AppVersionDetailsBean> getAppVersionNew(@Query("platform") int platform);

    /**
     * id and platform are always sent; version only when non-null.
     */
    @GET("api/mgappuser/appversion/getappversioncontent")
    Observable<AppVersionDetailsBean> getAppVersionDetails(@Query("id") int id,
                                                           @Query("version") String version,
                                                           @Query("platform") int platform);

    /**
     * All three values are primitives, always sent.
     */
    @GET("api/mgappuser/appversion/getappversionlist")
    Observable<AppVersionListBean> getAppVersionList(@Query("platform") int platform,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    /**
     * postActivityGoodsDetailsBuyCheck, postActivityGoodsDetailsGiveUp and
     * postActivityGoodsDetailsMat post the same ActivityGoodsDetailsPostBean to three paths with
     * three reply types.
     */
    @POST("api/info/subitem/getorderresult")
    Observable<ActivityGoodsBuyCheckBean> postActivityGoodsDetailsBuyCheck(@Body ActivityGoodsDetailsPostBean postBean);

    @POST("api/info/subitem/giveupgift")
    Observable<ResponseCodeBean> postActivityGoodsDetailsGiveUp(@Body ActivityGoodsDetailsPostBean postBean);

    @POST("api/info/subitem/adduserview")
    Observable<String> postActivityGoodsDetailsMat(@Body ActivityGoodsDetailsPostBean postBean);

    /**
     * Reply type matches wxHaiBao and postHaiBaoShare, so one share handler can read all three.
     */
    @POST("api/info/subitem/getsharedrawinfo")
    Observable<ShareHaiBaoInfoBean.HaiBaoShareBean> postActivityGoodsShare(@Body ActivityGoodsSharePostBean postBean);

    /**
     * Overloaded with the page-only getSpecialList further down, which calls another path and
     * returns another type; Java picks by argument list.
     */
    @GET("api/special/getspeciallist")
    Observable<NewSpecialListBean> getSpecialList(@Query("specialId") String specialId,
                                                  @Query("version") String version,
                                                  @Query("pageIndex") int pageIndex,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("keyword") String keyword);

    /**
     * specialId is a String here and is dropped when null.
     */
    @GET("api/special/getspecialinfo")
    Observable<SpecialInfoBean> getSpecialInfo(@Query("specialId") String specialId);

    /**
     * Overloaded with the next method. A SpecialShareHaibaoPost argument posts to the share-draw
     * path, while two Strings query the relation list.
     */
    @POST("api/shareposter/appsharedraw")
    Observable<ShareFristPicBean> getSpecialRecommend(@Body SpecialShareHaibaoPost postBean);

    @GET("api/special/getrelationspeciallist")
    Observable<List<SpecialRecommendBean>> getSpecialRecommend(@Query("specialId") String specialId,
                                                               @Query("version") String version);

    /**
     * The reply is BaseListResponseBean wrapping a List of SpecialRecommendBean, the element type
     * the previous method returns bare.
     */
    @GET("api/special/getbrandspeicallist")
    Observable<BaseListResponseBean<List<SpecialRecommendBean>>> getSpecialBrand(@Query("MgCid") int mgCid,
                                                                                 @Query("SpecialType") int specialType,
                                                                                 @Query("pageIndex") int pageIndex,
                                                                                 @Query("pageSize") int pageSize);

    /**
     * keyword is percent-encoded and dropped when null.
     */
    @GET("api/special/getosspecial")
    Observable<ArrayList<SpecialListBean>> getSearchSpecialList(@Query("keyword") String keyword);

    /**
     * id is always sent, as "Id".
     */
    @GET("api/info/mgapp/shake/v2/detail")
    Observable<ShakeDetailsBean> getShakeDetails(@Query("Id") int id);

    /**
     * Posts ShakeDetailsItemBean and reads ShakeDetailsListBean.
     */
    @POST("api/info/mgapp/shake/v2/itemfeed")
    Observable<ShakeDetailsListBean> postShakeFeedItems(@Body ShakeDetailsItemBean postBean);

    /**
     * Reply is read as an Integer, not a bean.
     */
    @POST("api/info/mgapp/shake/delete")
    Observable<Integer> postShakeDelete(@Body ShakeDeleteSubmitBean postBean);


    /**
     * The Java categoryId goes out as "CatId"; all three values are always sent.
     */
    @GET("api/info/mgapp/shake/list")
    Observable<ArrayList<ShakeListBean>> getShakeList(@Query("CatId") int categoryId,
                                                      @Query("Type") int type,
                                                      @Query("Page") int page);

    /**
     * LastId is a primitive, so it is sent even as 0.
     */
    @GET("api/info/mgapp/shake/tklist")
    Observable<ArrayList<ShakeListBean>> getShakeTeamItems(@Query("LastId") int lastId);

    /**
     * ShakeUserId and CurShakeUserId are always sent; UserToken is dropped when null.
     */
    @GET("api/info/mgapp/shake/v2/getshakesuserinfo")
    Observable<ShakesUserInfoBean> getShakesUserInfo(@Query("ShakeUserId") int ShakeUserId,
                                                     @Query("UserToken") String userToken,
                                                     @Query("CurShakeUserId") int curShakeUserId);

    /**
     * All four values are ints and always sent.
     */
    @GET("api/info/mgapp/shake/getshakesuseritems")
    Observable<ArrayList<ShakeListBean>> getShakesUserItems(@Query("ShakeUserId") int ShakeUserId,
                                                            @Query("Page") int page,
                                                            @Query("SortBy") int sortBy,
                                                            @Query("IsShakeUserSelf") int IsShakeUserSelf);

    /**
     * itemType is always sent; each String is dropped when null.
     */
    @GET("api/info/itemshare/multitypeitemshareinfo")
    Observable<GoodsShareInfoBean> multiyTypeItemShareInfo(@Query("itemType") int itemType,
                                                           @Query("itemId") String itemId,
                                                           @Query("inviteCode") String inviteCode,
                                                           @Query("supplierCode") String supplierCode,
                                                           @Query("goodsSign") String goodsSign,
                                                           @Query("zsDuoId") String zsDuoId);

    /**
     * Posts GoodsDetailsMultiTypeShareBean; getNewFristItemDraw posts the same type to another
     * path.
     */
    @POST("api/info/itemshare/multitypeitemdraw")
    Observable<ShareFristPicBean> multiyTypeItemDraw(@Body GoodsDetailsMultiTypeShareBean request);

    /**
     * No arguments; reply is ShakeApplyInfoBean.
     */
    @GET("api/info/mgapp/shake/getapplybasicinfo")
    Observable<ShakeApplyInfoBean> getShakeApplyInfo();

    /**
     * postShakeApplyPic, postShakeUploadImage and postShakeReleasePic each take one self-named
     * multipart part and read UploadImageBean, differing only in path.
     */
    @Multipart
    @POST("api/info/upload/shakeuserheadimage")
    Observable<UploadImageBean> postShakeApplyPic(@Part MultipartBody.Part file);

    /**
     * Reply is a bare array of ShakeReportListBean.
     */
    @GET("api/info/mgapp/shake/getreasontype")
    Observable<ArrayList<ShakeReportListBean>> getReasonTypeList();

    @Multipart
    @POST("api/info/upload/reportshakeitempic")
    Observable<UploadImageBean> postShakeUploadImage(@Part MultipartBody.Part file);

    /**
     * Posts ShakeSubmitReportBean and reads ShakeSubmitSuccessBean.
     */
    @POST("api/info/mgapp/shake/reportshakeitem")
    Observable<ShakeSubmitSuccessBean> postReportShakeItem(@Body ShakeSubmitReportBean postBean);

    /**
     * Reply is a bare array of ShakeCategoryBean.
     */
    @GET("api/info/mgapp/shake/category")
    Observable<ArrayList<ShakeCategoryBean>> getShakeCategory();

    @Multipart
    @POST("api/info/upload/shakeitempic")
    Observable<UploadImageBean> postShakeReleasePic(@Part MultipartBody.Part file);

    /**
     * postShakeMat, postShakeLock and postLike read a bare Integer reply.
     */
    @POST("api/info/mgapp/shake/increasestat")
    Observable<Integer> postShakeMat(@Body ShakeMatBean postBean);

    /**
     * Reply is read as a String.
     */
    @POST("api/info/mgapp/shake/addviewrecord")
    Observable<String> postShakeSeeRecord(@Body ShakeRecordBean postBean);

    @POST("api/info/mgapp/shake/setlock")
    Observable<Integer> postShakeLock(@Body ShakeLockSubmitBean postBean);

    @POST("api/info/mgapp/shake/islike")
    Observable<Integer> postLike(@Body ShakeLikesBean postBean);

    /**
     * Posts ShakeReleaseSubmitBean and reads ShakeReleaseBean.
     */
    @POST("api/info/mgapp/shake/uploadshakeitem")
    Observable<ShakeReleaseBean> postShakeRelease(@Body ShakeReleaseSubmitBean postBean);

    /**
     * A POST whose whole reply is one String.
     */
    @POST("api/info/mgapp/shake/getshareurl")
    Observable<String> postShakeShareUrl(@Body ShakeShareUrlBean postBean);

    /**
     * Fixed queries come first and the map's entries are appended after them, so a map key
     * repeating one of them yields a duplicate pair. The name "IsStartItem" differs from
     * "IsStarItem" in getTbGoodsDetailsExtension; each goes out as spelled.
     */
    @GET("api/itemdetail/gettbitemdetail")
    Observable<NewTbGoodsDetailsBean> getNewTbGoodsDetail(@Query("IsStartItem") int isStartItem,
                                                          @Query("ItemId") String itemId,
                                                          @Query("Version") String Version,
                                                          @Query("DeviceType") int DeviceType,
                                                          @QueryMap Map<String, Object> params);

    /**
     * DeviceType is always sent; the Strings are dropped when null.
     */
    @GET("api/itemdetail/getvipitemdetail")
    Observable<VipGoodsDetailsBean> getNewVipGoodsDetail(@Query("ItemId") String itemId,
                                                         @Query("Version") String version,
                                                         @Query("DeviceType") int DeviceType,
                                                         @Query("adCode") String adCode);

    /**
     * Url is percent-encoded as a single query value.
     */
    @GET("api/itemdetail/getjditemdetail")
    Observable<NewJdGoodsDetailsBean> getNewJdGoodsDetail(@Query("ItemId") String itemId,
                                                          @Query("Url") String url,
                                                          @Query("Version") String version,
                                                          @Query("DeviceType") int DeviceType);

    /**
     * Only DeviceType is a primitive; each of the six Strings is dropped when null.
     */
    @GET("api/itemdetail/getpdditemdetail")
    Observable<NewPddGoodsDetailsBean> getNewPddGoodsDetail(@Query("ItemId") String itemId,
                                                            @Query("Version") String version,
                                                            @Query("DeviceType") int DeviceType,
                                                            @Query("ZsDuoId") String ZsDuoId,
                                                            @Query("GoodsSign") String GoodsSign,
                                                            @Query("authCode") String authCode,
                                                            @Query("pid") String pid);

    /**
     * DeviceType is always sent, and SupplierCode only when non-null.
     */
    @GET("api/itemdetail/getsnitemdetail")
    Observable<NewSnGoodsDetailsBean> getNewSnGoodsDetail(@Query("ItemId") String itemId,
                                                          @Query("Version") String version,
                                                          @Query("DeviceType") int DeviceType,
                                                          @Query("SupplierCode") String SupplierCode);

    /**
     * The leading slash makes this resolve from the host root; the reply is a bare array of
     * strings.
     */
    @GET("/api/info/item/getrealpiclist")
    Observable<ArrayList<String>> getGoodsSharePic(@Query("itemId") String itemId);

    /**
     * Reply is a bare array of ImgInfoBean.
     */
    @GET("api/info/item/getdetailpics")
    Observable<ArrayList<ImgInfoBean>> getGoodsDetailsBackup(@Query("itemId") String itemId);

    /**
     * The boolean isYxmxdp is sent as "true" or "false". The fixed queries precede the map's
     * entries in the URL.
     */
    @GET("api/mu/buy")
    Observable<GoodsDetailsBuyBean> getGoodsDetailsBuy(@Query("inviteCode") String inviteCode,
                                                       @Query("itemId") String itemId,
                                                       @Query("isYxmxdp") boolean isYxmxdp,
                                                       @Query("ShakeItemId") int shakeItemId,
                                                       @Query("planId") int planId,
                                                       @Query("buyUseType") int buyUseType,
                                                       @Query("BizSceneId") int bizSceneId,
                                                       @QueryMap Map<String, Object> params);

    /**
     * SellerId is a long, so ids beyond the int range pass whole.
     */
    @GET("api/info/shop/detail")
    Observable<ShopDetailsInfoBean> getShopDetailsInfo(@Query("SellerId") long sellerId);

    /**
     * SellerId and Page are always sent.
     */
    @GET("api/info/shop/item")
    Observable<ShopDetailsItemsBean> getShopDetailsItems(@Query("SellerId") long sellerId,
                                                         @Query("Page") int page);

    /**
     * DeviceType and pageIndex are always sent.
     */
    @GET("api/item/getsnrecommend")
    Observable<NewSnGoodsDetailsRecommendBean> getGoodsDetailsSn(@Query("itemId") String itemId,
                                                                 @Query("DeviceType") int DeviceType,
                                                                 @Query("SupplierCode") String SupplierCode,
                                                                 @Query("Version") String Version,
                                                                 @Query("pageIndex") int pageIndex);



    /**
     * Same body type as multiyTypeItemDraw, but another path.
     */
    @POST("api/info/itemshare/itemdrawnew")
    Observable<ShareFristPicBean> getNewFristItemDraw(@Body GoodsDetailsMultiTypeShareBean request);

    /**
     * Request and reply types are both nested in AkcBuyParam.
     */
    @POST("api/info/itembuy/akcbuy")
    Observable<AkcBuyParam.Result> getAkcPgbuy(@Body AkcBuyParam.Request request);


    /**
     * A leading-slash POST, so it resolves from the host root; the reply type matches
     * getSuningbuy.
     */
    @POST("/api/sn/buy/suningpgbuy")
    Observable<SunningBuyUrlBean> getSuningPgbuy(@Body SuningPgRequest request);

    /**
     * getGoodsDetailsVip and getGoodsDetailsJd send the same itemid, specialId and pageIndex
     * triple to different paths.
     */
    @GET("api/item/getviprecommendnew")
    Observable<GoodsRecommendBean> getGoodsDetailsVip(@Query("itemid") String itemid,
                                                      @Query("specialId") int specialId,
                                                      @Query("pageIndex") int pageIndex);

    @GET("api/item/getjdrecommendnew")
    Observable<GoodsRecommendBean> getGoodsDetailsJd(@Query("itemid") String itemid,
                                                     @Query("specialId") int specialId,
                                                     @Query("pageIndex") int pageIndex);

    /**
     * goodsSign, authCode and pid are dropped when null; specialId and pageIndex always appear.
     */
    @GET("api/item/getpddrecommendnew")
    Observable<GoodsRecommendBean> getGoodsDetailsPdd(@Query("goodsSign") String goodsSign,
                                                      @Query("specialId") int specialId,
                                                      @Query("pageIndex") int pageIndex,
                                                      @Query("authCode") String authCode,
                                                      @Query("pid") String pid
                                                      );

    /**
     * Every query comes from the map, so an empty map sends the bare path.
     */
    @GET("api/item/gettbrecommendnew")
    Observable<GoodsRecommendBean> getGoodsDetailsRecommend(@QueryMap Map<String, Object> params);



    /**
     * Map-only query like getGoodsDetailsRecommend.
     */
    @GET("api/info/mgapp/home/getnewuseritems")
    Observable<HomeNewUserFreeBean> getHomeNewUserFree(@QueryMap Map<String, Object> params);

    /**
     * Reads HomeBannersBean like getHomeBanners, but from gethomebanners with map-built queries.
     */
    @GET("api/info/mgapp/home/gethomebanners")
    Observable<HomeBannersBean> getHomeRecommendBanners(@QueryMap Map<String, Object> params);

    /**
     * No arguments; reply is NewHomeHotBean.
     */
    @GET("api/home/gethotshorttitleitems")
    Observable<NewHomeHotBean> getHotItems();

    /**
     * Two getBanner overloads share this path. This one always sends bannerType and adds Version
     * unless it is null.
     */
    @GET("api/info/mgapp/banner/getbanner")
    Observable<ArrayList<CommonBannerAdJumpBean>> getBanner(@Query("bannerType") int bannerType,
                                                            @Query("Version") String version);

    /**
     * The map overload sends only what the caller puts in the map, so bannerType must be a map
     * entry if needed.
     */
    @GET("api/info/mgapp/banner/getbanner")
    Observable<ArrayList<CommonBannerAdJumpBean>> getBanner(@QueryMap Map<String, Object> params);


    /**
     * The lowercase "usertoken" is dropped when null; pageIndex and pageSize are always sent.
     */
    @GET("api/home/getindexcardlistv1")
    Observable<HomeRecommendGoodsBean> getHomeRecommendGoods(@Query("usertoken") String usertoken,
                                                             @Query("pageIndex") int pageIndex,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("version") String version);

    /**
     * deviceType, pageIndex and pageSize are always sent; imei and utdId are dropped when null.
     */
    @GET("api/home/guesslikecard")
    Observable<HomeRecommendGoodsBean> getHomeLikeGoods(@Query("deviceType") int deviceType,
                                                        @Query("imei") String imei,
                                                        @Query("utdId") String utdId,
                                                        @Query("pageIndex") int pageIndex,
                                                        @Query("pageSize") int pageSize);

    /**
     * Reply is a bare list of HomeRecommendBrandListBean.
     */
    @GET("api/home/branddownlist")
    Observable<List<HomeRecommendBrandListBean>> getHomeRecommendBrandList(@Query("pageIndex") int pageIndex,
                                                                          @Query("pageSize") int pageSize);

    /**
     * Reply is a bare array of GoodGoodsCategoryBean.
     */
    @GET("api/info/item/getcheapgoodscat")
    Observable<ArrayList<GoodGoodsCategoryBean>> getGoodGoodsCategory();

    /**
     * CatId and Page are always sent.
     */
    @GET("api/info/item/getcheapgoods")
    Observable<ArrayList<GoodsTypeBean>> getGoodGoodsCategoryList(@Query("CatId") int catId,
                                                                  @Query("Page") int page,
                                                                  @Query("version") String version);

    /**
     * All six ints are always sent, in declaration order.
     */
    @GET("api/home/getcatitemlist")
    Observable<HomeRecommendGoodsBean> getHomeCategoryGoodsList(@Query("categoryId") int categoryId,
                                                               @Query("secondCategoryId") int secondCategoryId,
                                                               @Query("orderBy") int orderBy,
                                                               @Query("orderByType") int orderByType,
                                                               @Query("pageIndex") int pageIndex,
                                                               @Query("pageSize") int pageSize);

    /**
     * Map-only query; the reply is HomeRecommendChannelBean.
     */
    @GET("api/home/getchannelinfo")
    Observable<HomeRecommendChannelBean> getHomeRecommendChannelInfo(@QueryMap Map<String, Object> params);

    /**
     * Both paging values are always sent.
     */
    @GET("api/home/getlivelist")
    Observable<HomeRecommendGoodsBean> getHomeRecommendLiveList(@Query("pageIndex") int pageIndex,
                                                                @Query("pageSize") int pageSize);

    /**
     * The Java usertoken goes out as "userToken"; deviceType is always sent.
     */
    @GET("api/home/getusercardlist")
    Observable<HomeCardUserDataListBean> getHomeRecommendUserDataList(@Query("userToken") String usertoken,
                                                                      @Query("deviceType") int deviceType,
                                                                      @Query("imei") String imei,
                                                                      @Query("utdId") String utdId,
                                                                      @Query("version") String version);



    /**
     * Map-only query; the reply is LocalBannerBean.
     */
    @GET("api/info/mgapp/home/getlocalliftbanners")
    Observable<LocalBannerBean> getLocalLifeRecommendBanners(@QueryMap Map<String, Object> params);

    /**
     * getHomeLiveList returns a list and getHomeLiveDetail a single GoodsLiveBean of the same
     * type.
     */
    @GET("api/info/mgapp/live/itemlivelist")
    Observable<List<GoodsLiveBean>> getHomeLiveList(@Query("page") int page);

    @GET("api/info/mgapp/live/itemlivedetail")
    Observable<GoodsLiveBean> getHomeLiveDetail(@Query("id") int id);


    /**
     * IsStarItem and DeviceType are always sent, and the Strings only when non-null.
     */
    @GET("api/itemdetail/gettbitemextension")
    Observable<GoodsDetailsExtensionBean> getTbGoodsDetailsExtension(@Query("UserToken") String UserToken,
                                                                     @Query("IsStarItem") int IsStarItem,
                                                                     @Query("ItemId") String itemId,
                                                                     @Query("Version") String Version,
                                                                     @Query("DeviceType") int DeviceType);

    /**
     * The reply is the generic BaseResponseBean wrapping a List of HomeCardGoodsBean.
     */
    @GET("api/home/guesslike")
    Observable<BaseResponseBean<List<HomeCardGoodsBean>>> getTbGoodsLike(@Query("imei") String imei,
                                                                         @Query("utdId") String utdId,
                                                                         @Query("pageIndex") int pageIndex,
                                                                         @Query("pageSize") int pageSize);

    /**
     * All three ints are always sent.
     */
    @GET("api/itemhotsale/getitemhotsale")
    Observable<HotSaleGoodsListBean> getHotSaleGoodsList(@Query("platform") int platform,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize);

    /**
     * The Java parameter userId is sent under the query name "UserToken"; Page and platform are
     * always present.
     */
    @GET("api/mgappuser/user/collection/list")
    Observable<CollectionListBean> getCollectionList(@Query("UserToken") String userId,
                                                     @Query("Page") int page,
                                                     @Query("platform") int platform,
                                                     @Query("itemTitle") String itemTitle);

    /**
     * platform is a long here, though other calls send it as int.
     */
    @GET("api/mgappuser/user/collection/item")
    Observable<CollectionStatusBean> getCollectionStatus(@Query("ItemId") String itemId,
                                                         @Query("platform") long platform);

    /**
     * Posts the nested CollectionBean from CollectionListBean, the element type the list call
     * returns.
     */
    @POST("api/mgappuser/user/collection/set")
    Observable<ResponseData> postCollectionAdd(@Body CollectionListBean.CollectionBean postBean);

    /**
     * postCollectionCancel and postCollectionDel each post their own bean and read ResponseData.
     */
    @POST("api/mgappuser/user/collection/cancel")
    Observable<ResponseData> postCollectionCancel(@Body CollectionCancelBean postBean);

    @POST("api/mgappuser/user/collection/clear")
    Observable<ResponseData> postCollectionDel(@Body CollectionDelBean postBean);


    /**
     * No arguments; the reply wraps a List of MgCatListBean in BaseResponseBean.
     */
    @GET("api/home/getqggmgcatlist")
    Observable<BaseResponseBean<List<MgCatListBean>>> getGoStrollCatList();

    /**
     * All three ints are always sent.
     */
    @GET("api/home/getqggcatitemlist")
    Observable<HomeRecommendGoodsBean> getGoStrollCatItemList(@Query("categoryId") int categoryId,
                                                             @Query("pageIndex") int pageIndex,
                                                             @Query("pageSize") int pageSize);

    /**
     * Same query names as getHomeRecommendGoods, on the qgg path.
     */
    @GET("api/home/getqggindexcardlistv1")
    Observable<HomeRecommendGoodsBean> getGoStrollRecommendGoods(@Query("usertoken") String usertoken,
                                                                 @Query("pageIndex") int pageIndex,
                                                                 @Query("pageSize") int pageSize,
                                                             @Query("version") String version);



    /**
     * No arguments; reply is UserReasonBean.
     */
    @GET("api/mgappuser/usercancel/reasonlist")
    Observable<UserReasonBean> userReasonList();

    /**
     * twiceRemind and remindHit both read RemindBean; only twiceRemind sends a code.
     */
    @GET("api/mgappuser/usercancel/remindlist")
    Observable<RemindBean> twiceRemind(@Query("code") String code);

    @GET("api/mgappuser/usercancel/remind")
    Observable<RemindBean> remindHit();

    /**
     * Posts the shared PhoneCodeParam type to the usercancel path.
     */
    @POST("api/mgappuser/usercancel/sendcode")
    Observable<ResponseData> userCancelMsgCode(@Body PhoneCodeParam request);

    /**
     * Posts UserCleanParam and reads RemindBean.
     */
    @POST("api/mgappuser/usercancel/usercancel")
    Observable<RemindBean> userCancel(@Body UserCleanParam request);


    /**
     * getHomeCatList and getHomeCategoryIcon call the same getmgcatlist path, one with a leading
     * slash, and read different reply types.
     */
    @GET("api/home/getmgcatlist")
    Observable<BaseResponseBean<List<MgCatListBean>>> getHomeCatList(@Query("parentId") int parentId);

    @GET("/api/home/getmgcatlist")
    Observable<HomeCategoryInfoBean> getHomeCategoryIcon(@Query("parentId") int parentId);

    /**
     * The Java is_index goes out as "isIndex"; both ints are always sent.
     */
    @GET("api/info/item/getxsqgchannelv2")
    Observable<List<HomeDataModuleBean.LimitCurrentData>> getXsqgChannel(@Query("onlyToday") int onlyToday,
                                                                         @Query("isIndex") int is_index);

    /**
     * All three values are always sent.
     */
    @GET("api/info/item/getxsqglistv2")
    Observable<List<CommonGoodsBean>> getXsqgList(@Query("specialId") int specialId,
                                                  @Query("type") int type,
                                                  @Query("isIndex") int isIndex);

    /**
     * A null version leaves the request with no query.
     */
    @GET("api/info/mgapp/home/getdatas")
    Observable<HomeDataModuleBean> getHomeDatas(@Query("Version") String version);

    /**
     * Both values are dropped when null.
     */
    @GET("api/info/mgapp/utils/index/getuserconfig")
    Observable<HomeUserConfigBean> getHomeConfig(@Query("UserToken") String userToken,
                                                 @Query("Version") String version);

    /**
     * Page is always sent.
     */
    @GET("api/info/mgapp/home/getdailychoice")
    Observable<List<GoodsTypeBean>> getHomeSelectList(@Query("Page") int page,
                                                      @Query("Version") String version);

    /**
     * DeviceType is always sent; the Strings are dropped when null.
     */
    @GET("api/info/mgapp/home/getdailychoiceadditional")
    Observable<HomeSelectInsertDataBean> getHomeSelectInsertData(@Query("Imei") String imei,
                                                                 @Query("Nick") String nick,
                                                                 @Query("DeviceType") int deviceType,
                                                                 @Query("Version") String version);

    /**
     * The page-only getSpecialList overload; it reads a bare array of PdLiveSpecialListBean.
     */
    @GET("api/info/mgapp/brandchannel/newspeciallist")
    Observable<ArrayList<PdLiveSpecialListBean>> getSpecialList(@Query("page") int page);

    /**
     * Version is dropped when null.
     */
    @GET("api/info/mgapp/index/getguidebannerv2")
    Observable<AppAdConfigBean> getAppAdConfig(@Query("Version") String version);

    /**
     * amount is a long, sent in decimal form, for example 12345 as "amount=12345".
     */
    @GET("api/mgappuser/personalcenter/tx/calcpersontax")
    Observable<CalcPersonTaxResponseInfo> calcPersonTax(@Query("amount") long amount);

    /**
     * No arguments; reply is AliAuthStateBean.
     */
    @GET("api/mgappuser/usertools/appuserset/GetUserAliPayAuth")
    Observable<AliAuthStateBean> getUserAliAuth();

    /**
     * Request bean is nested in CodeLoginParam; the reply is the shared LoginResponseBean.
     */
    @POST("api/mgappuser/user/codelogin")
    Observable<LoginResponseBean> codeLogin(@Body CodeLoginParam.CodeLoginRequest request);

    /**
     * Request and reply types are both nested in CodeCheckParam.
     */
    @POST("api/mgappuser/user/checkcode")
    Observable<CodeCheckParam.CodeCheckResponse> checkCode(@Body CodeCheckParam.CodeCheckRequest request);

    /**
     * Request bean is nested in JgLoginParam, and the reply is LoginResponseBean.
     */
    @POST("api/mgappuser/user/tokenlogin")
    Observable<LoginResponseBean> jgLogin(@Body JgLoginParam.JgLoginRequest request);

    /**
     * Request and reply types are both nested in JgTokenRegisterParam.
     */
    @POST("api/mgappuser/user/tokenregister")
    Observable<JgTokenRegisterParam.JgTokenRegisterResponse> jgRegister(@Body JgTokenRegisterParam.JgTokenRegisterRequest request);


    /**
     * postVerifySetAliMobile and newSetAliPay post the same AliSetPhoneVerifyBean to different
     * paths.
     */
    @POST("api/mgappuser/verifyalipaysetmobile")
    Observable<ResponseData> postVerifySetAliMobile(@Body AliSetPhoneVerifyBean request);

    @POST("api/mgappuser/usertools/alipay/newsetalipay")
    Observable<ResponseData> newSetAliPay(@Body AliSetPhoneVerifyBean request);

    /**
     * No arguments; reply is UserCenterConfigInfo.
     */
    @GET("api/mgappuser/personalcenter/geticons")
    Observable<UserCenterConfigInfo> getUserCenterConfigInfo();

    /**
     * getLoginCode, yuyingCode and registerCode each post their own param type and read
     * ResponseData.
     */
    @POST("api/mgappuser/user/logincode")
    Observable<ResponseData> getLoginCode(@Body LoginCodeParam request);

    @POST("api/mgappuser/user/yuyingcode")
    Observable<ResponseData> yuyingCode(@Body VoiceCodeParam request);

    @POST("api/mgappuser/user/registercode")
    Observable<ResponseData> registerCode(@Body RegisterCodeParam request);

    /**
     * Reply is the shared LoginResponseBean.
     */
    @POST("api/mgappuser/user/pwdlogin")
    Observable<LoginResponseBean> pwdLogin(@Body PwdLoginParam request);

    /**
     * Request and reply types are both nested in TbLoginParam.
     */
    @POST("api/mgappuser/user/tblogin")
    Observable<TbLoginParam.TbLoginResponse> postTbLogin(@Body TbLoginParam.TbLoginRequest request);

    /**
     * platform is always sent.
     */
    @GET("api/groupmaterial/getshareinfobyitemplatform")
    Observable<MaterialTemplatformBean> getTemplatform(@Query("platform") int platform);

    /**
     * A leading-slash POST; setTkTopItem posts the same TkItemTopEvent to a relative path.
     */
    @POST("/api/groupmaterial/deltktopitem")
    Observable<ResponseData> delTkTopItem(@Body TkItemTopEvent request);

    /**
     * Five ints are always sent; Keyword is dropped when null.
     */
    @GET("api/info/mgapp/onekeyshare/materialv2")
    Observable<MaterailBean> getMaterialShare(@Query("TkProxyType") int TkProxyType,
                                              @Query("UserType") int UserType,
                                              @Query("Page") int Page,
                                              @Query("MaterialCid") int materialCid,
                                              @Query("MaterialSecCid") int materialSecCid,
                                              @Query("Keyword") String keyword);

    /**
     * Reply is a bare array of ShareMaterialCategoryBean.
     */
    @GET("api/info/mgapp/onekeyshare/materialclassv2")
    Observable<ArrayList<ShareMaterialCategoryBean>> getMaterialCategory();

    /**
     * Platform and CatId are Strings, dropped when null; Page is always sent.
     */
    @GET("api/itemgoodsshare/getgoodssharelist")
    Observable<DailyShareBean> getOneKeyGoodsShareList(@Query("UserToken") String userToken,
                                                       @Query("Platform") String platform,
                                                       @Query("CatId") String catId,
                                                       @Query("Page") int page,
                                                       @Query("Version") String version);

    /**
     * version is dropped when null.
     */
    @GET("api/itemgoodsshare/getgoodssharecat")
    Observable<ShareCatClassBean> getOneKeyClass(@Query("version") String version);

    /**
     * The reply is the generic BaseResponseBean wrapping a List of Integer.
     */
    @POST("api/itemgoodsshare/getuserlikesids")
    Observable<BaseResponseBean<List<Integer>>> getItemGoodsMarkIdList(@Body ItemGoodMarkIdPara request);

    /**
     * postMrShareCount and postMaterialShareCount post the same OKSShareCountPostBean to different
     * paths and read a String.
     */
    @POST("api/itemgoodsshare/setsharecount")
    Observable<String> postMrShareCount(@Body OKSShareCountPostBean request);

    @POST("api/mgappuser/app/materialsharecount")
    Observable<String> postMaterialShareCount(@Body OKSShareCountPostBean request);

    /**
     * The reply uses the raw BaseResponseBean type.
     */
    @POST("api/itemgoodsshare/addlike")
    Observable<BaseResponseBean> itemGoodsSetMark(@Body ItemGoodsSetMarkPara request);

    /**
     * A POST despite the get prefix, and the reply is read as a String.
     */
    @POST("api/info/itemshare/setorigindatasharemode")
    Observable<String> getGoodsShareMode(@Body ShareModeParam request);

    /**
     * Reply is a bare Integer.
     */
    @POST("api/info/itemshare/setImgSearch")
    Observable<Integer> setImgSearchAi(@Body SetTbImageAiParam request);

    /**
     * Reply is a JSON-style array of strings.
     */
    @POST("api/activity/urltransfer/convertimage")
    Observable<List<String>> updateImageTbSearch(@Body SetTbImageAiCodeParam request);

    /**
     * The reply uses the raw BaseResponseBean type.
     */
    @POST("api/info/mmb/getviewlog")
    Observable<BaseResponseBean> setLocalLifeLog(@Body LocallLifeBuriedPara request);

    /**
     * The posted bean and the reply are nested in JdAuthorizationBean.
     */
    @POST("api/activity/jdoauth/updateuserjdchannel")
    Observable<JdAuthorizationBean.DataBean> postUpdateJdAuth(@Body JdAuthorizationBean.Update request);


    /**
     * Posts UserFreeGoodsParam itself and reads its nested Result.
     */
    @POST("api/mgappuser/usertools/other/searchuserfree")
    Observable<UserFreeGoodsParam.Result> searchUserGetFreeGoods(@Body UserFreeGoodsParam request);

    /**
     * The channel paths start with "channel/" rather than "api/". AllPeopleWelfareAuth and
     * AllPeopleWelfareAuthAgain post AuthParam and AgainAuthParam respectively.
     */
    @POST("channel/beian/fuli/auth")
    Observable<AuthBean.AuthResponse> AllPeopleWelfareAuth(@Body AuthBean.AuthParam request);

    @POST("channel/beian/fuli/authagain")
    Observable<AuthBean.AuthResponse> AllPeopleWelfareAuthAgain(@Body AuthBean.AgainAuthParam request);

    /**
     * tbLiveAuth and FreshManFreeAuth post the same AuthParam to their own channel paths.
     */
    @POST("channel/beian/zhibo/auth")
    Observable<AuthBean.AuthResponse> tbLiveAuth(@Body AuthBean.AuthParam request);

    @POST("channel/beian/free/auth")
    Observable<AuthBean.AuthResponse> FreshManFreeAuth(@Body AuthBean.AuthParam request);

    /**
     * tbAuth and tbAuthAgain mirror the welfare pair, with AuthParam first and AgainAuthParam
     * second.
     */
    @POST("channel/beian/tb/auth")
    Observable<AuthBean.AuthResponse> tbAuth(@Body AuthBean.AuthParam request);

    @POST("channel/beian/tb/againauth")
    Observable<AuthBean.AuthResponse> tbAuthAgain(@Body AuthBean.AgainAuthParam request);

    /**
     * Request and reply are nested in TkAuthBean.
     */
    @POST("api/p/tk/modify/authinfo")
    Observable<TkAuthBean.AuthResponse> tkAuthUpdate(@Body TkAuthBean.AuthParam request);

    /**
     * No arguments; reply is TkInfoResponse.
     */
    @GET("api/mgappuser/user/gettkauthinfo")
    Observable<TkInfoResponse> getTkAuthInfo();

    /**
     * Wrapped in Response, so non-2xx replies arrive as values; body() is null then, so check
     * isSuccessful() before reading it.
     */
    @GET("api/mgappuser/user/getuserrealnameauth")
    Observable<Response<UserCertify.Resonse>> getRealNameAuthInfo();

    /**
     * Reply is the nested PostResponse, as for userUploadIdCardImage.
     */
    @POST("api/mgappuser/user/setuserrealnameauth")
    Observable<UserCertify.PostResponse> setUserRealnameAuthInfo(@Body UserCertify.Param request);

    /**
     * Posts SmsPara and reads ResponseData.
     */
    @POST("api/mgappuser/user/realnamecode")
    Observable<ResponseData> getRealNameAuthCode(@Body SmsPara request);

    /**
     * inviteCode is dropped when null.
     */
    @GET("api/mgappuser/user/getuserinfo")
    Observable<MGUserInfo> getMGUserInfo(@Query("inviteCode") String inviteCode);

    /**
     * Same TkItemTopEvent body as delTkTopItem, on a relative path.
     */
    @POST("api/groupmaterial/settktopitem")
    Observable<ResponseData> setTkTopItem(@Body TkItemTopEvent request);

    @GET
    Observable<GoodsDetailsWebData> getGoodsDetails(@Url String url, @Query(value = "data", encoded = true) String data);

    /**
     * Both ints are always sent.
     */
    @GET("api/info/item/newuserxsqgitems")
    Observable<ArrayList<CommonGoodsBean>> getNewUserXsgList(@Query("page") int page,
                                                             @Query("isIndex") int isIndex);

    /**
     * Reply is a bare Integer.
     */
    @POST("api/info/mgapp/index/addnewuserxsqgstat")
    Observable<Integer> postNewUserXsgMat(@Body NewUserXsgMatPostBean request);

    /**
     * Reply is read as a String.
     */
    @POST("api/itemsearch/logsearchresult")
    Observable<String> uploadSearchResultRecord(@Body UpdateSearchResultRecordBean request);

    /**
     * Reply is a bare array of CommonGoodsBean.
     */
    @GET("api/info/mgapp/brandchannel/hotsale")
    Observable<ArrayList<CommonGoodsBean>> getHotSale();

    /**
     * Leading slash, so it resolves from the host root. The doubles are sent through their string
     * form, so 10 becomes "startPrice=10.0"; all ints are always present.
     */
    @GET("/api/info/itemsearch/insearch")
    Observable<AppSearchResultBean> getAppSeashResult(
            @Query("keyword") String keyword,
            @Query("sort") int sort,
            @Query("itemType") int itemType,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("startPrice") double startPrice,
            @Query("endPrice") double endPrice,
            @Query("hasCoupon") int hasCoupon,
            @Query("IsShowPdd") int IsShowPdd
    );

    /**
     * The query names are "keyWord" and lowercase "pagesize"; the three ints are always sent.
     */
    @GET("api/info/itemsearch/vipsearch")
    Observable<VipSearchResultBean> getSearchVipKeyword(@Query("keyWord") String keyWord,
                                                        @Query("sort") int sort,
                                                        @Query("page") int page,
                                                        @Query("pagesize") int pagesize);

    /**
     * sortBy, hasCoupon and pageNum are always sent; the five Strings are dropped when null.
     */
    @GET("api/jdpdd/pdd/getgoodsinfoforkeyword")
    Observable<PddSearchResultBean> getSearchPddKeyword(@Query("keyWord") String keyWord,
                                                        @Query("inviteCode") String inviteCode,
                                                        @Query("listId") String listId,
                                                        @Query("sortBy") int sortBy,
                                                        @Query("hasCoupon") int hasCoupon,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("authCode") String authCode,
                                                        @Query("pid") String pid);


    /**
     * A leading-slash path like the other keyword searches; the four ints are always sent.
     */
    @GET("/api/jdpdd/jd/getgoodsinfoforkeyword")
    Observable<GoodsHotSaleBean> getJdSearchResult(@Query("keyWord") String keyWord,
                                                        @Query("hasCoupon") int hasCoupon,
                                                        @Query("sortBy") int sortBy,
                                                        @Query("pageNum") int pageNum,
                                                        @Query("pageSize") int pageSize);

    /**
     * A leading-slash path; sort, page and isSuningSelf are always sent.
     */
    @GET("/api/info/itemsearch/suningsearch")
    Observable<SuningSearchResultBean> getSuningSearchResult(
            @Query("keyword") String keyword,
            @Query("sort") int sort,
            @Query("page") int page,
            @Query("isSuningSelf") int isSuningSelf
    );

    /**
     * A leading-slash path; all five ints are always sent.
     */
    @GET("/api/tiktokitem/searchtiktokitems")
    Observable<GoodsDySearchBean> getDySearchResult(
            @Query("keyword") String keyword,
            @Query("sort") int sort,
            @Query("sortOrder") int sortOrder,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("NeedCoupon") int NeedCoupon
    );

    /**
     * ZsDuoId is a long and always sent, so 0 goes out as "ZsDuoId=0". Platform, TkId and Rate are
     * always present, and the Strings only when non-null.
     */
    @GET("api/info/itemshare/getitemshareinfo")
    Observable<NewGoodsShareInfoBean> getGoodsShareInfo(@Query("ItemId") String ItemId,
                                                        @Query("Platform") int Platform,
                                                        @Query("TkId") int TkId,
                                                        @Query("Version") String Version,
                                                        @Query("SupplierCode") String SupplierCode,
                                                        @Query("InviteCode") String InviteCode,
                                                        @Query("GoodsSign") String GoodsSign,
                                                        @Query("ZsDuoId") long ZsDuoId,
                                                        @Query("QuanKey") String QuanKey,
                                                        @Query("Rate") int rate,
                                                        @Query("DetailUrl") String DetailUrl
    );

    /**
     * Posts NewGoodsShareDrawListParm and reads NewGoodsShareDrawListBean.
     */
    @POST("api/itemshare/getitemsharedrawlist")
    Observable<NewGoodsShareDrawListBean> getGoodsShareDrawList(@Body NewGoodsShareDrawListParm parm);

    /**
     * Posts the nested EleApi.Param and reads the whole reply as one String.
     */
    @POST("api/eleme/send")
    Observable<String> getEleApiResult(@Body EleApi.Param param);

    /**
     * Same types as wxHaiBao, on the haibao path.
     */
    @POST("api/mgappuser/app/haibao")
    Observable<ShareHaiBaoInfoBean.HaiBaoShareBean> postHaiBaoShare(@Body ShareHaiBaoInfoBean.HaiBaoSharePostBean postBean);

    /**
     * Version is dropped when null.
     */
    @GET("api/info/mgapp/banner/getitemdetailbanner")
    Observable<GoodsDetailsBanner> getDetailBanner(@Query("Version") String version);


    /**
     * Reply is a bare array of MessageTypeListBean.
     */
    @GET("api/mgappuser/message/list")
    Observable<ArrayList<MessageTypeListBean>> getMsgTypeList();

    /**
     * pushType and Page are always sent.
     */
    @GET("api/mgappuser/message/detail")
    Observable<MessageListDataBean> getMsgDetailList(@Query("pushType") int pushType,
                                                     @Query("Page") int page);

    /**
     * A POST named get, whose reply is read as a String.
     */
    @POST("api/mgappuser/message/stat")
    Observable<String> getMsgStat(@Body PushStatParams request);

    /**
     * type is always sent; the four Strings are dropped when null and percent-encoded otherwise.
     */
    @GET("api/info/itemsearch/indexsearch")
    Observable<SearchResponseData> getSearchLink(@Query("userToken") String userToken,
                                                 @Query("keyword") String keyword,
                                                 @Query("type") int type,
                                                 @Query("Version") String Version,
                                                 @Query("userip") String userip);

    /**
     * keyword is percent-encoded, so pasted text with spaces or "&" stays one value.
     */
    @GET("api/info/itemsearch/indexsearchcheck")
    Observable<CheckClipBean> checkClipContent(@Query("usertoken") String usertoken,
                                               @Query("keyword") String keyword);

    /**
     * Posts NewHomeCheckSearchRequestBean and reads the matching result bean.
     */
    @POST("api/home/checksearchresult")
    Observable<NewHomeCheckSearchResultBean> checkSearchResult(@Body NewHomeCheckSearchRequestBean request);

    /**
     * ip is dropped when null.
     */
    @GET("api/info/mgapp/utils/getappipinfo")
    Observable<SearchIpInfo> getAppIpInfo(@Query("ip") String ip);

    /**
     * The reply type is Object, so no bean structure is imposed on it.
     */
    @POST("api/info/item/errorcorrection")
    Observable<Object> commitGoodsFeedback(@Body GoodsFeedbackBean request);

    /**
     * Reply is read as a String.
     */
    @POST("api/info/item/itemclick")
    Observable<String> postGoodsClickCount(@Body GoodsClickCountBean request);

    /**
     * No arguments; reply is SettingBean like getSettingItems2.
     */
    @GET("api/mgappuser/personalcenter/getsettingitemsv2")
    Observable<SettingBean> NetSetting();



    @POST("api/mgappuser/user/wxunbind")
    Observable<ResponseData> WxUnBind();

    /**
     * Posts DeviceInfoBean and reads a String.
     */
    @POST("api/mgappuser/app/deviceinfo")
    Observable<String> upServerDeviceInfo(@Body DeviceInfoBean request);

    /**
     * ClassId and Page are always sent.
     */
    @GET("api/info/mgapp/onekeyshare/dailyshare")
    Observable<ArrayList<DailyShareBean>> getDailyShare(
            @Query("UserToken") String userToken,
            @Query("Version") String version,
            @Query("ClassId") int classId,
            @Query("Page") int page
    );

    /**
     * Reply is a bare array of DailyShareCategoryBean.
     */
    @GET("api/info/mgapp/onekeyshare/dailyshareclass")
    Observable<ArrayList<DailyShareCategoryBean>> getDailyShareCategory();

    //标记商品列表
    @GET("api/itemgoodsshare/getuserlikes")
    Observable<DailyShareBean> getMarkedItemGoods(
            @Query("UserToken") String userToken,
            @Query("PageIndex") int pageIndex,
            @Query("PageSize") int pageSize,
            @Query("Version") String version
    );

    //推送开关
    @POST("api/mgappuser/setswitch")
    Observable<GetDeviceInfoBean> savePushSwitchInfo(@Body PushSwitchInfoParams request);

    //获取推送开关
    @GET("api/mgappuser/getswitch")
    Observable<PushSwitchInfoBean> getPushSwitchInfo();

    /**
     * 获取个推相关设备信息
     */
    @POST("api/mgappuser/push/getui/getdevice")
    Observable<GetDeviceInfoBean> getDevice(@Body GetDeviceInfoParams request);

    /**
     * Posts the same GetDeviceInfoParams type as getDevice, to the cleardevice path.
     */
    @POST("api/mgappuser/push/getui/cleardevice")
    Observable<GetDeviceInfoBean> clearDevice(@Body GetDeviceInfoParams request);

    /**
     * The reply uses the raw BaseResponseBean type.
     */
    @POST("api/mgappuser/push/getui/getdevicestatus")
    Observable<BaseResponseBean> uploadDeviceStatus(@Body GetDeviceStatusParams request);

    /**
     * Two overloads share this path. This one sends position and wraps the reply in Response, so
     * non-2xx codes arrive as values with a null body().
     */
    @GET("api/mgappuser/personalcenter/coursepush/getpush")
    Observable<Response<UserPushBean>> getUserPushDialog(@Query("position") int position);

    /**
     * The map overload reads UserPushBean directly, so non-2xx replies arrive as errors instead.
     */
    @GET("api/mgappuser/personalcenter/coursepush/getpush")
    Observable<UserPushBean> getUserPushDialog(@QueryMap Map<String, Object> params);

    /**
     * Takes a raw RequestBody, so the caller sets the bytes and media type.
     */
    @POST("api/mgappuser/personalcenter/coursepush/click")
    Observable<String> postPushClick(@Body RequestBody body);

    /**
     * getRedFuliSurvey reads the survey; postRedFuliSurvey posts an empty body.
     */
    @GET("api/mgappuser/fuli/survey")
    Observable<RedFuliSurveyBean> getRedFuliSurvey();

    @POST("api/mgappuser/fuli/reward")
    Observable<RedFuliRewardBean> postRedFuliSurvey();

    /**
     * The Java anchorId is sent as "id" and always present.
     */
    @GET("api/live/GetForbidUsers")
    Observable<List<LiveForbidUserBean>> liveBanList(@Query("userToken") String userToken,
                                                     @Query("id") int anchorId);

    /**
     * liveBanUser and liveUnBanUser post the same LiveBanUserInfoParam to different paths.
     */
    @POST("api/live/ForbidSendMsg")
    Observable<ResponseData> liveBanUser(@Body LiveBanUserInfoParam request);

    @POST("api/live/RecoverySendMsg")
    Observable<ResponseData> liveUnBanUser(@Body LiveBanUserInfoParam request);

    @POST("api/live/user/AbuseReport")
    Observable<String> liveAbuseReport();

    /**
     * Posts TbLiveSharedDrawParam and reads TbLiveShareBean.
     */
    @POST("api/info/tblive/getsharedrawinfov2")
    Observable<TbLiveShareBean> tbLiveShareDraw(@Body TbLiveSharedDrawParam request);

    /**
     * Posts LiveShareDrawParam and reads LiveShareDrawBean.
     */
    @POST("api/info/mgliveshare/mglivesharedraw")
    Observable<LiveShareDrawBean> newLiveShareDraw(@Body LiveShareDrawParam request);

    /**
     * Two getLiveHostStatus overloads share this path; this one sends only UserToken, dropped when
     * null.
     */
    @GET("api/live/trylive")
    Observable<LiveHostStatusBean> getLiveHostStatus(@Query("UserToken") String userToken);

    /**
     * The map overload sends only the caller's entries.
     */
    @GET("api/live/trylive")
    Observable<LiveHostStatusBean> getLiveHostStatus(@QueryMap Map<String, Object> params);

    /**
     * A GET despite the post prefix; the three ints are always sent.
     */
    @GET("api/live/record/record")
    Observable<String> postLiveRecordMat(@Query("recordType") int recordType,
                                         @Query("visitType") int visitType,
                                         @Query("planId") int planId,
                                         @Query("userToken") String userToken);

    /**
     * Posts LiveClickFavourBean and reads ResponseData.
     */
    @POST("api/live/plan/Interact")
    Observable<ResponseData> postLiveFavour(@Body LiveClickFavourBean request);

    /**
     * postLiveFollow and postLiveUnFollow post the same LiveHostFollowPostBean.
     */
    @POST("api/live/anchor/Follow")
    Observable<ResponseCodeBean> postLiveFollow(@Body LiveHostFollowPostBean request);

    @POST("api/live/anchor/UnFollow")
    Observable<ResponseCodeBean> postLiveUnFollow(@Body LiveHostFollowPostBean request);

    /**
     * anchorId is always sent.
     */
    @GET("api/live/anchor/GetAnchorInfo")
    Observable<LivePersonInfoBean> getLiveAnchorInfo(@Query("anchorId") int anchorId,
                                                     @Query("userToken") String userToken);

    /**
     * Page is always sent.
     */
    @GET("api/live/anchor/planlist")
    Observable<List<LiveHostListBean>> getLiveHostList(@Query("UserToken") String userToken,
                                                       @Query("Page") int page);

    /**
     * Request and reply are nested in ShakeApplyPostBean.
     */
    @POST("api/info/mgapp/shake/shakeuserapply")
    Observable<ShakeApplyPostBean.ApplySubmitResultBean> postShakeApply(@Body ShakeApplyPostBean.ApplySubmitBean submitBean);

    /**
     * Reply is a bare list of strings.
     */
    @GET("api/info/itemsearch/suggestion")
    Observable<List<String>> searchSuggestion(@Query("keyword") String keyword);

    /**
     * anchorId is a String here, dropped when null.
     */
    @GET("api/live/anchor/LiveNotice")
    Observable<LiveNoticeBean.LiveNoticeResult> livePushNotice(@Query("userToken") String userToken,
                                                               @Query("anchorId") String anchorId);

    /**
     * The lowercase "usertoken" is dropped when null.
     */
    @GET("api/activity/uerorderpage/getuserordermenulist")
    Observable<OrderMenuBean> getUserOrderMenuList(@Query("usertoken") String usertoken);

    /**
     * The Java id is sent as "planId", matching startLive.
     */
    @GET("api/live/stoplive")
    Observable<StopLiveBean> closeLive(@Query("userToken") String userToken,
                                       @Query("planId") int id);

    /**
     * No arguments; reply is a bare list of LiveListBean.
     */
    @GET("api/live/RecommendPlan")
    Observable<List<LiveListBean>> getLiveRecommendPlan();

    /**
     * id is always sent.
     */
    @GET("api/mgappuser/personalcenter/team/oneproxydes")
    Observable<TeamDetailBean> getOperoxydes(@Query("id") int id);

    /**
     * fansType and page are always sent; search is dropped when null.
     */
    @GET("api/mgappuser/personalcenter/team/teamlist")
    Observable<TeamBean> getTeamList(@Query("fansType") int fansType,
                                     @Query("search") String search,
                                     @Query("page") int page);

    /**
     * Same search and page as getTeamList without fansType.
     */
    @GET("api/mgappuser/personalcenter/team/storeteamlist")
    Observable<TeamBean> getTeamStoreList(@Query("search") String search,
                                          @Query("page") int page);

    /**
     * A GET that carries nick in the query, percent-encoded.
     */
    @GET("api/mgappuser/personalcenter/team/savenick")
    Observable<ResponseCodeBean> saveNick(@Query("id") int id,
                                          @Query("nick") String nick);

    /**
     * Posts OrderRequest and reads ResponseCodeBean.
     */
    @POST("api/mgappuser/personalcenter/team/retrieveorder")
    Observable<ResponseCodeBean> postRiverorder(@Body OrderRequest request);

    /**
     * Paired with setUserOrderHideStatus, which writes the value through a GET query.
     */
    @GET("api/mgappuser/usertools/appuserset/getusertborderhide")
    Observable<UserOrderHideStatus> getUserOrderHideStatus();

    /**
     * Set is a primitive int and always sent.
     */
    @GET("api/mgappuser/usertools/appuserset/setusertborderhide")
    Observable<ResponseData> setUserOrderHideStatus(@Query("Set") int set);

    /**
     * No arguments; reply is TbOrderBottomNoticeBean.
     */
    @GET("api/mgappuser/personalcenter/tborder/ordernotice")
    Observable<TbOrderBottomNoticeBean> getTbOrderBottomNotice();

    /**
     * orderStatus, orderBelong, page, pageId and fromType are always sent; each of the six Strings
     * is dropped when null.
     */
    @GET("api/mgappuser/personalcenter/tborder/newlist")
    Observable<OrderBean> gettbOrderList(@Query("orderStatus") int orderStatus,
                                         @Query("orderBelong") int orderBelong,
                                         @Query("orderNo") String orderNo,
                                         @Query("dateTime") String dateTime,
                                         @Query("fansMobile") String fansMobile,
                                         @Query("start") String start,
                                         @Query("end") String end,
                                         @Query("page") int page,
                                         @Query("pageId") int pageId,
                                         @Query("ItemId") String itemId,
                                         @Query("fromType") int fromType);

    /**
     * Posts AbuseReportParam; getReportList supplies the reasons as plain strings.
     */
    @POST("api/live/userreport")
    Observable<ResponseCodeBean> abuseReport(@Body AbuseReportParam request);

    @GET("api/live/userreportreasons")
    Observable<List<String>> getReportList();

    /**
     * The reply uses the raw BaseResponseBean type.
     */
    @POST("api/statistics/indexitemclick")
    Observable<BaseResponseBean> matGoodsClick(@Body MatGoodsClickBean request);

    /**
     * mtOauth and mtOauthToken share a path prefix; only the second also sends code.
     */
    @GET("api/mgappuser/mt/mgusermtoauth")
    Observable<BaseResponseBean> mtOauth(@Query("userToken")String userToken);

    @GET("api/mgappuser/mt/mgusermtoauthtoken")
    Observable<BaseResponseBean> mtOauthToken(@Query("userToken")String userToken,@Query("code")String code);

    /**
     * Posts MTApi.Param and reads MTApi.Response typed with String.
     */
    @POST("api/meituan/send")
    Observable<MTApi.Response<String>> getMTApiResult(@Body MTApi.Param param);

    /**
     * isfinished and page are always sent.
     */
    @GET("api/activity/itemevent/geteventlist")
    Observable<List<ActivityCenterBean>> getActivityCenterList(@Query("usertoken") String userToken,
                                                               @Query("version") String version,
                                                               @Query("isfinished") int isfinished,
                                                               @Query("page") int page);

    /**
     * No arguments; reply is BlackUrlsBean.
     */
    @GET("api/activity/urlblocklist/get")
    Observable<BlackUrlsBean> urlblock();

    /**
     * The reply type matches getGoodsDetailsBuy; the three Strings are dropped when null.
     */
    @GET("api/activity/xrmd/buyitem")
    Observable<GoodsDetailsBuyBean> xrmdBuy(@Query("itemid") String itemid, @Query("userToken") String userToken,@Query("activityId") String activityId);

    /**
     * Posts UrlTransferBody and reads UrlTransferBean.
     */
    @POST("api/activity/urltransfer/transfer")
    Observable<UrlTransferBean> urltransfer(@Body UrlTransferBody request);

    /**
     * Request and reply are nested in RegisterParam.
     */
    @POST("api/mgappuser/user/register")
    Observable<RegisterParam.RegisterResponse> register(@Body RegisterParam.RegisterRequest request);

    /**
     * getJdAuthCallback and getCheckJdAuth read DataBean typed with Callback and Check
     * respectively.
     */
    @GET("api/activity/jdoauth/oauthcallback")
    Observable<JdAuthorizationBean.DataBean<JdAuthorizationBean.Callback>> getJdAuthCallback(@Query("state") String state,
                                                                                             @Query("code") String code);

    @GET("api/activity/jdoauth/checkjdoauth")
    Observable<JdAuthorizationBean.DataBean<JdAuthorizationBean.Check>> getCheckJdAuth(@Query("userToken") String userToken);

    /**
     * Posts AppConverLinkParam and reads its nested Result.
     */
    @POST("api/activity/convertlink/appconvertlink")
    Observable<AppConverLinkParam.Result> getAppConverLink(@Body AppConverLinkParam request);

    /**
     * device is always sent.
     */
    @GET("api/info/mgapp/getbeta")
    Observable<BetaInviteBean> getBetaInviteBean(@Query("device") int device,
                                                 @Query("version") String version,
                                                 @Query("userToken") String userToken);

    /**
     * getDrawChange and getDrawScore take the same pair and read the same DrawChanceBean from
     * different paths.
     */
    @GET("api/mgappuser/draw/chance")
    Observable<DrawChanceBean> getDrawChange(@Query("UserToken") String userToken,
                                             @Query("Nick") String nick);

    /**
     * Page is always sent; the Strings are dropped when null.
     */
    @GET("api/mgappuser/exchange/record")
    Observable<ArrayList<DrawExchangeRecordBean>> getDrawExChangeRecord(@Query("UserToken") String userToken,
                                                                        @Query("Nick") String nick,
                                                                        @Query("TBId") String tbId,
                                                                        @Query("Page") int page);

    /**
     * Page is always sent.
     */
    @GET("api/mgappuser/draw/record")
    Observable<ArrayList<DrawRecordBean>> getDrawRecord(@Query("UserToken") String userToken,
                                                        @Query("Nick") String nick,
                                                        @Query("Page") int page);

    @GET("api/mgappuser/draw/score")
    Observable<DrawChanceBean> getDrawScore(@Query("UserToken") String userToken,
                                            @Query("Nick") String nick);

    /**
     * Posts ExchangeDrawPostBean and reads ExchangeDrawBean.
     */
    @POST("api/mgappuser/exchange/draw")
    Observable<ExchangeDrawBean> postDrawExchange(@Body ExchangeDrawPostBean request);

    /**
     * All three ints are always sent.
     */
    @GET("api/mgappuser/personalcenter/fansleaderboard/getfansranklist")
    Observable<FansBoardListBean> getFansBoard(@Query("page") int page,
                                               @Query("type") int type,
                                               @Query("dateType") int dateType);

    /**
     * pageNum and pageSize are always sent; date is dropped when null.
     */
    @GET("api/info/history/getlist")
    Observable<FootPrintDataListBean> getFootPrintList(@Query("platform") int platform,
                                                       @Query("date") String date,
                                                       @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize);

    /**
     * postFootPrintAdd, postFootPrintDel and postFootPrintUpdate each post their own bean and read
     * ResponseCodeBean.
     */
    @POST("api/info/history/add")
    Observable<ResponseCodeBean> postFootPrintAdd(@Body FootPrintGoodsBean request);

    @POST("api/info/history/delete")
    Observable<ResponseCodeBean> postFootPrintDel(@Body FootPrintDelPostBean request);

    @POST("api/info/history/updateinfostatus")
    Observable<ResponseCodeBean> postFootPrintUpdate(@Body FootPrintUpdatePostBean request);

    /**
     * Both Strings are dropped when null.
     */
    @GET("api/info/mgapp/gethotfixedinfo")
    Observable<PatchDownBean> getHotFixInfo(@Query("device") String device,
                                            @Query("version") String version);

    /**
     * id is always sent.
     */
    @GET("api/mgappuser/userprotocol/getprotocol")
    Observable<UpdateProtocolBean> getProtocol(@Query("id") int id);

    @GET("api/mgappuser/userprotocol/getprotocolnotice")
    Observable<ProtocolNoticeBean> getProtocolNotice();

    /**
     * Posts UpdateProtocolParam and reads a String.
     */
    @POST("api/mgappuser/userprotocol/setprotocol")
    Observable<String> setProtol(@Body UpdateProtocolParam request);

    /**
     * The reply must be convertible to a Long.
     */
    @GET("api/info/mgapp/utils/getservertime")
    Observable<Long> getServiceCurrentTime();

    /**
     * Paired with postUserTklSetting, which writes a TklSymbolRequest.
     */
    @GET("api/mgappuser/usertools/appuserset/gettklsymbol")
    Observable<RemoteTklSettingBean> getTklSetting();

    @POST("api/mgappuser/usertools/appuserset/setusertklsymbol")
    Observable<ResponseCodeBean> postUserTklSetting(@Body TklSymbolRequest request);

    /**
     * A leading-slash path, so it resolves from the host root.
     */
    @GET("/api/info/mgapp/personalcenter/banner")
    Observable<ArrayList<CommonBannerAdJumpBean>> getUserTokenBanner(@Query("userToken") String userToken,
                                                                     @Query("Version") String version);

    /**
     * No arguments; reply is WxBindBean.
     */
    @GET("api/mgappuser/user/checkwxinfo")
    Observable<WxBindBean> getWxMinExeIsBind();

    /**
     * oksSendCircle, oksSendGroup and oksSendGroupMiniProgram each post their own param type and
     * read CommonResponse.
     */
    @POST("api/info/newyfd/sendcircle")
    Observable<CommonResponse> oksSendCircle(@Body OksSendCirclePicTextParam request);

    @POST("api/info/newyfd/sendgroup")
    Observable<CommonResponse> oksSendGroup(@Body OksSendGroupPicTextParam request);

    @POST("api/info/newyfd/sendsmallprogram")
    Observable<CommonResponse> oksSendGroupMiniProgram(@Body OksSendGroupMiniProgramParam request);

    /**
     * Request and reply are nested in PddAuthorizationBean.
     */
    @POST("api/mgappuser/user/checkpddauth")
    Observable<PddAuthorizationBean.PddAuthorizationResultBean> postCheckPddAuth(@Body PddAuthorizationBean.PddAuthorizationPostBean request);

    /**
     * Posts ConfirmInterestPostBean and reads ResponseCodeBean.
     */
    @POST("api/mgappuser/mgcard/jihuocard")
    Observable<ResponseCodeBean> postConformInterestCard(@Body ConfirmInterestPostBean request);

    /**
     * Request and reply are nested in VShopBuyBean.
     */
    @POST("api/live/item/getvdianbuyurl")
    Observable<VShopBuyBean.VShopBuyResultBean> postVShopBuy(@Body VShopBuyBean.VShopBuyPostBean request);

    /**
     * The reply uses the raw BaseResponseBean type.
     */
    @POST("api/mgappuser/user/setuserheadimg")
    Observable<BaseResponseBean> setUserHeadImg(@Body SetUserHeadImgRequest request);
}
