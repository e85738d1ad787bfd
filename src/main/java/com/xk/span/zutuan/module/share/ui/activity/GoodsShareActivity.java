/*
 * Builds the share screen for one goods object received as the serializable intent extra "T". It
 * resolves a buy link for that goods' platform, draws a main share picture, gathers extra pictures
 * and assembles the share text from a line-by-line template, then passes pictures and text to a
 * share SDK platform, the gallery or the clipboard. getCanvasData chooses the path from the
 * runtime type of mXdata, and each platform branch ends in getItemPicPara and getMainImageDrawn,
 * which chains the share-info request, the draw-data request and a short-link step before painting
 * through mSharePainter. makeGoodShareText must run before updateGoodShareText, which does nothing
 * until hasMakeGoodsShare is set. Fields such as itemUrl, mTkl, mShareInfoConfig and the price
 * strings are written from network callbacks, some on background threads, and are read again
 * whenever the text or copy rows are rebuilt.
 */
package com.xk.span.zutuan.module.share.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.GoodsLiveBean;
import com.xk.span.zutuan.bean.GoodsSearchData;
import com.xk.span.zutuan.bean.HomeLikeGoodsBean;
import com.xk.span.zutuan.bean.JdBuyBean;
import com.xk.span.zutuan.bean.JdGoodsBean;
import com.xk.span.zutuan.bean.PddBuyBean;
import com.xk.span.zutuan.bean.SetTbImageAiCodeParam;
import com.xk.span.zutuan.bean.SetTbImageAiParam;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.ShareModeBean;
import com.xk.span.zutuan.bean.SuningGoodsBean;
import com.xk.span.zutuan.bean.SunningBuyUrlBean;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.collect.OptimusGuessLikeGoodsInfo;
import com.xk.span.zutuan.bean.event.GoodsShareSelectChangeEvent;
import com.xk.span.zutuan.bean.event.ShareModeParam;
import com.xk.span.zutuan.bean.goods.GoodsDetailsMultiTypeShareBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsPddBean;
import com.xk.span.zutuan.bean.goods.GoodsShareInfoBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.bean.home.CommonGoodsDetailsBean;
import com.xk.span.zutuan.bean.home.CommonJdBean;
import com.xk.span.zutuan.bean.home.StarGoodsBean;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.request.SuningPgRequest;
import com.xk.span.zutuan.bean.search.AllSeachResultNewBean;
import com.xk.span.zutuan.bean.search.PddSearchBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ProtectLinkPostBean;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShortUrlBean;
import com.xk.span.zutuan.bean.shop.ShopDetailsItemBean;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.share.ShareDataBean;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsShareAdapter;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsSharePlatAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.GoodShareMainPicDialog;
import com.xk.span.zutuan.module.share.ui.view.GoodsShareSelectedView;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareTemplateUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.OkHttpUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.GoodsShareGroupPicLayout;
import com.xk.span.zutuan.widget.ImageCodeDownRunnable;
import com.xk.span.zutuan.widget.TbHelperPopup;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享商品详情
 */
@Deprecated
public class GoodsShareActivity extends BaseXswActivity implements View.OnClickListener, GoodsShareAdapter.SelectorNumListener, GoodShareMainPicDialog.OnChangeShareMainPicListener {

    /**
     * Header views; tv_title_refresh is the "设置" entry that opens the share settings screen, and
     * it is hidden for the JD, PDD and SN paths and while original-data mode is on.
     */
    private TextView tvSelectCount, tvSeleAllPic, tv_title_refresh, tvShareTitle, tv_title_des, tvPreselPriceCopy;
    private FrameLayout flShareLayout;
    private RelativeLayout rlPreselPrice;
    private TextView tvPreselPrice;

    /**
     * Candidate main pictures offered by GoodShareMainPicDialog; getItemPicPara clears and refills
     * it, and the painter's current main picture URL is inserted at index 0 the first time the
     * dialog is created.
     */
    private ArrayList<String> mShareMainPicUrl = new ArrayList<>();
    /**
     * Created at the end of initView; nothing else in this class shows or hides it.
     */
    private CommonLoadingDialog loadingDialog;
    /**
     * Holds the main picture plus the extra pictures; its selection state drives the
     * "(selected/all)" counter and the list of paths handed to sharing.
     */
    private GoodsShareGroupPicLayout goodsShareGroupPicLayout;
    private GoodsSharePlatAdapter sharePlatAdapter;
    private EditText mTextShareContent;
    private TextView tvOrginalText;//原始模式提示文案
    private LinearLayout llShareCommentText;
    /**
     * Colored banner text built once in initTitleShare and restored by commonMode after original
     * mode has replaced the banner with originTitle.
     */
    private Spannable spTitle;
    ImageView swImage;
    TextView tvSwTitle;
    /**
     * True when pictures should go through the image-search upload step before sharing; set from
     * the stored switch in initTbPlugGuide and updated only after the server accepts a change.
     */
    private boolean isShareAiCode;
    private ImageView ivImageAi;

    /**
     * Set once getItemPicPara has filled the candidate list, including on the failure path of the
     * server request; the change-main-picture button refuses to build the dialog until this and
     * the painter's own load flag are both true.
     */
    private boolean hasLoadMainPicList;

    /**
     * App download link used by the "下载链接"/"下载地址" template lines; first the target URL of
     * share-map entry 82, then replaced by its short form when that arrives.
     */
    private String postLink;
    private boolean isSuning;
    /**
     * Built lazily on the first change-main-picture click and reused; set back to null when the
     * code mode or anti-seal type changes so the next click builds it again around the new
     * picture.
     */
    private GoodShareMainPicDialog shareMainPicDialog;

    /**
     * Original-data mode settings from the user config request; null until getModeData runs, and
     * while null the original-mode switch click does nothing.
     */
    private UserConfigBean.OriginDataShareConfig configOrigin;

    private RelativeLayout rlShortUrl, rlCommandTb;
    private TextView tvCommandTb, tvShortUrl, tvTbPlug, tvTbPlugCode;
    private TextView tvGoodsInviteCode, tvGoodsInviteCodeCopy,
            tvCommandTbCopy, tvShortUrlCopy, tvTbPlugCopy;

    private RelativeLayout rlGoodsInviteCode, rlTbPlug;

    /**
     * Current command token; filled from the draw result and replaced by ShareTklSign events.
     * While it is the empty string the event handler ignores incoming tokens and the "#淘口令#" lines
     * are skipped.
     */
    private String mTkl = "";
    private String curInviteCode;
    /**
     * Read from extrasData; passed to GoodsFromUtils.getBuyUseType for every buy-link and draw
     * request and to the main-picture dialog.
     */
    private int jumpFromPage;

    /**
     * Painter with a named cache; it draws the main share bitmap and reports its paths through
     * listeners, and its cache is cleared in onDestroy.
     */
    private SharePainter mSharePainter = SharePainter.newInstance("goodsShareCache", true);
    private String quanKey;
    private int livePlanId;
    /**
     * Each of these flags is 1 to keep the matching template line and 0 to drop it; they are read
     * from and saved through ShareTemplateUtils so the choice carries over between visits.
     */
    private int showTkl;
    private int showLink;
    private int showMakeMoney;
    private int showInviteCode;
    /**
     * Anti-seal switch: when 1 on the TB path the short link comes from postProtectLink instead of
     * the plain short-link call. A local value wins over the user-level value unless the local one
     * is -1.
     */
    private int openYmProtect;
    /**
     * preventUrl keeps the anti-seal short link and itemUrlPrevent the plain URL-encoded item URL,
     * so changePosterAntisealType can put the matching one back into itemUrl before redrawing.
     */
    private String preventUrl;
    private String itemUrlPrevent;

    private String itemId;
    /**
     * Buy link placed in the share text and copy rows; set first by the platform branch, then
     * overwritten with the short link in the draw chain and again by refreshShareShortUrl.
     */
    private String itemUrl = "";
    private String suningCode;
    /**
     * One of SHARE_TYPE_TB to SHARE_TYPE_SN; sent with the share-info request and used to pick
     * which per-platform share info is kept.
     */
    private int selectPlatform = 1;
    /**
     * IsShowWxCode from the draw result; 1 switches the picture layout and the bottom platform
     * list to their mini-program variants.
     */
    private int codeMode;
    /**
     * Share info for the current platform, holding the ShareText template, the ShareConfig
     * toggles, the copy rows and the mini-program settings; stays null until the share-info
     * request returns a matching entry.
     */
    private GoodsShareInfoBean.ShareInfoBean mShareInfoConfig;
    private List<OneShareDrawItemBean.ListDrawItemBean> shareModeList;
    /**
     * Latest painted main picture path for the plain code variant and the mini-program variant;
     * commonMode re-adds the code variant after leaving original mode.
     */
    private String tempMainCodeImagePatch;
    private String tempMainWxImagePatch;
    /**
     * Sent with the user config and SN buy requests.
     */
    private String appVersion = AndroidUtils.getAppVersion();
    /**
     * Banner text shown in place of spTitle while original-data mode is on.
     */
    private String originTitle = "您已切换原始数据模式，此链接下单无返佣，请勿下单。";

    /**
     * Values substituted into the template placeholders; the price strings carry their "元" suffix,
     * and an empty value makes updateGoodShareText skip the line that needs it.
     */
    private String shareRecommend;
    private String shareTitle;
    private String goodsMakeMoneyStr;
    private String shareOriginPrice = "";
    private String shareTicketPrice = "";
    /**
     * Toggle entries shown in gsTextList; a CopyOnWriteArrayList iterates over a snapshot, so
     * textViewIsChange can remove entries inside its for-each loop without breaking the iteration.
     */
    private CopyOnWriteArrayList<GoodsShareSelectedView.SelectedData> selectList = new CopyOnWriteArrayList<>();
    private String ActivityPrice = "";
    ////////////////////////////////////////////共享字段/////////////////////////////////////////
    private Object mXdata;

    /**
     * Expected earning from extrasData; exactly 0 hides the earnings banner, and a value of 0 or
     * less leaves goodsMakeMoneyStr empty so the "#佣金#" line is skipped.
     */
    private double goodsShareMoney;
    /**
     * Set to 1 when no coupon price applies; with 1 and a non-empty shareDiscountPrice, a "【折扣价】"
     * line follows the title line.
     */
    private int goodsShareType;

    /**
     * Feed only the final fallback branch of makeGoodShareText, used when mXdata matches none of
     * the listed types.
     */
    private String showTitle;
    private String discountPrice;
    private String ticketPrice;
    private String recommend;
    private String shareDiscountPrice;

    /**
     * Highest-return amount; the "#最高返#" line appears only when this is above 0 and its toggle is
     * on.
     */
    private double goodsMaxMoney;
    /**
     * Toggle flags for the presale, recommend, highest-return and download-link lines, in the same
     * 1/0 form as the show flags above.
     */
    private int preselPriceSeleCode = 0;
    private int recommendCode = 0;
    private int makeMaxMoneyCode = 0;
    private int appDownCode = 0;
    /**
     * Toggle list widget; its change listener in initListener writes the flags and rebuilds the
     * text.
     */
    private GoodsShareSelectedView gsTextList;
    //////////////////////////////////////////////共享字段/////////////////////////////////////////
    private ArrayList<String> shareTemplateList = new ArrayList<>();
    /**
     * Template text taken from the server ShareText, replaced by the presale template for presale
     * goods, or filled with a built-in default when still empty.
     */
    private String shareTemplate;

    /**
     * Toggle ids; they must match the numeric ids given to SelectedData in initSelectorTextInit
     * and initPresell, since both the change listener and textViewIsChange compare against them.
     */
    private final int GS_TKL = 1;
    private final int GS_ORDER_LINK = 2;
    private final int GS_INVENT_CODE = 3;
    private final int GS_SHARE_MONEY = 4;
    private final int GS_SHARE_MAX_MONEY = 5;
    private final int GS_DOWN_APP = 6;
    private final int GS_CONTENT = 7;
    private final int GS_PRESELL = 8;
    /**
     * Activity-price goods: updateGoodShareText adds a "【活动价】" line and strips the original and
     * coupon price labels.
     */
    private boolean isActivity;
    private boolean isNum;//是否多件
    /**
     * PDD goods sign and zs duo id; stay empty strings for other platforms and are still sent with
     * the share-info request.
     */
    private String goodsSign = "";
    private String zsDuoId = "";
    /**
     * Set by makeGoodShareText for presale goods; adds the "预计到手价" toggle and marks the draw
     * request as presale.
     */
    private boolean isPresale;
    /**
     * True while original-data mode is on; addMainCodeImg ignores new pictures then, and the link
     * toggle rebuilds the server-based text instead.
     */
    private boolean isMode;
    private String presaleHandsel;
    private String presaleRate;
    private String presaleJian;
    private String presaleShareTemplate;
    /**
     * Also written, without "¥", into the draw request's PresalePrice before the main picture is
     * drawn.
     */
    private String presaleHandPrice;//预计到手价
    /**
     * Coupon amount text set only in the PDataBean branch; in presale lines the values "0" and
     * "0.0" are treated as no coupon.
     */
    private String textQuanAmot = "";
    /**
     * Coupon amount substituted for every "#券金额#" in the template before it is split into lines.
     */
    private String QuanAmount = "";
    /**
     * Platform codes stored in selectPlatform and sent to the share-info request.
     */
    private final int SHARE_TYPE_TB = 1;
    private final int SHARE_TYPE_JD = 2;
    private final int SHARE_TYPE_PDD = 3;
    private final int SHARE_TYPE_SN = 4;

    /**
     * Layout inflated by the base activity for this screen.
     */
    @Override
    public int initResId() {
        return R.layout.activity_goods_share;
    }

    /**
     * Binds views and sets up the static parts of the screen; network work starts later from
     * initData.
     */
    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarStyle(this, true, true, R.color.color_white);
        // Must come first: the show flags and goodsShareMoney read here are used by initTitleShare
        // and initSelectorTextInit below.
        getDataFromIntent();
        tv_title_refresh = findViewById(R.id.tv_title_refresh);

        rlPreselPrice = findViewById(R.id.rl_presel_price);
        tvPreselPrice = findViewById(R.id.tv_presel_price);
        tvSeleAllPic = findViewById(R.id.tv_sele_all);
        tvPreselPriceCopy = findViewById(R.id.tv_presel_price_copy);
        gsTextList = findViewById(R.id.gs_text_view);
        goodsShareGroupPicLayout = findViewById(R.id.gs_group_pic);
        tvSelectCount = findViewById(R.id.tv_selector_num);
        tv_title_refresh.setVisibility(View.VISIBLE);

