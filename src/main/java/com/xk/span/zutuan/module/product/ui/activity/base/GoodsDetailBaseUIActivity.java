/*
 * Builds the shared goods-detail screen: it inflates the layout, binds its views, and sends clicks
 * either to pager changes or to empty protected hooks that subclasses override. Protected setters
 * format the price, original price, recommendation and sales texts with spans. updateBuyButton
 * sets the buy label and, for status 0, starts a periodic refresh that is stopped on pause and
 * restarted on restart. The picture-and-text description comes from a fallback chain:
 * loadDescriptionFromApi tries an image-list API, then loadDescriptionUrl scrapes a description
 * URL from the item page, and loadDescriptionHtml loads that page's images into the web view.
 */
package com.xk.span.zutuan.module.product.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.b.b.a.SuccessObserver;
import com.xk.span.zutuan.common.e.a.OkHttpManager;
import com.xk.span.zutuan.common.i.DensityUtil;
import com.xk.span.zutuan.common.i.ResponseCallback;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.b.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.FixedViewPager;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.model.GoodsDetailData;
import com.xk.span.zutuan.module.product.a.CommissionCalculator;
import com.xk.span.zutuan.module.product.a.GoodsRefreshHelper;
import com.xk.span.zutuan.module.web.view.MGWebView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own click listener for the share icon, the share and buy buttons and the two pager
 * tags; subclasses add behaviour through the protected hooks.
 */
public class GoodsDetailBaseUIActivity extends BaseActivity implements View.OnClickListener{

    /**
     * All view fields are assigned in initViews during onCreate, so subclasses can use them only
     * after super.onCreate has returned.
     */
    protected ImageView backButton;
    protected ImageView shareIcon;
    protected FixedViewPager picViewPager;
    protected ShapeTextView videoTagView;
    protected ShapeTextView picTagView;
    protected View picTagLayout;
    protected TextView titleView;
    protected ShapeTextView priceTagView;
    protected TextView priceView;
    protected View ticketLayout;
    protected ShapeTextView ticketView;
    protected TextView originPriceView;
    protected TextView gydView;
    protected TextView salesView;
    protected TextView recommendView;
    protected ImageView expandIcon;
    protected View expandLayout;
    protected MGWebView detailWebView;
    protected ShapeTextView shareView;
    protected ShapeTextView buyView;


    /**
     * Item page base for product type 1; loadDescriptionUrl appends the product id directly.
     */
    protected static String TMALL_DETAIL_URL = "https://detail.m.tmall.com/item.htm?id=";
    /**
     * Item page base for every other product type; loadDescriptionUrl appends the id followed by
     * ".htm?".
     */
    protected static String TAOBAO_DETAIL_URL = "https://world.taobao.com/item/";
    /**
     * Description API base; loadDescriptionFromApi adds a query whose data parameter is a JSON
     * object holding the item id.
     */
    protected static String DESC_API_URL = "https://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.9/";
    /**
     * Set on the first loadDescriptionFromApi call and never cleared, so that method requests the
     * description at most once per activity, even if every step of the chain fails.
     */
    private boolean descRequested;
    /**
     * Whether the description web view is shown; it starts false and flips on each accepted tap of
     * the expand row.
     */
    private boolean expanded;
    /**
     * Set once the buy button enters status 0; from then on onPause stops the periodic refresh and
     * onRestart starts it again.
     */
    private boolean hasCountdown;
    /**
     * Observer of the current refresh interval, replaced on each startCountdown call and null
     * until the first one.
     */
    private SuccessObserver countdownObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedSetTranslucentStatus(true);
        setNeedSetDefaultStatusColor(false);
        setNeedFitsSystemWindow(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        // initViews must run after setContentView, because it looks up every view by id in the
        // inflated layout.
        initViews();
    }

