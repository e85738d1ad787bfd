/*
 * Runs the mini-program share page: a material picker whose chosen picture becomes the
 * mini-program cover, a text layout holding the title and the tag-selected share path, and a
 * horizontal row of share platforms. initView binds the views, then initFragmentData builds the
 * platform row and registers this fragment as the listener of both the platform adapter and the
 * material layout. The host then feeds data through setMiniProgramData and setMaterialListData,
 * which need those views to exist. picUrl is shared state: filterData and onPicSelected write it,
 * and the group-send branch of onItemClick reads it.
 */
package com.xk.span.zutuan.module.share.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.base.mvp.BasePresenterFragmentLazy;
import com.xk.span.zutuan.base.mvp.IBaseView;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.ShortCutTagBean;
import com.xk.span.zutuan.module.share.NewGoodsShareGuideHelper;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.share.ui.adapter.NewSharePlatMiniAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.CloudOrderSettingDialog;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.GoodsShareMaterialLayout;
import com.xk.span.zutuan.widget.GoodsShareMiniProgramTextLayout;
import com.xk.span.zutuan.widget.IdeaScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享小程序
 */
public class MiniShareFragment extends BasePresenterFragmentLazy implements GoodsShareMaterialLayout.OnItemClickListener {

    private CustomBaseRecyclerView mSharePlatRV;
    private NewSharePlatMiniAdapter sharePlatAdapter;

    private GoodsShareParam mGoodsShareParam;
    /**
     * Only stored and returned through setShowGuide and getShowGuide; nothing in this class reads
     * it.
     */
    private boolean mIsShowGuide; // 是否展示了新手指导

    private FrameLayout flShareLayout;
    private TextView tvShareTitle;//分享预估收益

    private GoodsShareMaterialLayout mGoodsShareMaterialLayout;
    private GoodsShareMiniProgramTextLayout mGoodsShareMiniProgramTextLayout;

    private IdeaScrollView mScrollView;

    /**
     * The list exactly as received, with material types 3 and 4 still in it; the material layout
     * gets a filtered copy instead.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> mMaterialsBeans;

    /**
     * Url of the currently chosen material, or null until filterData or onPicSelected sets it.
     */
    private String picUrl;

    @Override
    protected int initResId() {
        return R.layout.fragment_mini_share;
    }

    @Override
    protected BasePresenter<? extends IBaseView> getPresenter() {
        // No presenter: all work here is done directly on the views.
        return null;
    }

    @Override
    protected void initView() {
        mGoodsShareMaterialLayout = (GoodsShareMaterialLayout) findViewById(R.id.gs_goods_share_material);
        mGoodsShareMiniProgramTextLayout = (GoodsShareMiniProgramTextLayout) findViewById(R.id.gs_mini_program);
        tvShareTitle = (TextView) findViewById(R.id.tv_share_money);
        flShareLayout = (FrameLayout) findViewById(R.id.fl_share_title);
        mScrollView = (IdeaScrollView) findViewById(R.id.scroll_root);
    }

    @Override
    protected void initFragmentData() {
        initBottomShareView();
        initMaterialList();
        this.mGoodsShareMaterialLayout.setOnItemClickListener(this);
    }

    private void initMaterialList() {
        this.mGoodsShareMaterialLayout.setPageType(1);
    }

    //初始化底部菜单
    private void initBottomShareView() {
        // Lays out the platform row from the goods_share_mini_program string array, then left-pads
        // it using the formula padding = screenWidth * emptySlots / 5 / 2, which is applied left
        // to right with integer division.
        mSharePlatRV = (CustomBaseRecyclerView) findViewById(R.id.rv_share_goods_plat);
        mSharePlatRV.setHorizontalLayoutManager();

        sharePlatAdapter = new NewSharePlatMiniAdapter(getActivity(), getData(getResources().getStringArray(R.array.goods_share_mini_program)));
        sharePlatAdapter.setOnItemClickListener(this);
        mSharePlatRV.setAdapter(sharePlatAdapter);
        // Here emptySlots is fixed at 3: with a screen width of 1080 the padding is 1080*3 = 3240,
        // /5 = 648, /2 = 324 px. setMiniProgramData recomputes it from the actual item count.
        mSharePlatRV.setPadding(DensityUtil.getDisplayRealWidthPixels() * 3 / 5 / 2, 0, 0, 0);
        // Hands the adapter the same platform array again through setWxExe.
        switShareCodeModeView();
    }