        tv_title_des = findViewById(R.id.tv_title_des);
        tvShareTitle = findViewById(R.id.tv_share_money);
        flShareLayout = findViewById(R.id.fl_share_title);

        rlTbPlug = findViewById(R.id.rl_tb_plug);
        tvTbPlug = findViewById(R.id.tv_tb_plug);
        tvTbPlugCode = findViewById(R.id.tv_tb_plug_code);
        tvTbPlugCopy = findViewById(R.id.tv_tb_plug_copy);

        mTextShareContent = findViewById(R.id.text_share_content);
        tvOrginalText = findViewById(R.id.tv_original_text);
        llShareCommentText = findViewById(R.id.ll_share_comment);
        // isAllPic is still 0 here, so this always shows the unselected icon.
        tvSeleAllPic.setCompoundDrawablesWithIntrinsicBounds(isAllPic == 1 ? allSelectRes : unAllSelectRes, 0, 0, 0);
        swImage = findViewById(R.id.sw_image);
        tvSwTitle = findViewById(R.id.tv_swtitle);

        tvGoodsInviteCode = findViewById(R.id.tv_goods_invite_code);
        tvCommandTb = findViewById(R.id.tv_command_tb);
        tvShortUrl = findViewById(R.id.tv_short_url);


        tvGoodsInviteCodeCopy = findViewById(R.id.tv_goods_invite_code_copy);
        tvCommandTbCopy = findViewById(R.id.tv_command_tb_copy);
        tvShortUrlCopy = findViewById(R.id.tv_short_url_copy);
        // setFlags replaces the whole flag set, so anti-aliasing is passed together with the
        // underline to keep the text smooth.
        tvGoodsInviteCodeCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //下划线
        tvTbPlugCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvCommandTbCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvShortUrlCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvPreselPriceCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        rlGoodsInviteCode = findViewById(R.id.rl_goods_invite_code);
        rlCommandTb = findViewById(R.id.rl_command_tb);
        rlShortUrl = findViewById(R.id.rl_short_url);
        ivImageAi = findViewById(R.id.sw_image_ai);

        tv_title_refresh.setText("设置");
        tv_title_des.setText("创建分享");

        // initBottomShareView must run before any draw result arrives, because
        // switShareCodeModeView calls sharePlatAdapter.
        initBottomShareView();
        initAppLink();
        initTitleShare();
        initSelectorTextInit();

