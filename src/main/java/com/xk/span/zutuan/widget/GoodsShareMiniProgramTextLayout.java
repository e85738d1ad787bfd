/*
 * Provides an editable share panel for sending a product as a mini program card. The constructor
 * inflates the views, then sets up the tag adapter and the sharer's display name, then wires the
 * listeners, and each step needs the one before it. setTagData supplies the share parameters,
 * goods info and tag list, and it fills the title and prices. updateMiniProgramCover supplies the
 * image URL. Once both the URL and the prices are known, updateCover draws an off-screen cover
 * layout into a Bitmap on an IO thread and shows it on the main thread. The selected mini program,
 * edited title, cover bitmap and inner views are read back through getters.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.FutureTarget;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.home.HomeCardGoodsBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.product.utils.GoodsPriceCalcUtils;
import com.xk.span.zutuan.module.share.ui.adapter.EditTextDialogAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.BitmapUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.radius.RadiusEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareMiniProgramTextLayout extends FrameLayout {

    private EditTextDialogAdapter mEditTextDialogAdapter;
    private Context mContext;
    private TagFlowLayout flowCategory;
    private ImageView icon;
    private TextView tvPreview;
    private ImageView ivCover;
    private TextView tvMiniProgramTitle;
    /**
     * Mini program entries, indexed by the same position as the tags in the flow layout; set only
     * when setTagData gets a non-empty list.
     */
    private List<NewGoodsShareInfoBean.ShareUrlsBean> mMiniProgramInfos;
    private GoodsShareParam mGoodsShareParam;
    /**
     * Cover image URL kept so that setGoodsInfo can redraw the cover once prices arrive after the
     * URL.
     */
    private String mUrl;
    private RadiusEditText retMiniProgramTitle;
    /**
     * Title from the goods info, kept so that the default button can restore it after the user
     * edits the field.
     */
    private String mItemTitle;
    private String originPrice;
    private String finalPrice;
    private NewGoodsShareInfoBean.ShareUrlsBean mShareUrlsBean;
    private String userName;
    private TextView tvDefault;
    /**
     * Last rendered cover; null until the first background render finishes.
     */
    private Bitmap mBitmap;

    public GoodsShareMiniProgramTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareMiniProgramTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first because initData and initListener use the views it looks up.
     */
    public GoodsShareMiniProgramTextLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
        initListener();
    }

    private void initData() {
        mEditTextDialogAdapter = new EditTextDialogAdapter(mContext, new ArrayList<>());
        flowCategory.setAdapter(mEditTextDialogAdapter);
        // Falls back to the user's mobile number when the WeChat nickname is empty; the result is
        // used in the preview prefix built by getUserName.
        userName = TextUtils.isEmpty(WXUserUtils.getWXNick()) ? MGUserUtils.getUserMobile() : WXUserUtils.getWXNick();
    }

    private void initListener() {
        // On a tag click, only the clicked tag is marked selected, and the same position is used
        // to pick the mini program whose name and icon are shown. Returning false leaves the click
        // unconsumed by this listener.
        flowCategory.setOnTagClickListener((v, position, parent) -> {
            unSelectedOther(position);
            if (!ListUtils.isEmpty(mMiniProgramInfos)) {
                mShareUrlsBean = mMiniProgramInfos.get(position);
                tvMiniProgramTitle.setText(mMiniProgramInfos.get(position).Name);
                ImageLoaderUtils.loadImage(mContext.getApplicationContext(), mMiniProgramInfos.get(position).IconUrl, icon);
            }
            mEditTextDialogAdapter.notifyDataChanged();
            return false;
        });

        tvDefault.setOnClickListener(v -> {
            // Ignored until setTagData has supplied share parameters.
            if (mGoodsShareParam == null) return;
            if (mEditTextDialogAdapter != null) {
                List<ShortCutTagBean> data = mEditTextDialogAdapter.getData();
                if (!ListUtils.isEmpty(data)) {
                    // Marks the first tag selected without clearing the others. Setting the text
                    // below fires the watcher, so the preview follows.
                    data.get(0).selected = 1;
                    mEditTextDialogAdapter.notifyDataChanged();
                }
            }
            retMiniProgramTitle.setText(mItemTitle);
        });

        retMiniProgramTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the preview in step with every edit; for example, nickname "abc" and title
                // "Shoes" give "「abc」为你推荐Shoes".
                tvPreview.setText(getUserName() + s.toString());
            }
        });
    }

    /**
     * The field can be edited only after share parameters exist, matching the guard in the default
     * button.
     */
    private void setEditTextEditable(EditText editText) {
        if (mGoodsShareParam == null) {
            editText.setEnabled(false);
        } else {
            editText.setEnabled(true);
        }
    }

    /**
     * Sets selected to 1 at position and 0 everywhere else, so at most one tag ends up selected.
     */
    private void unSelectedOther(int position) {
        List<ShortCutTagBean> data = mEditTextDialogAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).selected = (position == i ? 1 : 0);
        }
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_share_mini_text, this);
        retMiniProgramTitle = (RadiusEditText) view.findViewById(R.id.ret_mini_program_title);
        flowCategory = (TagFlowLayout) view.findViewById(R.id.flow_category);
        icon = findViewById(R.id.iv_icon);
        tvDefault = findViewById(R.id.tv_default);
        tvPreview = findViewById(R.id.tv_title_preview);
        ivCover = findViewById(R.id.iv_cover);
        tvMiniProgramTitle = (TextView) view.findViewById(R.id.tv_miniprogram_name);
    }

    /**
     * param is dereferenced directly, so it must not be null. Goods info is applied first, which
     * may also trigger a cover render. The first mini program then becomes the default selection,
     * and the tag list is replaced last.
     */
    public void setTagData(List<NewGoodsShareInfoBean.ShareUrlsBean> miniProgramInfos, List<ShortCutTagBean> list, GoodsShareParam param) {
        this.mGoodsShareParam = param;
        setEditTextEditable(retMiniProgramTitle);
        if (param.mNewGoodsShareInfoBean != null && param.mNewGoodsShareInfoBean.ItemInfo != null) {
            setGoodsInfo(param.mNewGoodsShareInfoBean.ItemInfo);
        }
        if (!ListUtils.isEmpty(miniProgramInfos)) {
            mMiniProgramInfos = miniProgramInfos;
            mShareUrlsBean = miniProgramInfos.get(0);
            ImageLoaderUtils.loadImage(mContext.getApplicationContext(), miniProgramInfos.get(0).IconUrl, icon);
            tvMiniProgramTitle.setText(miniProgramInfos.get(0).Name);
        }
        if (mEditTextDialogAdapter != null) {
            mEditTextDialogAdapter.setNewData(list);
        }

    }

    /**
     * 设置商品信息并计算价格
     */
    private void setGoodsInfo(HomeCardGoodsBean info) {
        HomeCardGoodsBean.TbExtInfoBean extInfo = info.TbExtInfo;
        // Copies the price-related fields into the builder; build() below produces the origin and
        // final prices.
        GoodsPriceCalcUtils.GoodPriceInfo priceInfo = new GoodsPriceCalcUtils.GoodPriceInfo().setDiscountPrice(info.DiscountPrice).setRate(info.Rate).setGoodType(info.ItemType).setItemNum(info.ItemNum).setQuanAmount(info.QuanAmount).setShopJian(info.ShopJian).setShopMan(info.ShopMan).setFinalPrice(info.FinalPrice).setServerTime(info.ServerTime).setQuanStartFee(info.QuanStartFee);
        // Presale, activity and Tmall fields are optional and are skipped when TbExtInfo is
        // absent.
        if (extInfo != null) {
            priceInfo.setIsPreSale(extInfo.IsPresale).setPrePrice(extInfo.PresalePrice).setIsActivity(extInfo.IsActivity).setActivityPrice(extInfo.ActivityPrice).setPreseleStartTime(extInfo.PresaleStartTime).setPreseleEndTime(extInfo.PresaleEndTime).setActivityStartTime(extInfo.ActivityStartTime).setActivityEndTime(extInfo.ActivityEndTime).setIsTmall(extInfo.IsTmall);
        }
        if (info.AkcExtInfo != null) {
            priceInfo.setAkcProfit(info.AkcExtInfo.Profit);
        }
        GoodsPriceCalcUtils priceUtils = priceInfo.build();
        mItemTitle = info.ItemTitle;
        retMiniProgramTitle.setText(mItemTitle);
        originPrice = priceUtils.getOriginPrice();
        finalPrice = priceUtils.getFinalPrice();
        // Redraws the cover with any URL already given. Whichever of this or
        // updateMiniProgramCover runs second produces the first cover.
        updateMiniProgramCover(mUrl);

    }

    /**
     * Returns the current, possibly edited, field text rather than the original goods title.
     */
    public String getItemTitle() {
        return retMiniProgramTitle.getText().toString();
    }

    public String getUserName() {
        return "「" + userName + "」为你推荐";
    }

    /**
     * 更新小程序封面
     */
    public void updateCover(String imageUrl, String originPrice, String finalPrice) {

        // Nothing is drawn until both prices are known; the URL is kept by the caller so a later
        // call can draw.
        if (TextUtils.isEmpty(originPrice) || TextUtils.isEmpty(finalPrice)) {
            return;
        }
        // Inflated without a parent, so the cover exists only to be measured and captured as a
        // bitmap. mContext must be an Activity.
        View view = LayoutInflater.from(((Activity) mContext)).inflate(R.layout.layout_miniprogram_cover, null, false);
        TextView tvFinalPrice = (TextView) view.findViewById(R.id.tv_final_price);
        TextView tvOriginPrice = (TextView) view.findViewById(R.id.tv_original_price);
        ImageView imageView = (ImageView) view.findViewById(R.id.riv_mini_pic);
        TextViewUtils.setStrikeThrough(tvOriginPrice);
        tvOriginPrice.setText("¥" + originPrice);
        tvFinalPrice.setText(StringSpannableUtils.handlerTextSizeAndBold("¥" + finalPrice, 1, 21));

        // The image load and the capture run on an IO thread, and the resulting bitmap is
        // delivered on the main thread.
        Observable.just(imageUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(String imagePath) throws Exception {
                        //宽高获取，用于生成相同大小的Bitmap
                        DisplayMetrics dm = new DisplayMetrics();
                        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int width = dm.widthPixels;
                        int height = dm.heightPixels;
                        FutureTarget<Bitmap> loadBitmap;
                        try {
                            // Blocks this IO thread until Glide returns a 300×300 bitmap and sets
                            // it on the detached ImageView. On failure a toast is shown and the
                            // cover is still drawn without the image.
                            loadBitmap = GlideApp.with(mContext.getApplicationContext()).asBitmap()
                                    .override(300, 300)
                                    .load(imagePath).submit();
                            imageView.setImageBitmap(loadBitmap.get());
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showToast("图片获取失败");
                        }
                        // Lays the detached view out at the screen width and height so it has a
                        // size before it is captured.
                        BitmapUtils.layoutView(view, width, height);
                        Bitmap bitmap = BitmapUtils.createBitmapByVisibleView(view);
                        return bitmap;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull Bitmap bitmap) {
                        // Keeps the bitmap for getMiniProgramCover and shows it as the in-panel
                        // preview.
                        mBitmap = bitmap;
                        ivCover.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * 更新小程序封面图片地址
     */
    public void updateMiniProgramCover(String imageUrl) {
        // An empty URL is ignored and leaves any earlier URL and cover unchanged.
        if (TextUtils.isEmpty(imageUrl)) return;
        this.mUrl = imageUrl;
        updateCover(mUrl, originPrice, finalPrice);
    }

    public NewGoodsShareInfoBean.ShareUrlsBean getShareMiniProgram() {
        return mShareUrlsBean;
    }

    /**
     * 获取小程序封面
     */
    public Bitmap getMiniProgramCover() {
        return mBitmap;
    }

    public View getEditTitle() {
        return retMiniProgramTitle;
    }

    public View getMiniProgramPathView() {
        return flowCategory;
    }

}
