/*
 * Shows the page reached after a shake post is released. It reads the post id from the launching
 * intent, fetches the post details, and fills the user, background and goods views from them.
 * initData sets shakeId and initGoodsDetail sets shakeDetailsBean, and getShareUrl reads both, so
 * sharing only goes ahead after a successful details response. Each of the four share buttons asks
 * the server for a share link using the invite code, post id and tk id, then hands that link to
 * ShareUtils with the matching ShareSDK platform. goToPage is the entry point that puts the "id"
 * extra this page reads.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.request.RequestOptions;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.shake.ShakeDetailsBean;
import com.xk.span.zutuan.bean.shake.ShakeShareUrlBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ShakeReleaseSuccessActivity extends BaseXswActivity implements View.OnClickListener {

    private ImageView ivBg;
    private ImageView ivHeadPic;
    private ImageView ivUserPic;
    private TextView tvName;
    private TextView tvLevel;
    private TextView tvDec;
    private ImageView ivGoodsPic;
    private TextView tvGoodsTitle;
    private TextView tvTicketPrice;
    private TextView tvPrice;
    /**
     * Holds -1 when the intent carried no id, and getShareUrl returns early on that value.
     */
    private int shakeId; // 发布摇一摇id
    /**
     * Stays null until a details response arrives whose Status is not 1, and getShareUrl checks it
     * for null before sharing.
     */
    private ShakeDetailsBean shakeDetailsBean;

    @Override
    protected void initView() {
        StatusBarUtil.transparencyBar(this);
        ivBg = findViewById(R.id.iv_bg);
        ivHeadPic = findViewById(R.id.iv_head_pic);
        ivUserPic = findViewById(R.id.iv_user_pic);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        tvName = findViewById(R.id.tv_name);
        tvLevel = findViewById(R.id.tv_level);
        tvDec = findViewById(R.id.tv_dec);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvTicketPrice = findViewById(R.id.tv_goods_ticket_price);
        tvPrice = findViewById(R.id.tv_goods_raw_price);

        // The four share targets and both close controls are all routed through onClick below.
        findViewById(R.id.tv_share_wx).setOnClickListener(this);
        findViewById(R.id.tv_share_wx_f).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_qq_f).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // -1 is the default when the extra is missing; it is stored before the check so that
        // getShareUrl also sees -1 and does nothing.
        int id = getIntent().getIntExtra("id", -1);
        shakeId = id;
        if (id == -1) return;

        // Failures are swallowed by the empty onException, so the views simply stay unfilled and
        // sharing later shows the busy toast.
        Api.getGoodsJsonApi().getShakeDetails(id)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeDetailsBean>() {
                    @Override
                    public void onSuccess(ShakeDetailsBean response) {
                        initGoodsDetail(response);
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * 摇一摇商品详情填充
     * @param response
     */
    private void initGoodsDetail(ShakeDetailsBean response) {
        if (response == null) return;
        // Status 1 is handled as a server-side error: ErrorMsg is toasted and shakeDetailsBean is
        // left null.
        if (response.Status == 1) {
            ToastUtils.showToast(response.ErrorMsg);
            return;
        }

        shakeDetailsBean = response;
        ImageLoaderUtils.loadCircleImage(this, response.HeadImage, ivUserPic);
        // The same PicUrl feeds the blurred background (BlurTransformation with 25 and 3) and the
        // rounded head image below.
        ImageLoaderUtils.loadImage(this, response.PicUrl, ivBg, RequestOptions.bitmapTransform(new BlurTransformation(25, 3)));
        ImageLoaderUtils.loadRoundedImage(this, response.PicUrl, ivHeadPic, 5);
        tvDec.setText(response.Title);
        tvName.setText(response.Nick);
        // 商品信息
        if (response.ItemInfo != null){
            ShakeDetailsBean.ItemInfoBean itemInfoBean = response.ItemInfo;
            tvGoodsTitle.setText(itemInfoBean.Title);
            // shopAddIcon receives the title again after setText, together with IsTmall, so the
            // shop marker is applied on top of the plain title.
            GoodsFromUtils.shopAddIcon(tvGoodsTitle, itemInfoBean.Title, itemInfoBean.IsTmall);

            ImageLoaderUtils.loadRoundedImage(this, itemInfoBean.Pic,
                    ivGoodsPic, 5);

            // 计算优惠券改变之后的内券价格
            if (response.ItemInfo.ItemNum > 1) {
                float changedPrice = itemInfoBean.DiscountPrice * itemInfoBean.ItemNum - itemInfoBean.QuanAmount;
                String priceString = GoodsFromUtils.getPriceStringByMulti(itemInfoBean.ItemNum, changedPrice, itemInfoBean.IsTmall, itemInfoBean.QuanAmount);
                tvTicketPrice.setText(priceString);
                tvPrice.setVisibility(View.INVISIBLE);
            } else {
                // With a coupon, the coupon is subtracted from the unit price before dividing by
                // 100. For example, DiscountPrice 1990 and QuanAmount 500 pass 14.9 to
                // formatFloorPrice, and 19.9 is shown struck through as the original price.
                if (itemInfoBean.QuanAmount != 0) {
                    Pair<String, Integer> prefixAndSize = GoodsFromUtils.getPricePrefix(1, itemInfoBean.IsTmall, itemInfoBean.QuanAmount);
                    // 有优惠券
                    tvTicketPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(prefixAndSize.first + FormatUtils.formatFloorPrice((itemInfoBean.DiscountPrice - itemInfoBean.QuanAmount) / 100d, false), prefixAndSize.second));
                    tvPrice.setVisibility(View.VISIBLE);
                    tvPrice.setText(GoodsFromUtils.getOriginalPricePrefix(1, itemInfoBean.IsTmall) + FormatUtils.formatUnFloorPrice(itemInfoBean.DiscountPrice / 100d));
                    TextViewUtils.setStrikeThrough(tvPrice);
                } else {
                    // 无优惠券
                    tvPrice.setVisibility(View.INVISIBLE);
                    // Without a coupon QuanAmount is 0, so the unit price alone is shown and the
                    // original-price view stays hidden.
                    Pair<String, Integer> prefixAndSize = GoodsFromUtils.getPricePrefix(1, itemInfoBean.IsTmall, itemInfoBean.QuanAmount);
                    tvTicketPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(prefixAndSize.first + FormatUtils.formatFloorPrice(itemInfoBean.DiscountPrice / 100d, false), prefixAndSize.second));
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Share codes 1 to 4 stand for WeChat friend, WeChat Moments, QQ friend and QQ zone,
        // matching the switch in getShareUrl.
        switch (v.getId()){
            case R.id.iv_back:
            case R.id.close:
                finish();
                break;
            case R.id.tv_share_wx:
                getShareUrl(1);
                break;
            case R.id.tv_share_wx_f:
                getShareUrl(2);
                break;
            case R.id.tv_share_qq:
                getShareUrl(3);
                break;
            case R.id.tv_share_qq_f:
                getShareUrl(4);
                break;
        }
    }

    /**
     * type   1微信好友  2微信朋友圈  3qq好友  4qq空间
     * @param type
     */
    private void getShareUrl(final int type) {
        // No id came from the intent, so there is nothing to ask a link for.
        if (shakeId == -1) return;
        // Covers details that are still loading, that failed, or that came back with Status 1.
        if (shakeDetailsBean == null) {
            ToastUtils.showToast("网络繁忙,请稍后再试");
            return;
        }
        // Title, description and image are copied into finals so the asynchronous callback can use
        // them.
        final String title = shakeDetailsBean.Title;
        final String dec = shakeDetailsBean.Recommend;
        final String logo = shakeDetailsBean.PicUrl;

        // The request body carries the user's invite code, this post's id and the tk id from
        // PidDataUtils.
        ShakeShareUrlBean postbean = new ShakeShareUrlBean(MGUserUtils.getInviteCode(), shakeId, PidDataUtils.getTkid());

        Api.getGoodsJsonApi().postShakeShareUrl(postbean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>(this, true, "加载中...") {
                    @Override
                    public void onSuccess(String response) {
                        // The response string is used as the share URL and also as the last
                        // ShareLinkInfo argument; a type outside 1 to 4 shares nothing.
                        switch (type) {
                            case 1: // 微信好友
                                ShareUtils.shareLink(
                                        Wechat.NAME,
                                        ShareLinkInfo.create(title, response, dec, logo, response),
                                        actionListener);
                                break;
                            case 2:// 微信朋友圈
                                ShareUtils.shareLink(
                                        WechatMoments.NAME,
                                        ShareLinkInfo.create(title, response, dec, logo, response),
                                        actionListener);
                                break;
                            case 3: // qq 好友
                                ShareUtils.shareLink(
                                        QQ.NAME,
                                        ShareLinkInfo.create(title, response, dec, logo, response),
                                        actionListener);
                                break;
                            case 4: // qq空间
                                ShareUtils.shareLink(
                                        QZone.NAME,
                                        ShareLinkInfo.create(title, response, dec, logo, response),
                                        actionListener);
                                break;
                        }
                    }

                    @Override
                    public void onException(Throwable e, int errorCode) {
                    }
                });
    }

    /**
     * Passed to every share call; all three callbacks are empty, so share results produce no
     * feedback on this page.
     */
    PlatformActionListener actionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };

    @Override
    public int initResId() {
        return R.layout.activity_shake_releasesucess;
    }

    /**
     * The "id" key must match what initData reads.
     */
    public static void goToPage(Context context, int id){
        Intent intent = new Intent(context, ShakeReleaseSuccessActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
