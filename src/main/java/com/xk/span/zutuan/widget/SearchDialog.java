/*
 * Turns a piece of text into a search prompt dialog, using a search-link API whose response picks
 * what the dialog shows. createSearchDialog is the entry point: it checks the context and text and
 * passes a built dialog, or null, to a Callback without showing it. When the host is MainActivity
 * with the new home screen, it first runs the request itself and may give the result to the home
 * fragment instead of building a dialog. A dialog built with a preloaded response renders it at
 * once in initView; otherwise initView sends its own request. configData then shows a goods card,
 * an activity panel or a copy-text panel, sets the platform search buttons and sets the
 * link-change buttons. onStop clears the clipboard's first entry unless a copy action has set
 * shouldSaveClipboard.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.module.home.HomeContainerFragment;
import com.xk.span.zutuan.module.home.NewHomeFragment;
import com.xk.span.zutuan.module.home.presenter.NewHomePresenter;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.search.ui.activity.SearchFindResultActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.MaqueeHelper;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.BuglyUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.NotifyUtil;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.utils.statistics.bean.MgMatNetInfoBean;
import com.xk.span.zutuan.utils.statistics.utils.MgMatCommonManager;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import io.reactivex.disposables.Disposable;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

public class SearchDialog extends BaseFragmentDialog {

    /**
     * Set in initView and used by every click handler and loader to start pages, load images and
     * show follow-up dialogs.
     */
    private Context mContext;
    private TextView textView;

    private TextView tvSearchDy;
    private TextView tvSearchApp;
    private TextView tvSearchJd;
    private TextView tvSearchPdd;
    private TextView tvSearchSuning;
    private TextView tvSearchVip;
    private TextView tvSearchTips;

    private View btnCancel;
    private View btnSearch;

    private View tvLinkChange;

    private ViewGroup llMoreType;

    private RadiusLinearLayout rllNotifyRoot;
    private RadiusTextView rtvStartNotify;

    LinearLayout mLlActivityRoot;
    TextView tvActivityText;
    RadiusTextView rtvGoSpecial;
    RadiusTextView rtvCopyChangedText;
    TextView tvActivityChangedLink;
    LinearLayout llTextCopy;


    private AutofitTextView atvNotifyText;
    LinearLayout llGoodsDetails;
    ImageView ivPic;
    TextView tvTitle;
    AutofitTextView tvPrice;
    TextView tvSharePrice;
    QuanView qvQuanMoney;
    TextView tvSerachDetails;
    TextView tvSearchBuy;
    TextView tvDetailsLink;
    RadiusTextView profitTotalAndRate;
    ProgressBar pbLoading;
    RelativeLayout rlGoodsClick;
    TextView tvDiscountView;
    ImageView ivDytuangou;

    /**
     * Read from the "searchContent" argument in initView; every platform button and the main
     * search button pass it to the results page.
     */
    private String searchContent = "";
    /**
     * When true, onStop leaves the clipboard alone. Copy actions set it just before dismiss() so
     * the text they copy is not cleared when the dialog stops.
     */
    private boolean shouldSaveClipboard;
    /**
     * A response preloaded by callbackSearchDialog. When it is non-null, initView renders it
     * directly and sends no request of its own.
     */
    private SearchResponseData requestData;


    /**
     * Lets the caller keep the clipboard contents after the dialog closes; otherwise onStop clears
     * its first entry.
     */
    public void setShouldSaveClipboard(boolean shouldSaveClipboard) {
        this.shouldSaveClipboard = shouldSaveClipboard;
    }

    /**
     * Runs on every stop, including the one that follows dismiss(), so each dismissal path clears
     * the clipboard unless shouldSaveClipboard is set.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!shouldSaveClipboard)
            AppClipboardUtils.clearClipboardFirstData();
    }

    /**
     * Reports false when there is no Dialog yet or the fragment is being removed, even if the
     * window is still on screen; otherwise it defers to Dialog.isShowing().
     */
    public boolean isShowing() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (!isRemoving())
                return dialog.isShowing();
        }
        return false;
    }

    /**
     * True while the notification prompt should be offered: a user is logged in, notifications are
     * off and the push switch config is on. Set in initView and rechecked in onResume.
     */
    private boolean mIsNotifyVisible;
    /**
     * Copy of the "push_switch" config (1 means on), read once in initView.
     */
    private boolean mIsShowTuiSongSet;

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks only while the prompt was considered visible. For example, if the user turns
        // notifications on from the settings page that rtvStartNotify opens,
        // isNotificationEnabled() becomes true and the prompt row is hidden.
        if (mIsShowTuiSongSet && mIsNotifyVisible) {
            boolean notifyVisible = MGUserUtils.hasMGUser() && !NotifyUtil.isNotificationEnabled() && mIsShowTuiSongSet;
            mIsNotifyVisible = notifyVisible;
            rllNotifyRoot.setVisibility(mIsNotifyVisible ? View.VISIBLE : View.GONE);
            if (!mIsNotifyVisible) {
                // Hosts other than MainActivity get a NotifyRefresh event so they can update their
                // own notification state; MainActivity gets nothing.
                if (getActivity() instanceof MainActivity) {
                } else {
                    EventBus.getDefault().post(new EventBusActions.NotifyRefresh());
                }
            }
        }
    }

    /**
     * Binds every view, starts or reuses the search request, and wires the buttons that do not
     * depend on the response. Without arguments it dismisses before any view is bound, so all view
     * fields stay null and no listener is set.
     */
    private void initView(final View view) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
            return;
        }

        mContext = getContext();

        textView = view.findViewById(R.id.tv_search_dialog_text);

        btnCancel = view.findViewById(R.id.iv_search_dialog_cancel);
        btnSearch = view.findViewById(R.id.tv_search_dialog_submit);

        tvLinkChange = view.findViewById(R.id.tv_link_change);

        llMoreType = view.findViewById(R.id.ll_more_type);

        tvSearchJd = view.findViewById(R.id.tv_search_jd);
        tvSearchApp = view.findViewById(R.id.tv_search_app);
        tvSearchSuning = view.findViewById(R.id.tv_search_suning);
        tvSearchPdd = view.findViewById(R.id.tv_search_pdd);
        tvSearchDy = view.findViewById(R.id.tv_search_dy);
        tvSearchVip = view.findViewById(R.id.tv_search_vip);
        tvSearchTips = view.findViewById(R.id.tv_search_tips);

        rllNotifyRoot = view.findViewById(R.id.rll_notify_root);
        rtvStartNotify = view.findViewById(R.id.rtv_start_notify);

        atvNotifyText = view.findViewById(R.id.atv_text);
        // The notify row text comes from MaqueeHelper, not from the response.
        atvNotifyText.setText(MaqueeHelper.getData());

        mLlActivityRoot = view.findViewById(R.id.ll_activity);
        tvActivityText = view.findViewById(R.id.tv_activity_text);
        rtvGoSpecial = view.findViewById(R.id.rtv_go_special);
        rtvCopyChangedText = view.findViewById(R.id.rtv_copy_changed_text);
        tvActivityChangedLink = view.findViewById(R.id.tv_activity_link_change);
        llTextCopy = view.findViewById(R.id.ll_text_copy);

        llGoodsDetails = view.findViewById(R.id.ll_goods_details);
        ivPic = view.findViewById(R.id.iv_details_pic);
        tvTitle = view.findViewById(R.id.tv_details_title);
        tvPrice = view.findViewById(R.id.tv_details_price);
        tvSharePrice = view.findViewById(R.id.tv_share_price);
        qvQuanMoney = view.findViewById(R.id.qv_quan_money);
        tvSerachDetails = view.findViewById(R.id.tv_serach_details);
        tvSearchBuy = view.findViewById(R.id.tv_serach_buy);
        tvDetailsLink = view.findViewById(R.id.tv_details_link_change);
        pbLoading = view.findViewById(R.id.pb_loading);
        rlGoodsClick = view.findViewById(R.id.rl_goods_click);
        tvDiscountView = view.findViewById(R.id.tv_discount);

        profitTotalAndRate = view.findViewById(R.id.tv_total_profitAndRate);
        ivDytuangou = view.findViewById(R.id.iv_dy_tuangou_label);

        // Defaults to 0, so a missing config key keeps the notification prompt off.
        mIsShowTuiSongSet = AppConfigUtils.getInt("push_switch", 0) == 1;

        boolean notifyVisible = MGUserUtils.hasMGUser() && !NotifyUtil.isNotificationEnabled() && mIsShowTuiSongSet;
        mIsNotifyVisible = notifyVisible;

        searchContent = arguments.getString("searchContent");
        textView.setText(searchContent);
        tvActivityText.setText(searchContent);

        // The client IP from the shared net info goes to the API; an empty string is sent when net
        // info is unavailable.
        String ip = "";
        MgMatNetInfoBean netInfo = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
        if (netInfo != null) {
            ip = netInfo.ip;
        }
        // A preloaded response was already type-converted in createSearchDialog, so it goes
        // straight to configData without converting again.
        if (requestData != null) {
            configData(requestData, view);
        } else {
            final String finalIp = ip;
            // Same request as in createSearchDialog, with the token, the text and the app version.
            // pbLoading stays visible from subscription until a success or failure callback hides
            // it.
            Api.getGoodsJsonApi()
                    .getSearchLink(MGUserUtils.getUserToken(), searchContent, 1, AndroidUtils.getAppVersion(), finalIp)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<SearchResponseData>() {

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            pbLoading.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(SearchResponseData responseData) {
                            pbLoading.setVisibility(View.INVISIBLE);
                            // Item types are rewritten to app codes before configData, so
                            // configData and mgMatEvent only ever see converted codes.
                            if (responseData != null) {
                                List<SearchResponseData.ItemList> itemLists = responseData.ItemList;
                                if (itemLists != null) {
                                    for (SearchResponseData.ItemList itemList : itemLists) {
                                        itemList.ItemType = convertItemType(itemList.ItemType);
                                    }
                                }
                            }
                            // A null response reaches configData too, which returns at once and
                            // leaves the layout as inflated.
                            configData(responseData, view);
                        }


                        @Override
                        public void onException(Throwable e, int code) {
                            BuglyUtils.postCatchedException(e, true);
                            pbLoading.setVisibility(View.INVISIBLE);
                            llTextCopy.setVisibility(View.VISIBLE);
                        }
                    });
        }
        // Each platform button dismisses, clears the clipboard and opens the results page with its
        // own code: 1 here, then 2, 3, 4, 5 and 7 below. No button uses code 6.
        tvSearchApp.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 1);
        });

        tvSearchJd.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 2);
        });

        tvSearchPdd.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 3);
        });

        tvSearchSuning.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 4);
        });
        tvSearchVip.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 5);
        });
        tvSearchDy.setOnClickListener(v -> {
            dismiss();
            AppClipboardUtils.clearClipboardFirstData();
            SearchFindResultActivity.goToPage(mContext, searchContent, 7);
        });

        // Cancel only dismisses; the clipboard is still cleared by onStop unless
        // shouldSaveClipboard was set.
        btnCancel.setOnClickListener(v -> dismiss());

        // Uses the platform set by configData, which stays -1 until a response arrives and so
        // falls to the default Taobao search. Platform 7 opens the results page with code 7, as
        // the tvSearchDy button does.
        btnSearch.setOnClickListener(v -> {
            dismiss();
            String platformName;
            switch (platform) {
                case 2:
                    platformName = "京东";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 2);
                    break;
                case 3:
                    platformName = "拼多多";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 3);
                    break;
                case 4:
                    platformName = "苏宁";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 4);
                    break;
                case 5:
                    platformName = "唯品会";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 5);
                    break;
                case 7:
                    platformName = "抖音";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 7);
                    break;
                default:
                    platformName = "淘宝";
                    SearchFindResultActivity.goToPage(mContext, searchContent, 1);
                    break;
            }
            GeTuiStatisticsUtils.trackCustomEvent("_searchAlertSearchClicked",
                    GeTuiStatisticsUtils.createParams("type", platformName)
            );
        });

        // Opens the system notification settings with request code 1001; onResume rechecks the
        // prompt when the user returns.
        rtvStartNotify.setOnClickListener(v -> NotifyUtil.goNotifySetting(getActivity(), 1001));

        // Opens a web help page tied to the pdd_bj label, which configData reveals for item type 3
        // with a zero predicted promotion rate.
        view.findViewById(R.id.pdd_bj_helper).setOnClickListener(v -> {
            MGWebActivity.goToPage(mContext, "https://res.example/ishare/businessCollege/detail.html?DocId=292");
        });

    }

    /**
     * First item of the last Status 0 goods response. It stays null for activity and text
     * responses, which makes mgMatEvent a no-op on those link clicks.
     */
    private SearchResponseData.ItemList mItemList;

    /**
     * -1 until configData stores the response's ItemPlatform; the search button reads it at click
     * time.
     */
    private int platform = -1;

    /**
     * Chooses the layout from Status. Status 2 hands off to an auth dialog. Status 0 with items
     * and StyleType 1 shows the goods card, Status 0 with IsActivity 1 shows the activity panel,
     * any other Status 0 leaves the panels as they were, and any other status shows the copy-text
     * panel. Platform buttons and, for Status 0, link-change buttons are set afterwards.
     */
    private void configData(final SearchResponseData searchResponseData, final View view) {
        if (searchResponseData == null) {
            return;
        }
        platform = searchResponseData.ItemPlatform;
        // Saved before the status checks, so even a Status 2 response updates the stored
        // total-rate flag.
        MGUserUtils.saveIsShowTotalRate(searchResponseData.IsShowTotalRate == 1);
        double shareMoney = 0;
        // Dismisses this dialog and passes the text, platform, URL and notification flags to
        // SmartSearchUtils, skipping every later step, including the platform buttons.
        if (searchResponseData.Status == 2) {
            dismiss();
            SmartSearchUtils.showSearchAuthDialog(mContext, searchContent, platform, searchResponseData.Url, mIsShowTuiSongSet, mIsNotifyVisible);
            return;
        } else if (searchResponseData.Status == 0) {
            if (searchResponseData.ItemList != null && searchResponseData.ItemList.size() > 0 && searchResponseData.StyleType == 1) {
                llTextCopy.setVisibility(View.GONE);
                mLlActivityRoot.setVisibility(View.GONE);
                llGoodsDetails.setVisibility(View.VISIBLE);
                tvSearchTips.setText("您是否要搜索以下商品");

                // Only the first item is displayed, even when the list holds several.
                mItemList = searchResponseData.ItemList.get(0);
                ImageLoaderUtils.loadImage(mContext, mItemList.Pic, ivPic);

                final int itemType = mItemList.ItemType;
                // Type 3 here is a converted code; the API sent 4 for it.
                if (itemType == 3) {
                    if (mItemList.PddExtension != null) {
                        SearchResponseData.PddExtension pddExtension = mItemList.PddExtension;
                        if (pddExtension.predict_promotion_rate == 0) {
                            view.findViewById(R.id.pdd_bj).setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvTitle.setText(GoodsFromUtils.titleIcon(mContext, mItemList));
                // QuanDiscountType chooses the badge: 0 shows the coupon view and 1 the discount
                // view. With QuanAmount 0 neither is shown.
                qvQuanMoney.setVisibility(mItemList.QuanAmount != 0 && mItemList.QuanDiscountType == 0 ? View.VISIBLE : View.GONE);
                tvDiscountView.setVisibility(mItemList.QuanAmount != 0 && mItemList.QuanDiscountType == 1 ? View.VISIBLE : View.GONE);
                // Two share figures come from the same price and rate: without and with the coupon
                // flag. The check below decides which one is displayed.
                shareMoney = GoodsShareMakeUtils.dialogItemTypeShareMoney(itemType,
                        StringUtils.toDouble(mItemList.DiscountPrice, 0), mItemList.Rate, false);
                double quanShareMoney = GoodsShareMakeUtils.dialogItemTypeShareMoney(itemType,
                        StringUtils.toDouble(mItemList.DiscountPrice, 0), mItemList.Rate, true);
                double totalMoney;
                // Rate is in hundredths of a percent. A price of "50.00" with Rate 2000 gives 50 ×
                // 0.2 = 10.0. Type 6 instead passes the price in cents (5000) to
                // newCalcGoodsAkcProfit. An unparsable DiscountPrice counts as 0.
                if (itemType == 6) {
                    totalMoney = GoodsShareMakeUtils.newCalcGoodsAkcProfit(StringUtils.toDouble(mItemList.DiscountPrice, 0) * 100);
                } else {
                    totalMoney = StringUtils.toDouble(mItemList.DiscountPrice, 0) * (mItemList.Rate / 10000.0);
                }

                // INVISIBLE rather than GONE keeps the row's layout steady when there is nothing
                // to earn.
                tvSharePrice.setVisibility(shareMoney != 0 ? View.VISIBLE : View.INVISIBLE);
                // With more than one unit, a multi-unit price string is shown. Otherwise
                // canUseQuan, derived from the reserve price, the discount price and the coupon
                // amount, picks the prefix placed before the floored single price.
                if (mItemList.ItemNum > 1) {
                    tvPrice.setText(GoodsFromUtils.getPriceStringByMulti(mItemList.ItemNum, StringUtils.toDouble(mItemList.DiscountPrice, 0),
                            mItemList.IsTmall
                            , mItemList.QuanAmount));
                } else {
                    int canUseQuan = GoodsFromUtils.canUseQuan(mItemList.ReservePrice, mItemList.DiscountPrice, mItemList.QuanAmount);
                    final Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(itemType, mItemList.IsTmall, canUseQuan);
                    tvPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(
                            pricePrefix.first + FormatUtils.formatFloorPrice(
                                    StringUtils.toDouble(mItemList.DiscountPrice, 0), false
                            ), pricePrefix.second, 9)
                    );
                }
                // Rate / 10000.0 * 100 turns the rate into a percent: Rate 2000 gives 20.
                String TotalFxjeText = "总佣金¥" + FormatUtils.formatUnFloorPrice(totalMoney) + "  " + FormatUtils.formatNumber(mItemList.Rate / 10000.0 * 100) + "%";
                // Both branches keep profitTotalAndRate hidden. The condition only picks the
                // figure in tvSharePrice: quanShareMoney when the user's Tkself value is 1 and
                // both the server and local total-rate flags are on, otherwise shareMoney. The
                // double is concatenated as is, so 1.5 shows as "赚1.5元".
                if (MGUserUtils.getIsTkself() == 1 && searchResponseData.IsShowTotalRate == 1 && MGUserUtils.isLocalShowTotalRate()) {
                    profitTotalAndRate.setVisibility(View.GONE);
                    profitTotalAndRate.setText(TotalFxjeText);
                    tvSharePrice.setText("赚" + quanShareMoney + "元");
                } else {
                    profitTotalAndRate.setVisibility(View.GONE);
                    tvSharePrice.setText("赚" + shareMoney + "元");
                }

                // QuanAmount is in hundredths. For type 7 it is a discount: 850 gives 8.5 for the
                // discount text. For other types it is money: 500 gives 5.0 yuan.
                if (itemType == 7) {
                    tvDiscountView.setText(FormatUtils.formatUnFloorPrice(mItemList.QuanAmount / 100.0) + "折");
                    qvQuanMoney.setValue("券", FormatUtils.formatFloorPrice(mItemList.QuanAmount / 100.0, false) + "元", "#00000000", "#FD1F5D", true);
                } else {
                    qvQuanMoney.setValue(FormatUtils.formatFloorPrice(mItemList.QuanAmount / 100.0, false) + "元");
                }
                ivDytuangou.setVisibility(itemType == 8 ? View.VISIBLE : View.GONE);
                // Stored on the item before the click handlers run; the details and buy paths
                // receive this item through searchResponseData or mItemList.
                mItemList.shareProfit = FormatUtils.formatUnFloorPrice(shareMoney);
                // Types 8 and 9 swap the details action for copying the item's DyExtension
                // password.
                tvSerachDetails.setText(itemType == 8 || itemType == 9 ? "复制抖口令" : "查看详情");
                // shareMoney is reassigned earlier in the method, so lambdas need this effectively
                // final copy.
                double finalShareMoney = shareMoney;
                tvSerachDetails.setOnClickListener(v -> {
                    if (itemType == 8 || itemType == 9) {
                        // The flag is set before dismiss() so the stop that follows keeps the
                        // copied password on the clipboard.
                        shouldSaveClipboard = true;
                        dismiss();
                        AppClipboardUtils.copyText(mItemList.DyExtension.DyPassword);
                    } else {
                        AppClipboardUtils.clearClipboardFirstData();
                        GoodsFromUtils.dialogGotoDetailsActivity(SearchDialog.this, mContext, searchResponseData);
                        GeTuiStatisticsUtils.trackCustomEvent("_searchAlertDetailClicked");
                        mgMatEvent("searchItemAlertDetailClick", "searchItemAlert", mItemList, finalShareMoney);
                    }
                });

                // Card clicks on types 8 and 9 act as the buy button; other types behave like the
                // details button.
                rlGoodsClick.setOnClickListener(v -> {
                    if (itemType == 8 || itemType == 9) {
                        tvSearchBuy.callOnClick();
                    } else {
                        AppClipboardUtils.clearClipboardFirstData();
                        GoodsFromUtils.dialogGotoDetailsActivity(SearchDialog.this, mContext, searchResponseData);
                        GeTuiStatisticsUtils.trackCustomEvent("_searchAlertDetailClicked");
                        mgMatEvent("searchItemAlertDetailClick", "searchItemAlert", mItemList, finalShareMoney);
                    }
                });

                // The dialog stays open during buying. pbLoading shows until one of the three
                // listener callbacks hides it, and an error message is shown as a toast.
                tvSearchBuy.setOnClickListener(v -> {
                    pbLoading.setVisibility(View.VISIBLE);
                    AppClipboardUtils.clearClipboardFirstData();
                    GeTuiStatisticsUtils.trackCustomEvent("_searchAlertBuyClicked");
                    mgMatEvent("searchItemAlertBuyClick", "searchItemAlert", mItemList, finalShareMoney);
                    GoodsFromUtils.dialogGotoDetailsBuy(mContext, SearchDialog.this,
                            mItemList, searchResponseData.BizSceneId,
                            new GoodsFromUtils.onBuyListener() {

                                @Override
                                public void buySucceed() {
                                    pbLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void buyVipSucceed() {
                                    pbLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void buyErro(final String str) {
                                    pbLoading.setVisibility(View.GONE);
                                    ToastUtils.showToast(str);
                                }
                            }
                            );
                });

                // The display event is logged once, when the goods card is set up, with the
                // non-coupon share figure.
                mgMatEvent("searchItemAlert", "searchItemAlert", mItemList, shareMoney);
            } else {
                // When IsActivity is not 1, a Status 0 response without a usable goods item
                // changes no panel.
                if (searchResponseData.IsActivity == 1) {
                    mLlActivityRoot.setVisibility(View.VISIBLE);
                    llTextCopy.setVisibility(View.GONE);
                    llGoodsDetails.setVisibility(View.GONE);
                    tvSearchTips.setText("识别为活动链接");
                    // "Go" routes to ActivityUrl; "copy" copies the response Text and sets the
                    // flag so onStop keeps it.
                    rtvGoSpecial.setOnClickListener(v -> {
                        dismiss();
                        MGRouter.route(mContext, searchResponseData.ActivityUrl);
                    });
                    rtvCopyChangedText.setOnClickListener(v -> {
                        shouldSaveClipboard = true;
                        dismiss();
                        AppClipboardUtils.copyText(searchResponseData.Text);
                    });
                }
            }
        } else {
            // Any status other than 0 or 2 falls back to the copy-text panel.
            llTextCopy.setVisibility(View.VISIBLE);
            llGoodsDetails.setVisibility(View.GONE);
            mLlActivityRoot.setVisibility(View.GONE);
        }

        // Each flag can only make a button VISIBLE and never hides one. The whole row is hidden
        // only when all six flags are false. Without a SearchBoxConfig the row is left untouched.
        if (searchResponseData.SearchBoxConfig != null) {
            SearchResponseData.SearchBoxConfig config = searchResponseData.SearchBoxConfig;

            boolean is_show_tb = config.isShowTb();
            boolean is_show_jd = config.isShowJd();
            boolean is_show_pdd = config.isShowPdd();
            boolean is_show_sn = config.isShowSn();
            boolean is_show_vip = config.isShowVip();
            boolean is_show_dy = config.isShowDy();

            if (!is_show_tb && !is_show_jd && !is_show_pdd && !is_show_sn && !is_show_vip && !is_show_dy) {
                llMoreType.setVisibility(View.GONE);
            } else {
                llMoreType.setVisibility(View.VISIBLE);
            }

            if (is_show_tb) {
                tvSearchApp.setVisibility(View.VISIBLE);
            }
            if (is_show_jd) {
                tvSearchJd.setVisibility(View.VISIBLE);
            }
            if (is_show_pdd) {
                tvSearchPdd.setVisibility(View.VISIBLE);
            }
            if (is_show_sn) {
                tvSearchSuning.setVisibility(View.VISIBLE);
            }
            if (is_show_vip) {
                tvSearchVip.setVisibility(View.VISIBLE);
            }
            if (is_show_dy) {
                tvSearchDy.setVisibility(View.VISIBLE);
            }
        }

        // Link-change buttons are wired only for Status 0. Each route goes through changLinkHtml
        // with the response Url and logs the same link-click event.
        if (searchResponseData.Status == 0) {

            // The card and activity link buttons follow whichever panel configData made visible
            // above; tvLinkChange is shown for every Status 0 response.
            if (llGoodsDetails.getVisibility() == View.VISIBLE) {
                tvDetailsLink.setVisibility(View.VISIBLE);

                double finalShareMoney = shareMoney;

                tvDetailsLink.setOnClickListener(v -> {
                    changLinkHtml(searchResponseData.Url);
                    mgMatEvent("searchItemAlertLinkClick", "searchItemAlert", mItemList, finalShareMoney);
                });
            }

            if (mLlActivityRoot.getVisibility() == View.VISIBLE) {
                tvActivityChangedLink.setVisibility(View.VISIBLE);

                double finalShareMoney = shareMoney;

                tvActivityChangedLink.setOnClickListener(v -> {
                    changLinkHtml(searchResponseData.Url);
                    mgMatEvent("searchItemAlertLinkClick", "searchItemAlert", mItemList, finalShareMoney);
                });
            }

            tvLinkChange.setVisibility(View.VISIBLE);

            double finalShareMoney = shareMoney;

            tvLinkChange.setOnClickListener(v -> {
                changLinkHtml(searchResponseData.Url);
                mgMatEvent("searchItemAlertLinkClick", "searchItemAlert", mItemList, finalShareMoney);
            });
        }

    }

    /**
     * Logs an analytics event for an item and does nothing when the item is null. The commission
     * is sent as whole cents, truncated: 1.239 becomes 123. The unit count is at least 1, and
     * hasCoupon is 1 only for a positive QuanAmount.
     */
    public void mgMatEvent(final String eventId, final String eventName, SearchResponseData.ItemList itemList, double finalShareMoney) {
        if (itemList == null) {
            return;
        }
        MgMatEventUtils.createMgMatEvent(eventId, eventName,
                MgMatDataUtils.createMgMatMap("itemId", itemList.ItemId)
                        .put("itemType", itemList.ItemType)
                        .put("hasCoupon", itemList.QuanAmount > 0 ? 1 : 0)
                        .put("commission", (int) (finalShareMoney * 100))
                        .put("itemNum", Math.max(itemList.ItemNum, 1))
                        .put("finalPrice", itemList.DiscountPrice)
        );
    }

    /**
     * Routes the URL with the extra "1" argument, then dismisses, so onStop clears the clipboard
     * unless shouldSaveClipboard is set.
     */
    private void changLinkHtml(String url) {
        MGRouter.route(mContext, url, "1");
        dismiss();
    }

    /**
     * Applies the no-title style with the fade animation theme before the dialog is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.base_fade_anim_dialog);
    }

    /**
     * Makes the status bar fully transparent before the views are bound.
     */
    @Override
    protected void initViewAndData(View view) {
        setStatusBarColorIfPossible(Color.parseColor("#00000000"));
        initView(view);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_search;
    }

    /**
     * Always answers through callback and never shows anything itself. It calls finish(null) for a
     * non-Activity context, for empty or whitespace-only text, or for a finishing or destroyed
     * activity. The plain empty check comes first because it also handles null, where trim() would
     * throw.
     */
    public static void createSearchDialog(final Context context, final String searchcontent, final Callback callback) {
        if (!(context instanceof Activity)) {
            callback.finish(null);
            return;
        }
        if (TextUtils.isEmpty(searchcontent)) {
            callback.finish(null);
            return;
        }
        if (TextUtils.isEmpty(searchcontent.trim())) {
            callback.finish(null);
            return;
        }
        final Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            callback.finish(null);
            return;
        }
        // Only MainActivity showing the new home container converts the text before any dialog
        // exists; every other case falls through to a plain dialog.
        if (context instanceof MainActivity) {
            final MainActivity mainActivity = (MainActivity) context;
            final Fragment currentSelectedFragment = mainActivity.getCurrentSelectedFragment();
            if (currentSelectedFragment instanceof HomeContainerFragment) {
                final HomeContainerFragment containerFragment = (HomeContainerFragment) currentSelectedFragment;
                if (containerFragment.getIsNew()) {
                    final NewHomeFragment newHomeFragment = containerFragment.getNewHomeFragment();
                    if (newHomeFragment != null) {
                        // The home fragment is marked as waiting first. If it cannot convert yet,
                        // the whole method runs again in 100 ms, rechecking everything, so the
                        // retries end when canConvert() is true or an earlier check returns null.
                        newHomeFragment.setWaitingShowAlert(true);
                        if (!newHomeFragment.canConvert()) {
                            MainThreadHolder.postDelayed(() -> createSearchDialog(context, searchcontent, callback), 100);
                            return;
                        }
                    }
                    String ip = "";
                    MgMatNetInfoBean netInfo = MgMatCommonManager.getInstance().getMgMatNetInfo(null);
                    if (netInfo != null) {
                        ip = netInfo.ip;
                    }
                    // Marked as converting before the request; both callbacks clear the mark.
                    if (newHomeFragment != null) {
                        newHomeFragment.setIsConverting(true, searchcontent);
                    }
                    final String finalIp = ip;
                    Api.getGoodsJsonApi()
                            .getSearchLink(MGUserUtils.getUserToken(), searchcontent, 1, AndroidUtils.getAppVersion(), finalIp)
                            .compose(RxUtil.rxScheduler())
                            .subscribe(new ProgressSubscriber<SearchResponseData>() {

                                @Override
                                public void onSuccess(SearchResponseData responseData) {
                                    final NewHomeFragment newHome = newHomeFragment;
                                    if (newHome != null) {
                                        newHome.setWaitingShowAlert(false);
                                        newHomeFragment.setIsConverting(false, searchcontent);
                                    }
                                    // A null response hides the cover guide and returns without
                                    // calling callback, so no dialog is built.
                                    if (responseData == null) {
                                        if (newHome != null) {
                                            newHome.hiddenCoverGuide(searchcontent);
                                        }
                                        return;
                                    }
                                    List<SearchResponseData.ItemList> itemLists = responseData.ItemList;
                                    if (itemLists != null) {
                                        for (SearchResponseData.ItemList itemList : itemLists) {
                                            itemList.ItemType = convertItemType(itemList.ItemType);
                                        }
                                    }
                                    MGUserUtils.saveIsShowTotalRate(responseData.IsShowTotalRate == 1);
                                    // Status 2 builds a dialog preloaded with this response; its
                                    // configData then dismisses it and opens the auth dialog.
                                    if (responseData.Status == 2) {
                                        if (newHome != null) {
                                            newHome.hiddenCoverGuide(searchcontent);
                                        }
                                        callbackSearchDialog(searchcontent, responseData, callback);
                                        return;
                                    }
                                    // The first item, or null, is checked by simpleHandleSearch. A
                                    // dialog is built only when that check is ok and the
                                    // convert-link guide is marked as broken. The home fragment
                                    // always receives the search result through setSearch.
                                    SearchResponseData.ItemList itemList = ListUtils.isEmpty(itemLists)?null:itemLists.get(0);
                                    final boolean ok = NewHomePresenter.simpleHandleSearch(itemList, responseData.Url, responseData.ItemCount > 1).isOk();
                                    if (ok) {
                                        if (MGUserUtils.getUserConvertLinkGuideIsBreak()) {
                                            callbackSearchDialog(searchcontent, responseData, callback);
                                        }
                                    }
                                    containerFragment.getNewHomeFragment().setSearch(searchcontent, itemList, responseData.Url, responseData.BizSceneId, responseData.ItemCount > 1);

                                    // After the home fragment has the result, the clipboard's
                                    // first entry is cleared on this path as well.
                                    AppClipboardUtils.clearClipboardFirstData();
                                }

                                // On failure the home state is reset and the exception is
                                // reported; callback is not called.
                                @Override
                                public void onException(Throwable e, int code) {
                                    final NewHomeFragment newHome = newHomeFragment;
                                    if (newHome != null) {
                                        newHome.setWaitingShowAlert(false);
                                        newHomeFragment.setIsConverting(false, searchcontent);
                                        newHomeFragment.hiddenCoverGuide(searchcontent);
                                    }
                                    BuglyUtils.postCatchedException(e, true);
                                }
                            });
                    // The callback, if it runs at all, runs later from the request's success
                    // handler.
                    return;
                }
            }
        }
        // No preloaded response, so the dialog's initView sends the request itself.
        callbackSearchDialog(searchcontent, null, callback);
    }

    /**
     * Builds a fresh dialog with the text in its arguments. The response is set on a plain field,
     * not in the Bundle.
     */
    private static void callbackSearchDialog(final String searchcontent, final SearchResponseData responseData, Callback callback) {
        Bundle bundle = new Bundle();
        SearchDialog dialog = new SearchDialog();
        bundle.putString("searchContent", searchcontent);
        dialog.setArguments(bundle);
        if (responseData != null) {
            dialog.requestData = responseData;
        }
        callback.finish(dialog);
    }

    // Maps the item type codes returned by the search API to the app's own codes.
    private static int convertItemType(final int itemType) {
        // Only 2, 3 and 4 are remapped, in a rotation (2→4, 3→2, 4→3). A second pass would
        // scramble codes (2→4→3), so each response must be converted exactly once, as both request
        // paths do.
        switch (itemType) {
            case 2:
                return 4;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return itemType;
        }
    }

    /**
     * Gets the built dialog, or null when no dialog should be shown; the receiver decides whether
     * and how to show it.
     */
    public interface Callback {
        void finish(SearchDialog searchDialog);
    }
}
