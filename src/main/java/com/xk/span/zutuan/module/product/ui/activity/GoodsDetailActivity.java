/*
 * Shows one product's detail page and sends the buy button to one of several outbound links. The
 * item arrives in one of two ways. It can come whole in the launching Intent, together with shop
 * state, promotion link and plan rate. It can also come as a bare product id; then the page posts
 * a protobuf request for the item, followed by a jump-plan request that may replace tgUrl and
 * planRate and save returned account fields, and only after that does it bind. bindItem fills the
 * inherited views from the item and the shared fields tgUrl, planRate and shopState, and
 * onBuyClick reads those same fields to choose a target. The static start overloads are the entry
 * points, and each returns early when UserSession.needLogin() is true.
 */
package com.xk.span.zutuan.module.product.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.common.constant.ApiUrls;
import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.BannerClickHandler;
import com.xk.span.zutuan.common.util.ClipboardUtil;
import com.xk.span.zutuan.common.util.ConfigWriter;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.DeviceInfo;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.UrlConverter;
import com.xk.span.zutuan.common.util.UserConfig;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.ui.widget.ToastUtil;
import com.xk.span.zutuan.module.product.helper.CommissionCalculator;
import com.xk.span.zutuan.module.product.helper.ItemApi;
import com.xk.span.zutuan.module.product.ui.activity.base.GoodsDetailBaseUIActivity;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsCommonPicsPagerAdapter;
import com.xk.span.zutuan.module.share.ui.activity.GoodsShareActivity;
import com.xk.span.zutuan.module.user.session.UserSession;
import com.xk.span.zutuan.ui.activity.LingQuanActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import model.JumpPlan;
import model.Mingxi;
import model.Pid;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends GoodsDetailBaseUIActivity {

    /**
     * The item being shown. On the id path it stays null until the first response arrives, so
     * every click handler checks it first.
     */
    private Pid.ItemModel item;
    /**
     * This value is passed to updateBuyButton and openItemWithRate, and onBuyClick does nothing
     * unless it is 0. It is 0 when the extra is absent and on the product-id path.
     */
    private int shopState;
    /**
     * Null, empty and non-empty each take a different branch in onBuyClick, so null must not be
     * turned into "".
     */
    private String tgUrl;//链接
    private UserConfig config;
    /**
     * Stays 0 unless bindItem reaches the normal price branch, and is passed to updateBuyButton
     * whichever branch ran.
     */
    private double rebateAmount;//返利金额
    /**
     * Comes from the Intent extra, or from the jump-plan response: the plan rate when the result
     * type is 1, otherwise the item's own rate.
     */
    private int planRate;//佣金比例

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        config = new UserConfig();
        long productId = intent.getLongExtra("productId", 0);
        // A nonzero id takes the network path, and binding happens later on the UI thread. An id
        // of 0, which is also what an absent extra gives, binds at once from the other extras.
        if (productId != 0) {
            //根据productId拉取mingxi详情
            fetchItemById(productId);
        } else {
            this.item = (Pid.ItemModel) intent.getSerializableExtra("item");
            this.shopState = intent.getIntExtra("shopState", 0);
            this.tgUrl = intent.getStringExtra("tgUrl");
            this.planRate = getIntent().getIntExtra("planRate", 0);
            bindItem();
        }
    }

    private void bindItem() {
        // An item id of 0 is treated like a missing item: only the toast is shown and no view is
        // filled.
        if (item == null || item.getItemId() == 0) {
            ToastUtil.showShort("该商品已下架!");
            return;
        }
        ArrayList<String> picUrls = new ArrayList<>();
        //有视频时额外放一张封面图
        String videoUrl = item.getVedioUrl();
        // With a video the picture URL is added twice, giving [pic, pic]; the adapter also gets
        // videoUrl, so the first page can act as the video cover. Without a video the list is just
        // [pic].
        if (!TextUtils.isEmpty(videoUrl)) {
            picUrls.add(item.getPic());
            picTagLayout.setVisibility(View.VISIBLE);
        } else {
            picTagLayout.setVisibility(View.GONE);
        }
        picUrls.add(item.getPic());
        GoodsCommonPicsPagerAdapter pagerAdapter = new GoodsCommonPicsPagerAdapter(this, picUrls);
        pagerAdapter.setVideoUrl(videoUrl);
        picViewPager.setAdapter(pagerAdapter);
        //标题
        titleView.setText(item.getShowTitle());
        //原价
        setOriginPrice(item.getShowPrice() % 100 == 0 ? "" + item.getShowPrice() / 100 : "" + item.getShowPrice() / (double) 100);

        // Amounts are divided by 100 for display. If the coupon threshold is above getEHYPrice, or
        // the coupon exceeds the show price, a "满X减Y" line in 18dp replaces the price. For
        // example, quanStarFee 5000 and quanAmount 1000 give "满50减10". In these two branches
        // rebateAmount is not recomputed.
        if (item.getQuanStarFee() > item.getEHYPrice()) {
            priceTagView.setVisibility(View.GONE);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(18.0F));
            priceView.setText("满" + (item.getQuanStarFee() / 100) + "减" + item.getQuanAmount() / 100);
        } else if (item.getShowPrice() - item.getQuanAmount() < 0) {//判断券后价是否为负数
            priceTagView.setVisibility(View.GONE);
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(18.0F));
            priceView.setText("满" + (item.getQuanStarFee() / 100) + "减" + item.getQuanAmount() / 100);
        } else {
            // The after-coupon price is shown only in this branch, where show price minus coupon
            // is not negative.
            priceTagView.setVisibility(View.VISIBLE);
            //价格
            if ((item.getShowPrice() - item.getQuanAmount()) % 100 == 0) {
                // A whole-yuan result prints without decimals: 3000 - 1000 = 2000 gives "20".
                String priceStr = "" + ((item.getShowPrice() - item.getQuanAmount()) / 100);
                setPrice(priceStr);
            } else {
                // Any other result prints as a double: 2990 - 1000 = 1990 gives "19.9".
                String priceStr = "" + ((item.getShowPrice() - item.getQuanAmount()) / (double) 100);
                setPrice(priceStr);
            }

            // 计算返利金额
            rebateAmount = CommissionCalculator.calculate(
                    item.getShowPrice(),
                    item.getQuanAmount(),
                    planRate,
                    item.getProportion()
            );

            // 显示/隐藏分享赚钱按钮
            if (rebateAmount > 0) {
                // The share button carries the rebate text from CommissionCalculator.format, and
                // it is hidden when the rebate is zero or negative.
                shareView.setVisibility(View.VISIBLE);
                shareView.setText(CommissionCalculator.format(rebateAmount));
            } else {
                shareView.setVisibility(View.GONE);
            }
        }

        //优惠券时间
        if (item.getIsGYD() == 1) {
            // The note is written only for GYD items that have a non-empty coupon start time;
            // otherwise gydView keeps whatever text it already had.
            if (item.getQuanStartTime() != null && !item.getQuanStartTime().isEmpty()) {
                gydView.setText("券生效时间次日0点00分,先领券");
            }
        }

        //优惠券
        ticketLayout.setVisibility(View.VISIBLE);
        ticketView.setText("" + (item.getQuanAmount() / 100) + "元");
        //描述
        setRecommend(item.getRecommend());
        //销量
        setSalesCount(item.getSealCount());

        //购买按钮
        updateBuyButton(shopState, rebateAmount);

        // ========== 保存 tgUrl ==========
        if (!TextUtils.isEmpty(tgUrl)) {
            // The link is saved under the item id each time binding runs with a non-empty tgUrl,
            // including the second bind after a jump plan.
            ItemApi.saveTgUrl(item.getItemId(), tgUrl);
        }
    }

    /**
     * Posts the id with the stored credentials and the device id. On success it stores the parsed
     * item and chains into requestJumpPlan, which performs the bind. Failures only show a toast
     * and leave the page unbound.
     */
    private void fetchItemById(long productId) {
        Mingxi.MingxiParam.Builder mingxiBuilder = Mingxi.MingxiParam.newBuilder()
                .setItemId(productId)
                .setApiType(config.apiType)
                .setToken(config.token)
                .setTkId(config.tkId)
                .setD(DeviceInfo.getDeviceId());
        byte[] body = mingxiBuilder.build().toByteArray();
        HttpClient.post(body, ApiUrls.MINGXI_URL, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // The response can arrive after the user has left the page; all work is skipped
                // then so that nothing touches a dead activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    showShortToast("请求失败!");
                    return;
                }
                byte[] buf = response.body().bytes();
                if (buf == null) {
                    showShortToast("请求失败!");
                    return;
                }
                // Malformed bytes make parseFrom throw an IOException, which leaves onResponse
                // through its throws clause.
                Mingxi.MingxiData mingxiData = Mingxi.MingxiData.parseFrom(buf);
                if (mingxiData != null && mingxiData.getNormalItem() != null) {
                    // Assigned on the callback thread, and read later by bindItem on the UI
                    // thread.
                    GoodsDetailActivity.this.item = mingxiData.getNormalItem();
                    requestJumpPlan(item);
                } else {
                    showShortToast("请求失败!");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                showShortToast("请求失败!");
            }
        });
    }

    /**
     * Sends the item together with the stored account info, then sets tgUrl and planRate from the
     * outcome. Afterwards bindItem runs on the UI thread in every case except when the activity is
     * finishing.
     */
    public void requestJumpPlan(final Pid.ItemModel itemModel) {
        if (itemModel == null) return;

        Pid.TKInfo.Builder tkInfo = Pid.TKInfo.newBuilder()
                .setWebUrl(config.webUrl)
                .setAndroidPid(config.androidPid)
                .setIosPid("")
                .setNick(config.nick)
                .setAccessToken(config.accessToken)
                .setAccessTokenTime(config.accessTokenTime)
                .setRefreshTokenTime(config.refreshTokenTime);
        JumpPlan.JumpPlanParams.Builder paramsBuilder = JumpPlan.JumpPlanParams.newBuilder()
                .setItemId(itemModel.getItemId())
                .setActivityId(itemModel.getQuanActivityId())
                .setPid(config.pid)
                .setIsTmall(itemModel.getIsTmall())
                .setRateType(itemModel.getRateType())
                .setTkId(config.tkId)
                .setOutId(1)
                .setApiType(config.apiType)
                .setD(DeviceInfo.getDeviceId())
                .setTkInfo(tkInfo)
                .setJumpType(itemModel.getJumpType())
                .setSellerId(itemModel.getSellerId())
                .setExtId(itemModel.getExtId())
                .setSealStartTime(itemModel.getSealStartTime())
                .setSealEndTime(itemModel.getSealEndTime());
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            paramsBuilder.build().writeTo(output);
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] date = output.toByteArray();
        HttpClient.send(date, ApiUrls.JUMP_PLAN_URL, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // An HTTP error still binds, keeping the current tgUrl and planRate; on the id
                // path these are null and 0.
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindItem();
                        }
                    });
                    return;
                }
                JumpPlan.JumpPlanData mResultData = JumpPlan.JumpPlanData.parseFrom(response.body().byteStream());
                Pid.TKInfo tkInfo2 = mResultData.getTkInfo();
                // The returned account fields are saved to the "getConfig" store. Two keys differ
                // from the field names: the Android pid goes under "tkPid" and the refresh time
                // under "accessRefresh". The config object this activity already holds is not
                // reloaded.
                if (mResultData.hasTkInfo()) {
                    String webUrl = tkInfo2.getWebUrl();
                    String androidPid = tkInfo2.getAndroidPid();
                    String nick = tkInfo2.getNick();
                    String accessToken = tkInfo2.getAccessToken();
                    String accessTokenTime = tkInfo2.getAccessTokenTime();
                    String refreshTokenTime = tkInfo2.getRefreshTokenTime();
                    ConfigWriter configWriter = new ConfigWriter(MainApplication.getContext(), "getConfig");
                    configWriter.put("webUrl", webUrl);
                    configWriter.put("tkPid", androidPid);
                    configWriter.put("nick", nick);
                    configWriter.put("accessToken", accessToken);
                    configWriter.put("accessTokenTime", accessTokenTime);
                    configWriter.put("accessRefresh", refreshTokenTime);
                }
                //返回结果类型
                if (mResultData.getResultType() == 1) {
                    tgUrl = mResultData.getTgUrl();
                    planRate = mResultData.getPlanRate();
                } else {
                    planRate = itemModel.getRate();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindItem();
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On a network failure the page falls back to the item's rate, with tgUrl
                // unchanged, and still binds.
                planRate = itemModel.getRate();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindItem();
                    }
                });
            }
        });
    }

    @Override
    protected void onShareClick() {
        if (item != null) {
            GoodsShareActivity.start(this, item);
        }
    }

    @Override
    protected void onShareIconClick() {
        if (item != null) {
            GoodsShareActivity.start(this, item);
        }
    }

    @Override
    protected void onTitleLongClick() {
        if (item != null) {
            String title = item.getShowTitle();
            if (!TextUtils.isEmpty(title)) {
                ToastUtil.showShort("复制商品标题成功");
                ClipboardUtil.copy(title);
            }
        }
    }

    @Override
    protected void onRecommendClick() {
        if (item != null) {
            String recommend = item.getRecommend();
            if (!TextUtils.isEmpty(recommend)) {
                ToastUtil.showShort("文本复制成功");
                ClipboardUtil.copy(recommend);
            }
        }
    }

    @Override
    protected void onExpandChanged(boolean expanded) {
        if (item != null && expanded) {
            // The description is requested again each time the section is expanded, keyed by item
            // id and the Tmall flag.
            loadDescriptionFromApi(item.getItemId(), item.getIsTmall());
        }
    }

    @Override
    protected void onBuyClick() {
        if (item == null) {
            return;
        }
        // A nonzero shop state disables buying entirely.
        if (shopState != 0) {
            return;
        }
        if (UserSession.needLogin()) {
            return;
        }
        // When a link exists: an empty one opens the item detail. A non-empty one goes to the
        // Taobao app when it is installed, either through the handler (openInTaobao 1) or as a
        // converted URL in a view intent. Without the app, the link is handed to LingQuanActivity
        // as "twoTickUrl".
        if (tgUrl != null) {
            if (tgUrl.isEmpty()) {
                new BannerClickHandler(this).openItemDetail(this, this.item);
            } else {
                //tgUrl打开安装判断
                if (AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                    if (config.openInTaobao == 1) {
                        new BannerClickHandler(this).openUrl(this, tgUrl);
                    } else {
                        String goodsUrl = new UrlConverter().convert(tgUrl);
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(goodsUrl)));
                    }
                } else {
                    Intent tickIntent = new Intent(GoodsDetailActivity.this, LingQuanActivity.class);
                    tickIntent.putExtra("twoTickUrl", tgUrl);
                    startActivity(tickIntent);
                }
            }
        } else {
            // When there is no link: a Baichuan item with a configured account and Taobao
            // installed opens by id and pid. Otherwise jumpMode 0 opens the item detail, and any
            // other mode opens with rate and shop state.
            if (item.getIsBaichuanJump() == 1 && !config.baichuanAccount.isEmpty() && AppInstallChecker.isInstalled(this, "com.taobao.taobao")) {
                new BannerClickHandler(GoodsDetailActivity.this).openItemWithPid(GoodsDetailActivity.this, "" + item.getItemId(), config.pid);
            } else {
                if (config.jumpMode == 0) {
                    new BannerClickHandler(GoodsDetailActivity.this).openItemDetail(GoodsDetailActivity.this, this.item);
                } else {
                    new BannerClickHandler(GoodsDetailActivity.this).openItemWithRate(GoodsDetailActivity.this, this.item, shopState);
                }
            }
        }
    }

    /**
     * Passes only the item, so the page binds at once with shop state 0, a null link and plan rate
     * 0. FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context.
     */
    public static void start(Context context, Pid.ItemModel item) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds the shop state. The link stays null, so buying uses the no-link branch.
     */
    public static void start(Context context, Pid.ItemModel item, int shopState) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("shopState", shopState);
        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes every value bindItem and onBuyClick read, so the page binds without any network
     * request.
     */
    public static void start(Context context, Pid.ItemModel item, int shopState, String tgUrl, int planRate) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        args.putInt("shopState", shopState);
        args.putString("tgUrl", tgUrl);
        args.putInt("planRate", planRate);

        intent.putExtras(args);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes only the id, which starts the item request followed by the jump-plan request before
     * anything is bound.
     */
    public static void start(Context context, long productId) {
        if (UserSession.needLogin()) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("productId", productId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
