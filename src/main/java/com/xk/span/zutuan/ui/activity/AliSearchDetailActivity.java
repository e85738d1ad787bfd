/*
 * Shows a detail screen for one search-result item passed in the launching Intent: a square image
 * banner, title, price, coupon, monthly sales, and buy and share buttons. Tapping the expand row
 * toggles a WebView holding the item's long description, which is fetched only on the first
 * expansion. firstUrl asks a JSON endpoint for description images and builds img tags from them.
 * If that yields no images or fails, secondUrl downloads the item page, cuts a description URL out
 * of the raw text and loads that HTML instead. The flags isAnima and isShow carry the expand state
 * between the click handler and the network callbacks, and mHandler moves UI work onto the main
 * thread.
 */
package com.xk.span.zutuan.ui.activity;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.stx.xhb.xbanner.XBanner;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.util.AppConfig;
import com.xk.span.zutuan.util.BuyHelper;
import com.xk.span.zutuan.util.HttpCallback;
import com.xk.span.zutuan.util.Logger;
import com.xk.span.zutuan.util.ShareHelper2;
import com.xk.span.zutuan.util.net.NetworkUtil;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.GoodsDetailData;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.image.ImageOptions;
import org.yx.android.httpframework.HttpFramework;
import org.yx.android.httpframework.HttpResponseHandler;

public class AliSearchDetailActivity extends AppCompatActivity {
    private TextView tv_title;
    private TextView tv_reason;
    private TextView tv_price;
    private TextView tv_old_price;
    private TextView red_quan;
    private TextView tv_sell;
    protected TextView mTvQuan;
    private ImageView btn_back;
    private ImageView btn_share;
    protected TextView mTvPriceIs;
    private Button btn;
    protected WebView webview;
    private String url;
    private String mEncode;
    private String mTwoTickUrl;
    /**
     * Created when the activity is constructed on the main thread, so Runnables posted to it run
     * on the UI thread; the OkHttp callbacks in firstUrl depend on this before they touch the
     * WebView.
     */
    public Handler mHandler = new Handler();
    private ImageView image_expand;
    /**
     * True means the next tap on the expand row expands (starAnima), false means it collapses
     * (endAnima). In the fetch path it is cleared only when a response arrives, so after a failure
     * or when offline it stays true and the next tap fetches again.
     */
    private boolean isAnima=true;
    protected RelativeLayout mLlQuan;
    private RelativeLayout mRlExpand;
    protected ScrollView mSc;

    /**
     * Stays true until the first collapse. While true, expanding starts a network fetch;
     * afterwards expanding only re-shows the WebView with the content it already holds.
     */
    private boolean isShow = true;
    /**
     * Set by secondUrl from the item's user type and read in its response callback to choose which
     * marker and offset to parse.
     */
    private boolean isTM = true;
    private static String BASE_TM_URL = "https://detail.m.tmall.com/item.htm?id=";
    private static String BASE_TAO_URL = "https://world.taobao.com/item/";
    /**
     * Read from the Intent extra "item" in initView; when it is null only the views are found and
     * the expand and buy listeners are set.
     */
    private AlisearchData.DataBean.PageListBean item;
    private AppConfig getPidData;

