/*
 * Binds the single home-page card where a pasted product link or code is shown, and once a product
 * has been resolved for it, shows that product's image, coupon, price, profit and share/buy
 * actions. All state comes from the one NewHomeConvertLink item. pasteText chooses between the
 * filled layout and the empty prompt, item.item decides whether the product block shows, clUrl
 * switches the share and go-convert buttons to routing, and isConverting drives a looping text
 * animation. The clear button nulls these fields and calls notifyDataSetChanged, so the next bind
 * shows the prompt. One animator field is started on bind and cancelled both on non-converting
 * binds and when a view is recycled.
 */
package com.xk.span.zutuan.module.home.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.SingleDelegateAdapter;
import com.xk.span.zutuan.bean.NewHomeBeans;
import com.xk.span.zutuan.bean.SearchResponseData;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.module.web.activity.MGWebActivity;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;

public class NewHomeConvertLinkAdapter extends SingleDelegateAdapter<NewHomeBeans.NewHomeConvertLink> {
    /**
     * The looping "converting" animation, null when none runs; startCoverting replaces it and
     * stopConverting cancels and clears it.
     */
    private ValueAnimator animator;
    /**
     * Holds the item view of the last bound holder and is overwritten on every bind.
     */
    public View itemView;

    public NewHomeConvertLinkAdapter(Context context, int viewType) {
        super(context, R.layout.new_home_convert_link, viewType);
    }

