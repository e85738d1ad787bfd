/*
 * A full-screen dialog where the user picks the main product image and the link type for a share
 * poster, previews the redrawn posters in a pager, and hands the choice back on save. Callers
 * build it with createDialog, can chain the position setters, and must set all of these before the
 * view is created, because initViewAndData reads the draw lists, the share param and the positions
 * at once. Picking an item writes the image URL or the link URL straight into the shared draw-item
 * lists and then reloads the pager from them. Save reports the current poster file and both
 * selection indexes to OnChangeShareMainPicListener.
 */
package com.xk.span.zutuan.module.share.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.oks.OneShareDrawItemBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsMaterialShareAdapter;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.GoodSharePosterBannerView;
import com.xk.span.zutuan.widget.loopviewpager.PageLooperIndicator;

import java.util.ArrayList;
import java.util.List;

public class PosterSettingDialog extends BaseFragmentDialog implements BaseQuickAdapter.OnItemChildClickListener {
    private RelativeLayout mTitleRoot;
    private GoodSharePosterBannerView pbPosterList;
    private CustomBaseRecyclerView mSharePlatRV;
    private GoodsMaterialShareAdapter shareMaterialAdapter;
    private PageLooperIndicator mIndicator;

    /**
     * Holds two poster layouts, DrawItems and DrawItemsOrigin; getPosterList chooses between them,
     * and updates mutate them in place.
     */
    private NewGoodsShareDrawListBean mNewGoodsShareDrawListBean;  //海报
    /**
     * Copies of the caller's materials, filled by setPicList; the IsSelected flags on these copies
     * are rewritten as the user picks.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> mPiclist = new ArrayList<>();  //图片列表

    private Context mContext;

    /**
     * Index into mPiclist of the chosen image; the picture tab restores this selection and it is
     * reported on save.
     */
    private int picSelectPos = 0;
    /**
     * Index into the list built by getJumpUrlList; it is clamped to 0 wherever it is used to index
     * that list.
     */
    private int jumpUrlSelectPos = 0;

    private ImageView ivLefeBack;
    private TextView tvPicTab, tvJumptypeTab;
    private ImageView ivPicTabBg, ivJumpTabBg;
    private OnChangeShareMainPicListener shareMainPicListener;
    /**
     * Starting page for the pager; initPosterList resets it to 0 for the pager when it is past the
     * end of the poster list.
     */
    private int mPosterPos; // 海报页面位置
    private int tabType = 0; // 0 图片 1 跳转地址