    protected XBanner xbImageGoods;
    protected ImageView imagePlay;
    protected RadioButton btnVideo;
    protected RadioButton btnShowpic;
    protected RadioGroup rgVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_goods_detail);
        initView();
    }

    /**
     * Exposed to page JavaScript under the name "local_obj" in initView; showSource logs the
     * string it receives and passes it on to handleCode.
     */
    final class InJavaScriptLocalObj {
        /**
         * Since API 17 only methods with this annotation can be called from JavaScript, so
         * removing it hides showSource from the page.
         */
        @JavascriptInterface
        public void showSource(String html) {
            Log.d("HTML", html);
            handleCode(html);
        }
    }

    /**
     * Walks the string as a stream of XML pull-parser events until END_DOCUMENT, reading the name
     * and the "name" attribute of each start tag. Parse and IO errors are printed, and the finally
     * block closes the stream in every case.
     */
    public void handleCode(String html) {
        InputStream stream = new ByteArrayInputStream(html.getBytes());
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "utf-8");
            int eventCode = parser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        String attr = parser.getAttributeValue(null, "name");
                        break;
                }
                eventCode = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从第二个网址加载html
     */
    private void secondUrl(AlisearchData.DataBean.PageListBean item) {
        // A null item returns at once, without any request and without changing isAnima.
        if (item != null) {
            String url;
            // A user type of 1 selects the first base URL and the "httpsDescUrl" marker; any other
            // value selects the second base URL with ".htm?" appended and the "descUrl" marker.
            if (item.getUserType() == 1) {
                isTM=true;
                url=BASE_TM_URL+item.getAuctionId();
            } else {
                isTM=false;
                url=BASE_TAO_URL+item.getAuctionId()+".htm?";
            }
            // The outer onFailure below is empty, so on a failed page request isAnima stays true
            // and the next tap on the expand row retries the whole fetch.
            HttpFramework.getInstance().get(this, url, new HttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Clearing the flag as soon as the page arrives makes the next tap collapse,
                    // even if the description request that follows fails.
                    isAnima = false;
                    if (isTM) {
                        Logger.debug("response", new String(bytes));
                        //"httpsDescUrl".length()=12
                        String response = new String(bytes);
                        int x = response.indexOf("httpsDescUrl");
                        Logger.debug("x=====", "======" + x);
                        if (x >= 0) {
                            String subs = response.substring(x);
                            Logger.debug("subs", subs);
                            int y = subs.indexOf(",");
                            Logger.debug("y===", "y=====" + y);
                            // Offset 15 is the 12 letters of the marker plus three characters. For
                            // text like httpsDescUrl":"//host/path",... index 15 is the first
                            // slash, y is the index of the first comma, and y - 1 drops the
                            // closing quote, giving //host/path, which is then prefixed with
                            // "https:".
                            String urldata = subs.substring(15, y - 1);
                            Logger.debug("urldata", urldata);
                            HttpFramework.getInstance().get(AliSearchDetailActivity.this, "https:" + urldata, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    String response = new String(bytes);
                                    int x = response.indexOf("<img");
                                    if (x >= 0) {
                                        String subs = response.substring(x);
                                        Logger.debug("subs", subs);
                                        // Everything before the first <img is dropped, and every
                                        // img tag gets an inline style so each image is at least
                                        // as wide as the WebView with its height scaled to keep
                                        // the aspect ratio.
                                        String pagecontent = subs.replaceAll("<img", "<img style='min-width:100%;height:auto;'");
                                        // Loaded with a null base URL, so the tags need absolute
                                        // src values; the leading <p> opens a block in front of
                                        // the images.
                                        webview.loadDataWithBaseURL(null, "<p>" + pagecontent, "text/html", "utf-8", null);
                                    }
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    super.onFailure(i, headers, bytes, throwable);
                                }
                            });
                        }
                    } else {
                        Logger.debug("response", new String(bytes));
                        String response = new String(bytes);
                        int x = response.indexOf("descUrl");
                        Logger.debug("x=====", "======" + x);
                        if (x >= 0) {
                            String subs = response.substring(x);
                            Logger.debug("subs", subs);
                            int y = subs.indexOf(",");
                            Logger.debug("y===", "y=====" + y);
                            // Offset 10 is the 7 letters of "descUrl" plus three characters: for
                            // descUrl":"//host/path", it yields //host/path, ending just before
                            // the quote ahead of the first comma.
                            String urldata = subs.substring(10, y - 1);
                            Logger.debug("urldata", urldata);
                            HttpResponseHandler httpResponseHandler = new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    String response = new String(bytes);
                                    int x = response.indexOf("<img");
                                    if (x >= 0) {
                                        String subs = response.substring(x);
                                        Logger.debug("subs", subs);
                                        String pagecontent = subs.replaceAll("<img", "<img style='min-width:100%;height:auto;'");
                                        // This branch declares GBK as the encoding of the loaded
                                        // data, while the other branch declares utf-8.
                                        webview.loadDataWithBaseURL(null, "<p>" + pagecontent, "text/html", "GBK", null);
                                    }
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    super.onFailure(i, headers, bytes, throwable);
                                }
                            };
                            // The charset is set on the handler before the request is issued, so
                            // it is in place when the response comes back.
                            httpResponseHandler.setCharset("GBK");
                            Logger.debug("charset", httpResponseHandler.getCharset());
                            HttpFramework.getInstance().get(AliSearchDetailActivity.this, "https:" + urldata, httpResponseHandler);
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                }
            });
        }
    }

    private void firstUrl() {
        // The item id is placed in the query's data parameter, so a request is built for every
        // call.
        String url = "https://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/?&data={item_num_id:" + item.getAuctionId() + "}";
        if (item != null) {
            OkHttpClient httpClient = new OkHttpClient();
            Request requestBuilder = new Request.Builder().get().url(url).build();
            new NetworkUtil();
            // When offline, only a toast is shown and no request is made; isAnima stays true, so
            // the next tap tries again.
            if (NetworkUtil.isNetworkAvailable(this)) {
                httpClient.newCall(requestBuilder).enqueue(new HttpCallback() {
                    // A new callback is created on each call, so the accumulated HTML always
                    // starts empty.
                    String data = "";
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        isAnima = false;
                        // The body is read and parsed on OkHttp's worker thread; only the WebView
                        // work is posted to mHandler.
                        String json = response.body().string();
                        GoodsDetailData fromJson = new Gson().fromJson(json, GoodsDetailData.class);
                        // A missing response, a missing data object or a null image list all
                        // become null here, which sends the main-thread code to the fallback.
                        final List<String> images = (fromJson != null && fromJson.getData() != null) ? fromJson.getData().getImages() : null;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (images == null || images.size() == 0) {
                                    // An empty or absent image list falls back to scraping the
                                    // item page.
                                    secondUrl(item);
                                } else {
                                    for (String imagePath: images) {
                                        String image1 = "\"" + imagePath + "\"";
                                        // Each path is quoted and wrapped in a full-width img tag,
                                        // and the tags are joined in list order; for example a
                                        // path //img/a.jpg becomes <img
                                        // style='min-width:100%;height:auto;' align="absmiddle"
                                        // src="//img/a.jpg">.
                                        data = data+"<img style='min-width:100%;height:auto;' "+"align=\"absmiddle\" src=" + image1 + ">";
                                    }
                                    webview.loadDataWithBaseURL(null, data, "text/html", "utf-8",  null);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                secondUrl(item);
                            }
                        });
                    }
                });
            } else {
                Toast.makeText(this, "网络不给力，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rotates the expand arrow from 0 to 90 degrees over 500 ms.
     */
    private void starAnima() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(image_expand, "rotation", 0f, 90f);
        animator.setDuration(500);
        animator.start();
        if (isShow) {
            firstUrl();
            // The scroll to y = 200 runs 600 ms after the fetch starts, which is 100 ms after the
            // 500 ms rotation ends.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSc.smoothScrollTo(0,200);
                }
            },600);
        } else {
            // The description is already loaded, so the view is only made visible and scrolled;
            // isAnima is cleared right away because no response is awaited.
            webview.setVisibility(View.VISIBLE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSc.smoothScrollTo(0,200);
                }
            });
            isAnima = false;
        }
    }

    /**
     * Hides the WebView but keeps its content. Setting isAnima makes the next tap expand, and
     * clearing isShow means that expansion skips the fetch.
     */
    private void endAnima() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(image_expand, "rotation", 0f, 0f);
        animator.setDuration(500);
        animator.start();
        webview.setVisibility(View.GONE);
        isAnima = true;
        isShow = false;
    }

    /**
     * Looks up the views, configures the WebView, reads the item, and then wires the listeners and
     * fills the fields in that order.
     */
    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        red_quan = (TextView) findViewById(R.id.red_quan);
        tv_sell = (TextView) findViewById(R.id.tv_sell);
        mTvQuan = (TextView) findViewById(R.id.tv_quan);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        mTvPriceIs = (TextView) findViewById(R.id.tv_price_is);
        mLlQuan = (RelativeLayout) findViewById(R.id.ll_quan);
        btn = (Button) findViewById(R.id.btn);
        image_expand = (ImageView) findViewById(R.id.image_expand);
        mRlExpand = (RelativeLayout) findViewById(R.id.rl_expand);
        mSc = (ScrollView) findViewById(R.id.sc);
        xbImageGoods = (XBanner) findViewById(R.id.xb_image_goods);
        imagePlay = (ImageView) findViewById(R.id.image_play);
        btnVideo = (RadioButton) findViewById(R.id.btn_video);
        btnShowpic = (RadioButton) findViewById(R.id.btn_showpic);
        rgVideo = (RadioGroup) findViewById(R.id.rg_video);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // A wide viewport together with overview mode makes the loaded page start zoomed out to
        // the WebView's width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript must be enabled for the local_obj bridge added below to be reachable.
        webSettings.setJavaScriptEnabled(true);
        // This encoding applies to loaded content that does not declare one of its own.
        webSettings.setDefaultTextEncodingName("gb2312");
        webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        item = (AlisearchData.DataBean.PageListBean) getIntent().getSerializableExtra("item");
        // A buyMode of 0 opens the item's auction URL; any other value takes the coupon route with
        // the auction id, seller id, auction URL and coupon activity id.
        final AppConfig getPidData = new AppConfig(this);

            // These two listeners are set whether or not an item was passed in.
            mRlExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAnima) {
                        starAnima();
                    } else {
                        endAnima();
                    }
                }
            });

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPidData.buyMode==0){
                        new BuyHelper(AliSearchDetailActivity.this).openUrl(AliSearchDetailActivity.this, item.getAuctionUrl());
                    }else {
                        new BuyHelper(AliSearchDetailActivity.this).openCoupon(AliSearchDetailActivity.this, item.getAuctionId(), item.getSellerId(), item.getAuctionUrl(), item.getCouponActivityId());
                    }
                }
            });

        if (item != null) {
            Logger.debug("item", item.toString());
            WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // The banner is made a square of screen width, for example 1080 by 1080 pixels on a
            // display 1080 pixels wide.
            int width = manager.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = xbImageGoods.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            xbImageGoods.setLayoutParams(layoutParams);
            final ArrayList<String> imageUrl = new ArrayList<>();
            rgVideo.setVisibility(View.GONE);
            imagePlay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getPictUrl())) {
                if (item.getPictUrl().startsWith("http")) {
                    imageUrl.add(item.getPictUrl());
                } else {
                    imageUrl.add("http:" + item.getPictUrl());
                }
            }
            // The banner gets zero or one image, depending on whether the item has a picture URL.
            xbImageGoods.setData(imageUrl, null);
            xbImageGoods.setmAdapter(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    new ImageOptions.Builder()
                            .setUseMemCache(true)
                            .setImageScaleType(ImageView.ScaleType.FIT_XY);
                    // Glide loads the URL at the banner's position into the page view it is given.
                    Glide.with(AliSearchDetailActivity.this).load(imageUrl.get(position)).into((ImageView) view);

                }
            });
            tv_title.setText(new String(item.getTitle().getBytes()));

            // With a coupon, the strikethrough old price shows the discount price, and the main
            // price is that price minus the coupon rounded to one decimal, for example 29.9 with a
            // 5 coupon shows 24.9.
            if (item.getCouponAmount() > 0) {
                mLlQuan.setVisibility(View.VISIBLE);
                mTvQuan.setText("券后");
                mTvPriceIs.setVisibility(View.VISIBLE);
                tv_old_price.setVisibility(View.VISIBLE);
                tv_old_price.setText("\u00a5" + item.getZkPrice());
                // The new flags replace all earlier paint flags with strikethrough plus
                // anti-aliasing.
                tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                tv_price.setText(String.format("%.1f", item.getZkPrice() - item.getCouponAmount()));
                red_quan.setText(item.getCouponAmount() + "元");
            } else {
                // Without a coupon, only the discount price is shown with one decimal, and the
                // coupon row, price label and old price are hidden.
                mTvQuan.setText("折后");
                tv_price.setText(String.format("%.1f", item.getZkPrice()));

                mLlQuan.setVisibility(View.GONE);
                mTvPriceIs.setVisibility(View.GONE);
                tv_old_price.setVisibility(View.GONE);
            }
            tv_reason.setVisibility(View.GONE);
            // The 30-day sales count is formatted into the sell_red string resource and rendered
            // as HTML, so any markup in that resource is applied to the count.
            tv_sell.setText(Html.fromHtml("销量：" + String.format(getString(R.string.sell_red), item.getBiz30day() + "")));
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sharing receives the item, the main-thread handler and a tag string naming
                    // this source.
                    new ShareHelper2(AliSearchDetailActivity.this).share(item, mHandler, "tag_aliSearch");
                }
            });
        }
    }
}