    @Override
    protected void onBindViewHolder(BaseViewHolder helper, int position, NewHomeBeans.NewHomeConvertLink item) {
        itemView = helper.itemView;
        final ImageView clJd = helper.getView(R.id.cl_jd);
        final ImageView clDy = helper.getView(R.id.cl_dy);
        final ImageView clEm = helper.getView(R.id.cl_em);

        // On a screen narrower than the 375dp design width, the negative difference is split in
        // three and added to a 3dp base start margin for each icon, pulling them together; wider
        // screens keep the layout's margins. Example at density 3: 375dp is 1125px, so a 1080px
        // screen gives delta -45, perGap -15 and a margin of 9 - 15 = -6px.
        int realWidthPixels = DensityUtil.getDisplayRealWidthPixels();
        int designWidth = DensityUtil.dip2px(375);
        int delta = realWidthPixels - designWidth;
        if (delta < 0) {
            int perGap = delta / 3;
            int marginStart = perGap + DensityUtil.dip2px(3);
            changeMarginStart(clJd, marginStart);
            changeMarginStart(clDy, marginStart);
            changeMarginStart(clEm, marginStart);
        }

        FrameLayout clCourseFl = helper.getView(R.id.cl_course);
        // The course video opens only when a non-empty course URL is stored; otherwise the tap
        // does nothing.
        clCourseFl.setOnClickListener(v -> {
            String newUserCourse = PidDataUtils.getNewUserCourse();
            if (!TextUtils.isEmpty(newUserCourse)) {
                MGPlayerActivity.goToPage(mContext, "", newUserCourse);
            }
        });

        TextView clTv = helper.getView(R.id.cl_paste_tv);
        LinearLayout clClearLl = helper.getView(R.id.cl_clear_ll);
        LinearLayout clItemLl = helper.getView(R.id.cl_item_ll);
        LinearLayout clShareBuyLl = helper.getView(R.id.cl_share_buy_ll);
        TextView clShare = helper.getView(R.id.cl_share);
        TextView clBuy = helper.getView(R.id.cl_buy);
        TextView clGoCl = helper.getView(R.id.cl_go_cl);
        TextView clPaste = helper.getView(R.id.cl_paste);
        TextView clConverting = helper.getView(R.id.cl_converting);
        String pasteText = item.pasteText;
        // A non-empty pasteText selects the filled layout; null or empty falls to the prompt
        // branch below.
        if (!TextUtils.isEmpty(pasteText)) {
            clTv.setText(pasteText);

            // setLineHeight exists only from API 28, so older devices keep the layout's line
            // height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clTv.setLineHeight(DensityUtil.dip2px(17));
            }
            clTv.setTextColor(mContext.getResources().getColor(R.color.black));

            clClearLl.setVisibility(View.VISIBLE);
            // Resets all four fields of the shared item and rebinds the whole adapter, so the
            // prompt branch runs on the next bind.
            clClearLl.setOnClickListener(v -> {
                item.pasteText = null;
                item.item = null;
                item.clUrl = null;
                item.bizSceneId = 0;
                notifyDataSetChanged();
            });

            // goods is the resolved product; while it is null only the pasted text, and possibly
            // the go-convert button, is shown.
            SearchResponseData.ItemList goods = item.item;
            if (goods != null) {
                clItemLl.setVisibility(View.VISIBLE);
                clShareBuyLl.setVisibility(View.VISIBLE);

                //图片
                ImageView clImage = helper.getView(R.id.cl_image);
                ImageLoaderUtils.loadImage(mContext, goods.Pic, clImage);

                //优惠券
                LinearLayout quanLl = helper.getView(R.id.cl_quan_ll);
                TextView quanTv = helper.getView(R.id.cl_quan_tv);
                TextView noQuanTv = helper.getView(R.id.cl_no_quan_tv);
                int quanAmount = goods.QuanAmount; //优惠券金额(分)
                int quanDiscountType = goods.QuanDiscountType;//优惠券折扣类型 0满减 1折扣券
                // Type 0 shows the amount divided by 100 with a 元 suffix, e.g. 500 becomes 5.0
                // passed to formatFloorPrice. Type 1 divides the same way and appends 折. A zero
                // amount or any other type hides the row but keeps its space.
                if ((quanAmount != 0) && (quanDiscountType == 0)) {
                    quanLl.setVisibility(View.VISIBLE);
                    quanTv.setText(FormatUtils.formatFloorPrice(quanAmount / 100d, false) + "元");
                } else if ((quanAmount != 0) && (quanDiscountType == 1)) {
                    quanLl.setVisibility(View.VISIBLE);
                    quanTv.setText(FormatUtils.formatUnFloorPrice(quanAmount / 100d) + "折");
                } else {
                    quanLl.setVisibility(View.INVISIBLE);
                }
                // The no-coupon label is always the exact opposite of the coupon row's visibility.
                noQuanTv.setVisibility(quanLl.getVisibility() == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);

                //价格
                TextView clPrice = helper.getView(R.id.cl_price_tv);
                int itemNum = goods.ItemNum;//组合购买数量
                int itemType = goods.ItemType;//平台类型
                // Bundles (ItemNum above 1) get a multi-item price string. Single items get a
                // prefix chosen by item type, Tmall flag and coupon usability, and the prefix's
                // second value sets the text size used by handlerTextSizeAndBold. DiscountPrice is
                // a string parsed with 0 as the fallback.
                if (itemNum > 1) {
                    String priceStringByMulti = GoodsFromUtils.getPriceStringByMulti(itemNum, StringUtils.toDouble(goods.DiscountPrice, 0), goods.IsTmall, goods.QuanAmount);
                    clPrice.setText(priceStringByMulti);
                } else {
                    int canUseQuan = GoodsFromUtils.canUseQuan(goods.ReservePrice, goods.DiscountPrice, goods.QuanAmount);
                    Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(itemType, goods.IsTmall, canUseQuan);
                    String discountPrice = pricePrefix.first + FormatUtils.formatFloorPrice(StringUtils.toDouble(goods.DiscountPrice, 0), false);
                    clPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(discountPrice, pricePrefix.second, 11));
                }

                //利润
                LinearLayout profitLl = helper.getView(R.id.cl_profit_ll);
                TextView profitTv = helper.getView(R.id.cl_profit_tv);
                //收益
                double dialogItemTypeShareMoney = GoodsShareMakeUtils.dialogItemTypeShareMoney(itemType, StringUtils.toDouble(goods.DiscountPrice, 0), goods.Rate, false);
                profitLl.setVisibility(dialogItemTypeShareMoney == 0 ? View.GONE : View.VISIBLE);
                profitTv.setText(dialogItemTypeShareMoney + "");

                //必嘉
                LinearLayout bjLl = helper.getView(R.id.cl_bj_ll);
                // Shown only for item type 3 with a non-null extension whose predicted promotion
                // rate is exactly 0; otherwise the row stays invisible but keeps its space.
                if ((itemType == 3) && (goods.PddExtension != null) && (goods.PddExtension.predict_promotion_rate == 0)) {//拼多多必嘉
                    bjLl.setVisibility(View.VISIBLE);
                    TextView bjAvoidTv = helper.getView(R.id.cl_bj_avoid);
                    bjAvoidTv.setOnClickListener(v -> MGWebActivity.goToPage(mContext, "https://rescdn.appcdn.example/ishare/businessCollege/detail.html?DocId=292"));
                } else {
                    bjLl.setVisibility(View.INVISIBLE);
                }
                //转链后地址
                String clUrl = item.clUrl;
                // A converted URL outranks the item type for the label, and the click handler
                // checks in the same order: clUrl, then types 8 and 9, then the general share
                // page.
                if (!TextUtils.isEmpty(clUrl)) {
                    clShare.setText("去批量转链");
                } else {
                    if (itemType == 8) {
                        clShare.setText("复制抖口令");
                    } else if (itemType == 9) {
                        clShare.setText("复制抖口令");
                    } else {
                        clShare.setText("分享赚");
                    }
                }
                clShare.setOnClickListener(v -> {
                    // Reads item.clUrl at click time, not at bind time, so a URL set after binding
                    // is still routed.
                    String urlPdd = item.clUrl;
                    if (!TextUtils.isEmpty(urlPdd)) {
                        MGRouter.route(mContext, item.clUrl, "1");
                    } else if (itemType == 8) {
                        AppClipboardUtils.copyText(goods.DyExtension.DyPassword);
                    } else if (itemType == 9) {
                        AppClipboardUtils.copyText(goods.DyExtension.DyPassword);
                    } else {
                        // Missing extensions fall back to an empty item URL, empty goods sign and
                        // id, and isJx 0.
                        SearchResponseData.DyExtension ext = goods.DyExtension;
                        SearchResponseData.PddExtension extension = goods.PddExtension;
                        String goodsSign = "";
                        String zsDuoId = "";
                        if (extension != null) {
                            goodsSign = extension.GoodsSign;
                            zsDuoId = extension.ZsDuoId;
                        }

                        SearchResponseData.JdExtension jdExt = goods.JdExtension;
                        String goodsId = goods.ItemId;
                        String quanAddress = goods.QuanKey;
                        String quanId = goods.QuanActivityId;
                        int bizSceneId = item.bizSceneId;
                        int rate = goods.Rate;
                        String itemUrl = ext != null ? ext.ItemUrl : "";
                        String relationId = goods.AdCode;
                        String relationAppId = goods.SupplierCode;

                        int isJx = 0;
                        if (jdExt != null) {
                            isJx = jdExt.IsJx;
                        }
                        // The arguments are positional and must match the constructor's order; the
                        // uncommented strings pass AdCode as relationId, SupplierCode as
                        // relationAppId, then goodsSign and zsDuoId.
                        GoodsShareCommonParam commonParam = new GoodsShareCommonParam(
                                goodsId,//平台id
                                itemType,//平台类型
                                0,//外面层级
                                5,//分享类型 1淘宝；2京东，3拼多多，5大图层级
                                quanAddress,//优惠券链接
                                0,//是否是特卖
                                quanId,//优惠券ID
                                0,//淘宝商品sign值
                                bizSceneId,//业务场景ID
                                rate,//佣金比例
                                itemUrl,//抖宝
                                relationId,
                                relationAppId,
                                goodsSign,
                                zsDuoId,
                                isJx//京喜
                        );
                        GoodsShareUtils.goToPage(mContext, commonParam);
                    }
                });

                clBuy.setOnClickListener(v -> {
                    // Opens the buy dialog with the item's bizSceneId; both success callbacks do
                    // nothing, and only a failure is shown as a toast with its message.
                    double profit = dialogItemTypeShareMoney;
                    goods.shareProfit = FormatUtils.formatUnFloorPrice(profit);
                    GoodsFromUtils.dialogGotoDetailsBuy(mContext, null, goods, item.bizSceneId, new GoodsFromUtils.onBuyListener() {
                        @Override
                        public void buySucceed() {

                        }

                        @Override
                        public void buyVipSucceed() {

                        }

                        @Override
                        public void buyErro(String msg) {
                            ToastUtils.showToast(msg);
                        }
                    });
                });
            } else {
                // These use INVISIBLE rather than GONE because the checks below compare against
                // INVISIBLE to decide the go-convert and paste buttons.
                clItemLl.setVisibility(View.INVISIBLE);
                clShareBuyLl.setVisibility(View.INVISIBLE);
            }