    private void initViews() {
        picViewPager = (FixedViewPager)findViewById(R.id.fvp_pics);
        // Recolors the two bottom tags only while their row is visible. Page 0 highlights the
        // video tag and any other page highlights the picture tag, so with three pages both page 1
        // and page 2 mark the picture tag.
        picViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if (picTagLayout.getVisibility() == View.VISIBLE) {
                    if (position == 0) {
                        videoTagView.setSolidColor(0xFFFF6100);
                        videoTagView.setTextColor(0xFFFFFFFF);
                        picTagView.setSolidColor(0xFFC0C0C0);
                        picTagView.setTextColor(0xFF292421);
                    } else {
                        picTagView.setSolidColor(0xFFFF6100);
                        picTagView.setTextColor(0xFFFFFFFF);
                        videoTagView.setSolidColor(0xFFC0C0C0);
                        videoTagView.setTextColor(0xFF292421);
                    }
                }
            }
        });

        videoTagView = (ShapeTextView)findViewById(R.id.stv_video_bottom_tag);
        videoTagView.setOnClickListener(this);
        picTagView = (ShapeTextView)findViewById(R.id.stv_pic_bottom_tag);
        picTagView.setOnClickListener(this);
        picTagLayout = findViewById(R.id.ll_pic_bottom_tag);

        titleView = (TextView)findViewById(R.id.tv_title);
        // Returning true consumes the long press, so no regular click follows it.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onTitleLongClick();
                return true;
            }
        });
        priceTagView = (ShapeTextView) findViewById(R.id.stv_price_tag);
        priceView = (TextView)findViewById(R.id.tv_price);
        ticketLayout = findViewById(R.id.ll_ticket);
        ticketView = (ShapeTextView)findViewById(R.id.stv_ticket);
        originPriceView = (TextView)findViewById(R.id.tv_origin_price);
        gydView = (TextView)findViewById(R.id.tv_gyd);
        salesView = (TextView)findViewById(R.id.tv_sales);

        recommendView = (TextView)findViewById(R.id.tv_recommend);
        // throttleFirst passes the first tap and drops any further taps in the next second, so
        // onRecommendClick runs at most once per second.
        RxView.clicks(recommendView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new SuccessObserver<Object>() {

            @Override
            protected void onSuccess(Object next) {
                onRecommendClick();
            }
        });

        expandLayout = findViewById(R.id.ll_expand_detail);
        expandIcon = (ImageView)findViewById(R.id.iv_expand_detail);
        // Uses the same throttling with a half-second window. Each accepted tap toggles expanded,
        // swaps the arrow icon and shows or hides the web view, then passes the new state to
        // onExpandChanged.
        RxView.clicks(expandLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new SuccessObserver<Object>() {

            @Override
            protected void onSuccess(Object next) {
                if (expanded) {
                    expanded = false;
                    expandIcon.setImageResource(R.drawable.right);
                    detailWebView.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    expandIcon.setImageResource(R.drawable.bottom);
                    detailWebView.setVisibility(View.VISIBLE);
                }
                onExpandChanged(expanded);
            }
        });
        detailWebView = (MGWebView)findViewById(R.id.wv_goods_detail);
        detailWebView.setForbidDoubleClick(true);
        backButton = (ImageView)findViewById(R.id.iv_back);
        shareIcon = (ImageView)findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);
        shareView = (ShapeTextView) findViewById(R.id.stv_share);
        shareView.setOnClickListener(this);
        buyView = (ShapeTextView) findViewById(R.id.stv_buy);
        buyView.setOnClickListener(this);
    }

    /**
     * Empty hooks that subclasses override to react to the title long press and to the
     * recommendation tap.
     */
    protected void onTitleLongClick() {
    }

    protected void onRecommendClick() {
    }

    /**
     * Called after the expand state and the web view visibility have already changed.
     */
    protected void onExpandChanged(boolean isExpand) {};

    /**
     * The share icon and the buy and share buttons are forwarded to hooks. The tags move the pager
     * to page 0 for the video tag and page 1 for the picture tag, and a page change then runs the
     * recolor in the page listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                onShareIconClick();
                break;
            case R.id.stv_buy:
                onBuyClick();
                break;
            case R.id.stv_pic_bottom_tag:
                picViewPager.setCurrentItem(1);
                break;
            case R.id.stv_share:
                onShareClick();
                break;
            case R.id.stv_video_bottom_tag:
                picViewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * Empty hooks for the share icon, buy button and share button, overridden by subclasses.
     */
    protected void onShareIconClick() {
    }

    protected void onBuyClick() {
    }

    protected void onShareClick() {
    }

    /**
     * The first two characters, the yen sign and the space, get a 12dp size, while the price keeps
     * the view's own size. For "9.9" the text is "¥ 9.9" and only "¥ " is resized.
     */
    protected void setPrice(String price) {
        String text = "¥ " +  price;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(12.0F));
        builder.setSpan(sizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceView.setText(builder);
    }

    /**
     * The strike runs from index 3 to the end, past the two-character label and its space, so for
     * "20" the struck part is "¥20".
     */
    protected void setOriginPrice(String originPrice) {
        String text = "价格 ¥" + originPrice;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        builder.setSpan(strikethroughSpan, 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originPriceView.setText(builder);
    }

    protected void setRecommend(String reason) {
        // An empty or null reason hides the view rather than showing a bare label.
        if (!TextUtils.isEmpty(reason)) {
            recommendView.setVisibility(View.VISIBLE);
            String text = "推荐理由: " + reason + " |点我复制";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            ForegroundColorSpan black = new ForegroundColorSpan(Color.BLACK);
            // Indices 0 to 5 cover the four-character label and its colon.
            builder.setSpan(black, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan purple = new ForegroundColorSpan(Color.parseColor("#724FCE"));
            // The last five characters are the bar and the four-character copy prompt; the space
            // before the bar keeps the default color.
            builder.setSpan(purple, text.length() - 5, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            recommendView.setText(builder);
        } else {
            recommendView.setVisibility(View.GONE);
        }
    }

    protected void setSalesCount(int count) {
        String text = "销量: " + count;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fc3c41"));
        // Index 3 skips the two-character label and the colon, so the red span covers the space
        // and the count; for 120 the red part is " 120".
        builder.setSpan(redSpan, 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        salesView.setText(builder);
    }

    /**
     * Status 0 shows the commission text, or a fixed label when getCommissionText returns empty,
     * and starts the periodic refresh. Statuses 1 and -1 show fixed labels on a gray fill. Any
     * other status leaves the button as it is, and only the 1 and -1 branches change the fill
     * color.
     */
    protected void updateBuyButton(int status, double commission) {
        if (status == 0) {
            String comText = CommissionCalculator.getCommissionText(commission);
            if (!TextUtils.isEmpty(comText)) {
                buyView.setText(comText);
            } else {
                buyView.setText("领券购买");
            }
            hasCountdown = true;
            startCountdown();
        } else if (status == 1) {
            buyView.setText("即将开始");
            buyView.setSolidColor(Color.parseColor("#949494"));
        } else if (status == -1) { //已售罄状态
            buyView.setText("已售罄");
            buyView.setSolidColor(Color.parseColor("#949494"));//灰色
        }
    }

    /**
     * Unbinds the previous observer before making a new one, so repeated calls from
     * updateBuyButton and onRestart always replace the observer held in the field.
     */
    protected void startCountdown() {
        if (countdownObserver != null) {
            countdownObserver.unbind();
        }
        countdownObserver = new SuccessObserver() {
            @Override
            protected void onSuccess(Object next) {
                Long time = (Long)next;
                onTick(time);
            }

            protected void onTick(Long time) {
                GoodsRefreshHelper.refresh();
            }
        };
        // The first tick comes after 1.5 seconds and then one every 8 seconds. Ticks are counted
        // on the io scheduler and delivered on the main thread, where each one calls
        // GoodsRefreshHelper.refresh.
        Observable.interval( 1500, 8000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countdownObserver);
    }

    /**
     * Does nothing if no refresh was ever started.
     */
    protected void stopCountdown() {
        if (countdownObserver != null) {
            countdownObserver.unbind();
        }
    }

    /**
     * contentType is only passed on to loadDescriptionUrl, where 1 selects the first item page
     * base.
     */
    protected void loadDescriptionFromApi(final long id, final int contentType) {
        if (descRequested) {
            return;
        }
        descRequested = true;
        // The item id goes inside a JSON value in the data parameter; for example, id 123 gives
        // ?data={"item_num_id":"123"} after the base.
        String url = DESC_API_URL + "?data={\"item_num_id\":\"" + id + "\"}";
        Request request = new Request.Builder().get().url(url).build();
        OkHttpManager.getClient().newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Results that arrive after the activity finishes are dropped, so neither the
                // views nor the fallbacks are touched.
                if (isActivityFinished()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    loadDescriptionUrl(id, contentType);
                    return;
                }

                try {
                    String json = response.body().string();
                    // A body that is not a JSON object, an object without data, or data without
                    // images falls back to scraping the item page.
                    if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
                        GoodsDetailData detailData = new Gson().fromJson(json, GoodsDetailData.class);
                        if (detailData != null && detailData.getData() != null) {
                            List<String> imageUrls = detailData.getData().getImages();
                            if (imageUrls != null && !imageUrls.isEmpty()) {
                                final StringBuilder imageBuilder = new StringBuilder();
                                // Empty entries are skipped and every other URL becomes a
                                // full-width img tag; a URL not starting with http, such as one
                                // beginning with //, gets https: in front. If every entry is
                                // empty, the web view gets an empty page and no fallback runs.
                                for (String imageUrl : imageUrls) {
                                    if (TextUtils.isEmpty(imageUrl)) {
                                        continue;
                                    }
                                    imageBuilder.append("<img style='min-width:100%;height:auto;' align=\"absmiddle\" src=");
                                    if (imageUrl.startsWith("http")) {
                                        imageBuilder.append("\"");
                                    } else {
                                        imageBuilder.append("\"https:");
                                    }
                                    // htmlEncode escapes the URL, so a quote or angle bracket in
                                    // it cannot end the src attribute early.
                                    imageBuilder.append(TextUtils.htmlEncode(imageUrl));
                                    imageBuilder.append("\"");
                                    imageBuilder.append(">");
                                }
                                // The WebView is changed through runOnUiThread because the OkHttp
                                // callback runs on a background thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        detailWebView.loadDataWithBaseURL(null, imageBuilder.toString(), "text/html", "utf-8", null);
                                    }
                                });
                            } else {
                                loadDescriptionUrl(id, contentType);
                            }
                        } else {
                            loadDescriptionUrl(id, contentType);
                        }
                    } else {
                        loadDescriptionUrl(id, contentType);
                    }
                } catch (Exception e) {
                    // Any read or parse failure also falls back to the item page.
                    loadDescriptionUrl(id, contentType);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (isActivityFinished()) {
                    return;
                }
                // A network failure falls back to the item page the same way.
                loadDescriptionUrl(id, contentType);
            }
        });
    }

    protected void loadDescriptionUrl(final long productId, int productType) {
        String detailUrl = null;
        // Type 1 uses the first item page base; any other value, including 0, uses the second base
        // with ".htm?" after the id.
        if (productType == 1) {
            detailUrl = TMALL_DETAIL_URL + productId;
        } else {
            detailUrl = TAOBAO_DETAIL_URL + productId + ".htm?";
        }
        Request request = new Request.Builder().get().url(detailUrl).build();
        OkHttpManager.getClient().newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isActivityFinished()) {
                    return;
                }
                // From here on a failure ends the chain: a non-success status stops quietly, while
                // exceptions and network failures show a toast.
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    String html = response.body().string();
                    if (html == null) {
                        return;
                    }
                    // httpsDescUrl is tried first, and descUrl only when it is absent.
                    int idx = html.indexOf("httpsDescUrl");
                    if (idx >= 0) {
                        String temp = html.substring(idx);
                        int end = temp.indexOf(",");
                        // The value is cut at fixed offsets: it starts 15 characters after the key
                        // begins (the key's 12 letters plus 3) and ends 2 characters before the
                        // next comma, then gets https: in front. With no comma, end is -1, so
                        // substring throws and the catch shows the toast.
                        String descUrl = "https:" + temp.substring(15, end - 2);
                        loadDescriptionHtml(descUrl);
                    } else {
                        idx = html.indexOf("descUrl");
                        if (idx >= 0) {
                            String temp = html.substring(idx);
                            int end = temp.indexOf(",");
                            // This key has 7 letters, so the cut starts 10 characters in and ends
                            // 1 character before the comma.
                            String descUrl = "https:" + temp.substring(10, end - 1);
                            loadDescriptionHtml(descUrl);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show( "获取图文详情失败!");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("获取图文详情失败!");
            }
        });
    }

    /**
     * An empty URL stops here, with no request and no toast.
     */
    private void loadDescriptionHtml(final String descUrl) {
        if(TextUtils.isEmpty(descUrl)){
            return;
        }
        Request request = new Request.Builder().get().url(descUrl).build();
        OkHttpManager.getClient().newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (isActivityFinished()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    return;
                }
                try {
                    String html = response.body().string();
                    if (html == null) {
                        return;
                    }
                    // Everything before the first img tag is dropped; if there is no img tag,
                    // nothing is loaded and no toast is shown.
                    int idx = html.indexOf("<img");
                    if (idx >= 0) {
                        html = html.substring(idx);
                        // replaceAll adds the same full-width style to every img tag that
                        // loadDescriptionFromApi uses for its images.
                        html = html.replaceAll("<img", "<img style='min-width:100%;height:auto;'");
                        final String htmlContent = html;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                detailWebView.loadDataWithBaseURL(null, "<p>" + htmlContent, "text/html", "utf-8", null);
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtil.show( "获取图文详情失败!");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show( "获取图文详情失败!");
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the refresh only if updateBuyButton has set status 0, because onPause stopped
        // it.
        if (hasCountdown) {
            startCountdown();
        }
    }

    @Override
    protected void onResume() {
        // The web view resumes before the base class does, and in onPause it pauses after the base
        // class.
        detailWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailWebView.onPause();
        if (hasCountdown) {
            stopCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent, emptied and destroyed before super.onDestroy
        // runs. The refresh is stopped afterwards, whether or not one was ever started.
        if (detailWebView != null) {
            ViewParent parent = detailWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(detailWebView);
            }
            detailWebView.removeAllViews();
            detailWebView.destroy();
        }
        super.onDestroy();
        stopCountdown();
    }
}
