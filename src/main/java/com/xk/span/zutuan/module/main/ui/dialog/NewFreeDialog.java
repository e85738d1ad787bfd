/*
 * Shows a dialog with up to three free-item images for new users. It saves the day it was built in
 * the "common" preferences under "newFreeGoodsDialog", so isNeedShowDialog can limit it to once
 * per date. Goods may arrive through setCommonGoodsBeans before or after the views exist: the list
 * is kept in a field, and initViewAndData binds the views and replays it. The go button routes to
 * MGUserUtils.getFreeJumpUrl. When login is needed instead, it clears the stored date so the
 * dialog can appear again that day.
 */
package com.xk.span.zutuan.module.main.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.home.HomeNewUserFreeBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import java.util.List;

public class NewFreeDialog extends BaseFragmentDialog {
    private FrameLayout flFreeGoods1, flFreeGoods2, flFreeGoods3;
    private ImageView ivFreeGoods1, ivFreeGoods2, ivFreeGoods3, ivClose;
    private RadiusTextView tvGoFree;
    private List<HomeNewUserFreeBean.HomeUserFreeBean> commonGoodsBeans;

    @Override
    protected int getLayout() {
        return R.layout.new_free_dialog;
    }

    @Override
    protected void initViewAndData(View view) {
        flFreeGoods1 = view.findViewById(R.id.fl_free_good1);
        ivFreeGoods1 = view.findViewById(R.id.iv_free_goods1);
        flFreeGoods2 = view.findViewById(R.id.fl_free_good2);
        ivFreeGoods2 = view.findViewById(R.id.iv_free_goods2);
        flFreeGoods3 = view.findViewById(R.id.fl_free_good3);
        ivFreeGoods3 = view.findViewById(R.id.iv_free_goods3);
        tvGoFree = view.findViewById(R.id.tv_go_free);
        ivClose = view.findViewById(R.id.iv_close);
        // Saving today's date when the views are built, not when the dialog is requested, is what
        // makes isNeedShowDialog return false for the rest of this date.
        SpHelper.create("common").putString("newFreeGoodsDialog", DateUtils.getCurrentDate()).commit();
        initListener();
        // Replays any list stored by an earlier setCommonGoodsBeans call, which returned early
        // because ivFreeGoods1 was still null.
        setCommonGoodsBeans(commonGoodsBeans);
    }

    private void initListener(){
        ivClose.setOnClickListener(view -> {
            dismiss();
            GeTuiStatisticsUtils.trackCustomEvent("_homeFreeAlertCloseClicked");
        });
        tvGoFree.setOnClickListener(view -> jumpNewFreeList());
    }

    private void jumpNewFreeList(){
        GeTuiStatisticsUtils.putLoginRegisterSource("首页-新人免单弹窗");
        GeTuiStatisticsUtils.trackCustomEvent("_homeFreeAlertBuyClicked");
        // When login is needed, no route is taken and the saved date is removed, so
        // isNeedShowDialog reports true again later the same day; both branches end by dismissing.
        if (MGUserUtils.needMGUserLogin(getActivity())) {
            SpHelper.create("common").remove("newFreeGoodsDialog").commit();
            dismiss();
        } else {
            MGRouter.route(getActivity(), MGUserUtils.getFreeJumpUrl());
            dismiss();
        }
    }

    @Override
    protected int getDialogWidth() {
        return DensityUtil.dip2px(310);
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        return false;
    }

    public void setCommonGoodsBeans(final List<HomeNewUserFreeBean.HomeUserFreeBean> commonGoodsBeans) {
        this.commonGoodsBeans = commonGoodsBeans;
        // A null or empty list is still stored, but the three frames are left as the layout set
        // them.
        if (ListUtils.isEmpty(commonGoodsBeans)) {
            return;
        }

        // 当view还没有初始化完成的时候,将数据先缓存
        if (ivFreeGoods1 == null) {
            return;
        }

        int goodsBeanSize = commonGoodsBeans.size();

        if (goodsBeanSize == 1) {
            flFreeGoods1.setVisibility(View.VISIBLE);
            flFreeGoods2.setVisibility(View.GONE);
            flFreeGoods3.setVisibility(View.GONE);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(0).ItemImage,ivFreeGoods1);
        } else if (goodsBeanSize == 2) {
            flFreeGoods1.setVisibility(View.VISIBLE);
            flFreeGoods2.setVisibility(View.VISIBLE);
            flFreeGoods3.setVisibility(View.GONE);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(0).ItemImage,ivFreeGoods1);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(1).ItemImage,ivFreeGoods2);
        }else {
            flFreeGoods1.setVisibility(View.VISIBLE);
            flFreeGoods2.setVisibility(View.VISIBLE);
            flFreeGoods3.setVisibility(View.VISIBLE);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(0).ItemImage,ivFreeGoods1);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(1).ItemImage,ivFreeGoods2);
            ImageLoaderUtils.loadImage(getActivity(),commonGoodsBeans.get(2).ItemImage,ivFreeGoods3);
        }
    }

    public static boolean isNeedShowDialog(){
        String date = SpHelper.create("common").getString("newFreeGoodsDialog","");
        // Returns true unless the stored string equals DateUtils.getCurrentDate(), so a date saved
        // on an earlier day, or an entry removed by jumpNewFreeList, lets the dialog show again.
        return !date.equals(DateUtils.getCurrentDate());
    }

    public static NewFreeDialog newInstance(){
        return new NewFreeDialog();
    }

}