            String clUrl = item.clUrl;
            // The go-convert button appears only when no product block is shown but a converted
            // URL exists; it routes the URL captured at bind time.
            if ((clItemLl.getVisibility() == View.INVISIBLE) && !TextUtils.isEmpty(clUrl)) {
                clGoCl.setVisibility(View.VISIBLE);
                clGoCl.setOnClickListener(v -> {
                    MGRouter.route(mContext, clUrl, "1");
                });
            } else {
                clGoCl.setVisibility(View.INVISIBLE);
            }

        } else {
            // The prompt uses grey text and a 20dp line height, and every action area is hidden.
            clTv.setText("粘贴商品链接或口令\n例:https://m.tb.cn/h.5CEEn2LD3uJBsC0?tk=aUfiWotnuJy");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                clTv.setLineHeight(DensityUtil.dip2px(20));
            }
            clTv.setTextColor(mContext.getResources().getColor(R.color.point_nomal));

            clClearLl.setVisibility(View.INVISIBLE);
            clItemLl.setVisibility(View.INVISIBLE);
            clShareBuyLl.setVisibility(View.INVISIBLE);
            clGoCl.setVisibility(View.INVISIBLE);
        }

        //粘贴按钮只在分享/购买和去转链都不显示时可见
        int visibility = View.INVISIBLE;
        // In the prompt branch both are invisible, so the paste button always shows there.
        if ((clShareBuyLl.getVisibility() == View.INVISIBLE) && (clGoCl.getVisibility() == View.INVISIBLE)) {
            visibility = View.VISIBLE;
        }
        clPaste.setVisibility(visibility);
        clPaste.setOnClickListener(v -> {
            SmartSearchUtils.clipboardSearch(mContext, false, "剪切板为空，请先复制商品链接/口令");
        });

        //转链中状态
        if (item.isConverting) {
            // The dots label copies the paste button's visibility, and each animation frame blanks
            // the paste button's own text. The else branch restores "粘贴", because the blanked text
            // would otherwise stay after converting ends.
            clConverting.setVisibility(clPaste.getVisibility());
            startCoverting(clPaste, clConverting);
        } else {
            stopConverting();
            clPaste.setText("粘贴");
            clConverting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);

        // Stops the animator when a holder is recycled so it no longer writes to that holder's
        // views.
        stopConverting();
    }

    private void changeMarginStart(ImageView target,int marginStart){
        // The cast requires each icon's parent to be a LinearLayout; setting the params again
        // triggers a relayout.
        LinearLayout.LayoutParams clJdLp = (LinearLayout.LayoutParams)target.getLayoutParams();
        clJdLp.setMarginStart(marginStart);
        target.setLayoutParams(clJdLp);
    }

    private void startCoverting(TextView clPaste, TextView clConverting) {
        // Cancels a running animator before replacing it, so only one updates the views at a time.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(0, 2);
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Maps the fraction to floor(3 × fraction) capped at 2: 0 to 0.33 gives 0, up to 0.67
        // gives 1, and the rest gives 2. The cap stops fraction 1.0 from giving 3. Over 900ms that
        // is about 300ms per dot count, repeated forever.
        animator.setEvaluator((fraction, startValue, endValue) -> Math.min((int) (3 * fraction), 2));
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            String text = "转链中";
            // Values 0, 1 and 2 append one, two or three dots.
            switch (value) {
                case 0:
                    text += " .";
                    break;
                case 1:
                    text += " . .";
                    break;
                case 2:
                    text += " . . .";
                    break;
            }
            clPaste.setText("");
            clConverting.setText(text);
        });
        animator.start();
    }

    private void stopConverting() {
        // Does nothing when no animator exists; clearing the field lets startCoverting build a
        // fresh one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public int getItemCount() {
        // The card is one row whenever the list has any entry, and zero rows when the list is null
        // or empty, however many entries it holds.
        return mDataList != null && !mDataList.isEmpty() ? 1 : 0;
    }
}