    /**
     * Binds the views, styles the shared title bar as a "save" bar whose right text calls
     * saveSharePic, and forces the title bar to 42dp high.
     */
    private void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_title_name);
        TextView tvRefresh = view.findViewById(R.id.tv_title_refresh);
        ivLefeBack = view.findViewById(R.id.iv_title_back);
        ivLefeBack.setImageResource(R.mipmap.appshare_right);

        ivLefeBack.setOnClickListener(v -> dismiss());

        RelativeLayout rlTitle = view.findViewById(R.id.rl_empty_title);
        rlTitle.setBackground(ContextCompat.getDrawable(getContext().getApplicationContext(), R.drawable.goods_share_titlebar));

        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText("保存");
        tvRefresh.setTextColor(Color.parseColor("#ffffff"));
        tvTitle.setText("海报分享设置");
        tvTitle.setTextSize(15);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        tvRefresh.setOnClickListener((v) -> saveSharePic());

        pbPosterList = view.findViewById(R.id.pb_poster_list);
        tvPicTab = view.findViewById(R.id.tv_pic_tab);
        tvJumptypeTab = view.findViewById(R.id.tv_jumptype_tab);
        mSharePlatRV = view.findViewById(R.id.rv_share_goods_material);

        mTitleRoot = view.findViewById(R.id.rl_empty_title);
        LinearLayout.LayoutParams titleLayoutParam = (LinearLayout.LayoutParams) mTitleRoot.getLayoutParams();
        titleLayoutParam.height = DensityUtil.dip2px(42);
        mTitleRoot.setLayoutParams(titleLayoutParam);

        mIndicator = view.findViewById(R.id.indicator_container);

        ivPicTabBg = view.findViewById(R.id.iv_pic_tab_bg);
        ivJumpTabBg = view.findViewById(R.id.iv_jump_tab_bg);

    }

    /**
     * Order matters: initListener registers the click listener on the adapter that
     * initMaterialList creates.
     */
    private void initData() {
        initPosterList();
        initMaterialList();
        initListener();
    }

    /**
     * Type 0 shows the picture-tab background; any other value shows the link-tab background.
     */
    private void showTabBg(int type) {
        ivPicTabBg.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        ivJumpTabBg.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        pbPosterList.addOnPageChangeListener(mIndicator);
        shareMaterialAdapter.setOnItemChildClickListener(this);

        // Switching tabs reapplies the stored index to the list for that tab, so the highlighted
        // item matches the value that will be saved.
        tvPicTab.setOnClickListener(view -> {
            tabType = 0;
            showTabBg(tabType);
            if (shareMaterialAdapter != null) {
                shareMaterialAdapter.setMode(tabType);
                shareMaterialAdapter.setNewData(setSelected(picSelectPos, mPiclist));
            }
        });

        tvJumptypeTab.setOnClickListener(view -> {
            tabType = 1;
            showTabBg(tabType);
            if (shareMaterialAdapter != null && mGoodsShareParam != null) {
                shareMaterialAdapter.setMode(tabType);
                // The link list is rebuilt on every switch, so the selection state lives only in
                // jumpUrlSelectPos.
                List<NewGoodsShareInfoBean.MaterialsBean> list = getJumpUrlList(mGoodsShareParam.itemType);
                shareMaterialAdapter.setNewData(setSelected(jumpUrlSelectPos, list));
            }
        });

    }

    /**
     * Always dismisses; the listener is called only when the pager exists, and the toast is shown
     * only when it does not.
     */
    private void saveSharePic() {
        if (pbPosterList != null) {
            if (shareMainPicListener != null) {
                shareMainPicListener.onChangeMainPic(pbPosterList.getShareFile(), pbPosterList.getCurrentRealPosition(), picSelectPos, jumpUrlSelectPos);
            }
        } else {
            ToastUtils.showToast("海报列表未加载完成");
        }
        dismiss();
    }

    /**
     * Replaces the adapter data and mode from outside; does nothing if called before
     * initMaterialList has created the adapter.
     */
    public void setData(List<NewGoodsShareInfoBean.MaterialsBean> piclist, int mode) {
        if (shareMaterialAdapter != null) {
            shareMaterialAdapter.setMode(mode);
            shareMaterialAdapter.setNewData(piclist);
        }
    }

    private void initMaterialList() {
        mSharePlatRV.setHorizontalLayoutManager();
        shareMaterialAdapter = new GoodsMaterialShareAdapter(mPiclist);
        mSharePlatRV.setAdapter(shareMaterialAdapter);
        shareMaterialAdapter.setNewData(setSelected(picSelectPos, mPiclist));
        showTabBg(tabType);
    }

    /**
     * Reads mGoodsShareParam.itemType and mNewGoodsShareDrawListBean, so both must be set through
     * createDialog first. An empty poster list returns before pages or the indicator are set up.
     */
    private void initPosterList() {
        List<NewGoodsShareInfoBean.MaterialsBean> jumplist = getJumpUrlList(mGoodsShareParam.itemType);
        // Out-of-range index falls back to the first entry, e.g. index 3 on a two-entry list picks
        // index 0.
        NewGoodsShareInfoBean.MaterialsBean jumpMaterial = jumplist.get(jumpUrlSelectPos >= jumplist.size() ? 0 : jumpUrlSelectPos);
        pbPosterList.setJumpUrl(getJumpUrl(jumpMaterial, mGoodsShareParam));
        pbPosterList.setIsLoop(false);
        pbPosterList.setEnableAlpha(false);
        List<List<OneShareDrawItemBean.ListDrawItemBean>> posterList = getPosterList(jumpMaterial, mNewGoodsShareDrawListBean);
        if (ListUtils.isEmpty(posterList)) {
            return;
        }
        pbPosterList.setCurrentRealPosition(mPosterPos >= posterList.size() ? 0 : mPosterPos);
        pbPosterList.addUrl(posterList, mContext);
        mIndicator.setPageCount(posterList.size(), mPosterPos);

    }

    /**
     * Picks which layout to show for a link entry. A null entry yields DrawItems, empty text
     * yields an empty list, and two non-null lists of different sizes always yield DrawItems.
     */
    private List<List<OneShareDrawItemBean.ListDrawItemBean>> getPosterList(NewGoodsShareInfoBean.MaterialsBean jumpMaterial, NewGoodsShareDrawListBean bean) {
        if (jumpMaterial == null) return bean.DrawItems;
        if (StringUtils.isNull(jumpMaterial.text)) return new ArrayList<>();
        if (bean.DrawItemsOrigin != null && bean.DrawItems != null && bean.DrawItemsOrigin.size() != bean.DrawItems.size()) {
            return bean.DrawItems;
        }
        // The longer tag is tested first because "#美逛商品链接#" also contains "商品链接". That tag prefers
        // DrawItems, the plain tag prefers DrawItemsOrigin, and each falls back to the other list
        // when its preferred list is empty.
        return jumpMaterial.text.contains("美逛商品链接")
                ? (ListUtils.isEmpty(bean.DrawItems)
                ? bean.DrawItemsOrigin
                : bean.DrawItems)
                : jumpMaterial.text.contains("商品链接")
                ? (ListUtils.isEmpty(bean.DrawItemsOrigin)
                ? bean.DrawItems
                : bean.DrawItemsOrigin)
                : (ListUtils.isEmpty(bean.DrawItems)
                ? bean.DrawItemsOrigin : bean.DrawItems);


    }

    @Override
    protected void initViewAndData(View view) {
        // Makes the status bar transparent and pads the bottom by the status bar height.
        setStatusBarColorIfPossible(Color.parseColor("#00000000"));
        view.setPadding(0, 0, 0, StatusBarUtil.getStatusBarHeight(getContext().getApplicationContext()));
        initView(view);
        initData();
    }


    private void setPosterList(NewGoodsShareDrawListBean newGoodsShareDrawListBean) {
        mNewGoodsShareDrawListBean = newGoodsShareDrawListBean;
    }

    public PosterSettingDialog setShareMainPicListener(OnChangeShareMainPicListener shareMainPicListener) {
        this.shareMainPicListener = shareMainPicListener;
        return this;
    }

    public PosterSettingDialog setPosterPos(int posterPos) {
        mPosterPos = posterPos;
        return this;
    }

    public PosterSettingDialog setPicListSelectPos(int selectPos) {
        picSelectPos = selectPos;
        return this;
    }

    public PosterSettingDialog setJumpUrlSelectPos(int selectPos) {
        jumpUrlSelectPos = selectPos;
        return this;
    }

    /**
     * Factory that sets the full-screen style and loads the context, draw lists, filtered picture
     * list and share param before the dialog is shown.
     */
    public static PosterSettingDialog createDialog(Activity activity, NewGoodsShareDrawListBean newGoodsShareDrawListBean, List<NewGoodsShareInfoBean.MaterialsBean> piclist, GoodsShareParam goodsShareParam) {
        PosterSettingDialog dialog = new PosterSettingDialog();
        dialog.setStyle(0, R.style.FullSreenDialogTheme);
        dialog.setContext(activity);
        dialog.setPosterList(newGoodsShareDrawListBean);
        dialog.setPicList(piclist);
        dialog.setGoodsShareParam(goodsShareParam);
        return dialog;
    }

    /*
     * 设置上下文
     * */
    private void setContext(Activity activity) {
        mContext = activity;
    }

    private void setGoodsShareParam(GoodsShareParam param) {
        mGoodsShareParam = param;
    }

    private GoodsShareParam mGoodsShareParam;

    /**
     * Builds fresh link entries on every call. For itemType 1 or 7 it returns two entries, with
     * the 美逛 tag at index 0 and selected and the plain tag at index 1. Any other type gets only
     * the plain tag, selected.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> getJumpUrlList(int itemType) {
        List<NewGoodsShareInfoBean.MaterialsBean> goodsShareUrltemlist = new ArrayList<>();
        NewGoodsShareInfoBean.MaterialsBean taobaoUrlBean = new NewGoodsShareInfoBean.MaterialsBean();
        taobaoUrlBean.text = "#商品链接#";
        taobaoUrlBean.IsSelected = 0;
        if (itemType == 1 || itemType == 7) { // 同时提供商品链接和美逛商品链接，默认选中美逛商品链接
            goodsShareUrltemlist.add(taobaoUrlBean);
            NewGoodsShareInfoBean.MaterialsBean beautyUrlBean = new NewGoodsShareInfoBean.MaterialsBean();
            beautyUrlBean.text = "#美逛商品链接#";
            beautyUrlBean.IsSelected = 1;
            goodsShareUrltemlist.add(0, beautyUrlBean);
        } else {
            taobaoUrlBean.IsSelected = 1;
            goodsShareUrltemlist.add(taobaoUrlBean);
        }
        return goodsShareUrltemlist;
    }

    /**
     * Skips materials of type 3 and copies the rest into new objects, so selection changes here do
     * not touch the caller's beans; entries from repeated calls are appended.
     */
    private void setPicList(List<NewGoodsShareInfoBean.MaterialsBean> piclist) {
        if (ListUtils.isEmpty(mPiclist)) {
            mPiclist = new ArrayList<>();
        }
        for (NewGoodsShareInfoBean.MaterialsBean bean : piclist) {
            if (bean.MaterialType != 3) {
                NewGoodsShareInfoBean.MaterialsBean materialsBean = new NewGoodsShareInfoBean.MaterialsBean();
                materialsBean.MaterialType = bean.MaterialType;
                materialsBean.text = bean.text;
                materialsBean.Url = bean.Url;
                materialsBean.IsSelected = bean.IsSelected;
                mPiclist.add(materialsBean);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both the select icon and the whole row act as one selection. The flags are rewritten and
        // the row redrawn even when the same item is tapped again.
        final NewGoodsShareInfoBean.MaterialsBean item = shareMaterialAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_select:
            case R.id.ll_share_material_root:
                setSelected(position, shareMaterialAdapter.getData());
                updatePoster(position, mNewGoodsShareDrawListBean, tabType, item, mGoodsShareParam);
                shareMaterialAdapter.notifyDataSetChanged();
                break;
        }
    }

    /*
     * 修改选中后重新绘制海报
     * */
    private void updatePoster(int pos, NewGoodsShareDrawListBean bean, int tabType, NewGoodsShareInfoBean.MaterialsBean material, GoodsShareParam goodsShareParam) {
        if (tabType == 0) { // 图片
            if (picSelectPos != pos) {
                picSelectPos = pos;
                pbPosterList.addUrl(realUpdatePosterData(bean, tabType, material.Url, jumpUrlSelectPos), mContext);
            }
        } else if (tabType == 1) { // 地址
            if (jumpUrlSelectPos != pos) {
                jumpUrlSelectPos = pos;
                String jumpUrl = getJumpUrl(material, goodsShareParam);
                // The new index is already stored, so an entry that resolves to an empty URL
                // leaves the pager unchanged.
                if (StringUtils.isNull(jumpUrl)) {
                    return;
                }
                pbPosterList.setJumpUrl(jumpUrl);
                pbPosterList.addUrl(realUpdatePosterData(bean, tabType, jumpUrl, jumpUrlSelectPos), mContext);
            }
        }


    }

    /**
     * Maps a link entry to a URL: the 美逛 tag gives mgGoodsUrl, the plain tag gives goodsUrl, and
     * any other text gives "".
     */
    private String getJumpUrl(NewGoodsShareInfoBean.MaterialsBean material, GoodsShareParam goodsShareParam) {
        return material.text.contains("美逛商品链接") ? goodsShareParam.mgGoodsUrl
                : material.text.contains("商品链接") ? goodsShareParam.goodsUrl : "";
    }

    /*
     * 重新修改海报数据
     * */
    private List<List<OneShareDrawItemBean.ListDrawItemBean>> realUpdatePosterData(NewGoodsShareDrawListBean bean, int tabType, String url, int jumpUrlSelectPos) {
        if (bean == null) {
            return null;
        }
        List<NewGoodsShareInfoBean.MaterialsBean> jumplist = getJumpUrlList(mGoodsShareParam.itemType);
        NewGoodsShareInfoBean.MaterialsBean jumpMaterial = jumplist.get(jumpUrlSelectPos >= jumplist.size() ? 0 : jumpUrlSelectPos);
        if (tabType == 0) { // 图片
            realUpdate(tabType, bean.DrawItems, url);
            realUpdate(tabType, bean.DrawItemsOrigin, url);
        } else if (tabType == 1) { // 地址
            realUpdate(tabType, getPosterList(jumpMaterial, bean), url);
        }
        return getPosterList(jumpMaterial, bean);

    }

    /**
     * Tab 0 sets the URL of marks flagged IsItemPic == 1; tab 1 sets the URL of every qrcode.
     * Items without that part are skipped.
     */
    private void realUpdate(int tabType, List<List<OneShareDrawItemBean.ListDrawItemBean>> originOrFlag, String url) {
        if (ListUtils.isEmpty(originOrFlag)) return;
        for (int i = 0; i < originOrFlag.size(); i++) {
            for (int q = 0; q < originOrFlag.get(i).size(); q++) {
                if (tabType == 0) {
                    if (originOrFlag.get(i).get(q).mark != null && originOrFlag.get(i).get(q).mark.IsItemPic == 1) {
                        originOrFlag.get(i).get(q).mark.url = url;
                    }
                } else if (tabType == 1) {
                    if (originOrFlag.get(i).get(q).qrcode != null) {
                        originOrFlag.get(i).get(q).qrcode.url = url;
                    }
                }
            }
        }
    }

    /*
     * 材料中选中商品
     * */
    private List<NewGoodsShareInfoBean.MaterialsBean> setSelected(int position, List<NewGoodsShareInfoBean.MaterialsBean> data) {
        // Marks only the item at position as selected. A position outside the list clears all
        // flags. The same list is returned so it can be passed straight to setNewData.
        if (ListUtils.isEmpty(data)) return data;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).IsSelected = position == i ? 1 : 0;
        }
        return data;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_goods_share_poster_setting;
    }

    /**
     * Receives the saved poster file, the pager's real position and both selection indexes.
     */
    public interface OnChangeShareMainPicListener {
        void onChangeMainPic(String shareFile, int currentRealPosition, int picListSelectPos, int jumpUrlListSelectPos);
    }
}
