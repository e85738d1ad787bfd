/*
 * Shows the WeChat material for one goods item, or a paged card-coupon material list, and lets the
 * user tick texts, images and videos, then share or save them. In normal mode initData loads the
 * item's groups unless a groupId was passed, then each group's messages, caching each list in
 * materialListTotal under its group id. In card-coupon mode refresh and load-more fetch pages into
 * one list cached under the "" key. Selection flags live on the beans: cucalateSelectItem rebuilds
 * the select* lists from every cached list, and setSelectTips and the share button apply the same
 * limits. Sharing a text with a placeholder first fetches share templates and a link or code
 * through GoodsFromUtils, while saving pipes images through LoadBitmapFunction, SaveBitmapFunction
 * and SaveImageSubscriber and downloads videos.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.MaterialTemplatformBean;
import com.xk.span.zutuan.bean.TkGroupWxBean;
import com.xk.span.zutuan.bean.TkMaterialBaseDataBean;
import com.xk.span.zutuan.bean.TkMaterialCardCouponContentBean;
import com.xk.span.zutuan.bean.TkMaterialContentBean;
import com.xk.span.zutuan.bean.UrlTransferBean;
import com.xk.span.zutuan.bean.UrlTransferBody;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShortUrlBean;
import com.xk.span.zutuan.common.ui.dialog.MgAlertDialog;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.oks.adapter.MaterialEditAdapter;
import com.xk.span.zutuan.module.oks.adapter.OKSWxFlowAdapter;
import com.xk.span.zutuan.module.oks.dialog.MaterialLinkDialog;
import com.xk.span.zutuan.module.oks.dialog.WxGroupDialog;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.share.ui.dialog.TkMaterialBottomShareDialog;
import com.xk.span.zutuan.module.share.util.ShareShortUtils;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MGCommonService;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微信素材管理
 */
public class OKSWxMaterialActivity extends BaseXswActivity implements OnRefreshLoadMoreListener {
    /**
     * Goods item parsed from the "data" extra in initData; its ItemId and ItemType feed the group,
     * message and template requests and pick the link-or-code branches.
     */
    private HomeCardGoodsBean mData;
    private CheckBox cbAll;
    private RecyclerView rlRightContent;
    private OKSWxFlowAdapter oksMaterialFlowAdapter;
    /**
     * Id of the group whose list is on screen; it comes from the "groupId" extra, the first
     * fetched group, or the last tapped tag. In card-coupon mode it filters the coupon request.
     */
    private String mGroupId;
    private FrameLayout flSaveMaterial;
    private FrameLayout flShareMaterial;
    private TextView tvSelectTip;
    private TextView tvSelectErrorTips;
    private LinearLayout llFlowLayoutRoot;
    private ImageView ivCategory;
    protected SmartRefreshLayout mRefreshLayout;
    private LinearLayout llcheckRoot;
    private LinearLayoutManager mLayoutManager;
    CommonLoadingDialog loadingDialog;