        loadingDialog = new CommonLoadingDialog(this, "加载中...");
    }

    /**
     * SharedPreferences key; once it is true the image-search guide popup is no longer shown on
     * its own.
     */
    private static final String IMAGE_TB_PLUG_GUIDE = "goods_share_tbplugguide";

    /**
     * Sets up the image-search switch for TB goods: it stays hidden when the stored state is off;
     * otherwise it shows the switch with the user's stored choice, shows the guide popup once, and
     * wires the switch and help text.
     */
    private void initTbPlugGuide() {
        boolean isShow = SpHelper.createCommon().getBoolean(IMAGE_TB_PLUG_GUIDE, false);
        RelativeLayout rlImageAi = findViewById(R.id.rl_image_ai);
        TextView tvImageHelper = findViewById(R.id.tv_image_helper);

        boolean isShareOpen = MGUserUtils.getTbSearchImgOpen();
        boolean isOpen = MGUserUtils.getTbSearchImgState();
        TbHelperPopup mPopup = TbHelperPopup.create(this);
        // Returning here leaves rl_image_ai as laid out and isShareAiCode false, so sharing skips
        // the image-search upload.
        if (!isOpen) {
            return;
        }
        //是否开启图搜开关
        int visibility = MGUserUtils.getTbSearchImgState() ? View.VISIBLE : View.GONE;
        rlImageAi.setVisibility(visibility);
        ivImageAi.setImageResource(isShareOpen ? R.drawable.icon_ali_on : R.drawable.icon_ali_off);
        isShareAiCode = isShareOpen;
        if (isShow) {
            //已经显示了
        } else {
            // The flag is stored before the popup is shown, so the guide appears only once even if
            // the screen closes right away.
            SpHelper.createCommon().putBoolean(IMAGE_TB_PLUG_GUIDE, true).commit();
            // Posting waits until the anchor has been laid out, so the popup can be positioned
            // against its real bounds.
            rlImageAi.post(new Runnable() {
                @Override
                public void run() {
                    mPopup.showOnAnchor(rlImageAi, 1, 0, false);
                }
            });
        }
        ivImageAi.setOnClickListener(view -> {
            // Reads the stored value at click time and asks for the opposite; the icon only
            // changes once setTbImageAiOpen gets a reply of 1.
            boolean isOpens = MGUserUtils.getTbSearchImgOpen();
            setTbImageAiOpen(!isOpens ? 1 : 0);
        });
        tvImageHelper.setOnClickListener(view -> {
            mPopup.showOnAnchor(rlImageAi, 1, 0, false);
        });
    }

    /**
     * Set at the end of makeGoodShareText; guards updateGoodShareText against running on an empty
     * template list.
     */
    private boolean hasMakeGoodsShare;

    /**
     * Sends the wanted image-search state (1 on, 0 off); only a reply of 1 updates the icon, the
     * stored value and isShareAiCode, any other number shows a failure toast, and a null reply is
     * ignored.
     */
    private void setTbImageAiOpen(int isOpen) {
        Api.getGoodsJsonApi().setImgSearchAi(new SetTbImageAiParam(isOpen))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<Integer>(this) {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer == null) {
                            return;
                        }
                        if (integer == 1) {
                            ivImageAi.setImageResource(isOpen == 1 ? R.drawable.icon_ali_on : R.drawable.icon_ali_off);
                            MGUserUtils.saveTbSearchImgOpen(isOpen);
                            isShareAiCode = isOpen == 1;
                        } else {
                            ToastUtils.showToast("设置失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Registers for EventBus (undone in onDestroy) and wires the copy buttons, the settings entry,
     * select-all, the original-mode switch, the main picture buttons and the toggle list.
     */
    @Override
    protected void initListener() {
        EventBus.getDefault().register(this);
        findViewById(R.id.tv_copy_shareText).setOnClickListener(this);
        findViewById(R.id.tv_goods_invite_code_copy).setOnClickListener(this);
        findViewById(R.id.tv_tb_plug_copy).setOnClickListener(this);
        findViewById(R.id.tv_command_tb_copy).setOnClickListener(this);
        findViewById(R.id.tv_short_url_copy).setOnClickListener(this);
        findViewById(R.id.iv_title_back).setOnClickListener(this);
        findViewById(R.id.tv_title_refresh).setOnClickListener(this);
        tvSeleAllPic.setOnClickListener(this);
        swImage.setOnClickListener(this);
        goodsShareGroupPicLayout.getTvChangeMainPic().setOnClickListener(
                view -> {
                    // A dialog built earlier is reused as-is; it is rebuilt only after something
                    // sets shareMainPicDialog back to null.
                    if (shareMainPicDialog != null) {
                        shareMainPicDialog.show(isWxCode == 1, goodsDetailsShareBean);
                    } else {
                        // Both the painter's bitmap load and the candidate picture list must be
                        // done, otherwise the dialog would open with incomplete choices.
                        if (mSharePainter.isHasLoadFinishedSharePic() && hasLoadMainPicList) {
                            String shareMainPicUrl = mSharePainter.getShareMainPicUrl();
                            if (!TextUtils.isEmpty(shareMainPicUrl)) {
                                // The painter's current main picture goes to the front of the
                                // candidate list; getItemPicPara clears the list on its next run.
                                mShareMainPicUrl.add(0, shareMainPicUrl);
                            }
                            shareMainPicDialog = GoodShareMainPicDialog.createDialog(this,
                                    mShareMainPicUrl, mSharePainter, itemId, jumpFromPage, quanKey);
                            shareMainPicDialog.setShareMainPicListener(this);
                            shareMainPicDialog.show(isWxCode == 1, goodsDetailsShareBean);
                        } else {
                            ToastUtils.showToast("数据加载未完成!");
                        }
                    }
                    GeTuiStatisticsUtils.trackCustomEvent("_itemShareChangeImageClicked");
                });

        // Switches between the plain code picture and the mini-program code picture.
        goodsShareGroupPicLayout.getTvChangeMainWxExe().setOnClickListener(view -> {
            switShareCodeMode();
        });
        // Each toggle saves its new 1/0 value through ShareTemplateUtils, so the choice persists,
        // and then rebuilds the share text; the presale case applies only after initPresell has
        // added entry 8.
        gsTextList.setOnSelectedChangeListener((selectedDatas, changeData) -> {
            switch (changeData.id) {
                case GS_TKL:
                    showTkl = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowTkl(showTkl);
                    updateGoodShareText();
                    break;
                case GS_ORDER_LINK:
                    showLink = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowLink(showLink);
                    updateGoodShareText();
                    // In original-data mode the text comes from the server-based builder, so the
                    // link toggle has to refresh that version instead.
                    if (isMode) {
                        updateGoodOriginalShareText();
                    } else {
                        updateGoodShareText();
                    }

                    break;
                case GS_INVENT_CODE:
                    showInviteCode = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowInviteCode(showInviteCode);
                    updateGoodShareText();
                    break;
                case GS_SHARE_MONEY:
                    showMakeMoney = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowMakeMoney(showMakeMoney);
                    updateGoodShareText();
                    break;
                case GS_SHARE_MAX_MONEY:
                    makeMaxMoneyCode = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowMax(makeMaxMoneyCode);
                    updateGoodShareText();
                    break;
                case GS_DOWN_APP:
                    appDownCode = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowDownApp(appDownCode);
                    updateGoodShareText();
                    break;
                case GS_CONTENT:
                    recommendCode = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowRecommend(recommendCode);
                    updateGoodShareText();
                    break;
                case GS_PRESELL:
                    preselPriceSeleCode = changeData.checked ? 1 : 0;
                    ShareTemplateUtils.saveNeedShowPresel(preselPriceSeleCode);
                    updateGoodShareText();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Reads the goods object and extrasData, works out the earnings text, the invite code, the
     * anti-seal setting and the saved toggles, and on first use turns every toggle on.
     */
    private void getDataFromIntent() {
        Intent callIntent = getIntent();
        mXdata = callIntent.getSerializableExtra("T");
        String extrasData = callIntent.getStringExtra("extrasData");
        // extrasData is parsed only when it looks like a JSON object (starts with "{" and ends
        // with "}"); missing keys leave 0 values and a null quanKey before handlerString.
        if (StringUtils.isNotNull(extrasData) && extrasData.startsWith("{") && extrasData.endsWith("}")) {
            JSONObject jsonObject = JSONObject.parseObject(extrasData);
            if (jsonObject != null) {
                livePlanId = jsonObject.getIntValue("livePlanId");
                goodsShareMoney = jsonObject.getDoubleValue("goodsShareMoney");
                goodsMaxMoney = jsonObject.getDoubleValue("goodsMaxMoney");
                jumpFromPage = jsonObject.getIntValue("jumpFromPage");
                quanKey = StringUtils.handlerString(jsonObject.getString("quanKey"));
            }
        }
        // An earning of 0 or less gives an empty string, which later makes the "#佣金#" line drop
        // out.
        if (goodsShareMoney <= 0) {
            goodsMakeMoneyStr = "";
        } else {
            try {
                goodsMakeMoneyStr = FormatUtils.formatFloorPrice(goodsShareMoney, false) + "元";
            } catch (Exception e) {
                goodsMakeMoneyStr = "";
            }
        }
        curInviteCode = MGUserUtils.getInviteCode();

        // -1 means no local choice has been saved, so the user-level poster link setting is used
        // instead.
        if (MGUserUtils.getLocatPosterLink() == -1) {
            openYmProtect = MGUserUtils.getPosterLink();
        } else {
            openYmProtect = MGUserUtils.getLocatPosterLink();
        }

        showTkl = ShareTemplateUtils.readNeedShowTkl();
        showLink = ShareTemplateUtils.readNeedShowLink();
        showMakeMoney = ShareTemplateUtils.readNeedShowMakeMoney();
        showInviteCode = ShareTemplateUtils.readNeedShowInviteCode();
        preselPriceSeleCode = ShareTemplateUtils.readNeedShowPresel();
        recommendCode = ShareTemplateUtils.readNeedShowRecommend();
        makeMaxMoneyCode = ShareTemplateUtils.readNeedShowMax();
        appDownCode = ShareTemplateUtils.readNeedShowDownApp();
        presaleShareTemplate = AppConfigUtils.getString("PresaleShareTemplate", "");
        // The key is missing on first use (read as -1), so it is set to 1 and every toggle starts
        // on, with the values also saved through ShareTemplateUtils.
        if (AppConfigUtils.getInt("goods_share_config", -1) == -1) {
            AppConfigUtils.putInt("goods_share_config", 1);
            showTkl = 1;
            showLink = 1;
            showMakeMoney = 1;
            showInviteCode = 1;
            preselPriceSeleCode = 1;
            recommendCode = 1;
            makeMaxMoneyCode = 1;
            appDownCode = 1;
            ShareTemplateUtils.saveNeedShowTkl(showTkl);
            ShareTemplateUtils.saveNeedShowLink(showLink);
            ShareTemplateUtils.saveNeedShowMakeMoney(showMakeMoney);
            ShareTemplateUtils.saveNeedShowInviteCode(showInviteCode);
            ShareTemplateUtils.saveNeedShowRecommend(recommendCode);
            ShareTemplateUtils.saveNeedShowMax(makeMaxMoneyCode);
            ShareTemplateUtils.saveNeedShowDownApp(appDownCode);
        }
    }

    /**
     * Builds the toggle list; the order here is the order shown, and each id matches a GS_
     * constant. The presale entry (8) is added later by initPresell.
     */
    public void initSelectorTextInit() {
        selectList.add(new GoodsShareSelectedView.SelectedData(1, "淘口令", showTkl == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(2, "下单链接", showLink == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(3, "邀请码", showInviteCode == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(7, "推荐语", recommendCode == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(5, "最高返", makeMaxMoneyCode == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(4, "自购返", showMakeMoney == 1));
        selectList.add(new GoodsShareSelectedView.SelectedData(6, "下载地址", appDownCode == 1));
        gsTextList.setDataList(selectList);
    }

    /**
     * Requests the app share URLs (type 4), then takes entry 82 from the shared map rather than
     * the callback argument, and turns its target URL into the download short link.
     */
    private void initAppLink() {
        ShareUrlManager.getInstance().getShareUrlData(4, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareBean) {
                // The reply can arrive after the screen has closed, in which case nothing is
                // updated.
                if (!isActivityNotFinished()) {
                    return;
                }
                AppShareBean.ShareInfoBean appShareBean = ShareUrlManager.getInstance().shareMapData.get(82);
                if (appShareBean != null) {
                    postLink = UrlReplace.urlReplace(GoodsShareActivity.this, appShareBean.TargetUrl);
                    initMgShortLink(postLink);
                }
            }
        });
    }

    /**
     * Shows the earnings banner only when goodsShareMoney is not exactly 0. The offset 14 equals
     * the length of the fixed text before "¥", and it is passed with the full length to color the
     * text.
     */
    private void initTitleShare() {
        String shareMoneyStr = "分享商品给别人购买，预计可赚¥" + goodsShareMoney;
        flShareLayout.setVisibility(goodsShareMoney == 0 ? View.GONE : View.VISIBLE);
        spTitle = StringSpannableUtils.getColorSpannableString(GoodsShareActivity.this, 14, shareMoneyStr.length(), shareMoneyStr, R.color.color_main);
        tvShareTitle.setText(spTitle);
    }

    /**
     * Fills the bottom platform row from the default string array; clicks go to onItemClick, and
     * switShareCodeModeView swaps the labels when the mini-program mode is active.
     */
    private void initBottomShareView() {
        CustomBaseRecyclerView rvGoodsSharePlat = findViewById(R.id.rv_share_goods_plat);
        rvGoodsSharePlat.setHorizontalLayoutManager();
        sharePlatAdapter = new GoodsSharePlatAdapter(GoodsShareActivity.this, Arrays.asList(getResources().getStringArray(R.array.goods_share_activity)));
        sharePlatAdapter.setOnItemClickListener(this);
        rvGoodsSharePlat.setAdapter(sharePlatAdapter);
    }

    /**
     * Shows "(selected/all)", for example "(2/5)" with two of five pictures selected.
     */
    private void selectPicCount() {
        if (goodsShareGroupPicLayout != null) {
            tvSelectCount.setText("(" + goodsShareGroupPicLayout.getSelectCount() + "/" + goodsShareGroupPicLayout.getAllPicCount() + ")");
        }
    }

    /**
     * Called after the main picture is drawn and assumes only that picture is selected, so it
     * shows "(1/N)"; with a single picture in total the layout switches to single mode.
     */
    private void defSelectPicCount() {
        tvSelectCount.setText("(1" + "/" + goodsShareGroupPicLayout.getAllPicCount() + ")");
        if (goodsShareGroupPicLayout.getAllPicCount() == 1) {
            goodsShareGroupPicLayout.showSingleMode();
        }
    }

    /**
     * Uses the default posting thread, so the event must be posted on the main thread because
     * setText runs directly.
     */
    @Subscribe
    public void onSelectListener(GoodsShareSelectChangeEvent event) {
        selectPicCount();
    }

    /**
     * Starts the platform-specific loading chain once the views and listeners exist.
     */
    @Override
    protected void initData() {
        getCanvasData();
    }

    /**
     * The text toggles are hidden in original mode because that text is built from a fixed
     * template that ignores them.
     */
    private void clickSwitchMode(boolean isMode) {
        if (isMode) {
            originalMode();
        } else {
            commonMode();
        }
        gsTextList.setVisibility(isMode ? View.GONE : View.VISIBLE);
    }

    /**
     * 原始模式
     */
    private void originalMode() {
        // Keeps only the first picture (or the item Pic when the layout has none), switches the
        // layout to original mode, loads the server-based text, replaces the banner and saves the
        // mode as 1.
        if (goodsShareGroupPicLayout != null) {
            String firstImage = goodsShareGroupPicLayout.getFirstImage();
            if (TextUtils.isEmpty(firstImage)) {
                if (goodsDetailsShareBean != null) {
                    firstImage = goodsDetailsShareBean.Item.Pic;
                }
            }
            // Checked before the layout is touched because this can run from a network callback
            // after the screen closed.
            if (AndroidUtils.isActivityFinished(GoodsShareActivity.this)) {
                return;
            }
            goodsShareGroupPicLayout.addImageUrl(this, firstImage);
            goodsShareGroupPicLayout.showOriginalMode();

            updateGoodOriginalShareText();
            tvShareTitle.setText(originTitle);
            MGUserUtils.saveOriginalMode(1);
        }
    }

    /**
     * 普通模式
     */
    private void commonMode() {
        // Restores normal mode: code mode and platform list first, then copy rows and the rebuilt
        // template, then the main code picture and the extra pictures reloaded by getItemPicPara,
        // and finally the earnings banner; the mode is saved as 0.
        showCodeMode();
        switShareCodeModeView();
        llShareCommentText.setVisibility(View.VISIBLE);
        changeTBGoodsShareInfo(mShareInfoConfig);
        makeGoodShareText();
        updateGoodShareText();
        goodsShareGroupPicLayout.removeChild();
        goodsShareGroupPicLayout.addImageUrl(this, tempMainCodeImagePatch);
        getItemPicPara();
        tvShareTitle.setText(spTitle);

        MGUserUtils.saveOriginalMode(0);
    }

    /**
     * 原始数据模式的提示
     */
    private void showOriginalTv(boolean isShow) {
        // Needs configOrigin to be set; both callers run only after getModeData has stored it.
        tvOrginalText.setText(configOrigin.TipText);
        tvOrginalText.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    ////////////////////////////////////////////////共享的方法//////////////////////////////////////////////

    private void getCanvasData() {
        // Order matters: SN, then either JD type, then either PDD type; every other type,
        // including ShareDataBean and the search beans, takes the TB path.
        if (mXdata == null) return;
        if (mXdata instanceof SuningGoodsBean) {
            SuningGoodsBean sndata = (SuningGoodsBean) mXdata;
            selectPlatform = SHARE_TYPE_SN;
            getSuningGoodsBuyUrl(sndata);
            return;
        }
        if (mXdata instanceof JdGoodsBean || mXdata instanceof CommonJdBean) {
            selectPlatform = SHARE_TYPE_JD;
            getJdGoodsInfo(mXdata);
            return;
        }
        if (mXdata instanceof PddSearchBean || mXdata instanceof GoodsDetailsPddBean) {
            selectPlatform = SHARE_TYPE_PDD;
            getPddGoodsInfo(mXdata);
            return;
        }
        getTbGoodsInfo();
    }

    /**
     * Replaces the old token inside the TB command row text and rebuilds the share text; for
     * example a row "X abc" with mTkl "abc" and a new token "def" becomes "X def". Nothing happens
     * until a first token has been stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTklSign(EventBusActions.ShareTklSign tklSign) {
        if (!TextUtils.isEmpty(mTkl)) {
            String toString = tvCommandTb.getText().toString();
            String replace = toString.replace(mTkl, tklSign.tkl);
            tvCommandTb.setText(replace);
            mTkl = tklSign.tkl;
            updateGoodShareText();
        }
    }

    @Subscribe
    public void changePosterAntisealType(EventBusActions.SharePosterAntiseal event) {
        // 1 restores the anti-seal short link and 0 the plain encoded item URL, each only if it
        // was computed before; the whole draw chain then reruns, and openYmProtect decides which
        // short-link source it uses.
        openYmProtect = event.type;
        if (openYmProtect == 1) {
            if (!TextUtils.isEmpty(preventUrl)) {
                itemUrl = preventUrl;
            }
        } else if (openYmProtect == 0) {
            if (!TextUtils.isEmpty(itemUrlPrevent)) {
                itemUrl = itemUrlPrevent;
            }
        }
        shareMainPicDialog = null;
        getMainImageDrawn(goodsDetailsShareBean);
    }

    /**
     * Shortens the app download link; the callback may arrive off the main thread, so the update
     * is posted to the UI thread and skipped if the screen has closed.
     */
    private void initMgShortLink(String appUrl) {
        ShareShortUtils.getShortUrl(appUrl, new ShareShortUtils.ShareShortUrlListener() {
            @Override
            public void onSuccess(String shortUrl) {
                GoodsShareActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AndroidUtils.isActivityFinished(GoodsShareActivity.this)) {
                            return;
                        }
                        postLink = shortUrl;
                        updateGoodShareText();
                    }
                });
            }
        });
    }

    /**
     * TB path: sets up the image-search switch, requests the item share URL (type 0), fills in the
     * item id and URL-encodes the result, then builds the draw request and starts the picture and
     * draw steps.
     */
    private void getTbGoodsInfo() {
        selectPlatform = SHARE_TYPE_TB;
        initTbPlugGuide();

        ShareUrlManager.getInstance().getShareUrlData(0, new ShareUrlManager.SimpleShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareBean) {

                // "{itemid}" is replaced with String.valueOf(itemId), so a null id becomes the
                // text "null".
                itemUrl = UrlReplace.urlReplace(GoodsShareActivity.this, shareBean.TargetUrl);
                itemId = GoodsFromUtils.getGoodsItemId(mXdata);
                itemUrl = itemUrl.replace("{itemid}", String.valueOf(itemId));
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch does not
                    // run for this call.
                    itemUrl = URLEncoder.encode(itemUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Kept so switching anti-seal off can restore this encoded URL into itemUrl.
                itemUrlPrevent = itemUrl;

                goodsDetailsShareBean = goodsFromMulitTye();
                // The id from the built request replaces the one taken from mXdata, and later
                // requests use it.
                itemId = goodsDetailsShareBean.Item.ItemId;
                getItemPicPara();
                getMainImageDrawn(goodsDetailsShareBean);
            }
        });
    }

    /**
     * Draw request for the current goods; it is reused by the main picture dialog, and its
     * Item.Pic is used by addPics to drop the duplicate main picture.
     */
    private GoodsDetailsMultiTypeShareBean goodsDetailsShareBean;

    /**
     * Builds the draw request from mXdata with the current itemUrl, platform and isWxCode, then
     * attaches the PDD sign fields, which are empty strings for other platforms.
     */
    private GoodsDetailsMultiTypeShareBean goodsFromMulitTye() {
        GoodsDetailsMultiTypeShareBean goods = GoodsFromUtils.getMulitTypeInfo(mXdata, itemUrl, selectPlatform, isWxCode);
        goods.Item.GoodsSign = goodsSign;
        goods.Item.ZsDuoId = zsDuoId;
        return goods;
    }

    /**
     * Main draw chain on an IO thread: share info, then draw data, then a short link, then
     * painting the bitmap; the result path returns on the main thread to finish the screen. Each
     * platform branch calls this after its buy link is known.
     */
    private void getMainImageDrawn(GoodsDetailsMultiTypeShareBean resultData) {
        Api.getGoodsJsonApi()
                .multiyTypeItemShareInfo(selectPlatform, itemId, curInviteCode,
                        suningCode, goodsSign, zsDuoId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<GoodsShareInfoBean, ObservableSource<ShareFristPicBean>>() {
                    @Override
                    public ObservableSource<ShareFristPicBean> apply(GoodsShareInfoBean shareInfoBean) throws Exception {
                        // Only a non-null info block for the current platform replaces
                        // mShareInfoConfig, so a missing block keeps whatever value it had before.
                        if (selectPlatform == SHARE_TYPE_TB && shareInfoBean.TBShareInfo != null) {
                            mShareInfoConfig = shareInfoBean.TBShareInfo;
                        } else if (selectPlatform == SHARE_TYPE_JD && shareInfoBean.JDShareInfo != null) {
                            mShareInfoConfig = shareInfoBean.JDShareInfo;
                        } else if (selectPlatform == SHARE_TYPE_PDD && shareInfoBean.PDDShareInfo != null) {
                            mShareInfoConfig = shareInfoBean.PDDShareInfo;
                        } else if (selectPlatform == SHARE_TYPE_SN && shareInfoBean.SuningShareInfo != null) {
                            mShareInfoConfig = shareInfoBean.SuningShareInfo;
                        }
                        if (mShareInfoConfig != null && mShareInfoConfig.ShareText != null) {
                            shareTemplate = mShareInfoConfig.ShareText;
                        }
                        // makeGoodShareText runs after the server template is set because presale
                        // goods replace that template with presaleShareTemplate, and it must run
                        // before the next lines because it computes presaleHandPrice and
                        // isPresale.
                        makeGoodShareText();
                        if (!TextUtils.isEmpty(presaleHandPrice)) {
                            resultData.Item.PresalePrice = presaleHandPrice.replace("¥", "");
                        }
                        resultData.Item.IsPresale = isPresale ? 1 : 0;
                        return getShareMainPic(resultData);
                    }
                })
                .flatMap(new Function<ShareFristPicBean, ObservableSource<ShortUrlBean>>() {
                    @Override
                    public ObservableSource<ShortUrlBean> apply(ShareFristPicBean itemShareResult) throws Exception {

                        // A null draw result fails the chain with a toast message; a closed screen
                        // ends it with Observable.empty, so onSuccess never runs.
                        if (itemShareResult == null)
                            return Observable.error(new Throwable("获取绘图数据失败！"));

                        if (isActivityFinished()) {
                            return Observable.empty();
                        }
                        // CanDrawItem 1 means draw items were returned; a null item list still
                        // fails the chain.
                        if (itemShareResult.CanDrawItem == 1) {
                            String tkl = itemShareResult.TKL;
                            shareModeList = itemShareResult.DrawItems;
                            if (shareModeList == null) {
                                return Observable.error(new Throwable("获取绘图数据失败！"));
                            }
                            codeMode = itemShareResult.IsShowWxCode;
                            // The returned token passes through replaceTkl together with the
                            // stored "user_tkl" value before it becomes mTkl.
                            if (!TextUtils.isEmpty(tkl)) {
                                mTkl = StringUtils.replaceTkl(tkl, AppConfigUtils.getString("user_tkl"));
                            }
                            // TB goods get a short link from the anti-seal service when
                            // openYmProtect is 1, or from the plain short-link call otherwise;
                            // other platforms already have a short buy link, so it is passed on
                            // unchanged.
                            if (selectPlatform == SHARE_TYPE_TB) {
                                if (openYmProtect == 1) {
                                    return getAntiseaShareShortUrl();
                                }
                                return getShareCodeUrl(itemUrl);
                            } else {
                                return getItemUrl(itemUrl);
                            }
                        } else {
                            GoodsShareActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(itemShareResult.Message);
                                }
                            });
                            // When drawing is refused the server message is shown and the chain
                            // still gets a short link, but shareModeList keeps its previous value.
                            return getShareCodeUrl(itemUrl);
                        }


                    }
                })
                .map(new Function<ShortUrlBean, String>() {
                    @Override
                    public String apply(ShortUrlBean shortUrlBean) throws Exception {
                        String tempPatch;
                        // Cache key for the painted picture: the MD5 of item id, user id,
                        // isWxCode, IsHideInviteCode and IsPresale joined as text, for example
                        // "123", "u", 0, 0, 1 gives "123u001". An empty hash falls back to the
                        // current time, so the picture is not reused from cache.
                        String picKey = MD5Utils.getMD5(String.valueOf(itemId + MGUserUtils.getUserUniqueId() + isWxCode + resultData.IsHideInviteCode + resultData.Item.IsPresale));
                        if (TextUtils.isEmpty(picKey)) {
                            picKey = String.valueOf(System.currentTimeMillis());
                        }
                        // From here on itemUrl is the short link, and the text and copy rows use
                        // it.
                        itemUrl = shortUrlBean.ShortUrl;
                        if (openYmProtect == 1) {
                            preventUrl = shortUrlBean.ShortUrl;
                        }
                        // Both calls post their view work to the UI thread, because this step runs
                        // on the IO thread.
                        initPresell();
                        changeTBGoodsShareInfo(mShareInfoConfig);

                        // Returns the text "null" instead of a path when no draw items are known,
                        // and the subscriber then continues with that value.
                        if (shareModeList == null) {
                            return "null";
                        }
                        // The painter may report a new short link while painting; onSuccess
                        // records the path in the slot that matches the current isWxCode.
                        tempPatch = mSharePainter.paintShareGoodsPicBitmap(shareModeList, picKey, shortUrlBean.ShortUrl, new SharePainter.SimplePaintListener() {
                            @Override
                            public void onGetShareShortUrl(String shareShortUrl) {
                                refreshShareShortUrl(shareShortUrl);
                            }

                            @Override
                            public void onSuccess(int code, String path) {
                                super.onSuccess(code, path);

                                if (isWxCode == 1) {
                                    tempMainWxImagePatch = path;
                                } else {
                                    tempMainCodeImagePatch = path;
                                }
                            }


                            @Override
                            public void onFail(int code, String message) {
                                super.onFail(code, message);
                                ToastUtils.showToast(message);
                            }
                        });
                        return tempPatch;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String s) {
                        // An empty path stops here, leaving the picture area and text as they
                        // were.
                        if (TextUtils.isEmpty(s)) return;
                        updateGoodShareText();
                        showCodeMode();
                        switShareCodeModeView();
                        defSelectPicCount();
                        // Only TB goods go through the user config check, which may switch into
                        // original-data mode; other platforms add the painted picture directly.
                        if (selectPlatform == SHARE_TYPE_TB) {
                            getModeData(s);
                        } else {
                            addMainCodeImg(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error toast is skipped when the screen has already closed.
                        if (AndroidUtils.isActivityFinished(GoodsShareActivity.this)) {
                            return;
                        }
                        ToastUtils.showToast(e.getMessage());

                    }
                });
    }


    /**
     * For presale goods, adds a checked "预计到手价" toggle (id 8) and turns its flag on; called from
     * the IO step, so it posts to the UI thread.
     */
    private void initPresell() {
        if (isPresale) {
            runOnUiThread(() -> {
                preselPriceSeleCode = 1;
                selectList.add(new GoodsShareSelectedView.SelectedData(8, "预计到手价", true));
                gsTextList.setDataList(selectList);
            });
        }
    }

    /**
     * Shows the mini-program layout only when share info has loaded and codeMode is 1; otherwise
     * the common layout.
     */
    public void showCodeMode() {
        if (mShareInfoConfig != null && goodsShareGroupPicLayout != null) {
            if (codeMode == 1) {
                goodsShareGroupPicLayout.showWxMode();
            } else {
                goodsShareGroupPicLayout.showCommonMode();
            }
        } else {
            goodsShareGroupPicLayout.showCommonMode();
        }
    }

    /**
     * Passes codeMode to the layout and picks the platform label array: the mini-program array
     * when codeMode is 1, the default array otherwise.
     */
    public void switShareCodeModeView() {
        if (goodsShareGroupPicLayout != null) {
            goodsShareGroupPicLayout.switCodeMode(codeMode);
            int platformName = codeMode == 1 ? R.array.goods_share_activity_wx :
                    R.array.goods_share_activity;
            List<String> asList = codeMode == 1 ? Arrays.asList(getResources().getStringArray(platformName)) :
                    Arrays.asList(getResources().getStringArray(platformName));
            if (codeMode == 1) {
                sharePlatAdapter.setWxExe(true, asList);
            } else {
                sharePlatAdapter.setWxExe(false, asList);
            }
        }
    }

    /**
     * Redraws only the main picture for the chosen code type: it requests draw items with IsWxCode
     * set, paints them and adds the result through the painter callback, so the subscriber's
     * onSuccess has nothing to do.
     */
    public void getDrawModeType(boolean openWxCode) {
        GoodsDetailsMultiTypeShareBean mCodeDrawRequest = goodsFromMulitTye();
        mCodeDrawRequest.IsWxCode = openWxCode ? 1 : 0;
        mCodeDrawRequest.BuyUseType = GoodsFromUtils.getBuyUseType(false, jumpFromPage);
        mCodeDrawRequest.QuanKey = quanKey;
        Api.getGoodsJsonApi().getNewFristItemDraw(mCodeDrawRequest)
                .subscribeOn(Schedulers.io())
                .map(new Function<ShareFristPicBean, String>() {
                    @Override
                    public String apply(ShareFristPicBean shareFristPicBean) throws Exception {

                        // An empty item id is replaced with the current time, and that value stays
                        // in itemId for later requests.
                        if (StringUtils.isNull(itemId)) {
                            itemId = System.currentTimeMillis() + "";
                        }
                        // The parentheses join item id and user id first, then IsHideInviteCode
                        // and IsWxCode; for example "123", "u", 0, 1 gives "123u01".
                        String picKey = MD5Utils.getMD5(String.valueOf(itemId + MGUserUtils.getUserUniqueId()) + mCodeDrawRequest.IsHideInviteCode + mCodeDrawRequest.IsWxCode);

                        picKey = TextUtils.isEmpty(picKey) ? String.valueOf(System.currentTimeMillis()) : picKey;
                        String mainCodeCachePath = mSharePainter.paintShareGoodsPicBitmap(shareFristPicBean.DrawItems,
                                picKey, itemUrl, new SharePainter.SimplePaintListener() {
                                    @Override
                                    public void onGetShareShortUrl(String shareShortUrl) {
                                        refreshShareShortUrl(shareShortUrl);
                                    }

                                    @Override
                                    public void onSuccess(int code, String path) {
                                        super.onSuccess(code, path);
                                        // The path is stored in the slot for the code type that
                                        // was asked for, not the current isWxCode, so a later
                                        // switch does not file it under the wrong variant.
                                        if (openWxCode) {
                                            tempMainWxImagePatch = path;
                                            addMainCodeImg(tempMainWxImagePatch);
                                        } else {
                                            tempMainCodeImagePatch = path;
                                            addMainCodeImg(tempMainCodeImagePatch);
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, String message) {
                                        super.onFail(code, message);
                                        ToastUtils.showToast(message);
                                        // A failed paint sets isWxCode back to 0, the plain code
                                        // variant.
                                        isWxCode = 0;
                                    }
                                });
                        return mainCodeCachePath;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * The button label decides the target: a label without "小程序" draws the plain code picture and
     * sets layout mode 1, otherwise the mini-program picture is drawn and mode 0 is set. The
     * dialog is reset so it shows the new picture.
     */
    public void switShareCodeMode() {
        if (goodsShareGroupPicLayout == null) {
            return;
        }
        String text = goodsShareGroupPicLayout.getTvChangeMainWxExe().getText().toString();
        if (!text.contains("小程序")) {
            getDrawModeType(false);
            isWxCode = 0;
            goodsShareGroupPicLayout.switCodeMode(1);
            GeTuiStatisticsUtils.trackCustomEvent("_itemShareUseQRCodeClicked");
        } else {
            getDrawModeType(true);
            isWxCode = 1;
            goodsShareGroupPicLayout.switCodeMode(0);
            GeTuiStatisticsUtils.trackCustomEvent("_itemShareUseMiniCodeClicked");
        }
        shareMainPicDialog = null;
    }

    /**
     * Calls the short-link helper on the calling thread, which is the IO thread in the draw chain;
     * if it throws, a new empty ShortUrlBean is emitted so the chain continues.
     */
    private Observable<ShortUrlBean> getShareCodeUrl(String itemUrl) {
        ShortUrlBean shortUrlBean = new ShortUrlBean();
        try {
            shortUrlBean = ShareShortUtils.mgShortLinksBean(itemUrl);
            return Observable.just(shortUrlBean);
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.just(shortUrlBean);
        }
    }

    /**
     * Wraps an already-short buy link so the chain has the same ShortUrlBean shape on every
     * platform.
     */
    private Observable<ShortUrlBean> getItemUrl(String itemUrl) {
        ShortUrlBean shortUrlBean = new ShortUrlBean();
        shortUrlBean.ShortUrl = itemUrl;
        return Observable.just(shortUrlBean);
    }

    /**
     * 获取防屏蔽短链接
     */
    private Observable<ShortUrlBean> getAntiseaShareShortUrl() {
        // The request body joins the two prices and the token with "|", for example "99元|79元|abc";
        // the prices come from makeGoodShareText, which ran earlier in the same chain.
        String url = shareOriginPrice + "|" + shareTicketPrice + "|" + mTkl;
        return Api.getUserApi().postProtectLink(new ProtectLinkPostBean(url));
    }

    /**
     * Adds the buy-use type and coupon key to the draw request and fetches the draw items for the
     * first picture.
     */
    private Observable<ShareFristPicBean> getShareMainPic(GoodsDetailsMultiTypeShareBean resultData) {
        resultData.BuyUseType = GoodsFromUtils.getBuyUseType(false, jumpFromPage);
        resultData.QuanKey = quanKey;
        return Api.getGoodsJsonApi().getNewFristItemDraw(resultData);
    }

    /**
     * JD path: the material URL is URL-encoded and sent with the take URL and item id; a reply
     * with a short URL becomes itemUrl and starts the picture and draw steps, while an empty reply
     * stops silently. Other object types return before any request.
     */
    private void getJdGoodsInfo(Object mXdata) {
        String material = "";
        String takeurl = "";
        String ItemId;
        if (mXdata instanceof JdGoodsBean) {
            JdGoodsBean jdData = (JdGoodsBean) mXdata;
            material = jdData.MaterialUrl;
            material = URLEncoder.encode(material);
            takeurl = jdData.Link;
            ItemId = String.valueOf(jdData.Id);
        } else if (mXdata instanceof CommonJdBean) {
            CommonJdBean jdData = (CommonJdBean) mXdata;
            material = jdData.MaterialUrl;
            material = URLEncoder.encode(material);
            takeurl = jdData.QuanUrl;
            ItemId = jdData.ItemId;
        } else {
            return;
        }
        String finalMaterial = material;
        Api.getGoodsJsonApi()
                .getJdGoodsBuy(finalMaterial, MGUserUtils.getUserToken(),
                        TextUtils.isEmpty(takeurl) ? "" : takeurl, livePlanId,
                        String.valueOf(ItemId),
                        GoodsFromUtils.getBuyUseType(false, jumpFromPage), 0)
                .compose(RxUtil.<JdBuyBean>rxScheduler())
                .subscribe(new ProgressSubscriber<JdBuyBean>() {
                    @Override
                    public void onSuccess(JdBuyBean data) {
                        if (data == null || TextUtils.isEmpty(data.ShortURL)) return;
                        try {
                            itemUrl = data.ShortURL;
                            goodsDetailsShareBean = GoodsFromUtils.getMulitTypeInfo(mXdata, data.ShortURL, 2, isWxCode);
                            itemId = goodsDetailsShareBean.Item.ItemId;
                            getItemPicPara();
                            getMainImageDrawn(goodsDetailsShareBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(Throwable e, int type) {
                        e.printStackTrace();
                    }
                });
        // Runs right after the request starts, not when it returns, so the settings entry is
        // hidden for JD goods in every case.
        tv_title_refresh.setVisibility(View.GONE);
    }

    /**
     * PDD path: takes id, goods sign and zs duo id from either PDD type, requests the buy link,
     * then starts the picture and draw steps with the link found in msg.
     */
    private void getPddGoodsInfo(Object data) {
        if (data instanceof PddSearchBean) {
            PddSearchBean thisdata = (PddSearchBean) data;
            itemId = thisdata.goods_id;
            goodsSign = thisdata.goods_sign;
            zsDuoId = thisdata.zs_duo_id;
        } else if (data instanceof GoodsDetailsPddBean) {
            GoodsDetailsPddBean thisdata = (GoodsDetailsPddBean) data;
            itemId = thisdata.ItemId;
            goodsSign = thisdata.GoodsSign;
            zsDuoId = thisdata.ZsDuoId;
        } else {
            return;
        }
        Api.getGoodsJsonApi().getPddBuy(
                itemId + "", MGUserUtils.getUserToken(), livePlanId,
                GoodsFromUtils.getBuyUseType(false, jumpFromPage), goodsSign, zsDuoId)
                .compose(RxUtil.<PddBuyBean>rxScheduler())
                .subscribe(new ProgressSubscriber<PddBuyBean>() {
                    @Override
                    public void onSuccess(PddBuyBean data) {
                        // Stops only on null, or on an empty msg together with code 0; for example
                        // code 1 with an empty msg still continues, with an empty itemUrl.
                        if (data == null || (TextUtils.isEmpty(data.msg) && data.code == 0)) return;
                        try {
                            itemUrl = data.msg;
                            goodsDetailsShareBean = GoodsFromUtils.getMulitTypeInfo(mXdata, data.msg, 3, isWxCode);
                            goodsDetailsShareBean.Item.GoodsSign = goodsSign;
                            goodsDetailsShareBean.Item.ZsDuoId = zsDuoId;
                            itemId = goodsDetailsShareBean.Item.ItemId;
                            getItemPicPara();
                            getMainImageDrawn(goodsDetailsShareBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onException(Throwable e, int type) {
                        Log.d("GoodsShareActivity", "e:" + e);
                    }
                });
        tv_title_refresh.setVisibility(View.GONE);
    }

    /**
     * SN path: stores the supplier code for the share-info request, then asks for a group-buy link
     * when IsPg is 1 or a normal buy link otherwise; both replies continue the same way.
     */
    private void getSuningGoodsBuyUrl(SuningGoodsBean sndata) {
        suningCode = sndata.SupplierCode;
        if (sndata.IsPg == 1) {
            // 拼购
            Api.getJsonApi().getSuningPgbuy(new SuningPgRequest(
                    sndata.ItemId, sndata.SupplierCode, MGUserUtils.getInviteCode(),
                    0, 1, sndata.PgUrl, sndata.QuanUrl,
                    appVersion, livePlanId, GoodsFromUtils.getBuyUseType(false, jumpFromPage)))
                    .compose(RxUtil.<SunningBuyUrlBean>rxScheduler())
                    .subscribe(new ProgressSubscriber<SunningBuyUrlBean>(GoodsShareActivity.this) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onSuccess(SunningBuyUrlBean data) {
                            itemUrl = data.Url;
                            goodsDetailsShareBean = GoodsFromUtils.getMulitTypeInfo(sndata, data.Url, 4, isWxCode);
                            itemId = goodsDetailsShareBean.Item.ItemId;
                            getItemPicPara();
                            getMainImageDrawn(goodsDetailsShareBean);

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                    });
        } else {
            // 普通模式
            Api.getJsonApi().getSuningbuy(sndata.ItemId, sndata.SupplierCode,
                    MGUserUtils.getInviteCode(), 1, 2,
                    sndata.QuanUrl, appVersion, livePlanId, GoodsFromUtils.getBuyUseType(false, jumpFromPage))
                    .compose(RxUtil.<SunningBuyUrlBean>rxScheduler())
                    .subscribe(new ProgressSubscriber<SunningBuyUrlBean>(GoodsShareActivity.this) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }

                        @Override
                        public void onSuccess(SunningBuyUrlBean data) {
                            itemUrl = data.Url;
                            goodsDetailsShareBean = GoodsFromUtils.getMulitTypeInfo(sndata, data.Url, 4, isWxCode);
                            itemId = goodsDetailsShareBean.Item.ItemId;
                            getItemPicPara();
                            getMainImageDrawn(goodsDetailsShareBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }
        tv_title_refresh.setVisibility(View.GONE);

    }

    /**
     * Fills the copy rows from the share info on the UI thread: first it removes the toggles the
     * server turns off, then each copy row goes to the first view it matches, checked in this
     * order: content with "购买链接", button with "链接", TB command, invite code, plugin command. Link
     * rows are skipped while itemUrl is empty.
     */
    private void changeTBGoodsShareInfo(final GoodsShareInfoBean.ShareInfoBean data) {
        if (data == null) {
            return;
        }
        if (data.ShareConfig == null) return;
        GoodsShareActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textViewIsChange(data.ShareConfig);
                // Because the checks run in order, a row with "链接" on its button but "购买链接" in its
                // content lands in the first branch and has "#购买链接#" replaced.
                for (int i = 0; i < data.ShareCopyInfo.size(); i++) {
                    GoodsShareInfoBean.ShareInfoBean.ShareCopyInfoBean shareCopyInfoBean = data.ShareCopyInfo.get(i);
                    if (shareCopyInfoBean.CopyContentText.contains("购买链接") && !TextUtils.isEmpty(itemUrl)) {
                        rlShortUrl.setVisibility(TextUtils.isEmpty(shareCopyInfoBean.CopyButtonText) ? View.GONE : View.VISIBLE);
                        tvShortUrl.setText(shareCopyInfoBean.CopyContentText.replace("#购买链接#", itemUrl));
                        tvShortUrlCopy.setText(shareCopyInfoBean.CopyButtonText);
                    } else if (shareCopyInfoBean.CopyButtonText.contains("链接") && !TextUtils.isEmpty(itemUrl)) {
                        rlShortUrl.setVisibility(TextUtils.isEmpty(shareCopyInfoBean.CopyButtonText) ? View.GONE : View.VISIBLE);
                        tvShortUrl.setText(shareCopyInfoBean.CopyContentText.replace("#链接#", itemUrl));
                        tvShortUrlCopy.setText(shareCopyInfoBean.CopyButtonText);
                    } else if (shareCopyInfoBean.CopyButtonText.contains("淘口令") && !shareCopyInfoBean.CopyTitleText.contains("插件")) {
                        // An empty button text hides the row, and otherwise the content's "#淘口令#"
                        // is filled with the current mTkl.
                        rlCommandTb.setVisibility(TextUtils.isEmpty(shareCopyInfoBean.CopyButtonText) ? View.GONE : View.VISIBLE);
                        tvCommandTb.setText(shareCopyInfoBean.CopyContentText.replace("#淘口令#", mTkl));
                        tvCommandTbCopy.setText(shareCopyInfoBean.CopyButtonText);
                    } else if (shareCopyInfoBean.CopyButtonText.contains("邀请码")) {
                        // The invite row depends on the user's invite code, not on the server
                        // button text.
                        rlGoodsInviteCode.setVisibility(TextUtils.isEmpty(curInviteCode) ? View.GONE : View.VISIBLE);
                        tvGoodsInviteCode.setText(shareCopyInfoBean.CopyContentText.replaceAll("#邀请码#", curInviteCode));

                        tvGoodsInviteCodeCopy.setText(shareCopyInfoBean.CopyButtonText);
                    } else if (shareCopyInfoBean.CopyButtonText.contains("淘口令") && shareCopyInfoBean.CopyTitleText.contains("插件")) {
                        // The plugin row appears only when a plugin token has been stored under
                        // "goods_share_tb_plug_tkl"; both placeholder forms are replaced with it.
                        String ct_tkl = SpHelper.createCommon().getString("goods_share_tb_plug_tkl", "");
                        if (!TextUtils.isEmpty(ct_tkl)) {
                            rlTbPlug.setVisibility(TextUtils.isEmpty(shareCopyInfoBean.CopyButtonText) ? View.GONE : View.VISIBLE);
                            tvTbPlug.setText(shareCopyInfoBean.CopyTitleText);
                            String contentText = shareCopyInfoBean.CopyContentText.replaceAll("#识图搜索插件淘口令#", ct_tkl).replaceAll("#淘口令#", ct_tkl);
                            tvTbPlugCode.setText(contentText);
                            tvTbPlugCopy.setText(shareCopyInfoBean.CopyButtonText);
                        }
                    }
                }
            }
        });
    }

    /**
     * 控制哪个textView显示
     */
    private void textViewIsChange(GoodsShareInfoBean.ShareInfoBean.ShareConfigBean shareConfig) {
        // Removes each toggle whose server show flag is 0 and refreshes the list; removed entries
        // are never added back here, and the presale entry (8) is not affected.
        if (shareConfig == null) {
            return;
        }
        for (GoodsShareSelectedView.SelectedData selecors : selectList) {
            if (shareConfig.IsShowTKL == 0 && selecors.id == GS_TKL) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowItemUrl == 0 && selecors.id == GS_ORDER_LINK) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowShareEarning == 0 && selecors.id == GS_SHARE_MONEY) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowInviteCode == 0 && selecors.id == GS_INVENT_CODE) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowRecommend == 0 && selecors.id == GS_CONTENT) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowHighestEarning == 0 && selecors.id == GS_SHARE_MAX_MONEY) {
                selectList.remove(selecors);
            }
            if (shareConfig.IsShowDownloadLink == 0 && selecors.id == GS_DOWN_APP) {
                selectList.remove(selecors);
            }
        }
        gsTextList.setDataList(selectList);
    }

    /**
     * Adds a painted picture on the UI thread; empty paths are ignored, and so is any picture
     * while original-data mode is on, so that mode keeps its single picture.
     */
    private void addMainCodeImg(String finalTempPatch) {
        GoodsShareActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(finalTempPatch)) return;
                if (isMode) return;
                goodsShareGroupPicLayout.addImageUrl(GoodsShareActivity.this, finalTempPatch);
            }
        });
    }

    /**
     * 分享模式
     */
    private void getModeData(String finalTempPatch) {
        // TB only: reads the user config to decide whether to show the original-data switch and
        // which mode to start in; a missing config, a disabled config or a failed request all fall
        // back to adding the normal picture.
        Api.getGoodsJsonApi().getUserConfig(MGUserUtils.getUserToken(), appVersion)
                .compose(RxUtil.<UserConfigBean>rxScheduler())
                .subscribe(new ProgressSubscriber<UserConfigBean>() {
                    @Override
                    public void onSuccess(UserConfigBean result) {
                        if (result == null || result.OriginDataShareConfig == null) {
                            addMainCodeImg(finalTempPatch);
                            return;
                        }
                        // 原始商品详情数据模式配置
                        configOrigin = result.OriginDataShareConfig;
                        // 原始素材配置状态设置
                        if (result.OriginDataShareConfig.Status == 1) {
                            // Status 1 shows the switch row; the saved local mode wins, and a
                            // saved -1 uses the server default IsOpen.
                            findViewById(R.id.rl_original_data).setVisibility(View.VISIBLE);
                            if (configOrigin == null) {
                                return;
                            }
                            // 初始化设置开关
                            if (MGUserUtils.getOriginalMode() == -1) {
                                isMode = configOrigin.IsOpen == 1;
                            } else {
                                isMode = MGUserUtils.getOriginalMode() == 1;
                            }
                            swImage.setImageResource(isMode ? R.drawable.icon_ali_on : R.drawable.icon_ali_off);
                            showOriginalTv(isMode);
                            tvSwTitle.setText(isMode ? "开启中" : "关闭中");

                            tv_title_refresh.setVisibility(isMode ? View.GONE : View.VISIBLE);
                            // Entering original mode adds its own single picture, so the normal
                            // painted picture is added only in the other case.
                            if (isMode) {
                                originalMode();
                            } else {
                                addMainCodeImg(finalTempPatch);
                            }
                            gsTextList.setVisibility(isMode ? View.GONE : View.VISIBLE);
                        } else {
                            // 原始商品配置关闭
                            addMainCodeImg(finalTempPatch);
                        }
                    }

                    @Override
                    public void onException(Throwable e, int type) {
                        // 服务端配置获取失败 生成普通分享图
                        addMainCodeImg(finalTempPatch);
                    }
                });
    }

    /**
     * 刷新短链接显示
     */
    private void refreshShareShortUrl(String shareShortUrl) {
        // Shows a new short link from the painter in the link row and stores it in itemUrl; the
        // share text is not rebuilt here.
        if (TextUtils.isEmpty(shareShortUrl)) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemUrl = shareShortUrl;
                if (!TextUtils.isEmpty(shareShortUrl)) {
                    rlShortUrl.setVisibility(View.VISIBLE);
                    tvShortUrl.setText("点击链接，即可领券抢购 \n" + shareShortUrl);
                }

            }
        });
    }

    private void getItemPicPara() {
        if (mXdata == null) return;
        // Cleared first so a repeat run, for example from commonMode, does not add the same
        // candidates twice.
        mShareMainPicUrl.clear();
        // SN, JD and PDD goods carry their gallery in the object itself; any other type is loaded
        // from the share-picture request for itemId.
        if (mXdata instanceof SuningGoodsBean) {
            SuningGoodsBean sndata = (SuningGoodsBean) mXdata;
            if (sndata.Images == null || sndata.Images.size() == 0) return;
            ArrayList<String> images = ListUtils.getImageUrls(sndata.Images);
            if (images != null) mShareMainPicUrl.addAll(images);
            addPics(images);
            hasLoadMainPicList = true;
            return;
        }
        if (mXdata instanceof JdGoodsBean) {
            JdGoodsBean jddata = (JdGoodsBean) mXdata;
            List<String> urls = new ArrayList<>();
            if (jddata.Url != null && jddata.Url.size() != 0) {
                urls = jddata.Url;
            }
            if (jddata.getImage() != null && jddata.getImage().length > 0) {
                urls.addAll(Arrays.asList(jddata.getImage()));
            }
            ArrayList<String> imageUrls = ListUtils.getImageUrls(urls);
            if (imageUrls != null) mShareMainPicUrl.addAll(imageUrls);
            addPics(imageUrls);
            hasLoadMainPicList = true;
            return;
        }
        if (mXdata instanceof CommonJdBean) {
            CommonJdBean jddata = (CommonJdBean) mXdata;
            List<String> urls = new ArrayList<>();
            if (ListUtils.notEmpty(jddata.Url)) {
                urls.addAll(jddata.Url);
            }
            ArrayList<String> imageUrls = ListUtils.getImageUrls(urls);
            if (imageUrls != null) mShareMainPicUrl.addAll(imageUrls);
            addPics(imageUrls);
            hasLoadMainPicList = true;
            return;
        }
        if (mXdata instanceof PddSearchBean) {
            PddSearchBean pddata = (PddSearchBean) mXdata;
            if (pddata.goods_gallery_urls == null || pddata.goods_gallery_urls.length == 0) return;
            ArrayList<String> strings = ListUtils.getImageUrls(Arrays.asList(pddata.goods_gallery_urls));
            if (strings != null)
                mShareMainPicUrl.addAll(strings);
            // With a single gallery picture the list handed to addPics is emptied, leaving only
            // the main picture shown, while the candidate list still keeps that URL.
            if (strings.size() == 1) {
                strings.remove(strings.get(0));
            }
            addPics(strings);
            hasLoadMainPicList = true;
        }
        if (mXdata instanceof GoodsDetailsPddBean) {
            GoodsDetailsPddBean pddata = (GoodsDetailsPddBean) mXdata;
            if (pddata.ImageList == null || pddata.ImageList.size() == 0) return;
            mShareMainPicUrl.addAll(pddata.ImageList);
            // The same single-picture rule as above, applied to the bean's own ImageList.
            if (pddata.ImageList.size() == 1) {
                pddata.ImageList.remove(pddata.ImageList.get(0));
            }
            addPics(pddata.ImageList);
            hasLoadMainPicList = true;
            return;
        }
        // The candidate list is marked loaded even when the request fails, so the dialog can still
        // open with the painter's main picture.
        Api.getGoodsJsonApi()
                .getGoodsSharePic(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> data) {
                        ArrayList<String> strings = ListUtils.getImageUrls(data);
                        if (!(strings == null || strings.size() == 0)) {
                            mShareMainPicUrl.addAll(strings);
                        }
                        addPics(strings);
                        hasLoadMainPicList = true;
                    }

                    @Override
                    public void onException(Throwable e, int type) {
                        hasLoadMainPicList = true;
                        ToastUtils.showToast("获取分享图片异常");
                    }
                });
    }

    /**
     * Drops any URL equal to the main picture's Pic so it is not shown twice, then adds the rest
     * and refreshes the counter. It changes the list passed in, and goodsDetailsShareBean must
     * already be set.
     */
    public void addPics(List<String> datas) {
        if (ListUtils.isEmpty(datas)) return;
        Iterator<String> iterator = datas.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (goodsDetailsShareBean.Item != null && url.equals(goodsDetailsShareBean.Item.Pic)) {
                iterator.remove();
            }
        }
        goodsShareGroupPicLayout.addGroupImage(datas);
        selectPicCount();
    }

    /**
     * Required by the selector listener interface; nothing is done with the index here.
     */
    @Override
    public void selectorNum(int index) {

    }

    /**
     * Handles a platform tap: copies the current text, reads the tapped label from the adapter's
     * current list, collects the layout's picture paths and shares, first routing the pictures
     * through the image-search upload when that switch is on.
     */
    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        String shareText = mTextShareContent.getText().toString();
        if (!TextUtils.isEmpty(shareText)) {
            AppClipboardUtils.copyText(shareText, "文案复制成功");
        }
        ArrayList<String> mSharePicList = new ArrayList<>();
        // Labels come from whichever string array is active, so doSharePlatform must recognise the
        // labels of both arrays.
        String platformLabel = sharePlatAdapter.mList.get(position);
        if (goodsShareGroupPicLayout != null) {
            mSharePicList.addAll(goodsShareGroupPicLayout.getAllPatch());
        }
        // Upload, register the uploaded images for image search, download the returned images,
        // then share them; any error along the way shares the original paths instead.
        if (isShareAiCode) {
            Observable.just(mSharePicList)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<ArrayList<String>, ObservableSource<List<String>>>() {
                        @Override
                        public ObservableSource<List<String>> apply(ArrayList<String> strings) throws Exception {
                            return OkHttpUtils.uploadImages(mSharePicList);
                        }
                    })
                    .flatMap(new Function<List<String>, ObservableSource<List<String>>>() {
                        @Override
                        public ObservableSource<List<String>> apply(List<String> strings) throws Exception {
                            return Api.getJsonApi()
                                    .updateImageTbSearch(new SetTbImageAiCodeParam(itemId, strings, 1));
                        }
                    })
                    .map(new Function<List<String>, List<String>>() {
                        @Override
                        public List<String> apply(List<String> strings) throws Exception {
                            ArrayList<String> newPats = new ArrayList<>();
                            // latch is counted down only after every download thread has started,
                            // and threadLatch has one count per URL, so await returns once each
                            // runnable has counted it down; an empty list gives a count of 0 and
                            // returns at once.
                            CountDownLatch latch = new CountDownLatch(1);
                            CountDownLatch threadLatch = new CountDownLatch(strings.size());
                            for (String itemPic : strings) {
                                ImageCodeDownRunnable downloadRunnable =
                                        new ImageCodeDownRunnable(itemPic, newPats, latch, threadLatch);
                                new Thread(downloadRunnable).start();
                            }
                            latch.countDown();
                            // Blocks the IO thread, not the UI thread, until every download has
                            // finished.
                            threadLatch.await();
                            return newPats;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<List<String>>(this) {
                        @Override
                        public void onSuccess(List<String> strings) {
                            doSharePlatform(platformLabel, shareText, strings);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            doSharePlatform(platformLabel, shareText, mSharePicList);
                        }
                    });
        } else {
            doSharePlatform(platformLabel, shareText, mSharePicList);
        }
    }

    /**
     * Maps the tapped label to an action and records the tap with the label as its type; an
     * unknown label does nothing and is recorded with an empty type.
     */
    private void doSharePlatform(String platformLabel, String shareText, List<String> mSharePicList) {
        String platName = "";
        switch (platformLabel) {
            case "微信":
                doShare(Wechat.NAME, shareText, mSharePicList);
                platName = "微信";
                break;
            case "朋友圈":
                doShare(WechatMoments.NAME, shareText, mSharePicList);
                platName = "朋友圈";
                break;
            case "QQ":
                doShare(QQ.NAME, shareText, mSharePicList);
                platName = "QQ";
                break;
            case "微博":
                doShare(SinaWeibo.NAME, shareText, mSharePicList);
                platName = "微博";
                break;
            case "QQ空间":
                // QQ space and the "更多" target receive no text, only pictures.
                doShare(QZone.NAME, "", mSharePicList);
                platName = "QQ空间";
                break;
            case "批量存图":
                if (mSharePicList.size() == 0) {
                    ToastUtils.showToast("请至少选择一张图片");
                } else {
                    FileUtils.saveSelectedPicToGallery(GoodsShareActivity.this, mSharePicList);
                    ToastUtils.showToast("保存成功，可前往相册进行查看");
                }
                platName = "批量存图";
                break;
            case "更多":
                doShare("share_more_platform", "", mSharePicList);
                platName = "更多";
                break;
            case "小程序分享":
                // The mini-program share needs mShareInfoConfig to be loaded; without
                // MiniProgramConfig nothing is shared.
                GoodsShareInfoBean.ShareInfoBean.MiniProgramConfig miniProgramConfig = mShareInfoConfig.MiniProgramConfig;
                if (miniProgramConfig != null) {
                    ShareUtils.shareWxExe(goodsDetailsShareBean.Item.Title, goodsDetailsShareBean.Item.Pic, miniProgramConfig.UserName,
                            miniProgramConfig.Path, "");
                }
                platName = "小程序分享";
                break;
            default:
                break;
        }
        GeTuiStatisticsUtils.trackCustomEvent("_itemSharePlatformClicked", GeTuiStatisticsUtils.createParams("type", platName));
    }

    /**
     * Icons for the select-all button in its two states.
     */
    final int unAllSelectRes = R.mipmap.icon_all_sele_un;
    final int allSelectRes = R.mipmap.icon_all_sele;

    /**
     * 1 while select-all is on; toggled by the select-all button.
     */
    private int isAllPic = 0;

    /**
     * Click handler for the original-mode switch, select-all, the copy buttons and the settings
     * entry.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Asks the server for the opposite mode; a reply of "0" means it was refused, and only
            // a success flips isMode and rebuilds the screen in the new mode.
            case R.id.sw_image:
                if (configOrigin == null) {
                    return;
                }
                ShareModeParam param = new ShareModeParam();
                param.UserToken = MGUserUtils.getUserToken();
                param.IsOpen = isMode ? 0 : 1;
                param.TkId = PidDataUtils.getTkid();
                Api.getGoodsJsonApi()
                        .getGoodsShareMode(param)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<String>(this, true) {
                            @Override
                            public void onSuccess(String data) {
                                if (data.equals("0")) {
                                    ToastUtils.showToast("设置失败");
                                    return;
                                }
                                isMode = !isMode;
                                clickSwitchMode(isMode);
                                showOriginalTv(isMode);
                                swImage.setImageResource(isMode ? R.drawable.icon_ali_on : R.drawable.icon_ali_off);
                                tvSwTitle.setText(isMode ? "开启中" : "关闭中");
                                MGUserUtils.saveOriginalMode(isMode ? 1 : 0);
                                tv_title_refresh.setVisibility(isMode ? View.GONE : View.VISIBLE);
                            }

                            @Override
                            public void onException(Throwable e, int type) {
                            }
                        });
                break;
            // Flips select-all, applies it to every picture in the layout and refreshes the
            // counter.
            case R.id.tv_sele_all:
                if (isAllPic == 1) {
                    isAllPic = 0;
                    tvSeleAllPic.setCompoundDrawablesWithIntrinsicBounds(unAllSelectRes, 0, 0, 0);
                } else {
                    isAllPic = 1;
                    tvSeleAllPic.setCompoundDrawablesWithIntrinsicBounds(allSelectRes, 0, 0, 0);
                }
                if (goodsShareGroupPicLayout != null) {
                    goodsShareGroupPicLayout.setAllSelect(isAllPic == 1);
                }
                selectPicCount();
                break;
            case R.id.tv_copy_shareText:
                AppClipboardUtils.copyText(mTextShareContent.getText().toString(), "复制文案成功");
                GeTuiStatisticsUtils.trackCustomEvent("_itemShareCopyTextClicked");
                break;
            case R.id.tv_goods_invite_code_copy:
                AppClipboardUtils.copyText(tvGoodsInviteCode.getText().toString(), "复制邀请码成功");
                GeTuiStatisticsUtils.trackCustomEvent("_itemShareCopyInviteCodeClicked");
                break;
            case R.id.tv_tb_plug_copy:
                AppClipboardUtils.copyText(tvTbPlugCode.getText().toString(), "复制淘口令成功");
                GeTuiStatisticsUtils.trackCustomEvent("_itemShareCopyPluginTklClicked");
                break;
            case R.id.tv_command_tb_copy:
                AppClipboardUtils.copyText(tvCommandTb.getText().toString(), "复制淘口令成功");
                GeTuiStatisticsUtils.trackCustomEvent("_itemShareCopyTklClicked");
                break;
            case R.id.tv_short_url_copy:
                AppClipboardUtils.copyText(tvShortUrl.getText().toString(), "复制短链接成功");
                GeTuiStatisticsUtils.trackCustomEvent("_itemShareCopyLinkClicked");
                break;
            // Opens the share settings screen with the current token.
            case R.id.tv_title_refresh:
                startActivity(new Intent(this, GoodsShareSettingActivity.class)
                        .putExtra("tkl", mTkl));
                break;
            default:
                break;
        }
    }

    /**
     * No pictures shows a toast; exactly one uses the single-image share, where only a completed
     * moments share with action 9 shows a success toast; two or more use the multi-picture share
     * together with the text.
     */
    private void doShare(String wechat, String shareText, List<String> mSharePicList) {
        int size = mSharePicList.size();
        if (size < 1) {
            ToastUtils.showToast("请至少选择一张图片");
            return;
        } else if (size == 1) {
            ShareUtils.shareImage(wechat, SharePicInfo.create(mSharePicList.get(0)), new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    String name = platform.getName();
                    if (name.equals(WechatMoments.NAME) && i == 9) {
                        ToastUtils.showToast("分享成功");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } else {
            ShareUtils.shareArrayImage(this, wechat, ShareMultiPicInfo.create(mSharePicList, shareText));
        }
    }

    /**
     * 按模板替换占位符生成分享文案
     */
    private void updateGoodShareText() {
        // Rebuilds the share text from shareTemplateList. The first placeholder a line matches
        // decides how it is treated, and a line whose value is missing or whose toggle is off is
        // dropped together with its newline. For example, with title "T", origin "99元" and ticket
        // "79元", the lines "#标题#", "【原价】：#原价#" and "【券后价】：#券后价#" become "T\n【原价】：99元\n【券后价】：79元".
        if (!hasMakeGoodsShare) {
            return;
        }
        StringBuilder shareContentStr = new StringBuilder();
        for (int i = 0; i < shareTemplateList.size(); i++) {
            String mTemplate = shareTemplateList.get(i);
            if (TextUtils.isEmpty(mTemplate)) {
                continue;
            }
            // The title line adds its own newline and skips the shared one at the end of the loop;
            // with goodsShareType 1 a discount line can follow it.
            if (mTemplate.contains("#标题#")) {
                if (!TextUtils.isEmpty(shareTitle)) {
                    mTemplate = mTemplate.replace("#标题#", shareTitle);
                    shareContentStr.append(mTemplate).append("\n");
                }

                if (goodsShareType == 1 && !TextUtils.isEmpty(shareDiscountPrice)) {
                    shareContentStr.append("【折扣价】：").append(shareDiscountPrice).append("\n");
                }
                continue;
            } else if (mTemplate.contains("#原价#")) {
                // A line holding both "#原价#" and "#券后价#" is handled here; an empty ticket price is
                // first filled with the original price so the line stays complete.
                if (TextUtils.isEmpty(shareOriginPrice)) continue;
                mTemplate = mTemplate.replace("#原价#", shareOriginPrice);
                if (mTemplate.contains("#券后价#")) {
                    if (StringUtils.isNull(shareTicketPrice)) {
                        shareTicketPrice = shareOriginPrice;
                    }
                    mTemplate = mTemplate.replace("#券后价#", shareTicketPrice);
                    if (mTemplate.contains("#券金额#")) {
                        mTemplate = mTemplate.replace("#券金额#", QuanAmount);
                    }
                }
                // For SN goods whose ticket text is a "满" offer, the original price label is
                // removed because the offer line carries the price.
                if (isSuning && shareTicketPrice.contains("满")) {
                    mTemplate = mTemplate.replace("【原价】" + shareOriginPrice, "");
                }

                // Activity goods put the activity price line before this one and remove the
                // original price label from it.
                if (isActivity) {
                    shareContentStr.append("【活动价】" + ActivityPrice + "\n");
                    mTemplate = mTemplate.replace("【原价】" + shareOriginPrice, "");
                }
            } else if (mTemplate.contains("#定金#")) {
                if (TextUtils.isEmpty(presaleHandsel)) continue;
                mTemplate = mTemplate.replace("#定金#", presaleHandsel)
                        .replace("#付定减金额#", presaleJian);
            } else if (mTemplate.contains("#美逛预计到手价#")) {
                if (preselPriceSeleCode != 1) continue;
                if (TextUtils.isEmpty(presaleHandPrice)) continue;
                mTemplate = mTemplate.replace("#美逛预计到手价#", presaleHandPrice);
            } else if (mTemplate.contains("#付定减金额#")) {
                if (TextUtils.isEmpty(presaleJian)) continue;
                mTemplate = mTemplate.replace("#付定减金额#", presaleJian);
            } else if (mTemplate.contains("#券后价#")) {
                // Presale goods, recognised by a non-empty presaleJian, fill both the coupon
                // amount and the ticket price; "0" and "0.0" leave the coupon amount blank.
                if (TextUtils.isEmpty(shareTicketPrice)) continue;
                //预售判断
                if (!TextUtils.isEmpty(presaleJian)) {
                    mTemplate = mTemplate.replace("#券金额#", !textQuanAmot.equals("0") && !textQuanAmot.equals("0.0") ? textQuanAmot : "").replace("#券后价#", String.valueOf(shareTicketPrice));
                } else {
                    //商品判断
                    if (isNum) {
                        // For multi-piece goods the whole line becomes the preformatted
                        // multi-piece price text.
                        mTemplate = shareTicketPrice;
                    } else {
                        mTemplate = mTemplate.replace("#券后价#", String.valueOf(shareTicketPrice));
                    }
                    // An SN "满" offer becomes its own line and is removed from the coupon price
                    // label.
                    if (isSuning && shareTicketPrice.contains("满")) {
                        shareContentStr.append(shareTicketPrice).append("\n");
                        mTemplate = mTemplate.replace("【券后价】" + shareTicketPrice, "");
                    }
                    if (isActivity) {
                        mTemplate = mTemplate.replace("【券后价】" + shareTicketPrice, "");
                    }
                }
            } else if (mTemplate.contains("#推荐语#")) {
                if (recommendCode != 1) continue;
                if (TextUtils.isEmpty(shareRecommend)) continue;
                mTemplate = mTemplate.replace("#推荐语#", shareRecommend);
            } else if (mTemplate.contains("#链接#")) {
                if (showLink != 1) continue;
                if (TextUtils.isEmpty(itemUrl)) continue;
                mTemplate = mTemplate.replace("#链接#", itemUrl);
            } else if (mTemplate.contains("#下单链接#")) {
                if (showLink != 1) continue;
                if (TextUtils.isEmpty(itemUrl)) continue;
                mTemplate = mTemplate.replace("#下单链接#", itemUrl);
            } else if (mTemplate.contains("#购买链接#")) {
                if (showLink != 1) continue;
                if (TextUtils.isEmpty(itemUrl)) continue;
                mTemplate = mTemplate.replace("#购买链接#", itemUrl);
            } else if (mTemplate.contains("#淘口令#")) {
                if (showTkl != 1) continue;
                if (TextUtils.isEmpty(mTkl)) continue;
                mTemplate = mTemplate.replace("#淘口令#", mTkl);
            } else if (mTemplate.contains("#邀请码#")) {
                if (showInviteCode != 1) continue;
                if (TextUtils.isEmpty(curInviteCode)) continue;
                mTemplate = mTemplate.replace("#邀请码#", curInviteCode);
            } else if (mTemplate.contains("#佣金#")) {
                if (showMakeMoney != 1) continue;
                if (TextUtils.isEmpty(goodsMakeMoneyStr)) continue;
                mTemplate = mTemplate.replace("#佣金#", goodsMakeMoneyStr);
            } else if (mTemplate.contains("#最高返#")) {
                // The highest-return line needs the draw request to exist, its toggle on and an
                // amount above 0.
                if (goodsDetailsShareBean == null || goodsDetailsShareBean.Item == null)
                    continue;
                if (makeMaxMoneyCode != 1) continue;
                if (!(goodsMaxMoney > 0)) continue;
                mTemplate = mTemplate.replace("#最高返#",
                        FormatUtils.formatFloorPrice(goodsMaxMoney, false) + "元");
            } else if (mTemplate.contains("下载链接") || mTemplate.contains("下载地址")) {
                // Matches the words without "#", so a line with either download word takes this
                // branch, and both placeholder forms are replaced.
                if (appDownCode != 1) continue;
                if (TextUtils.isEmpty(postLink)) continue;
                mTemplate = mTemplate.replace("#下载链接#", postLink).replace("#下载地址#", postLink);
            }
            // Non-placeholder lines and filled lines are appended, with a newline after every line
            // except the last template line.
            shareContentStr.append(mTemplate);
            if (i != shareTemplateList.size() - 1) {
                shareContentStr.append("\n");
            }
        }
        // The text is built on the calling thread, which can be an IO thread, and only setText is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTextShareContent.setText(shareContentStr.toString());
            }
        });
    }

    private void updateGoodOriginalShareText() {
        // Builds the original-data mode text: it hides the comment row, fetches the item's share
        // data (with the coupon key if set) and fills a fixed template in place of the server
        // share template.
        llShareCommentText.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isNotNull(quanKey)) {
            map.put("QuanKey", quanKey);
        }
        Api.getGoodsJsonApi().getGoodsShareData(itemId, map)
                .compose(RxUtil.<ShareModeBean>rxScheduler())
                .subscribe(new ProgressSubscriber<ShareModeBean>() {
                    @Override
                    public void onSuccess(ShareModeBean bean) {
                        // Without ItemBuyUrl the last line is "抢购#链接#"; with it there are separate
                        // "领券" and "抢购" lines. "#券链接#" does not contain "#链接#", so the coupon link
                        // line reaches its own branch.
                        String shareDetailBase = "#标题#\n" +
                                "【推荐语】:#推荐语#\n" +
                                "【原价】:#原价#\n" +
                                "【券后价】:#券后价#\n" +
                                (TextUtils.isEmpty(bean.ItemBuyUrl) ? "抢购#链接#" : "领券:#券链接#\n抢购:#链接#");
                        String[] split = shareDetailBase.split("\n");
                        //分享语模板
                        StringBuilder stringBuilder = new StringBuilder();
                        ArrayList<String> strings = new ArrayList<>();
                        for (String s : split) {
                            strings.add(s);
                        }
                        for (int i = 0; i < strings.size(); i++) {
                            String mTemplate = strings.get(i);
                            if (TextUtils.isEmpty(mTemplate)) {
                                continue;
                            }
                            if (mTemplate.contains("#标题#")) {
                                if (!TextUtils.isEmpty(shareTitle)) {
                                    mTemplate = mTemplate.replace("#标题#", shareTitle);
                                    stringBuilder.append(mTemplate).append("\n");
                                }
                                continue;
                            } else if (mTemplate.contains("#原价#")) {
                                if (TextUtils.isEmpty(shareOriginPrice))
                                    continue;
                                mTemplate = mTemplate.replace("#原价#", shareOriginPrice);
                            } else if (mTemplate.contains("#券后价#")) {
                                if (TextUtils.isEmpty(shareTicketPrice))
                                    continue;
                                //预售判断
                                if (!TextUtils.isEmpty(presaleJian)) {
                                    mTemplate = mTemplate.replace("#券金额#", textQuanAmot).replace("#券后价#", String.valueOf(shareTicketPrice));
                                } else {
                                    //商品判断
                                    if (isNum) {
                                        mTemplate = shareTicketPrice;
                                    } else {
                                        mTemplate = mTemplate.replace("#券后价#", String.valueOf(shareTicketPrice));
                                    }
                                    if (isSuning && shareTicketPrice.contains("满")) {
                                        mTemplate = mTemplate.replace("#券后价#", String.valueOf(shareTicketPrice));
                                    }
                                }
                            } else if (mTemplate.contains("#链接#")) {
                                if (showLink != 1) continue;
                                if (TextUtils.isEmpty(itemUrl)) continue;
                                // The check uses itemUrl but the value inserted is the server's
                                // ItemUrl from this reply.
                                mTemplate = mTemplate.replace("#链接#", bean.ItemUrl);
                            } else if (mTemplate.contains("#券链接#")) {
                                if (bean == null || bean.ItemBuyUrl == null) continue;
                                mTemplate = mTemplate.replace("#券链接#", bean.ItemBuyUrl);
                            } else if (mTemplate.contains("#推荐语#")) {
                                if (TextUtils.isEmpty(shareRecommend)) continue;
                                mTemplate = mTemplate.replace("#推荐语#", shareRecommend);
                            }
                            stringBuilder.append(mTemplate);
                            if (i != strings.size() - 1) {
                                stringBuilder.append("\n");
                            }
                        }
                        // Unlike updateGoodShareText, this sets the text directly inside the
                        // callback.
                        mTextShareContent.setText(stringBuilder.toString());

                    }
                });
    }

    /**
     * 1 when the mini-program code picture is chosen; part of the picture cache key and passed
     * into every draw request built by goodsFromMulitTye.
     */
    private int isWxCode;
    /**
     * 生成分享语
     */
    private void makeGoodShareText() {
        // Derives title, prices, recommend text and presale values from the concrete type of
        // mXdata, picks a default template if none is set, then splits the template into
        // shareTemplateList and marks the text ready.
        if (mXdata == null) {
            return;
        }
        // ShareDataBean: QuanAmount is divided by 100 before formatting; multi-piece goods use
        // MultiItemPrice as the whole ticket text and clear the original price; presale goods
        // switch to the presale template.
        if (mXdata instanceof ShareDataBean) {

            ShareDataBean shareDataBean = (ShareDataBean) mXdata;
            ShareDataBean.UpdateItemBean UpdateItem = shareDataBean.updateItemBean;
            goodsMakeMoneyStr = "¥" + shareDataBean.shareMoney;
            goodsMaxMoney = StringUtils.toDouble(shareDataBean.maxMoney);
            shareTitle = UpdateItem.Title;
            if (UpdateItem.QuanAmount != 0) {
                shareOriginPrice = UpdateItem.OriginalPrice + "元";
                shareTicketPrice = UpdateItem.ItemPrice + "元";
                QuanAmount = FormatUtils.formatFloorPrice(UpdateItem.QuanAmount / 100d);
            } else {
                goodsShareType = 1;
                shareOriginPrice = UpdateItem.ItemPrice + "元";
            }
            shareRecommend = UpdateItem.Recommend;
            if (UpdateItem.ItemNum > 1) {
                isNum = true;
                shareTicketPrice = UpdateItem.MultiItemPrice;
                shareOriginPrice = "";
            }
            if (UpdateItem.IsPresale == 1) {
                shareTemplate = presaleShareTemplate;
                presaleHandsel = UpdateItem.PresaleDeposit;
                presaleJian = UpdateItem.PresaleDepositJian;
                presaleRate = shareDataBean.shareMoney;
                //预计到手价
                if (UpdateItem.ItemNum > 1) {
                    presaleHandPrice = "¥" + UpdateItem.MultiItemPrice;
                } else {
                    presaleHandPrice = "¥" + UpdateItem.ItemPrice;
                }

                isPresale = true;
            }
        } else if (mXdata instanceof GoodsSearchData.ResultBean.ItemsBean) {
            GoodsSearchData.ResultBean.ItemsBean itemsBean = (GoodsSearchData.ResultBean.ItemsBean) mXdata;
            itemId = itemsBean.getItemid();
            shareTitle = itemsBean.getShowtitle();
            // A coupon whose start fee is above the price, or larger than the shown price, becomes
            // a "满X减Y" discount line instead of a ticket price.
            if (itemsBean.getQuanstartfee() > itemsBean.getEhyprice() || itemsBean.getShowprice() - itemsBean.getQuanamount() < 0) {
                String beforeMoneyStr = FormatUtils.getNumber(itemsBean.getQuanstartfee());
                String quanMoneyStr = FormatUtils.getNumber(itemsBean.getQuanamount());
                shareDiscountPrice = "满" + beforeMoneyStr + "减" + quanMoneyStr;
                goodsShareType = 1;
            } else {
                shareOriginPrice = FormatUtils.getNumber(itemsBean.getShowprice()) + "元";
                // Shown price minus coupon, divided by 100; for example 1990 and 500 give "14.9元".
                shareTicketPrice = (itemsBean.getShowprice() - itemsBean.getQuanamount()) / 100.0 + "元";
            }
            shareRecommend = itemsBean.getRecommend();
        } else if (mXdata instanceof AllSeachResultNewBean.PDataBean) {
            AllSeachResultNewBean.PDataBean pd_itemsBean = (AllSeachResultNewBean.PDataBean) mXdata;
            itemId = pd_itemsBean.num_iid;
            shareTitle = pd_itemsBean.title;
            double quanMoney = 0;//券金额
            // The coupon amount is the text between the first "减" and the last "元"; for example
            // "满100元减20元" gives "20", so a final price of "59.9" becomes a ticket price of 59.9 −
            // 20. Text without that shape leaves the coupon at 0.
            String moneyStrOparate = pd_itemsBean.coupon_info == null ? String.valueOf(pd_itemsBean.coupon_amount) : pd_itemsBean.coupon_info;
            if (!TextUtils.isEmpty(moneyStrOparate)) {
                int length = moneyStrOparate.length();
                int beforFc = moneyStrOparate.indexOf("减");
                int endYc = moneyStrOparate.lastIndexOf("元");
                if (beforFc >= 0 && beforFc < length && endYc >= 0 && endYc < length && beforFc + 1 < endYc) {
                    quanMoney = StringUtils.toDouble(moneyStrOparate.substring(beforFc + 1, endYc), 0);
                }
            }
            //分享语
            shareOriginPrice = pd_itemsBean.zk_final_price + "元";
            shareTicketPrice = FormatUtils.formatFloorPrice(Double.valueOf(pd_itemsBean.zk_final_price) - quanMoney, false) + "元";
            goodsShareType = 1;
            textQuanAmot = String.valueOf(quanMoney);
            // Presale: the expected earning is computed from price minus deposit discount and
            // truncated to two decimals, then the in-hand price uses one formula for user type 0
            // and another for other users.
            if (pd_itemsBean.IsPresale == 1) {
                shareTemplate = presaleShareTemplate;
                double handPrice = StringUtils.toDouble(pd_itemsBean.zk_final_price, 0);
                presaleHandsel = String.valueOf(pd_itemsBean.PresaleDeposit / 100);
                presaleJian = String.valueOf(pd_itemsBean.PresaleDepositJian / 100);
                double rate = StringUtils.toDouble(pd_itemsBean.commission_rate, 0);

                //商品预计收入
                double tempShareEarning = GoodsShareMakeUtils.newCalcGoodsMakeMoney(((handPrice * 100) - pd_itemsBean.PresaleDepositJian), quanMoney * 100, Double.valueOf(rate).intValue());
                double shareEarning = new BigDecimal(tempShareEarning).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                presaleRate = String.valueOf(shareEarning);
                if (MGUserUtils.getUserType() == 0) {
                    presaleHandPrice = FormatUtils.getNumber(handPrice * 100 - pd_itemsBean.PresaleDepositJian);
                } else {
                    // BigDecimal avoids double rounding in the chain price − deposit discount −
                    // coupon − earning.
                    BigDecimal bigHandPrice = BigDecimal.valueOf(handPrice);
                    BigDecimal bigJian = BigDecimal.valueOf(pd_itemsBean.PresaleDepositJian / 100);
                    BigDecimal bigQuan = BigDecimal.valueOf(quanMoney);
                    BigDecimal bigEarn = BigDecimal.valueOf(shareEarning);
                    presaleHandPrice = String.valueOf(bigHandPrice.subtract(bigJian).subtract(bigQuan).subtract(bigEarn));
                }
                isPresale = true;
            }
        } else if (mXdata instanceof CommonGoodsBean) {
            CommonGoodsBean commonGoodsBean = (CommonGoodsBean) mXdata;
            shareTitle = commonGoodsBean.ItemTitle;
            if (commonGoodsBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.getNumber(commonGoodsBean.DiscountPrice) + "元";
                shareTicketPrice = FormatUtils.getNumber(commonGoodsBean.DiscountPrice - commonGoodsBean.QuanAmount - commonGoodsBean.ShopJian) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.getNumber(commonGoodsBean.DiscountPrice) + "元";
            }
            shareRecommend = commonGoodsBean.Recommend;
            //多件
            if (commonGoodsBean.ItemNum > 1) {
                // Multi-piece: total = price × count − coupon − shop discount, divided by 100 and
                // formatted by getPriceStringByMulti; the original price is cleared so its line is
                // dropped.
                isNum = true;
                shareTicketPrice = GoodsFromUtils.getPriceStringByMulti(commonGoodsBean.ItemNum, (commonGoodsBean.DiscountPrice * commonGoodsBean.ItemNum - commonGoodsBean.QuanAmount - commonGoodsBean.ShopJian) / 100d, commonGoodsBean.IsTmall, commonGoodsBean.QuanAmount);
                shareOriginPrice = "";
            }
            //判断是不是预售
            if (commonGoodsBean.IsPresale == 1) {
                // Presale: the expected earning uses price × count minus deposit discount and
                // coupon; the in-hand price formula depends on whether more than one piece is
                // sold.
                shareTemplate = presaleShareTemplate;
                //定金 付定减金额
                presaleHandsel = String.valueOf(commonGoodsBean.PresaleDeposit / 100);
                presaleJian = String.valueOf(commonGoodsBean.PresaleDepositJian / 100);
                //最高预计收入
                double newCalcGoodsMakeMoney = GoodsShareMakeUtils.newCalcGoodsMakeMoney((commonGoodsBean.DiscountPrice * commonGoodsBean.ItemNum) - commonGoodsBean.PresaleDepositJian - commonGoodsBean.QuanAmount, 0.0, commonGoodsBean.Rate);
                presaleRate = String.valueOf(newCalcGoodsMakeMoney);
                //预计到手价
                if (commonGoodsBean.ItemNum > 1) {
                    presaleHandPrice = GoodsFromUtils.shopInHandsPrice(commonGoodsBean.DiscountPrice * commonGoodsBean.ItemNum, commonGoodsBean.QuanAmount, commonGoodsBean.PresaleDepositJian, newCalcGoodsMakeMoney);
                } else {
                    presaleHandPrice = GoodsFromUtils.shopInHandsPrice(null, commonGoodsBean.DiscountPrice, commonGoodsBean.PresaleDepositJian, commonGoodsBean.QuanAmount, newCalcGoodsMakeMoney);
                }
                isPresale = true;

            }
        } else if (mXdata instanceof CommonGoodsDetailsBean) {
            CommonGoodsDetailsBean commonGoodsBean = (CommonGoodsDetailsBean) mXdata;
            shareTitle = commonGoodsBean.ItemTitle;
            if (commonGoodsBean.QuanAmount != 0) {
                shareOriginPrice = commonGoodsBean.getDiscountPrice(false).toString() + "元";
                shareTicketPrice = commonGoodsBean.getQuanPrice(false).toString() + "元";
                QuanAmount = FormatUtils.formatFloorPrice(commonGoodsBean.QuanAmount / 100d);
            } else {
                goodsShareType = 1;
                shareOriginPrice = commonGoodsBean.getDiscountPrice(false).toString() + "元";
            }
            shareRecommend = commonGoodsBean.Recommend;
            goodsMakeMoneyStr = String.valueOf(commonGoodsBean.getShareGet());
            //活动商品分享
            if (commonGoodsBean.IsActivity == 1 && commonGoodsBean.IsPresale != 1 && commonGoodsBean.ActivityStartTime - commonGoodsBean.ServerTime <= 0) {
                // An activity applies only to goods that are not presale and whose start time is
                // at or before the server time; presale handling needs its own start time to have
                // passed.
                isActivity = true;
                ActivityPrice = FormatUtils.formatFloorPrice(commonGoodsBean.getActivityPrice() / 100d);
                goodsMakeMoneyStr = FormatUtils.formatFloorPrice(commonGoodsBean.ShareGet);

            } else if (commonGoodsBean.IsPresale == 1 && commonGoodsBean.PresaleStartTime - commonGoodsBean.ServerTime <= 0) {
                //预售商品分享
                shareTemplate = presaleShareTemplate;

                //定金 付定减金额
                presaleHandsel = FormatUtils.formatFloorPrice(commonGoodsBean.PresaleDeposit / 100d);

                presaleJian = FormatUtils.formatFloorPrice(commonGoodsBean.PresaleDepositJian / 100d);

                //预计到手价
                presaleHandPrice = FormatUtils.formatFloorPrice((commonGoodsBean.getPresalePrice() / 100d) - commonGoodsBean.ShareGet);

                // In presale, the earnings text, the in-hand price and the original price all come
                // from the presale price and ShareGet.
                goodsMakeMoneyStr = FormatUtils.formatFloorPrice(commonGoodsBean.ShareGet);
                isPresale = true;
                shareOriginPrice = FormatUtils.formatFloorPrice(commonGoodsBean.getPresalePrice() / 100d);
            }
        } else if (mXdata instanceof StarGoodsBean) {
            StarGoodsBean starGoodsBean = (StarGoodsBean) mXdata;
            shareTitle = starGoodsBean.Title;
            if (starGoodsBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.getNumber(starGoodsBean.ShowPrice) + "元";
                shareTicketPrice = FormatUtils.getNumber(starGoodsBean.ShowPrice -
                        starGoodsBean.QuanAmount) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.getNumber(starGoodsBean.ShowPrice) + "元";
            }
            shareRecommend = starGoodsBean.Recommend;
        } else if (mXdata instanceof SuningGoodsBean) {
            SuningGoodsBean suningGoodsBean = (SuningGoodsBean) mXdata;
            isSuning = true;
            shareTitle = suningGoodsBean.Title;
            if (suningGoodsBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.getNumber(suningGoodsBean.Price) + "元";
                shareTicketPrice = FormatUtils.getNumber(suningGoodsBean.QuanPrice) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.getNumber(suningGoodsBean.Price) + "元";
            }
            //显示价格处理
            String mjp = StringUtils.handlerString(suningGoodsBean.ManJianPrice);
            // SN: without coupon and without a "满减" text the display price is used; otherwise the
            // original price (when a coupon exists) or the display price, and the ticket text is
            // the "满减" text when present, which updateGoodShareText then handles specially.
            if (suningGoodsBean.QuanAmount == 0 && TextUtils.isEmpty(mjp)) {
                shareOriginPrice = FormatUtils.formatFloorPrice(suningGoodsBean.getDisplayPrice() / 100d, false) + "元";
            } else {
                if (suningGoodsBean.QuanAmount > 0) {
                    shareOriginPrice = FormatUtils.formatFloorPrice(suningGoodsBean.getOriginalPrice() / 100d, false) + "元";
                } else {
                    shareOriginPrice = FormatUtils.formatFloorPrice(suningGoodsBean.getDisplayPrice() / 100d, false) + "元";
                }
                if (TextUtils.isEmpty(mjp)) {
                    shareTicketPrice = FormatUtils.formatFloorPrice(suningGoodsBean.getDisplayPrice() / 100d, false) + "元";
                } else {
                    shareTicketPrice = suningGoodsBean.ManJianPrice;
                }
            }


            shareRecommend = suningGoodsBean.Recommend;
        } else if (mXdata instanceof CommonJdBean) {
            CommonJdBean jdGoodsBean = (CommonJdBean) mXdata;
            shareTitle = jdGoodsBean.ItemTitle;
            if (jdGoodsBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(jdGoodsBean.getDiscountPrice() / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((jdGoodsBean.getDiscountPrice() - jdGoodsBean.QuanAmount) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(jdGoodsBean.getDiscountPrice() / 100d, false) + "元";
            }
            shareRecommend = "";
        } else if (mXdata instanceof JdGoodsBean) {
            JdGoodsBean jdGoodsBean = (JdGoodsBean) mXdata;
            shareTitle = jdGoodsBean.SkuName;
            // JD search goods with neither coupon nor discount only show the lowest price.
            if (jdGoodsBean.CouponDiscount == 0 && jdGoodsBean.Discount == 0) {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(jdGoodsBean.LowestPrice / 100d, false) + "元";
            } else {
                shareOriginPrice = FormatUtils.formatFloorPrice(jdGoodsBean.LowestPrice / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice(jdGoodsBean.LowestCouponPrice / 100d, false) + "元";
            }
            shareRecommend = "";

        } else if (mXdata instanceof OptimusGuessLikeGoodsInfo) {
            OptimusGuessLikeGoodsInfo guessLikeGoodsInfo = (OptimusGuessLikeGoodsInfo) mXdata;

            itemId = guessLikeGoodsInfo.item_id;
            shareTitle = guessLikeGoodsInfo.title;
            double zk_final_price = StringUtils.toDouble(guessLikeGoodsInfo.zk_final_price, 0);
            double coupon_amount = StringUtils.toDouble(guessLikeGoodsInfo.coupon_amount, 0);
            if (coupon_amount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(zk_final_price / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((zk_final_price - coupon_amount) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(zk_final_price / 100d, false) + "元";
            }
            // This branch sets goodsShareType to 1 in every case, coupon or not.
            goodsShareType = 1;
        } else if (mXdata instanceof PddSearchBean) {
            PddSearchBean pddSearchBean = (PddSearchBean) mXdata;
            shareTitle = pddSearchBean.goods_name;
            if (pddSearchBean.coupon_discount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(pddSearchBean.min_group_price / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((pddSearchBean.min_group_price - pddSearchBean.coupon_discount) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(pddSearchBean.min_group_price / 100d, false) + "元";
            }
        } else if (mXdata instanceof GoodsDetailsPddBean) {
            GoodsDetailsPddBean pddSearchBean = (GoodsDetailsPddBean) mXdata;
            shareTitle = pddSearchBean.ItemTitle;
            if (pddSearchBean.DiscountPrice != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(pddSearchBean.DiscountPrice / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((pddSearchBean.DiscountPrice - pddSearchBean.QuanAmount) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(pddSearchBean.DiscountPrice / 100d, false) + "元";
            }
        } else if (mXdata instanceof HomeLikeGoodsBean) {
            HomeLikeGoodsBean guessLikeGoodsInfo = (HomeLikeGoodsBean) mXdata;
            itemId = guessLikeGoodsInfo.itemId;
            shareTitle = guessLikeGoodsInfo.title;
            double zk_final_price = guessLikeGoodsInfo.zk_final_price;
            double coupon_amount = guessLikeGoodsInfo.coupon_amount;
            if (coupon_amount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(zk_final_price) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice(zk_final_price - coupon_amount) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(zk_final_price) + "元";
            }
            shareRecommend = guessLikeGoodsInfo.item_description;
            goodsShareType = 1;
        } else if (mXdata instanceof GoodsLiveBean) {
            GoodsLiveBean goodsLiveBean = (GoodsLiveBean) mXdata;
            itemId = goodsLiveBean.ItemId;
            shareTitle = goodsLiveBean.Title;
            if (goodsLiveBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(goodsLiveBean.DiscountPrice / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((goodsLiveBean.DiscountPrice - goodsLiveBean.QuanAmount - goodsLiveBean.ShopJian) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(goodsLiveBean.DiscountPrice / 100d, false) + "元";
            }
            shareRecommend = goodsLiveBean.Recommend;
            goodsShareType = 1;
        } else if (mXdata instanceof ShopDetailsItemBean) {
            ShopDetailsItemBean shopDetailsItemBean = (ShopDetailsItemBean) mXdata;
            itemId = shopDetailsItemBean.ItemId;
            shareTitle = shopDetailsItemBean.ShopName;
            if (shopDetailsItemBean.QuanAmount != 0) {
                shareOriginPrice = FormatUtils.formatFloorPrice(shopDetailsItemBean.DiscountPrice / 100d, false) + "元";
                shareTicketPrice = FormatUtils.formatFloorPrice((shopDetailsItemBean.DiscountPrice - shopDetailsItemBean.QuanAmount) / 100d, false) + "元";
            } else {
                goodsShareType = 1;
                shareOriginPrice = FormatUtils.formatFloorPrice(shopDetailsItemBean.DiscountPrice / 100d, false) + "元";
            }
            shareRecommend = shopDetailsItemBean.Recommend;
            goodsShareType = 1;
        } else {
            // Fallback for other types: uses the plain fields, and a ticket text containing both
            // "满" and "减" becomes the discount line instead of a ticket price.
            shareTitle = showTitle;
            if (!TextUtils.isEmpty(discountPrice)) {
                shareOriginPrice = discountPrice + "元";
            }
            if (!TextUtils.isEmpty(ticketPrice)) {
                if (ticketPrice.contains("满") && ticketPrice.contains("减")) {
                    shareDiscountPrice = ticketPrice;
                } else {
                    shareTicketPrice = ticketPrice + "元";

                }
            }
            shareRecommend = recommend;
            goodsShareType = 1;
        }
        //获取默认分享语
        if (TextUtils.isEmpty(shareTemplate)) {
            // Used only when no server or presale template was set; PDD search goods get the
            // longer default with commission, download and invite code lines.
            if (mXdata instanceof PddSearchBean) {
                shareTemplate = "#标题#\n【折扣价】：#原价#\n【券后价】：#券后价#\n【推荐理由】：#推荐语#\n【优惠下单地址】：#链接#\n【淘口令】：#淘口令# \n下载app，再返#佣金#\n下载美逛更方便，下载邀请码：【#邀请码#】\n";
            } else {
                shareTemplate = "#标题#\n【原价】：#原价#\n【券后价】：#券后价#\n【推荐理由】：#推荐语#\n【优惠下单地址】：#链接#\n【淘口令】：#淘口令#";
            }
        }
        shareTemplateList.clear();
        // "#券金额#" is filled across the whole template before splitting, so every line sees the
        // same coupon amount.
        shareTemplate = shareTemplate.replaceAll("#券金额#", QuanAmount);
        // String.split drops trailing empty parts, so a template ending in "\n" adds no extra
        // line.
        String[] split = shareTemplate.split("\n");
        for (String s : split) {
            // Empty middle lines are stored as " ", which updateGoodShareText keeps as a blank
            // line; for example "A\n\nB" becomes "A", " ", "B".
            if (!TextUtils.isEmpty(s)) {
                shareTemplateList.add(s);
            } else {
                shareTemplateList.add(" ");
            }
        }
        // Set last so updateGoodShareText never runs on a half-filled list.
        hasMakeGoodsShare = true;
    }

    /**
     * Unregisters from EventBus and clears the painter's cache when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mSharePainter.clearGlobalCache();
    }

    /**
     * Callback from the main picture dialog; a non-empty path is added like any painted picture
     * and is ignored while original-data mode is on.
     */
    @Override
    public void onChangeMainPic(String patch) {
        if (!TextUtils.isEmpty(patch)) {
            addMainCodeImg(patch);
        }
    }
}
