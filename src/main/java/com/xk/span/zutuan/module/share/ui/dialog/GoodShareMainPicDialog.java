/*
 * Lets the user pick which product picture is drawn into a share poster and whether the invite
 * code appears, then saves the result as a cached image. createDialog supplies the picture URLs
 * and a SharePainter, and show(boolean, bean) supplies the share request that later calls read.
 * Building the view loads a thumbnail for each URL; tapping one hands its bitmap to the painter,
 * while the invite toggle asks the server for new draw items and repaints. Back press and the
 * title buttons all run saveSharePic, which stores the painter's bitmap under a hashed name and
 * passes the path to the listener.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseBottomAnimDialog;
import com.xk.span.zutuan.bean.ShareFristPicBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsMultiTypeShareBean;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GoodShareMainPicDialog extends BaseBottomAnimDialog {
    private LinearLayout llMainPic;
    private ImageView ivMainPic;
    private View pbLoading;
    private ImageView ivHideInvite;
    private String isShowInvitePatch;
    private String isHideInvitePatch;
    private boolean isHideInvite;

    private Context mContext;
    private List<String> mainPicUrls = new ArrayList<>();
    private List<ImageView> ivSelectViews = new ArrayList<>();
    /**
     * Thumbnails keyed by their index in mainPicUrls, filled as Glide finishes; a missing key
     * means that picture has not loaded yet.
     */
    private SparseArray<Bitmap> mainPicMap = new SparseArray<>();
    private SharePainter sharePainter;
    private String itemId;
    /**
     * currentMainPicIndex starts at 0 and changes only through a thumbnail tap, so the first
     * picture is marked selected when the list is built.
     */
    private int currentMainPicIndex, jumpFromPage;
    private String quanKey;

    private OnChangeShareMainPicListener shareMainPicListener;
    /**
     * Index captured when the dialog opens; saveSharePic compares against it to tell whether the
     * picture changed.
     */
    private int mStartMainPicIndex;
    /**
     * Set once the invite toggle is used, so a save happens even when the picture index is
     * unchanged.
     */
    private boolean isChange;
    private boolean isWxMode;
    private GoodsDetailsMultiTypeShareBean mDate;
    private boolean mNowHideInvite;

    private GoodShareMainPicDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected View inflateMainView(ViewGroup root, LayoutInflater inflater) {
        View mainView = inflater.inflate(R.layout.dialog_goods_share_main_pic, root, false);
        root.addView(mainView);
        // initView calls initSharePic and addMainPicList, which read the sharePainter and
        // mainPicUrls that createDialog sets.
        initView(mainView);
        return mainView;
    }

    private void initView(View mainView) {
        llMainPic = mainView.findViewById(R.id.ll_main_pics);
        ivMainPic = mainView.findViewById(R.id.iv_share_pic);
        pbLoading = mainView.findViewById(R.id.pb_loading);
        ivHideInvite = mainView.findViewById(R.id.sw_un_code_image);
        TextView tvTitle = mainView.findViewById(R.id.tv_title_refresh_name);
        TextView tvRefresh = mainView.findViewById(R.id.tv_title_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText("保存");
        tvTitle.setText("更改二维码主图");
        tvRefresh.setOnClickListener(v -> saveSharePic());
        // A stored -1 hides the invite code; otherwise only 0 hides it, so 1 or any other value
        // shows it.
        if (AppConfigUtils.getInt("goods_share_is_code") == -1) {
            isHideInvite = true;
        }else {
            isHideInvite = AppConfigUtils.getInt("goods_share_is_code") == 0;
        }
        mNowHideInvite = isHideInvite;
        // After this call the field holds the opposite of the starting state, because
        // initHideInvite negates it.
        initHideInvite(mNowHideInvite);
        mainView.findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                saveSharePic();

            }
        });
        ivHideInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sets the icon from the field and negates the field, then requests a
                // redraw with the negated value and stores that value in the config.
                initHideInvite(isHideInvite);
                changeInviteDraw(isHideInvite);
                AppConfigUtils.putInt("goods_share_is_code", isHideInvite ? 1 : 0);
                isChange = true;
            }
        });

        initSharePic();
        addMainPicList();
    }

    // Updates the toggle icon and flips the hide-invite flag
    private void initHideInvite(boolean isHideInvite1) {
        ivHideInvite.setImageResource(isHideInvite1 ? R.drawable.icon_search_ticket_on : R.drawable.icon_search_ticket_off);
        // The field is negated whatever the argument is, so the argument only chooses the icon.
        isHideInvite = !isHideInvite;
    }

    private void changeInviteDraw(boolean isHideInvite1) {
        // Requires mDate from show(boolean, bean) and a current index inside mainPicUrls; the get
        // below throws IndexOutOfBoundsException when the list is empty.
        mDate.IsHideInviteCode = isHideInvite1 ? 1 : 0;
        mDate.IsWxCode = isWxMode ? 1 : 0;
        mDate.Item.Pic = mainPicUrls.get(currentMainPicIndex);
        mDate.BuyUseType = GoodsFromUtils.getBuyUseType(false, jumpFromPage);
        mDate.QuanKey = quanKey;
        Api.getGoodsJsonApi().getNewFristItemDraw(mDate)
                .subscribeOn(Schedulers.io())
                .map(new Function<ShareFristPicBean, String>() {
                    @Override
                    public String apply(ShareFristPicBean bean) throws Exception {
                        // Painting runs inside map on the io thread and its returned path is what
                        // reaches onSuccess, so the painter's own callbacks are left empty.
                        List drawBeans = bean.DrawItems;
                        return sharePainter.paintShareGoodsPicBitmap(drawBeans, System.nanoTime() + "", sharePainter.getShortUrl(), new SharePainter.SharePaintListener() {
                            @Override
                            public void onSuccess(int what, String path) {
                            }

                            @Override
                            public void onFail(int what, String msg) {
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The path is kept per invite state, but the preview is refreshed from the
                        // painter's shared bitmap rather than from that path.
                        if (mDate.IsHideInviteCode == 1) {
                            isHideInvitePatch = s;
                        } else {
                            isShowInvitePatch = s;
                        }
                        initSharePic();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    public void show() {
        super.show();
        mStartMainPicIndex = currentMainPicIndex;
    }

    @Override
    public void onBackPressed() {
        // Back press saves instead of cancelling, so leaving the dialog goes through saveSharePic.
        saveSharePic();
    }

    private void saveSharePic() {
        // Nothing changed since show(): dismiss without writing a file or calling the listener.
        if (mStartMainPicIndex == currentMainPicIndex && !isChange) {
            dismiss();
            return;
        }
        pbLoading.setVisibility(View.VISIBLE);
        Observable.just(currentMainPicIndex)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) {
                        // A missing item id is replaced by the current time and kept in the field,
                        // so later saves reuse it.
                        if (StringUtils.isNull(itemId)) {
                            itemId = System.currentTimeMillis() + "";
                        }
                        String mainPic = "";
                        // An out-of-range index leaves the picture part of the name empty instead
                        // of throwing.
                        if (integer >= 0 && integer < mainPicUrls.size()) {
                            mainPic = mainPicUrls.get(integer);
                        }
                        String shareFrom = isWxMode ? "wx" : "code";
                        String isPatch = mDate.IsHideInviteCode == 1 ? "off" : "on";

                        // The name depends only on item id, picture URL, mode and invite state;
                        // for example item 123, picture p.jpg, WeChat mode and a hidden code give
                        // the MD5 of 123p.jpgwxoff, so the same choices always give the same name.
                        String shareSureParame = itemId + mainPic + shareFrom + isPatch;
                        String path = MD5Utils.getMD5(shareSureParame);
                        if (TextUtils.isEmpty(path)) {
                            path = String.valueOf(System.currentTimeMillis());
                        }
                        // The painter's whole bitmap is saved, not the picked thumbnail, so it
                        // must already reflect the latest picture and invite change.
                        return FileUtils.saveImageToCache(sharePainter.getShareGlobalBmp(),
                                path, sharePainter.getCacheFilePath());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefAutoUnbindObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        pbLoading.setVisibility(View.GONE);
                        // The listener gets the path only after the write returns; the dialog
                        // dismisses whether or not a listener is set.
                        if (shareMainPicListener != null) {
                            shareMainPicListener.onChangeMainPic(s);
                        }
                        dismiss();
                    }

                });
    }

    private void addMainPicList() {
        if (mainPicUrls == null || mainPicUrls.isEmpty()) {
            return;
        }
        // The filtered list replaces the field, so the indices used here and later by taps and
        // saves refer to it.
        mainPicUrls = ListUtils.filtrationList(mainPicUrls);
        final int netMainPicSize = mainPicUrls.size();
        Context context = getContext();
        final int viewSize = DensityUtil.dip2px(100);
        final int marginSize = DensityUtil.dip2px(10);
        for (int i = 0; i < netMainPicSize; i++) {
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_share_main_pic, null);
            final ImageView ivSelect = viewItem.findViewById(R.id.iv_select);
            final ImageView ivPic = viewItem.findViewById(R.id.iv_pic);
            String picUrl = mainPicUrls.get(i);
            final int pos = i;
            // disallowHardwareConfig keeps the decoded bitmap drawable on a software Canvas, since
            // the same bitmap is later handed to the painter.
            GlideApp.with(context).asBitmap()
                    .disallowHardwareConfig()
                    .load(picUrl)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Results arriving after the owner activity finished are dropped,
                            // leaving both the map and the view untouched.
                            if (!AndroidUtils.isActivityFinished(getOwnerActivity())) {
                                mainPicMap.put(pos, resource);
                                ivPic.setImageBitmap(resource);
                            }
                        }
                    });

            ivSelect.setSelected(i == currentMainPicIndex);
            // ivSelectViews is filled in loop order, so its indices line up with mainPicUrls and
            // mainPicMap.
            ivSelectViews.add(ivSelect);
            ivPic.setOnClickListener(buildMainPicItemClick(i));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(viewSize, viewSize);
            // Each item is 100dp square, and every item except the last gets a 10dp right gap.
            if (i != netMainPicSize - 1) llp.rightMargin = marginSize;
            llMainPic.addView(viewItem, llp);
        }
    }

    private View.OnClickListener buildMainPicItemClick(final int picIndex) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentMainPicIndex != picIndex) {
                    // A tap before this picture's thumbnail has loaded only shows a toast and
                    // keeps the current choice.
                    Bitmap bitmap = mainPicMap.get(picIndex, null);
                    if (bitmap == null) {
                        ToastUtils.showToast("主图加载未完成!");
                        return;
                    }
                    sharePainter.changeShareMainPic(bitmap, isWxMode);
                      // The preview keeps the bitmap set in initSharePic, so it is invalidated to
                      // redraw rather than given a new bitmap.
                      ivMainPic.invalidate();
                    // Both marker updates are range-checked, so an index without a marker view is
                    // skipped.
                    if (currentMainPicIndex >= 0 && currentMainPicIndex < ivSelectViews.size()) {
                        ImageView lastSelectIv = ivSelectViews.get(currentMainPicIndex);
                        lastSelectIv.setSelected(false);
                    }
                    // isChange stays untouched here; saveSharePic detects a picture change by
                    // comparing with mStartMainPicIndex.
                    currentMainPicIndex = picIndex;
                    if (currentMainPicIndex >= 0 && currentMainPicIndex < ivSelectViews.size()) {
                        ImageView currentSelectIv = ivSelectViews.get(currentMainPicIndex);
                        currentSelectIv.setSelected(true);
                    }
                }
            }
        };
    }

    private void initSharePic() {
        ivMainPic.setImageBitmap(sharePainter.getShareGlobalBmp());
    }

    @Override
    protected int getDialogWidth() {
        // The dialog takes the full display width and height.
        return DensityUtil.getDisplayWidthPixels();
    }

    @Override
    protected int getDialogHeight() {
      return DensityUtil.getDisplayHeightPixels();
    }

    private void setMainPicUrls(List<String> mainPicUrls) {
        this.mainPicUrls = mainPicUrls;
    }

    private void setSharePainter(SharePainter sharePainter) {
        this.sharePainter = sharePainter;
    }

    public void setShareMainPicListener(OnChangeShareMainPicListener shareMainPicListener) {
        this.shareMainPicListener = shareMainPicListener;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setJumpFromPage(int jumpFromPage) {
        this.jumpFromPage = jumpFromPage;
    }

    public void setQuanKey(String quanKey) {
        this.quanKey = quanKey;
    }

    public interface OnChangeShareMainPicListener {
        void onChangeMainPic(String path);
    }

    public static GoodShareMainPicDialog createDialog(Activity activity, List<String> mainPicUrls,
                                                      SharePainter sharePainter, String itemId,
                                                      int jumpFromPage, String quankey) {
        // The constructor is private, so this factory builds the dialog and sets its dependencies
        // before any show call.
        GoodShareMainPicDialog dialog = new GoodShareMainPicDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMainPicUrls(mainPicUrls);
        dialog.setSharePainter(sharePainter);
        dialog.setItemId(itemId);
        dialog.setJumpFromPage(jumpFromPage);
        dialog.setQuanKey(quankey);
        // Outside touches do not dismiss, keeping every exit on the save path.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Use this rather than plain show(): changeInviteDraw and saveSharePic read mDate, and
     * isWxMode affects painting and the cache name.
     */
    public void show(boolean isWxMode, GoodsDetailsMultiTypeShareBean mShareBean) {
        this.isWxMode = isWxMode;
        mDate = mShareBean;
        show();
    }
}