    private boolean isCardCoupon;//是否是卡券素材
    private WxGroupDialog mWxGroupDialog;
    /**
     * Last share-template response; showBottomEditMaterial reuses it once the bean's links are
     * filled in, so the templates are not fetched again.
     */
    public MaterialTemplatformBean mMaterialTemplatformBean;
    private MaterialEditAdapter materialEditAdapter;
    /**
     * The same list instance is handed to oksMaterialFlowAdapter, so setGroupListData changes it
     * in place and then calls notifyDataChanged instead of replacing it.
     */
    private List<TkGroupWxBean.DataBean> tkGroups = new ArrayList<>();
    /**
     * Holds each loaded group's list, which is the adapter's own data list. Selection counts are
     * taken over every entry, so ticks made in a group that is no longer shown still count.
     * Card-coupon mode keeps a single entry under "".
     */
    private HashMap<String, List<TkMaterialBaseDataBean>> materialListTotal = new HashMap<>();
    /**
     * selectTexts, selectPics, selectVideo and selectVideoCover are snapshots rebuilt by
     * cucalateSelectItem. selectVideoCover is filled alongside selectVideo, so index i of each
     * refers to the same video.
     */
    List<TkMaterialBaseDataBean> selectTexts = new ArrayList<TkMaterialBaseDataBean>();
    List<String> selectPics = new ArrayList<>();
    List<String> selectVideo = new ArrayList<>();
    List<String> selectVideoCover = new ArrayList<>();
    /**
     * Evaluates to "6 " because the int 6 is concatenated with a space; getShareText wraps
     * code-filled text with it and mSuffix.
     */
    private String mPrefix = 6 + " "; //替换文案前缀
    private String mSuffix = ":/"; //替换文案后缀
    private TagFlowLayout flowCategory;
    /**
     * Next card-coupon page to request. It starts at 1, onRefresh sets it back to 1, and it only
     * advances after a non-empty page arrives.
     */
    private int pageNum = 1;

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);

        flowCategory = findViewById(R.id.flow_category);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        rlRightContent = findViewById(R.id.rl_right_content);

        flSaveMaterial = findViewById(R.id.fl_save_material);
        cbAll = findViewById(R.id.cb_all_content);
        llFlowLayoutRoot = findViewById(R.id.ll_category);
        flShareMaterial = findViewById(R.id.fl_share_material);
        ivCategory = findViewById(R.id.iv_category);
        tvSelectTip = findViewById(R.id.tv_select_tips);
        tvSelectErrorTips = findViewById(R.id.tv_select_error_tips);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rlRightContent.setLayoutManager(mLayoutManager);


        // Empty, error and network views are shown over this root through showEmptyView,
        // showExceptionView and showNetErrorView.
        initPageStatusView(findViewById(R.id.ll_content_root));

        // The tag adapter and the group dialog both read tkGroups through this adapter, so a
        // group's isSelect flag drives the highlight in both places.
        oksMaterialFlowAdapter = new OKSWxFlowAdapter(this, tkGroups);
        flowCategory.setAdapter(oksMaterialFlowAdapter);
        oksMaterialFlowAdapter.setShowFullGroupName(true);
        oksMaterialFlowAdapter.setShowLabel(false);
        materialEditAdapter = new MaterialEditAdapter(new ArrayList<TkMaterialBaseDataBean>());
        rlRightContent.setAdapter(materialEditAdapter);
        loadingDialog = new CommonLoadingDialog(this, "加载中");
        // Switching groups is done in clickGroupItem; returning false leaves the tag layout's own
        // click handling in place.
        flowCategory.setOnTagClickListener((view, position, parent) -> {
            clickGroupItem(position);
            return false;
        });
        llcheckRoot = findViewById(R.id.ll_check_all);

        llcheckRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is flipped first and its new state is copied to the visible list only.
                // Only items of MsgType 1, 2 or 3 are changed, and other groups' cached items keep
                // their flags.
                cbAll.setChecked(!cbAll.isChecked());
                for (TkMaterialBaseDataBean data : materialEditAdapter.getData()) {
                    if (data.MsgType == 1 || data.MsgType == 2 || data.MsgType == 3) {
                        data.isSelect = cbAll.isChecked();
                    }
                }
                materialEditAdapter.notifyDataSetChanged();
                // Counts are rebuilt after the flags change so that the tips and button colours
                // follow the new selection.
                caculateAndUpdateUI();
            }
        });
        materialEditAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, which is the same list stored in
                // materialListTotal, so changes to item reach the cache.
                TkMaterialBaseDataBean item = materialEditAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share://分享
                        showShareItemDialog(item);
                        break;
                    case R.id.tv_goBuy://买
                    case R.id.rl_goods_root:

                        if (item instanceof TkMaterialContentBean.DataBean) {
                            TkMaterialContentBean.DataBean data = (TkMaterialContentBean.DataBean) item;
                            materialEditAdapter.handleBuyClick(data.ItemInfo);
                        }


                        break;
                    case R.id.tv_share_and_copy://复制文案并跳转微信
                        if (item instanceof TkMaterialContentBean.DataBean) {
                            shareAndCopyItem((TkMaterialContentBean.DataBean) item, false);
                        } else if (item instanceof TkMaterialCardCouponContentBean.DataBean) {
                            copyItem((TkMaterialCardCouponContentBean.DataBean) item);

                        }
                        break;
                    case R.id.tv_change_link://替换链接
                        // Link replacement needs the goods item, so the handler stops here when
                        // mData is null.
                        if (mData == null) return;
                        if (item instanceof TkMaterialContentBean.DataBean) {
                            showBottomEditMaterial((TkMaterialContentBean.DataBean) item);

                        }
                        return;
                    case R.id.iv_pic:// 查看大图
                        if (item.MsgType == 2) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(item.MsgContent);
                            ImageZoomVPActivity.goToPage(OKSWxMaterialActivity.this, list);
                        } else if (item.MsgType == 3) {
                            MGPlayerActivity.goToPage(OKSWxMaterialActivity.this, "", item.MsgContent);
                        }
                        break;
                    case R.id.rl_item_root:
                        // Tapping the row flips its checkbox and then goes through the same
                        // setItemChecked path as tapping the box itself.
                        CheckBox checkbox1 = (CheckBox) adapter.getViewByPosition(rlRightContent, position, R.id.checkbox);
                        checkbox1.setChecked(!checkbox1.isChecked());
                        setItemChecked(item, checkbox1);
                        break;
                    case R.id.checkbox:
                        CheckBox checkbox = (CheckBox) view;
                        setItemChecked(item, checkbox);

                        break;
                }

            }
        });
        flShareMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                cucalateSelectItem();
                if (ListUtils.isEmpty(selectPics) && ListUtils.isEmpty(selectVideo) && ListUtils.isEmpty(selectTexts)) {

                    ToastUtils.showToast("请选择素材");
                    return;
                }

                // 文案最多一段
                if (selectTexts.size() > 1) {
                    return;
                }
                // 图片和视频不可同时分享
                if (!ListUtils.isEmpty(selectPics) && !ListUtils.isEmpty(selectVideo)) {
                    return;
                }
                if (selectPics.size() > 9) {
                    return;
                }
                if (selectVideo.size() > 1) {
                    return;
                }
                // This placeholder stands for a share with no text. MsgType -1 and empty content
                // contain no placeholder, so shareAndCopyItem goes straight to showMutiItemDialog,
                // which adds no text and shares only the selected pictures or video.
                TkMaterialBaseDataBean shareMode = new TkMaterialBaseDataBean();
                shareMode.MsgType = -1;
                shareMode.MsgContent = "";
                // Only content, type and, for coupons, NeedConvert are copied into a new bean. The
                // link fields that getTklAndShowShareDialog fills are therefore written to the
                // copy, not to the listed item.
                if (!ListUtils.isEmpty(selectTexts)) {
                    TkMaterialBaseDataBean tkMaterialBaseDataBean = selectTexts.get(0);
                    if (tkMaterialBaseDataBean instanceof TkMaterialContentBean.DataBean) {
                        TkMaterialContentBean.DataBean dataBean = new TkMaterialContentBean.DataBean();
                        dataBean.MsgContent = tkMaterialBaseDataBean.MsgContent;
                        dataBean.MsgType = tkMaterialBaseDataBean.MsgType;
                        shareMode = dataBean;
                    } else if (tkMaterialBaseDataBean instanceof TkMaterialCardCouponContentBean.DataBean) {
                        TkMaterialCardCouponContentBean.DataBean dataBean = new TkMaterialCardCouponContentBean.DataBean();
                        dataBean.MsgContent = tkMaterialBaseDataBean.MsgContent;
                        dataBean.NeedConvert = ((TkMaterialCardCouponContentBean.DataBean) tkMaterialBaseDataBean).NeedConvert;
                        dataBean.MsgType = tkMaterialBaseDataBean.MsgType;
                        shareMode = dataBean;
                    }

                }
                // isOkshare true makes every later step open the multi-item dialog, which attaches
                // the selected pictures and videos.
                shareAndCopyItem(shareMode, true);
            }
        });
        flSaveMaterial.setOnClickListener(view -> savePicAndVideo());
        ivCategory.setOnClickListener(view -> {
            // The group picker opens only once groups have been loaded into the adapter.
            if (ListUtils.isEmpty(oksMaterialFlowAdapter.getData())) return;
            showWxGroupDialog();

        });


    }

    /**
     * 文案转链结果回调
     */
    interface ConverLinkCallback {
        /**
         * convertLink calls this with the converted text, or with the original input when the user
         * chooses to copy it unchanged. It is not called when the request fails or the response is
         * null.
         */
        void onResult(String text);
    }

    @Override
    protected void initData() {
        // Extras come from one of the goToPage overloads: "data" with the goods JSON, optional
        // "groupId", and "isCardCoupon".
        Intent intent = getIntent();
        String detailJson = intent.getStringExtra("data");
        mGroupId = intent.getStringExtra("groupId");
        mData = JsonUtils.parseObject(detailJson, HomeCardGoodsBean.class);
        // 用于识别开启的素材管理还是卡券素材管理
        isCardCoupon = intent.getBooleanExtra("isCardCoupon", false);
        //普通素材
        if (!isCardCoupon) {
            // Pull-to-refresh and load-more are turned off in normal mode, so onRefresh and
            // onLoadMore only fire for the card-coupon list.
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            // With no group id given, the item's groups are fetched and the first one is opened.
            if (StringUtils.isNull(mGroupId)) {
                Api.getMgItemApi().getItemIdGroupList(String.valueOf(mData.ItemId), mData.ItemType)
                        .compose(RxUtil.rxScheduler())
                        .subscribe(new ProgressSubscriber<TkGroupWxBean>() {
                            @Override
                            public void onSuccess(TkGroupWxBean tkGroupBean) {
                                if (tkGroupBean == null || ListUtils.isEmpty(tkGroupBean.Data)) {
                                    showEmptyView();
                                    return;
                                }

                                // The first group is flagged as selected and becomes mGroupId
                                // before setGroupListData, so its tag is highlighted once the
                                // adapter refreshes.
                                TkGroupWxBean.DataBean dataBean = tkGroupBean.Data.get(0);
                                dataBean.isSelect = true;
                                mGroupId = dataBean.GroupId;

                                setGroupListData(tkGroupBean, dataBean.GroupId);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                showExceptionView();
                            }
                        });
            } else {
                // With a group id given, no groups are shown: tkGroups ends up empty, the tag row
                // is hidden, and only that group's messages are loaded.
                setGroupListData(null, mGroupId);
            }
        } else {
            // Card-coupon mode has no group tags; it loads page pageNum, which is 1 at this point.
            llFlowLayoutRoot.setVisibility(View.GONE);
            initCardCouponMessageListData();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Registers the refresh listener; it only has an effect in card-coupon mode because normal
        // mode disabled both gestures.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 复制文本并跳转微信
     *
     * @param dataBean
     */
    private void getTklAndShowShareDialog(TkMaterialContentBean.DataBean dataBean, boolean isOkshare) {
        // Fetches share templates for mData.ItemType, caches them, and then asks
        // GoodsFromUtils.multiBuyMsg for a buy link or code. ItemType 1 is handled in the
        // two-argument Succeed, and every other ItemType in the one-argument Succeed. Each
        // callback ignores the case it does not handle.
        Api.getMgItemApi().getTemplatform(mData.ItemType).compose(RxUtil.rxScheduler())
                .subscribe(
                        new ProgressSubscriber<MaterialTemplatformBean>(OKSWxMaterialActivity.this) {
                            @Override
                            public void onSuccess(@NonNull MaterialTemplatformBean materialTemplatformBean) {
                                mMaterialTemplatformBean = materialTemplatformBean;

                                // A null or empty template list stops the flow with a toast before
                                // the loading dialog is shown.
                                if (materialTemplatformBean.Data == null || (mMaterialTemplatformBean.Data != null && mMaterialTemplatformBean.Data.size() == 0)) {
                                    ToastUtils.showToast("获取分享模板失败");
                                    return;
                                }


                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }

                                GoodsFromUtils.multiBuyMsg(OKSWxMaterialActivity.this,
                                        1,
                                        0,
                                        mData,
                                        new GoodsFromUtils.onBuyStrListener() {
                                            public void Succeed(final String link) {
                                                // The bean update and the dialog are posted through
                                                // MainThreadHolder before they touch views.
                                                if (mData.ItemType != 1) {
                                                    MainThreadHolder.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // ItemType 7 stores the link in dkl and every other
                                                            // type in shortUrl, and tkl is cleared either way.
                                                            // ItemType 7 then uses template type 3 and share
                                                            // mode "3", while other types use 1 and "1".
                                                            if (mData.ItemType == 7) {
                                                                dataBean.dkl = link;
                                                            } else {
                                                                dataBean.shortUrl = link;
                                                            }
                                                            dataBean.tkl = "";

                                                            loadingDialog.close();
                                                            if (StringUtils.isNull(link)) {
                                                                ToastUtils.showToast("链接走丢啦，请稍后再来~");
                                                                return;

                                                            }
                                                            if (materialTemplatformBean == null || materialTemplatformBean.Data == null)
                                                                return;
                                                            // The whole rendered template becomes the shareCode.
                                                            // For example, MsgContent "Deal #链接#", a template
                                                            // "Buy: #链接#" and link L give shareContent "Buy: L",
                                                            // and getShareText then produces "Deal Buy: L".
                                                            String shareContent = replaceShareTemplate(materialTemplatformBean.Data, link,
                                                                    mData.ItemType == 7 ? 3 : 1);
                                                            if (StringUtils.isNull(shareContent)) {
                                                                ToastUtils.showToast("复制失败");
                                                                return;
                                                            }
                                                            if (!isOkshare) {
                                                                showShareItemDialog(dataBean, mData.ItemType == 7 ? "3" : "1", shareContent);

                                                            } else {
                                                                showMutiItemDialog(dataBean, mData.ItemType == 7 ? "3" : "1", shareContent);
                                                            }
                                                        }
                                                    });

                                                }
                                            }

                                            public void Succeed(String str, final String tkl) {
                                                // For ItemType 1 the code is kept in tkl and
                                                // shortUrl is cleared. The content is then rendered
                                                // with template type 0 and share mode "0", which
                                                // also wraps it in mPrefix and mSuffix.
                                                if (mData.ItemType == 1) {
                                                    loadingDialog.close();

                                                    dataBean.shortUrl = "";
                                                    dataBean.tkl = tkl;
                                                    if (StringUtils.isNull(tkl)) {
                                                        ToastUtils.showToast("淘口令走丢啦，请稍后再来~");
                                                        return;
                                                    }
                                                    if (materialTemplatformBean == null || materialTemplatformBean.Data == null)
                                                        return;

                                                    String shareContent = replaceShareTemplate(materialTemplatformBean.Data, tkl, 0);
                                                    if (StringUtils.isNull(shareContent)) {
                                                        ToastUtils.showToast("复制失败");
                                                        return;
                                                    }
                                                    if (!isOkshare) {
                                                        showShareItemDialog(dataBean, "0", shareContent);
                                                    } else {
                                                        showMutiItemDialog(dataBean, "0", shareContent);
                                                    }
                                                }
                                            }

                                            // On failure the toast is shown and the loading dialog
                                            // is closed through a posted runnable.
                                            public void error(String error) {
                                                ToastUtils.showToast(error);
                                                MainThreadHolder.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingDialog.close();
                                                    }
                                                });
                                            }
                                        }, null);

                            }
                        }
                );
    }

    @Override
    public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshlayout) {
        //加载更多
        initCardCouponMessageListData();
    }

    @Override
    public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshlayout) {
        //刷新
        pageNum = 1;
        initCardCouponMessageListData();
    }

    /**
     * 无link文本 转链
     *
     * @param text
     * @param mConverLinkCallback
     */
    private void convertLink(String text, ConverLinkCallback mConverLinkCallback) {
        // Sends the text with the user token to the urltransfer endpoint. A non-empty Text goes to
        // the callback. An empty Text means the content cannot be converted, and a dialog then
        // offers to pass the original text on instead.
        Api.getJsonApi().urltransfer(new UrlTransferBody(MGUserUtils.getUserToken(), text))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<UrlTransferBean>(OKSWxMaterialActivity.this) {
                    @Override
                    public void onSuccess(@NonNull UrlTransferBean urlTransferBean) {
                        if (urlTransferBean == null) {
                            ToastUtils.showToast("转链失败");
                            return;
                        }

                        final String transferText = urlTransferBean.Text;
                        if (!TextUtils.isEmpty(transferText)) {
                            if (mConverLinkCallback != null) {
                                mConverLinkCallback.onResult(transferText);
                            }
                        } else {
                            // 转链后Text为空，该内容不支持转链，可选择复制原文案
                            MgAlertDialog.createAlertDialog(OKSWxMaterialActivity.this, "提示",
                                    "这是不支持转链的羊毛链接，可以按需选择转发哦", "取消", "复制原文案",
                                    null, new MgAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(MgAlertDialog sweetAlertDialog) {
                                            if (mConverLinkCallback != null) {
                                                mConverLinkCallback.onResult(text);
                                            }
                                            return;
                                        }
                                    }).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast("转链失败!");


                    }
                });
    }


    /**
     * 根据不同的文案模板渲染分享文案
     *
     * @param DataBeans
     * @param type      0 淘口令, 1 下单链接, 2 邀请码, 3 抖口令
     * @return
     */
    private String replaceShareTemplate(List<MaterialTemplatformBean.DataBean> DataBeans, String shareCode, int type) {
        // Uses the first template whose Title contains the keyword for the given type. The result
        // is "" when no title matches, and always "" for type 2, which breaks without setting
        // anything.
        String defaultStr = "";
        for (MaterialTemplatformBean.DataBean dataBean : DataBeans) {
            if (type == 0 && dataBean.Title.contains("淘口令")) {
                // For type 0, the word 淘口令 inside the fixed sentence is replaced by
                // StringUtils.replaceTkl(shareCode, the "user_tkl" config value, default "$").
                // That sentence then fills the template's "#淘口令#" slot.
                defaultStr = "復製这条淘口令,进入【Tao宝】即可".replace("淘口令", StringUtils.replaceTkl(shareCode, AppConfigUtils.getString("user_tkl", "$")));
                defaultStr = dataBean.TextTemplate.replace("#淘口令#", defaultStr);
                break;
            } else if (type == 1 && dataBean.Title.contains("下单链接")) {
                defaultStr = dataBean.TextTemplate.replace("#链接#", shareCode);
                break;
            } else if (type == 2 && dataBean.Title.contains("邀请码")) {
                break;
            } else if (type == 3 && dataBean.Title.contains("抖口令")) {

                defaultStr = dataBean.TextTemplate.replace("#抖音口令#", shareCode);
                break;
            }
        }
        return defaultStr;

    }


    /**
     * 分享-复制
     */
    private void shareAndCopyItem(TkMaterialBaseDataBean item, boolean isOkshare) {
        // Only content with one of the three placeholders needs a link or code fetched. For a
        // card-coupon bean with a placeholder nothing happens, because the instanceof check fails.
        if (item.MsgContent.contains("#链接#") || item.MsgContent.contains("#淘口令#")
                || item.MsgContent.contains("#抖音口令#")) {
            if (item instanceof TkMaterialContentBean.DataBean) {
                getTklAndShowShareDialog((TkMaterialContentBean.DataBean) item, isOkshare);
            }
        } else {
            // Content without a placeholder is shared as-is. With an empty mode, getShareText
            // matches no branch and its result comes from the final MsgContent fallback.
            if (!isOkshare)
                showShareItemDialog(item, "", "");
            else
                showMutiItemDialog(item, "", "");
        }


        return;


    }

    /**
     * 卡券分享-复制
     *
     * @param item
     */
    private void copyItem(TkMaterialCardCouponContentBean.DataBean item) {

        // With NeedConvert 1 the content is converted before copying, and if the conversion fails
        // nothing is copied. Otherwise the raw content is copied.
        if (item.NeedConvert == 1) {
            convertLink(item.MsgContent, new ConverLinkCallback() {
                @Override
                public void onResult(String text) {
                    AppClipboardUtils.copyText(text);
                }
            });
        } else {
            AppClipboardUtils.copyText(item.MsgContent);

        }
        return;

    }

    /**
     * @param item 单独分享
     */
    private void showShareItemDialog(TkMaterialBaseDataBean item) {
        // A single item shared from its row has no link or code, so its text goes through
        // getShareText unchanged.
        showShareItemDialog(item, "", "");

    }

    /**
     * @param item 单独分享文本过程，需要渲染模板
     */
    private void showShareItemDialog(TkMaterialBaseDataBean item, String isTkl, String shareCode) {
        // Builds one-element lists for the item's MsgType. A card-coupon text (MsgType 1 but not a
        // TkMaterialContentBean) adds nothing, so the dialog opens with every list empty.
        List<String> images = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        List<String> videoCover = new ArrayList<>();
        List<String> text = new ArrayList<>();


        if (item.MsgType == 2) {
            images.add(item.MsgContent);
        } else if (item.MsgType == 3) {
            videos.add(item.MsgContent);
            videoCover.add(item.VideoCover);
        } else if (item.MsgType == 1) {
            if (item instanceof TkMaterialContentBean.DataBean) {
                TkMaterialContentBean.DataBean item1 = (TkMaterialContentBean.DataBean) item;
                text.add(getShareText(item1, isTkl, shareCode));

            }
        }
        new TkMaterialBottomShareDialog(
                this,
                text,
                images,
                videos,
                videoCover).show();
    }

    /**
     * @param item 多图或者多文本分享过程，需要渲染模板
     */
    private void showMutiItemDialog(TkMaterialBaseDataBean item, String isTkl, String shareCode) {
        // The text list is built here, while the media lists are the activity's live selectPics,
        // selectVideo and selectVideoCover fields as last rebuilt.
        List<String> tempSelectTexts = new ArrayList<>();
        if (item.MsgType == 1) {

            if (item instanceof TkMaterialContentBean.DataBean) {
                TkMaterialContentBean.DataBean dataBean = (TkMaterialContentBean.DataBean) item;
                tempSelectTexts.add(getShareText(dataBean, isTkl, shareCode));
            } else if (item instanceof TkMaterialCardCouponContentBean.DataBean) {
                TkMaterialCardCouponContentBean.DataBean dataBean = (TkMaterialCardCouponContentBean.DataBean) item;
                if (dataBean.NeedConvert == 1) {
                    // A coupon that needs conversion opens the dialog only inside the callback.
                    // The return below keeps a second dialog from opening without the text.
                    convertLink(dataBean.MsgContent, new ConverLinkCallback() {
                        @Override
                        public void onResult(String text) {
                            tempSelectTexts.add(text);
                            new TkMaterialBottomShareDialog(
                                    OKSWxMaterialActivity.this,
                                    tempSelectTexts,
                                    selectPics,
                                    selectVideo,
                                    selectVideoCover).show();
                        }
                    });
                    return;
                } else {
                    tempSelectTexts.add(dataBean.MsgContent);

                }
            }
        }

        new TkMaterialBottomShareDialog(
                this,
                tempSelectTexts,
                selectPics,
                selectVideo,
                selectVideoCover).show();
    }

    /**
     * 用口令或链接替换文案中的占位符，替换结果为空时返回原文案
     *
     * @param isTkl "0" 淘口令, "1" 链接, "2" 追加, "3" 抖音口令
     */
    private String getShareText(TkMaterialContentBean.DataBean bean, String isTkl, String shareCode) {
        // Example for mode "0": MsgContent "A #淘口令#" and code S give "A S". That text neither
        // starts with "6 " nor ends with ":/", so it becomes "6 A S:/". If either the prefix or
        // the suffix is already there, nothing is added. Mode "2" appends the code with no
        // separator.
        String str = "";
        if ("0".equals(isTkl)) {
            str = bean.MsgContent.replace("#淘口令#", shareCode).replace("#链接#", shareCode);
            if (!str.startsWith(mPrefix) && !str.endsWith(mSuffix)) {
                str = mPrefix + str + mSuffix;

            }
        } else if ("1".equals(isTkl)) {
            str = bean.MsgContent.replace("#链接#", shareCode);
        } else if ("2".equals(isTkl)) {
            str = bean.MsgContent + shareCode;
        } else if ("3".equals(isTkl)) {
            str = bean.MsgContent.replace("#抖音口令#", shareCode).replace("#链接#", shareCode);
        }

        if (StringUtils.isNull(str)) {
            str = bean.MsgContent;
        }
        return str;
    }


    /**
     * 设置选中
     *
     * @param item
     * @param box
     */
    private void setItemChecked(TkMaterialBaseDataBean item, CheckBox box) {
        // The bean takes the box's state and the counts are rebuilt. Check-all is then worked out
        // from the visible list only: unchecking always clears it, and checking sets it only when
        // every visible item is selected. That includes items of a MsgType the check-all loop
        // never sets.
        item.isSelect = box.isChecked();
        caculateAndUpdateUI();

        if (!box.isChecked()) {
            cbAll.setChecked(false);
        } else {
            boolean isAllSelect = true;
            for (TkMaterialBaseDataBean data : materialEditAdapter.getData()) {
                if (!data.isSelect) {
                    isAllSelect = false;
                    break;
                }
            }
            cbAll.setChecked(isAllSelect);
        }
    }

    private void caculateAndUpdateUI() {
        //选中个数
        cucalateSelectItem();
        setSelectTips();
    }

    private void setSelectTips() {
        String tips = "";

        tvSelectTip.setText("已选择" + selectVideo.size() + "个视频、" + selectPics.size()
                + "个图片、" + selectTexts.size() + "段文案");

        // With nothing selected, both tips are hidden and both buttons use their alpha50 colours.
        if (ListUtils.isEmpty(selectPics)
                && ListUtils.isEmpty(selectVideo)
                && ListUtils.isEmpty(selectTexts)) {
            tvSelectTip.setVisibility(View.GONE);
            tvSelectErrorTips.setVisibility(View.GONE);

            flShareMaterial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_orange_e37_alph50));

            flSaveMaterial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_red_3e_alpha50));
        } else {
            tvSelectTip.setVisibility(View.VISIBLE);
            //不可分享时的提示
            if (selectTexts.size() > 1) {
                tips = "分享文案时最多勾选一个，如需分享请重新选择";
            } else if (!ListUtils.isEmpty(selectPics) && !ListUtils.isEmpty(selectVideo)) {
                tips = "图片和视频不可一起分享，如需分享请重新选择";
            } else if (selectPics.size() > 9) {
                tips = "分享图片时最多勾选九张，如需分享请重新选择";
            } else if (selectVideo.size() > 1) {
                tips = "分享视频时最多勾选一个，如需分享请重新选择";
            }

            tvSelectErrorTips.setText(tips);

            tvSelectErrorTips.setVisibility(StringUtils.isNull(tips) ? View.GONE : View.VISIBLE);

            // The share button gets its full colour only when no rule fails.
            flShareMaterial.setBackgroundColor(StringUtils.isNull(tips) ? ContextCompat.getColor(getApplicationContext(), R.color.color_orange_e37) : ContextCompat.getColor(getApplicationContext(), R.color.color_orange_e37_alph50));

            // The save button depends on pictures or videos alone, so it can be at full colour
            // while sharing is blocked; for example, 1 picture and 1 video.
            boolean saveEnable = !ListUtils.isEmpty(selectPics) || !ListUtils.isEmpty(selectVideo);
            flSaveMaterial.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), saveEnable ? R.color.color_red_3e : R.color.color_red_3e_alpha50));


        }

    }

    private void cucalateSelectItem() {
        // All four lists are cleared and then filled from every cached group, so the result covers
        // more than the visible list. Because materialListTotal is a HashMap, the order of the
        // groups in the result follows the map's order rather than the order on screen.
        selectPics.clear();
        selectVideo.clear();
        selectVideoCover.clear();
        selectTexts.clear();
        for (Map.Entry<String, List<TkMaterialBaseDataBean>> entry : materialListTotal.entrySet()) {
            caculate(entry.getValue());
        }

    }

    private void caculate(List<TkMaterialBaseDataBean> data) {
        // The three MsgType checks are independent, and any other type is ignored. A video and its
        // cover are added together, which keeps the two lists the same length.
        for (TkMaterialBaseDataBean item : data) {
            if (item.isSelect) {
                if (item.MsgType == 2) {
                    selectPics.add(item.MsgContent);
                }
                if (item.MsgType == 3) {
                    selectVideo.add(item.MsgContent);
                    selectVideoCover.add(item.VideoCover);
                }
                if (item.MsgType == 1) {
                    selectTexts.add(item);
                }


            }


        }
    }

    private void showWxGroupDialog() {
        // The dialog lists the same group data as the tags. A pick dismisses the dialog and then
        // switches groups the same way a tag tap does.
        mWxGroupDialog = new WxGroupDialog(this, oksMaterialFlowAdapter.getData(),
                (view, position, parent) -> {
                    if (mWxGroupDialog != null) mWxGroupDialog.dismiss();
                    clickGroupItem(position);
                    return false;
                }, false);
        mWxGroupDialog.show();

    }

    private void clickGroupItem(int position) {
        List<TkGroupWxBean.DataBean> data = oksMaterialFlowAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            // Only the tapped group is flagged as selected, and the flags are written before the
            // early return below.
            data.get(i).isSelect = (i == position);
        }
        // When the tapped group's id is the same String as mGroupId, the method stops here: no
        // scroll, tag refresh or reload happens.
        if (mGroupId == data.get(position).GroupId) return;

        mLayoutManager.scrollToPositionWithOffset(0, 0);
        oksMaterialFlowAdapter.notifyDataChanged();
        mGroupId = data.get(position).GroupId;
        // Check-all reflects the target group's cached list; a group not yet loaded gives false.
        // This is set before initMsgList replaces the adapter data.
        cbAll.setChecked(isSelectAll(materialListTotal.get(mGroupId)));
        initMsgList(data.get(position).GroupId);
    }

    private boolean isSelectAll(List<TkMaterialBaseDataBean> dataBeans) {
        // A null list means the group has not been loaded, so the answer is false. An empty list
        // gives true.
        if (dataBeans == null) return false;
        for (TkMaterialBaseDataBean item : dataBeans) {
            if (!item.isSelect) {
                return false;
            }
        }
        return true;

    }

    private boolean isInialized(TkMaterialContentBean.DataBean data) {
        // Tells whether this bean already holds the links for the item's type: ItemType 1 needs
        // shortUrl and tkl, ItemType 7 needs dkl and shortUrl, and any other type needs only
        // shortUrl.
        if (mData.ItemType == 1) {
            return StringUtils.isNotNull(data.shortUrl) && StringUtils.isNotNull(data.tkl);

        } else if (mData.ItemType == 7) {
            return StringUtils.isNotNull(data.dkl) && StringUtils.isNotNull(data.shortUrl);
        }
        return StringUtils.isNotNull(data.shortUrl);

    }

    private void showBottomEditMaterial(TkMaterialContentBean.DataBean data) {

        // Cached links and templates open the edit dialog straight away; otherwise
        // getBottomEditMaterial fetches them first. An edit writes back into the bean's MsgContent
        // and refreshes the list, and the copy action shares the text alone.
        if (isInialized(data) && mMaterialTemplatformBean != null) {
            new MaterialLinkDialog(this,
                    mMaterialTemplatformBean.Data,
                    mData,
                    data.MsgContent,
                    data.shortUrl,
                    data.tkl,
                    data.dkl,
                    new MaterialLinkDialog.TextChangeListener() {
                        @Override
                        public void afterTextChanged(String text) {
                            data.MsgContent = text;
                            materialEditAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void afterTextCopyed(String text) {
                            shareText(text);
                        }

                    }
            ).show(getSupportFragmentManager(), "tag");
        } else {
            //初始化
            getBottomEditMaterial(data);
        }

    }

    private void shareText(String text) {
        // Shares one text with null image, video and cover lists.
        List<String> dataBeans = new ArrayList<>();
        dataBeans.add(text);
        new TkMaterialBottomShareDialog(
                this,
                dataBeans,
                null,
                null,
                null).show();

    }

    /**
     * Same template-then-link flow as getTklAndShowShareDialog, but it ends in the link-edit
     * dialog. Item types other than 1 and 7 take the one-argument link result. Types 1 and 7 take
     * a code and also build a shortened share URL before the dialog opens.
     */
    private void getBottomEditMaterial(TkMaterialContentBean.DataBean data) {
        Api.getMgItemApi().getTemplatform(mData.ItemType).compose(RxUtil.rxScheduler())
                .subscribe(
                        new ProgressSubscriber<MaterialTemplatformBean>(OKSWxMaterialActivity.this) {


                            @Override
                            public void onSuccess(MaterialTemplatformBean materialTemplatformBean) {
                                mMaterialTemplatformBean = materialTemplatformBean;
                                if (materialTemplatformBean.Data == null || (mMaterialTemplatformBean.Data != null && mMaterialTemplatformBean.Data.size() == 0)) {
                                    ToastUtils.showToast("获取分享模板失败");
                                    return;
                                }

                                if (loadingDialog != null) {
                                    loadingDialog.show();
                                }

                                GoodsFromUtils.multiBuyMsg(OKSWxMaterialActivity.this,
                                        1,
                                        0,
                                        mData,
                                        new GoodsFromUtils.onBuyStrListener() {
                                            public void Succeed(final String link) {
                                                // For these types the link is stored as shortUrl
                                                // with tkl cleared, and the dialog gets no code.
                                                if (mData.ItemType != 1 && mData.ItemType != 7) {
                                                    MainThreadHolder.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            data.shortUrl = link;
                                                            data.tkl = "";

                                                            loadingDialog.close();
                                                            if (StringUtils.isNull(link)) {
                                                                ToastUtils.showToast("链接走丢啦，请稍后再来~");
                                                                return;

                                                            }
                                                            new MaterialLinkDialog(OKSWxMaterialActivity.this,
                                                                    materialTemplatformBean.Data,
                                                                    mData,
                                                                    data.MsgContent,
                                                                    link,
                                                                    "",
                                                                    data.dkl,
                                                                    new MaterialLinkDialog.TextChangeListener() {
                                                                        @Override
                                                                        public void afterTextChanged(String text) {
                                                                            data.MsgContent = text;
                                                                            materialEditAdapter.notifyDataSetChanged();

                                                                        }

                                                                        @Override
                                                                        public void afterTextCopyed(String text) {
                                                                            shareText(text);
                                                                        }

                                                                    }
                                                            ).show(getSupportFragmentManager(), "tag");
                                                        }
                                                    });

                                                }
                                            }

                                            public void Succeed(String str, final String tkl) {
                                                if (mData.ItemType == 1 || mData.ItemType == 7) {

                                                    // A missing code aborts and closes the loading
                                                    // dialog, because no later step will close it.
                                                    if (StringUtils.isNull(tkl)) {
                                                        ToastUtils.showToast("口令走丢啦，请稍后再来~");
                                                        loadingDialog.close();
                                                        return;
                                                    }
                                                    // The first argument is 0 for ItemType 1 and 110 for
                                                    // ItemType 7; the listener receives the share info
                                                    // used to build the URL.
                                                    ShareUrlManager.getInstance().getShareUrlData(mData.ItemType == 1 ? 0 : 110,
                                                            new ShareUrlManager.SimpleShareUrlListener() {
                                                                @Override
                                                                public void onGetAppShareUrlData(AppShareBean.ShareInfoBean shareInfoBean) {
                                                                    if (StringUtils.isNull(shareInfoBean.TargetUrl)) {
                                                                        ToastUtils.showToast("链接走丢啦，请稍后再来~");
                                                                        loadingDialog.close();
                                                                        return;
                                                                    }
                                                                    // After UrlReplace, the placeholders are filled from
                                                                    // the item. For example, ItemId 123 and ItemType 7
                                                                    // turn "…?id={itemid}&t={itemType}" into
                                                                    // "…?id=123&t=7". The URL is then URL-encoded as
                                                                    // UTF-8, and if encoding fails it stays unencoded.
                                                                    String url = UrlReplace.urlReplace(OKSWxMaterialActivity.this, shareInfoBean.TargetUrl)
                                                                            .replace("{itemid}", mData.ItemId + "")
                                                                            .replace("{itemType}", mData.ItemType + "");

                                                                    try {
                                                                        url = URLEncoder.encode(url, "utf-8");
                                                                    } catch (UnsupportedEncodingException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    // Wrapping the blocking shortening call in the Rx
                                                                    // chain runs it under RxUtil.rxScheduler, and its
                                                                    // result reaches the ProgressSubscriber.
                                                                    Observable.just(url).flatMap(new Function<String, ObservableSource<ShortUrlBean>>() {
                                                                        @Override
                                                                        public ObservableSource<ShortUrlBean> apply(String url) throws Exception {
                                                                            return getShareCodeUrl(url);
                                                                        }
                                                                    }).compose(RxUtil.rxScheduler())
                                                                            .subscribe(new ProgressSubscriber<ShortUrlBean>() {

                                                                                @Override
                                                                                public void onSuccess(ShortUrlBean urlTransferBean) {
                                                                                    loadingDialog.close();
                                                                                    // A null or empty ShortUrl counts as a failed
                                                                                    // conversion, and the bean is left unchanged.
                                                                                    if (TextUtils.isEmpty(urlTransferBean.ShortUrl)) {
                                                                                        ToastUtils.showToast("转链失败!");
                                                                                        return;
                                                                                    }
                                                                                    // shortUrl is stored together with tkl for ItemType
                                                                                    // 1 or dkl for ItemType 7, so isInialized is true
                                                                                    // next time and the dialog reopens without network
                                                                                    // calls.
                                                                                    data.shortUrl = urlTransferBean.ShortUrl;
                                                                                    if (mData.ItemType == 1) {
                                                                                        data.tkl = tkl;

                                                                                    } else if (mData.ItemType == 7) {
                                                                                        data.dkl = tkl;

                                                                                    }

                                                                                    // The dialog receives a tkl only for ItemType 1 and
                                                                                    // a dkl only for ItemType 7, and "" in the other
                                                                                    // slot.
                                                                                    new MaterialLinkDialog(OKSWxMaterialActivity.this,
                                                                                            materialTemplatformBean.Data,
                                                                                            mData,
                                                                                            data.MsgContent,
                                                                                            urlTransferBean.ShortUrl,
                                                                                            mData.ItemType == 1 ? data.tkl : "",
                                                                                            mData.ItemType == 7 ? data.dkl : "",
                                                                                            new MaterialLinkDialog.TextChangeListener() {
                                                                                                @Override
                                                                                                public void afterTextChanged(String text) {
                                                                                                    data.MsgContent = text;
                                                                                                    materialEditAdapter.notifyDataSetChanged();

                                                                                                }

                                                                                                @Override
                                                                                                public void afterTextCopyed(String text) {
                                                                                                    shareText(text);
                                                                                                }

                                                                                            }
                                                                                    ).show(getSupportFragmentManager(), "tag");
                                                                                }

                                                                                @Override
                                                                                public void onError(Throwable e) {
                                                                                    super.onError(e);
                                                                                    loadingDialog.close();
                                                                                    ToastUtils.showToast("转链失败!");
                                                                                }
                                                                            });

                                                                }
                                                            });
                                                }
                                            }


                                            public void error(String error) {
                                                ToastUtils.showToast(error);
                                                MainThreadHolder.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingDialog.close();
                                                    }
                                                });
                                            }
                                        }, null);

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }
                );
    }

    /**
     * 生成短链接
     *
     * @param url
     */
    private Observable<ShortUrlBean> getShareCodeUrl(String url) {
        // Any exception from the shortening call is logged, and a newly constructed ShortUrlBean
        // is emitted instead, so the chain always gets one item.
        ShortUrlBean shortUrlBean = new ShortUrlBean();
        try {
            shortUrlBean = ShareShortUtils.mgShortLinksBean(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Observable.just(shortUrlBean);

    }

    private void savePicAndVideo() {
        //获取选中的图片和视频并保存
        cucalateSelectItem();
        if (selectPics.size() == 0 && selectVideo.size() == 0) {
            ToastUtils.showToast("请勾选任意图片或视频");
            return;
        }

        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                if (selectPics.size() != 0) {
                    // The whole picture list goes down the chain as one item: load every bitmap,
                    // save every bitmap, then report the result.
                    Observable.just(selectPics)
                            .map(new LoadBitmapFunction(OKSWxMaterialActivity.this))
                            .map(new SaveBitmapFunction(OKSWxMaterialActivity.this))
                            .compose(RxUtil.rxScheduler())
                            .subscribe(new SaveImageSubscriber(OKSWxMaterialActivity.this, OKSWxMaterialActivity.this));
                }
                if (selectVideo.size() != 0) {
                    //下载视频到相册 要拿到申请权限后的回调
                    for (final String url : selectVideo) {
                        // Each video asks for storage permission again and starts its download
                        // from that callback.
                        PermissionsUtils.getInstance().permissionsRequest(OKSWxMaterialActivity.this, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", new PermissionsUtils.IPermissionsResult() {
                            @Override
                            public void passPermissons() {
                                // The file name is the MD5 of the URL plus ".mp4", so the same URL
                                // always writes to the same file in the video directory. An empty
                                // hash skips that video.
                                String path = MD5Utils.getMD5(url);
                                if (!TextUtils.isEmpty(path)) {
                                    try {
                                        MGCommonService.downloadFile(OKSWxMaterialActivity.this, url, FileUtils.getFileMGVideoPath() + path + ".mp4", true);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // This toast is shown once after the loop, no matter how many videos there
                    // are.
                    ToastUtils.showToast("视频开始下载，下拉通知栏查看进度!");
                }
            }
        });
    }

    @Override
    public int initResId() {
        return R.layout.activity_wx_material;
    }

    /**
     * 设置分组数据
     *
     * @param bean
     */
    private void setGroupListData(TkGroupWxBean bean, String groupId) {
        // The shared list is changed in place so the tag adapter, which holds the same instance,
        // stays in step.
        if (!ListUtils.isEmpty(tkGroups)) tkGroups.clear();


        if (bean != null && ListUtils.notEmpty(bean.Data)) {
            tkGroups.addAll(bean.Data);
        }
        // The tag row only appears when there is a choice, so zero or one group hides it.
        llFlowLayoutRoot.setVisibility(tkGroups.size() > 1 ? View.VISIBLE : View.GONE);

        oksMaterialFlowAdapter.notifyDataChanged();
        //获取指定分组的列表
        initMsgList(groupId);
    }


    private void initMsgList(String groupId) {
        if (materialListTotal == null)
            return;// 指定分组ID列表
        // A cached list is shown again with its selection flags intact; only a group seen for the
        // first time is fetched.
        List<TkMaterialBaseDataBean> total = materialListTotal.get(groupId);
        if (total == null) {

            initMessageListData(groupId);

        } else {
            setMessageListData(total, groupId);

        }
    }

    private void initMessageListData(String groupId) {
        Api.getMgItemApi().getMsgList(groupId, String.valueOf(mData.ItemId), mData.ItemType)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TkMaterialContentBean>(OKSWxMaterialActivity.this) {
                    @Override
                    public void onSuccess(TkMaterialContentBean tkMaterialContentBean) {
                        // An empty response shows the empty view and caches nothing, so returning
                        // to this group fetches it again.
                        if (tkMaterialContentBean == null || ListUtils.isEmpty(tkMaterialContentBean.Data)) {
                            showEmptyView();
                            return;
                        }
                        showContentView();
                        // The items are copied into a base-typed list so that regular and
                        // card-coupon beans share one adapter and cache type.
                        List<TkMaterialBaseDataBean> dataBeans = new ArrayList<>();
                        for (TkMaterialContentBean.DataBean item : tkMaterialContentBean.Data) {
                            dataBeans.add(item);
                        }
                        setMessageListData(dataBeans, groupId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showExceptionView();
                    }
                });
    }

    private void initCardCouponMessageListData() {
        // On page 1, check-all, the cache and the counts are reset before the request, so
        // selections from the previous list do not survive a refresh.
        if (pageNum == 1) {
            cbAll.setChecked(false);
            materialListTotal.clear();
            caculateAndUpdateUI();
        }
        Api.getMgItemApi()
                .getCardCouponMsgList(pageNum, mGroupId==null?"":mGroupId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<TkMaterialCardCouponContentBean>(OKSWxMaterialActivity.this) {
                    @Override
                    public void onSuccess(TkMaterialCardCouponContentBean tkMaterialContentBean) {
                        // Both indicators are finished whichever gesture started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // An empty first page shows the empty view, and an empty later page marks
                        // the list as having no more data.
                        if (tkMaterialContentBean == null || ListUtils.isEmpty(tkMaterialContentBean.Data)) {
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                mRefreshLayout.setNoMoreData(true);
                            }
                            return;
                        }
                        showContentView();
                        mRefreshLayout.setNoMoreData(false);
                        setCardCouponMessageListData(tkMaterialContentBean.Data);
                        // Items on a newly appended page start unticked, so check-all is cleared
                        // and the counts are rebuilt.
                        if (pageNum > 1) {
                            cbAll.setChecked(false);

                            caculateAndUpdateUI();
                        }
                        // pageNum only advances here, so a failed or empty page is requested again
                        // with the same number. For example, after pages 1 and 2 succeed it is 3,
                        // and a refresh sets it back to 1.
                        pageNum += 1;
                    }

                    @Override
                    protected void onException(Throwable e, int type) {
                        // The three failure callbacks share one rule: page 1 replaces the content
                        // with an error view, and a later page only stops load-more.
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException noNetworkException) {
                        super.onNetWorkException(noNetworkException);
                        if (pageNum == 1) {
                            showNetErrorView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (pageNum == 1) {
                            showExceptionView();
                        } else {
                            mRefreshLayout.setNoMoreData(true);
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void setMessageListData(List<TkMaterialBaseDataBean> tkMaterialContentBean, String groupId) {
        llcheckRoot.setVisibility(View.VISIBLE);
        // The adapter's list is cached only on a group's first visit. Later visits pass that same
        // cached list back in, so the flags ticked on the screen are the flags in the cache.
        materialEditAdapter.setNewData(tkMaterialContentBean);
        if (materialListTotal.get(groupId) == null) {
            materialListTotal.put(groupId, materialEditAdapter.getData());
        }
    }

    private void setCardCouponMessageListData(List<TkMaterialCardCouponContentBean.DataBean> dataBeans) {
        llcheckRoot.setVisibility(View.VISIBLE);
        List<TkMaterialBaseDataBean> dataBeansBase = new ArrayList<>();
        for (TkMaterialCardCouponContentBean.DataBean item : dataBeans) {
            dataBeansBase.add(item);
        }
        // Page 1 replaces the adapter data and later pages append to it.
        if (pageNum == 1){
            materialEditAdapter.setNewData(dataBeansBase);
        }else{
            materialEditAdapter.addData(dataBeansBase);
        }
        materialEditAdapter.notifyDataSetChanged();

        // The cache is reset to one "" entry that holds the adapter's full list, so
        // cucalateSelectItem sees every loaded page exactly once.
        materialListTotal.clear();
        materialListTotal.put("",materialEditAdapter.getData());
    }


    /**
     * Opens normal mode for a goods item with no group, so initData fetches the item's groups and
     * opens the first one. Nothing happens when context is null.
     */
    public static void goToPage(Context context, HomeCardGoodsBean cardGoodsBean) {
        if (context == null)
            return;
        Intent intent = new Intent(context, OKSWxMaterialActivity.class);
        intent.putExtra("data", JsonUtils.toJSONString(cardGoodsBean));
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }


    /**
     * Opens normal mode fixed to one group: the tag row stays hidden and only that group's
     * messages load.
     */
    public static void goToPage(Context context, HomeCardGoodsBean cardGoodsBean, String groupId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, OKSWxMaterialActivity.class);
        intent.putExtra("data", JsonUtils.toJSONString(cardGoodsBean));
        intent.putExtra("groupId", groupId);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    /**
     * Opens card-coupon mode: the "isCardCoupon" extra is written as true, no goods JSON is
     * passed, and groupId filters the coupon pages.
     */
    public static void goToPage(Context context, boolean isCardCoupon, String groupId) {
        if (context == null)
            return;
        Intent intent = new Intent(context, OKSWxMaterialActivity.class);
        intent.putExtra("isCardCoupon", true);
        intent.putExtra("groupId", groupId);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The group dialog is dismissed if it is still showing, and its reference is dropped when
        // the activity is destroyed.
        if (mWxGroupDialog != null && mWxGroupDialog.isShowing())
            mWxGroupDialog.dismiss();
        mWxGroupDialog = null;
    }
}
