/*
 * Shows the detail screen for one search-result item passed in the launching intent under "item",
 * with an optional plan under "planData". initViews binds the views, fills the banner, title,
 * price, coupon and estimated-earnings fields, and wires the back, share, expand and action
 * buttons. Clicking the expand area toggles a WebView. On first opening, fetchImages fills it from
 * a JSON image list and falls back to loadDescription, which cuts a description URL out of the
 * item's web page and loads that page's image markup. The collapsed and needsFetch flags are
 * shared by these paths, and background callbacks reach the views through handler.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.LogUtil;
import com.xk.span.zutuan.common.util.NetUtil;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.ShareHelper;
import com.xk.span.zutuan.common.util.TaobaoUrlConverter;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.GoodsDetailData;
import com.xk.span.zutuan.ui.activity.LingQuanActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import model.TbSearchPlan;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.image.ImageOptions;
import org.yx.android.httpframework.HttpManager;
import org.yx.android.httpframework.HttpResponseHandler;

public class AliSearchDetailActivity extends AppCompatActivity {

    private TextView titleText,reasonText,priceText,oldPriceText,redQuanText,sellText;
    protected TextView quanLabel;
    private ImageView backButton,shareButton,expandIcon;
    private Button actionButton;
    protected TextView priceIsLabel;
    protected RelativeLayout quanLayout,imageLayout;
    protected WebView webView;
    private RelativeLayout expandLayout;
    protected ScrollView scrollView;
    //是否折叠，初始为折叠状态
    boolean collapsed = true;
    /**
     * Stays true until the first collapse; after that, expand only shows the WebView again with
     * whatever it already holds instead of fetching again.
     */
    private boolean needsFetch = true;
    protected XBanner banner;
    /**
     * Same object as the "item" intent extra, stored by initViews so fetchImages, its fallback and
     * the share button can reach it; when the extra is absent it is null and fetchImages does
     * nothing.
     */
    AlisearchData.DataBean.PageListBean pageItem;
    protected ImageView playIcon;
    protected RadioButton videoButton,picButton;
    protected RadioGroup mediaGroup;
    protected VideoView videoView;
    /**
     * Set by loadDescription before each page request and read in its success callback to choose
     * the scrape key, the offset and the charset.
     */
    private boolean isTmall = true;
    /**
     * Base for items whose user type is not 1; loadDescription appends the auction id and ".htm?".
     */
    private static String worldDetailUrl = "https://world.taobao.com/item/";
    /**
     * Base for items with user type 1; the auction id is appended directly after "id=".
     */
    private static String tmallDetailUrl = "https://detail.m.tmall.com/item.htm?id=";
    protected TextView rateText;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main looper; OkHttp callbacks use it to reach the WebView and the scroll view.
     */
    public Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById there reads from it.
        setContentView(R.layout.activity_goods_detail);
        initViews();
    }

    /**
     * Pull-parses the given markup up to the end of the document, stopping at each start tag; a
     * parse or read error is printed and ends the walk early, and the finally block closes the
     * byte stream in every case.
     */
    public void parseXml(String xmlData){
        InputStream is = new ByteArrayInputStream(xmlData.getBytes());
        XmlPullParser parser = null;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        parser.getName();
                        parser.getAttributeValue(null,"name");
                        break;
                    default:
                        break;
                }
                // Advancing inside the loop is what ends it; without next() the loop would keep
                // seeing the same event.
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fallback loader for the description: requests the item's web page, cuts a description URL
     * out of the raw response text, requests that URL and shows its image markup in the WebView. A
     * null item does nothing, and a failed first request is ignored, which leaves collapsed
     * unchanged.
     */
    private void loadDescription(final AlisearchData.DataBean.PageListBean data){
        if (data != null){
            String url;
            // User type 1 picks the "id=" URL and the httpsDescUrl scrape; any other type picks
            // the path URL and the descUrl scrape with GBK. For auction id 123 the first URL ends
            // in "id=123" and the second in "123.htm?".
            if (data.getUserType() == 1){
                isTmall = true;
                url = tmallDetailUrl + data.getAuctionId();
            }else{
                isTmall = false;
                url = worldDetailUrl + data.getAuctionId() + ".htm?";
            }
            HttpManager.getInstance().get(this, url, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                    // Marks the panel open as soon as the page arrives, even if no description URL
                    // is found afterwards, so the next click collapses it.
                    collapsed = false;
                    if (isTmall) {
                        LogUtil.debug("response", new String(responseString));
                        String contentData = new String(responseString);
                        // x is where the key starts; if the key is missing, indexOf gives -1 and
                        // nothing more happens, so the WebView keeps its content.
                        int x = contentData.indexOf("httpsDescUrl");
                        LogUtil.debug("x=====", "======" + x);
                        if (x >= 0) {
                            String subs = contentData.substring(x);
                            LogUtil.debug("subs", subs);
                            int y = subs.indexOf(",");
                            LogUtil.debug("y===", "y=====" + y);
                            // The cut skips 15 characters from the key start, that is the
                            // 12-character key plus the three characters after it, and stops one
                            // character before the first comma after the key. With the comma at
                            // index 40 of subs, urldata is characters 15 to 38. The result is
                            // prefixed with "https:" as a scheme-relative URL.
                            String urldata = subs.substring(15, y - 1);
                            LogUtil.debug("urldata", urldata);
                            HttpManager.getInstance().get(AliSearchDetailActivity.this, "https:" + urldata, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                                    String imgsource = new String(responseString);
                                    int x = imgsource.indexOf("<img");
                                    if (x >= 0) {
                                        LogUtil.debug("subs", imgsource.substring(x));
                                        // Drops everything before the first img tag, then gives
                                        // every img tag a full-width, auto-height style so images
                                        // fit the WebView; without an img tag nothing is loaded.
                                        String imgData = imgsource.substring(x).replaceAll("<img", "<img style='min-width:100%;height:auto;'");
                                        // Inline data with a null base URL; the leading p tag
                                        // opens a paragraph ahead of the image markup.
                                        webView.loadDataWithBaseURL(null, "<p>" + imgData, "text/html", "utf-8", null);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                                    super.onFailure(statusCode, headers, responseString, error);
                                }
                            });
                        }
                    } else {
                        LogUtil.debug("response", new String(responseString));
                        String contentData = new String(responseString);
                        // Same scrape as the other branch but on the 7-character key, so offset 10
                        // skips the key and the three characters after it.
                        int x = contentData.indexOf("descUrl");
                        LogUtil.debug("x=====", "======" + x);
                        if (x >= 0) {
                            String subs = contentData.substring(x);
                            LogUtil.debug("subs", subs);
                            int y = subs.indexOf(",");
                            LogUtil.debug("y===", "y=====" + y);
                            String urldata = subs.substring(10, y - 1);
                            LogUtil.debug("urldata", urldata);
                            HttpResponseHandler rs = new HttpResponseHandler(){
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
                                    String imgsource = new String(responseString);
                                    int x = imgsource.indexOf("<img");
                                    if (x >= 0){
                                        LogUtil.debug("subs",imgsource.substring(x));
                                        String imgData = imgsource.substring(x).replaceAll("<img","<img style='min-width:100%;height:auto;'");
                                        webView.loadDataWithBaseURL(null,"<p>"+imgData,"text/html","GBK", null);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                                    super.onFailure(statusCode, headers, responseString, error);
                                }
                            };
                            // The handler gets the GBK charset before its request is made, and the
                            // WebView load in its callback also declares GBK, while the other
                            // branch declares utf-8.
                            rs.setCharset("GBK");
                            LogUtil.debug("charset",rs.getCharset());
                            HttpManager.getInstance().get(AliSearchDetailActivity.this, "https:" + urldata, rs);
                        }
                    }
                }

                // A failed page request is dropped: no retry, no message, and collapsed stays as
                // it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {

                }

            });
        }
    }

    /**
     * First choice for filling the WebView: requests a JSON image list for the item's auction id
     * and renders each image as a styled img tag. A failed call falls back to loadDescription, and
     * so does a parsed response without images. With no network a toast is shown and nothing is
     * requested, so collapsed stays true.
     */
    private void fetchImages() {
        if (pageItem != null) {
            String requestUrl = "http://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/?&data={item_num_id:"+pageItem.getAuctionId()+"}";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().get().url(requestUrl).build();
            if (NetUtil.NetworkUtil.isNetworkAvailable(this)){
                client.newCall(request).enqueue(new ResponseCallback(){
                    // Collects the img tags; it belongs to this callback instance, so each fetch
                    // starts from an empty string.
                    String html = "";
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // Set on the OkHttp worker thread as soon as any response arrives, before
                        // the body is checked.
                        collapsed = false;
                        String json = response.body().string();
                        // Only a non-empty body starting with "{" is parsed; any other body loads
                        // nothing and does not fall back either.
                        if (!TextUtils.isEmpty(json) && json.startsWith("{")) {
                            Gson gson = new Gson();
                            GoodsDetailData data = gson.fromJson(json, GoodsDetailData.class);
                            // A null parse result or a missing data section gives null images,
                            // which sends the runnable to the fallback.
                            final List<String> images = (data != null && data.getData() != null) ? data.getData().getImages() : null;
                            // Posted to the main-thread handler because WebView calls must run on
                            // the UI thread, and this callback runs on an OkHttp worker thread.
                            handler.post(new Runnable(){
                                @Override
                                public void run() {
                                    if (images != null && images.size() != 0){
                                        for (String item : images) {
                                            // Each URL is HTML-escaped and wrapped in double
                                            // quotes so characters such as & or a quote cannot
                                            // break the src attribute; for example a?b=1&c=2
                                            // becomes "a?b=1&amp;c=2".
                                            item = "\"" + TextUtils.htmlEncode(item) + "\"";
                                            html = html + "<img style='min-width:100%;height:auto;' align=\"absmiddle\" src="+item+">";
                                        }
                                        webView.loadDataWithBaseURL(null,html,"text/html", "utf-8",null);
                                    }else{
                                        loadDescription(pageItem);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // Network errors also fall back to loadDescription, posted to the main
                        // thread like the success path.
                        handler.post(new Runnable(){
                            @Override
                            public void run() {
                                loadDescription(pageItem);
                            }
                        });

                    }
                });
            }else {
                Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns the arrow to 90 degrees over 500 ms. On the first opening it starts fetchImages and
     * scrolls to y 200 after 600 ms, once the rotation has ended; later openings show the WebView
     * again, scroll at once and mark the panel open.
     */
    private void expand(){
        ObjectAnimator animator = ObjectAnimator.ofFloat(expandIcon,"rotation",0,90);
        animator.setDuration(500);
        animator.start();
        // On the first opening collapsed is not changed here; it turns false only in a response
        // callback, so clicks made before a response arrives call expand again.
        if (needsFetch){
            fetchImages();
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0,200);
                }
            },600);
        }else{
            webView.setVisibility(View.VISIBLE);
            handler.post(new Runnable(){
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0,200);
                }
            });
            collapsed = false;
        }
    }

    private void collapse(){
        // Animates from 0 to 0, which sets the arrow back to its unrotated angle with no visible
        // sweep.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(expandIcon,"rotation",0,0);
        animator1.setDuration(500);
        animator1.start();
        webView.setVisibility(View.GONE);
        collapsed = true;
        // Clearing this means no later expand starts another fetch.
        needsFetch = false;
    }

    /**
     * Binds every view, sets up the WebView and its JavaScript bridge, reads the intent extras and
     * fills the screen. Item-dependent views and the back and share buttons are set up only when
     * the item extra is present, while the expand and action listeners are always attached.
     */
    private void initViews() {
        videoView = (VideoView) findViewById(R.id.video);
        imageLayout = (RelativeLayout) findViewById(R.id.rl_image);
        rateText = (TextView) findViewById(R.id.text_rate);
        webView = (WebView) findViewById(R.id.webview);
        titleText = (TextView) findViewById(R.id.tv_title);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        priceText = (TextView) findViewById(R.id.tv_price);
        oldPriceText = (TextView) findViewById(R.id.tv_old_price);
        redQuanText = (TextView) findViewById(R.id.red_quan);
        sellText = (TextView) findViewById(R.id.tv_sell);
        quanLabel = (TextView) findViewById(R.id.tv_quan);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        priceIsLabel = (TextView) findViewById(R.id.tv_price_is);
        quanLayout = (RelativeLayout) findViewById(R.id.ll_quan);
        actionButton = (Button) findViewById(R.id.btn);
        expandIcon = (ImageView) findViewById(R.id.image_expand);
        expandLayout = (RelativeLayout) findViewById(R.id.rl_expand);
        scrollView = (ScrollView) findViewById(R.id.sc);
        banner = (XBanner) findViewById(R.id.xb_image_goods);
        playIcon = (ImageView) findViewById(R.id.image_play);
        videoButton = (RadioButton) findViewById(R.id.btn_video);
        picButton = (RadioButton) findViewById(R.id.btn_showpic);
        mediaGroup = (RadioGroup) findViewById(R.id.rg_video);


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);
        WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
        settings.setLayoutAlgorithm(layoutAlgorithm);
        // JavaScript is needed for the bridge registered below, through which a page can call
        // local_obj.showSource(html).
        settings.setJavaScriptEnabled(true);
        // The default encoding applies only to content that declares none; the loads in this class
        // pass their encoding explicitly.
        settings.setDefaultTextEncodingName("gb2312");
        webView.addJavascriptInterface(new JsBridge(), "local_obj");

        // This local shadows the field of the same name; the listeners below capture the local,
        // and it is copied into the field just after.
        final AlisearchData.DataBean.PageListBean pageItem = (AlisearchData.DataBean.PageListBean) getIntent().getSerializableExtra("item");
        final TbSearchPlan.SearchPlanData serializableExtra = (TbSearchPlan.SearchPlanData) getIntent().getSerializableExtra("planData");
        final UserInfo user = new UserInfo(this);
        // proxyRate comes from the proxyLogin preferences and scales the estimated earnings
        // together with planRate, each divided by 10000.
        int proxyRate = new PrefsHelper(this,"proxyLogin").getInt("proxyRate");
        this.pageItem = pageItem;
        expandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collapsed decides which way each click goes; it starts true, so the first click
                // expands.
                if (collapsed){
                    expand();
                }else{
                    collapse();
                }
            }
        });
        if (pageItem != null) {
            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Despite its name, height holds the display width; using it for both sides makes the
            // banner square, e.g. 1080 x 1080 on a screen 1080 pixels wide.
            int height = w.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            params.width = height;
            params.height = height;
            banner.setLayoutParams(params);
            final List<String> images = new ArrayList<>();
            // Only a single picture is shown, so the video/picture switch and the play icon are
            // hidden.
            mediaGroup.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pageItem.getPictUrl())) {
                if (pageItem.getPictUrl().startsWith("http"))
                    images.add(pageItem.getPictUrl());
                else
                    images.add("http:" + pageItem.getPictUrl());
            }
            banner.setData(images, null);
            banner.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    new ImageOptions.Builder()
                            .setUseMemCache(true)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY);
                    // Glide loads the URL at the banner's position into that page's ImageView.
                    Glide.with(AliSearchDetailActivity.this).load(images.get(position)).into(((ImageView) view));}
            });
            //按默认编码重新构造标题
            titleText.setText(new String(pageItem.getTitle().getBytes()));
            //优惠券
            if (pageItem.getCouponAmount() > 0) {
                // With a coupon, the struck-through old price shows the discounted price, and the
                // main price is that minus the coupon to one decimal: 99.9 with a 20 coupon shows
                // 79.9.
                quanLayout.setVisibility(View.VISIBLE);
                quanLabel.setText("券后");
                priceIsLabel.setVisibility(View.VISIBLE);
                oldPriceText.setVisibility(View.VISIBLE);
                oldPriceText.setText("¥" + pageItem.getZkPrice());
                // setFlags replaces all of the paint's flags with strike-through and anti-alias.
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceText.setText(String.format("%.1f", pageItem.getZkPrice() - pageItem.getCouponAmount()));
                redQuanText.setText(pageItem.getCouponAmount() + "元");
            } else {
                // Without a coupon only the discounted price is shown, and the coupon views are
                // hidden.
                quanLabel.setText("折后");
                priceText.setText(String.format("%.1f", pageItem.getZkPrice()));
                quanLayout.setVisibility(View.GONE);
                priceIsLabel.setVisibility(View.GONE);
                oldPriceText.setVisibility(View.GONE);
            }
            try {
                // Estimated earnings appear only for a plan with result type 1; any exception here
                // is swallowed, which leaves rateText as the layout set it.
                if (serializableExtra != null && serializableExtra.getResultType() == 1){

                    int planRate = serializableExtra.getPlanRate();
                    DecimalFormat mDf = new DecimalFormat("0.0");
                    // Price after coupon times planRate/10000 times proxyRate/10000, to one
                    // decimal: price 100, coupon 20, planRate 3000 and proxyRate 5000 give 80 x
                    // 0.3 x 0.5 = 12.0.
                    String format = mDf.format(((pageItem.getZkPrice() - pageItem.getCouponAmount()) * planRate / 10000* proxyRate / 10000));
                    rateText.setText("实际预估：" + format);

                }
            }catch (Exception e){

            }

            //原因不显示
            reasonText.setVisibility(View.GONE);
            // The sales count fills the sell_red string resource, and Html.fromHtml renders any
            // markup that string holds.
            sellText.setText(Html.fromHtml("销量：" + String.format(getString(R.string.sell_red), "" + pageItem.getBiz30day())));
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the field item, the main-thread handler and the tag tag_aliSearch to
                    // ShareHelper.
                    new ShareHelper(AliSearchDetailActivity.this, AliSearchDetailActivity.this).share(AliSearchDetailActivity.this.pageItem,handler,"tag_aliSearch");
                }
            });
        }

        // Picks how to open the item. With a plan of result type 1, a coupon remark plus a
        // non-zero coupon leads to the coupon link and anything else opens the item; result type 0
        // also opens the item, and any other type does nothing. Without a plan, the user's
        // itemOpenMode decides.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serializableExtra != null) {
                    int resultType = serializableExtra.getResultType();
                    if (resultType == 1) {
                        String tgUrl = serializableExtra.getTgUrl();
                        String s = serializableExtra.getQuanRemark();
                        if (s == null || s.equals("") || pageItem.getCouponAmount() == 0) {
                            // Keeps the text after the first "?" of the link, so "a?b=1" gives
                            // "b=1"; a link without "?" gives indexOf -1 and is kept whole, and a
                            // null link passes null.
                            String substring = tgUrl == null ? null : tgUrl.substring(tgUrl.indexOf("?") + 1);
                            new GoodsJumper(AliSearchDetailActivity.this).openItem(AliSearchDetailActivity.this, pageItem.getAuctionId(), substring);
                        } else {
                            // 有券
                            if (AppInstallChecker.isInstalled(AliSearchDetailActivity.this,"com.taobao.taobao")) {
                                // couponOpenMode 1 hands the link to GoodsJumper; any other value
                                // converts the link and opens the result with a VIEW intent.
                                if (user.couponOpenMode == 1) {
                                    GoodsJumper goodsJumper = new GoodsJumper(AliSearchDetailActivity.this);
                                    goodsJumper.openCouponUrl(AliSearchDetailActivity.this,tgUrl);
                                }else {
                                    TaobaoUrlConverter converter = new TaobaoUrlConverter();
                                    String convert = converter.convert(tgUrl);
                                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(convert));
                                    AliSearchDetailActivity.this.startActivity(intent);
                                }
                            } else {
                                //手机未安装淘宝
                                Intent intent = new Intent(AliSearchDetailActivity.this, LingQuanActivity.class);
                                // The coupon link travels in the twoTickUrl extra.
                                intent.putExtra("twoTickUrl",tgUrl);
                                startActivity(intent);
                            }
                        }
                    } else if (resultType == 0) {
                        String tgUrl = serializableExtra.getTgUrl();
                        String substring = tgUrl == null ? null : tgUrl.substring(tgUrl.indexOf("?") + 1);
                        new GoodsJumper(AliSearchDetailActivity.this).openItem(AliSearchDetailActivity.this, pageItem.getAuctionId(), substring);
                    }
                } else {
                    // itemOpenMode 0 opens the auction URL; any other value uses the search-item
                    // opener with the tag ali_search.
                    if (user.itemOpenMode == 0) {
                        GoodsJumper goodsJumper = new GoodsJumper(AliSearchDetailActivity.this);
                        goodsJumper.openAuctionUrl(AliSearchDetailActivity.this,pageItem.getAuctionUrl());
                    } else {
                        GoodsJumper goodsJumper = new GoodsJumper(AliSearchDetailActivity.this);
                        goodsJumper.openSearchItem(AliSearchDetailActivity.this, pageItem,"ali_search");
                    }
                }
            }
        });
    }

    final class JsBridge {

        @JavascriptInterface
        public void showSource(String html) {
            Log.d("HTML", html);
            parseXml(html);
        }

    }
}