    private void initTitle(GoodsShareParam param) {
        if (param == null) {
            return;
        }
        // The header is hidden when the estimated income is 0, but its text is still set, so it is
        // ready if it is shown later.
        flShareLayout.setVisibility(param.goodsShareMoney == 0 ? View.GONE : View.VISIBLE);
        tvShareTitle.setText("分享商品预估收益" + param.goodsMakeMoneyStr);
    }

    /**
     * Copies the array into a mutable ArrayList.
     */
    private ArrayList<String> getData(String[] strings) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            list.add(strings[i]);
        }
        return list;
    }

    public void switShareCodeModeView() {
        sharePlatAdapter.setWxExe(getData(getResources().getStringArray(R.array.goods_share_mini_program)));
    }

    @Override
    public void onItemClick(View view, int position) {
        // The title is checked before anything else, so an empty title blocks every platform,
        // including ones that match neither branch below.
        if (TextUtils.isEmpty(mGoodsShareMiniProgramTextLayout.getItemTitle())) {
            ToastUtils.showToast("标题不能为空");
            return;
        }

        // position must be a valid index into the adapter's mList; the matching below compares the
        // display strings exactly.
        String platName = sharePlatAdapter.mList.get(position);

        // Both branches and the event below need ItemInfo.ItemId, so the method stops silently
        // when any link in that chain is null.
        if (mGoodsShareParam == null || mGoodsShareParam.mNewGoodsShareInfoBean == null || mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo == null) {
            return;
        }
        // If the name matches neither platform, the event below is still sent, with this empty
        // name.
        String eventName = "";
        if (platName.equals("微信")) {
            shareMiniProgram();
            eventName = "shareMiniprogramShareToWechatClick";
        } else if (platName.equals("一键发群")) {
            CloudOrderSettingDialog dialog = new CloudOrderSettingDialog(getActivity(), "一键发群", 0);
            dialog.setPageMode(false);
            // picUrl is whatever material is selected at this moment, and is null if no material
            // has been set.
            dialog.setSendGroupMiniParam(picUrl,
                    mGoodsShareMiniProgramTextLayout.getItemTitle(),
                    mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemId);
            dialog.show();
            eventName = "shareMiniprogramYiJianFaQunClick";
        }
        MgMatEventUtils.createMgMatEvent(eventName,
                "shareMiniprogram",
                MgMatDataUtils.createMgMatMap().put("itemType", mGoodsShareParam.itemType).put("itemId",
                        mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemId));
    }

    //分享小程序
    private void shareMiniProgram() {
        NewGoodsShareInfoBean.ShareUrlsBean shareMiniProgram = this.mGoodsShareMiniProgramTextLayout.getShareMiniProgram();
        // The share text is the user name joined directly to the title, with no separator; the
        // mini-program id and path come from the share-url bean of the currently selected tag.
        ShareUtils.shareWxExe(mGoodsShareMiniProgramTextLayout.getUserName() + mGoodsShareMiniProgramTextLayout.getItemTitle(), this.mGoodsShareMiniProgramTextLayout.getMiniProgramCover(), shareMiniProgram.UserName, shareMiniProgram.Path,"");

    }

    /**
     * The order matters: the param is stored first so that initTitle, setTagData and the yfd check
     * all see it. The platform row becomes visible only when a param is supplied. list must be
     * non-null because getTagName iterates over it.
     */
    public void setMiniProgramData(List<NewGoodsShareInfoBean.ShareUrlsBean> list, GoodsShareParam goodsShareParam) {
        this.mGoodsShareParam = goodsShareParam;
        initTitle(goodsShareParam);
        if (this.mGoodsShareParam != null) {
            this.mSharePlatRV.setVisibility(View.VISIBLE);
        }
        mGoodsShareMiniProgramTextLayout.setTagData(list, getTagName(list), goodsShareParam);
        if (this.mGoodsShareParam != null && this.mGoodsShareParam.mNewGoodsShareInfoBean != null &&
                this.mGoodsShareParam.mNewGoodsShareInfoBean.OpenYfdShare == 0 && sharePlatAdapter != null) {
            sharePlatAdapter.hideCloudOrder();
            int number = 5 - sharePlatAdapter.getDataList().size() < 0 ? 0 : 5 - sharePlatAdapter.getDataList().size();
            mSharePlatRV.setPadding(DensityUtil.getDisplayRealWidthPixels() * number / 5 / 2, 0, 0, 0);
        }
    }

    /**
     * Builds one tag per share url, in the same order, and marks the first as selected (selected =
     * 1) so that the default tag matches index 0.
     */
    private List<ShortCutTagBean> getTagName(List<NewGoodsShareInfoBean.ShareUrlsBean> list) {
        List<ShortCutTagBean> shortCutTagBeans = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShortCutTagBean bean = new ShortCutTagBean();
            bean.tag = list.get(i).TagName;
            shortCutTagBeans.add(bean);
        }
        if (!ListUtils.isEmpty(shortCutTagBeans)) {
            shortCutTagBeans.get(0).selected = 1;
        }
        return shortCutTagBeans;
    }

    /**
     * The raw list is always stored, but the layout only changes for a non-empty list; a null or
     * empty list leaves the previous materials on screen.
     */
    public void setMaterialListData(List<NewGoodsShareInfoBean.MaterialsBean> list) {
        this.mMaterialsBeans = list;
        if (!ListUtils.isEmpty(this.mMaterialsBeans)) {
            this.mGoodsShareMaterialLayout.setData(filterData(this.mMaterialsBeans), this);
        }
    }

    /**
     * Returns new bean copies, so setting IsSelected on the first copy leaves the beans in
     * mMaterialsBeans untouched. For example, types [3,1,4,2] give copies of [1,2], with the
     * type-1 copy selected. Its Url becomes picUrl and the cover, which is a side effect on top of
     * the returned list.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> filterData(List<NewGoodsShareInfoBean.MaterialsBean> list) {

        List<NewGoodsShareInfoBean.MaterialsBean> filterDataList = new ArrayList<>();

        for (NewGoodsShareInfoBean.MaterialsBean bean : list) {
            //过滤掉类型为3和4的素材
            if (bean.MaterialType == 4 || bean.MaterialType == 3) {
                continue;
            }
            NewGoodsShareInfoBean.MaterialsBean materialsBean = new NewGoodsShareInfoBean.MaterialsBean();
            materialsBean.Url = bean.Url;
            materialsBean.IsSelected = bean.IsSelected;
            materialsBean.MaterialType = bean.MaterialType;
            materialsBean.Cover = bean.Cover;
            materialsBean.text = bean.text;
            filterDataList.add(materialsBean);
        }

        if (!filterDataList.isEmpty()) {
            filterDataList.get(0).IsSelected = 1;
            picUrl = filterDataList.get(0).Url;
            mGoodsShareMiniProgramTextLayout.updateMiniProgramCover(picUrl);
        }

        return filterDataList;
    }

    /**
     * Returns the unfiltered list passed to setMaterialListData, not the copies shown on screen.
     */
    public List<NewGoodsShareInfoBean.MaterialsBean> getMaterialListData() {
        return mMaterialsBeans;
    }

    @Override
    public void onPicSelected(String picUrl) {
        this.picUrl = picUrl;
        mGoodsShareMiniProgramTextLayout.updateMiniProgramCover(picUrl);
    }


    public void showGuide() {
        // Scrolls to the top before the guide starts. The cast requires the host activity to be a
        // NewGoodsShareActivity, otherwise it throws ClassCastException.
        mScrollView.smoothScrollTo(0, 0);
        NewGoodsShareGuideHelper.showNewGoodsShareMiniGuide1(((NewGoodsShareActivity) getActivity()), this);
    }


    public void setShowGuide(boolean isShowGuide) {
        this.mIsShowGuide = isShowGuide;
    }

    public boolean getShowGuide() {
        return mIsShowGuide;
    }


    //获取素材区的view
    public View getMaterialView() {
        return mGoodsShareMaterialLayout;
    }

    public IdeaScrollView getScrollView() {
        return mScrollView;
    }

    public View getEditTitle() {
        return mGoodsShareMiniProgramTextLayout.getEditTitle();
    }

    public View getMiniProgramPathView() {
        return mGoodsShareMiniProgramTextLayout.getMiniProgramPathView();
    }

    public View getPlatRecycleview() {
        return mSharePlatRV;
    }

}
