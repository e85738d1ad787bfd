/*
 * Hosts the goods-sharing screen as two tabbed fragments, a picture-and-text share view and a mini
 * program share view, and forwards the presenter's results to them. Share parameters are read from
 * the launching Intent in initView, either from a serialized GoodsShareCommonParam under "T" or
 * from a JSON string under "extrasData", and initData then sizes the title bar and asks the
 * presenter for canvas data. Most view callbacks go to the picture-and-text fragment; material
 * lists go to both, and mini program URLs go only to the mini fragment. The selected tab is held
 * in mLastSelect, which is saved and restored so recreated fragments are found again by tag
 * instead of being added twice.
 */
package com.xk.span.zutuan.module.share.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renj.pagestatuscontroller.IRPageStatusController;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.bean.MediaTypeBean;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.share.GoodsShareCommonParam;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.share.mvp.presenter.NewGoodsSharePresenter;
import com.xk.span.zutuan.module.share.mvp.view.GoodsShareView;
import com.xk.span.zutuan.module.share.ui.fragment.MiniShareFragment;
import com.xk.span.zutuan.module.share.ui.fragment.PicTextShareFragment;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.SmartSearchUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsShareActivity extends BasePresenterActivity<NewGoodsSharePresenter> implements GoodsShareView {


    /**
     * Restores the tab index written by onSaveInstanceState; -1 means no saved tab, which makes
     * initFragment create fresh fragments.
     */
    @Override
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        super.getSaveInstanceState(savedInstanceState);
        mLastSelect = savedInstanceState.getInt("LastSelectTab", -1);
    }

    private RelativeLayout rlTitleBar;
    private RadiusLinearLayout rlPicTextShare;
    private RadiusLinearLayout rlMiniShare;

    private TextView tvPicTextShare;
    private TextView tvPicTextShareDes;
    private TextView tvMiniShare;
    private TextView tvMiniShareDes;

    private ImageView ivPicText;
    private ImageView ivMiniShare;
    private RadiusLinearLayout mTabRoot;
    private LinearLayout mRoot;

    @SuppressLint("SetTextI18n")
    @Override
    protected void statusPageInflateFinish(@NonNull IRPageStatusController controller, int status, @NonNull Object statusTag, View view) {
        super.statusPageInflateFinish(controller, status, statusTag, view);
        // Only the status-104 page is customised: its buttons are relabelled, the settings button
        // is hidden, and its tip view is kept for setErrorTip, so mTvErrorTip stays null until
        // this page is inflated.
        if (status == 104) {
            ((TextView) view.findViewById(R.id.tv_refresh_layout_error)).setText("去首页看看");
            ((TextView) view.findViewById(R.id.tv_desc_layout_error)).setText("请先去逛逛其他页面吧");
            view.findViewById(R.id.tv_setting_layout_error).setVisibility(View.GONE);
            mTvErrorTip = view.findViewById(R.id.tv_layout_error);
        }
    }

    @Override
    protected void initView() {
        // Must run first, since it builds mGoodsShareParam, which initData and the tab-switch
        // analytics read.
        getDataFromIntent();
        rlTitleBar = findViewById(R.id.rl_title_bar);
        rlPicTextShare = findViewById(R.id.rl_pic_text_share);
        rlMiniShare = findViewById(R.id.rl_mini_share);

        tvPicTextShare = findViewById(R.id.tv_pic_text_share);
        tvPicTextShareDes = findViewById(R.id.tv_pic_text_share_des);

        tvMiniShare = findViewById(R.id.tv_mini_share);
        tvMiniShareDes = findViewById(R.id.tv_mini_share_Des);

        ivPicText = findViewById(R.id.iv_pic_text);
        ivMiniShare = findViewById(R.id.iv_mini_share);
        mTabRoot = findViewById(R.id.rl_tab_root);
        mRoot = findViewById(R.id.ll_content_root);
        // The page-status views (loading, error and so on) are attached over the content root
        // rather than the whole window.
        initPageStatusView(mRoot);

        // Each tab click swaps the visible fragment and then repaints both tab headers, so the
        // highlight always matches the shown fragment.
        rlPicTextShare.setOnClickListener(view -> {
            SwitchTo(TYPE_PIC_TEXT);
            changeSelectedTab(TYPE_PIC_TEXT);
        });

        rlMiniShare.setOnClickListener(view -> {
            SwitchTo(TYPE_WX_MINI);
            changeSelectedTab(TYPE_WX_MINI);
        });

        findViewById(R.id.iv_black).setOnClickListener(v -> finish());
        mIvSwith = findViewById(R.id.iv_guide);
        // The guide button opens the guide of whichever fragment is shown now, as recorded in
        // mLastSelect; any other value does nothing.
        mIvSwith.setOnClickListener(v -> {
            switch (mLastSelect) {
                case TYPE_PIC_TEXT:
                    mPicTextShareFragment.showGuide();
                    break;
                case TYPE_WX_MINI:
                    mMiniShareFragment.showGuide();
                    break;
            }
        });
        // Runs after the listeners are set, so the first tab is both shown and highlighted before
        // any data arrives.
        initFragment(mLastSelect);
    }

    /**
     * Repaints both tabs in one call, one selected and one not; a type other than the two tab
     * constants changes nothing.
     */
    private void changeSelectedTab(int type) {
        if (type == TYPE_WX_MINI){
            setPicTextTabStatus(tvMiniShare, tvMiniShareDes, rlMiniShare, true);
            setPicTextTabStatus(tvPicTextShare, tvPicTextShareDes, rlPicTextShare, false);
            ivMiniShare.setImageResource(R.drawable.icon_mini_program_pre);
            ivPicText.setImageResource(R.drawable.icon_pic_and_text_nor);
        }else if (type == TYPE_PIC_TEXT){
            setPicTextTabStatus(tvMiniShare, tvMiniShareDes, rlMiniShare, false);
            setPicTextTabStatus(tvPicTextShare, tvPicTextShareDes, rlPicTextShare, true);
            ivMiniShare.setImageResource(R.drawable.icon_mini_program_nor);
            ivPicText.setImageResource(R.drawable.icon_pic_and_text_pre);
        }
    }

    /**
     * Used for both tabs despite its parameter names: selected gets a two-colour gradient with
     * white text, unselected gets a flat grey fill with dark grey title and lighter grey
     * description.
     */
    private void setPicTextTabStatus(TextView tvMiniShare, TextView tvMiniShareDes,
                                     RadiusLinearLayout rlMiniShare, boolean isSelected) {
        int colorStart;
        int colorEnd;
        if (isSelected) {
            colorStart = Color.parseColor("#FF5B3C");
            colorEnd = Color.parseColor("#FF2B66");
        } else {
            // Start and end are the same colour, so the unselected background draws as a solid
            // fill through the same shader call.
            colorStart = Color.parseColor("#EAECF1");
            colorEnd = Color.parseColor("#EAECF1");

        }
        if (isSelected) {
            tvMiniShare.setTextColor(Color.parseColor("#ffffff"));
            tvMiniShareDes.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tvMiniShare.setTextColor(Color.parseColor("#333333"));
            tvMiniShareDes.setTextColor(Color.parseColor("#666666"));
        }

        int[] colorArray = new int[2];
        colorArray[0] = colorStart;
        colorArray[1] = colorEnd;
        rlMiniShare.setShaderInfo(10, colorArray, 220);
    }

    /**
     * Called from setGroupTemplateData once a group template is present; the shown code never
     * hides the button again.
     */
    public void setGuideSwitchShow() {
        mIvSwith.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // The status bar is made transparent, so the title bar grows by the status bar height and
        // pads its content below it to keep it visible.
        StatusBarUtil.transparencyBar(this);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);

        ViewGroup.LayoutParams layoutParams = rlTitleBar.getLayoutParams();
        if (layoutParams == null) {
            // A new LayoutParams is built only if the view has none; otherwise the existing one
            // keeps its width and other settings and only its height changes.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight + DensityUtil.dip2px(42));
        } else {
            // For example, a 72 px status bar gives a height of 72 plus the pixel size of 42 dp
            // and a top padding of 72 plus the pixel size of 6 dp.
            layoutParams.height = statusBarHeight + DensityUtil.dip2px(42);
        }
        rlTitleBar.setLayoutParams(layoutParams);
        rlTitleBar.setPadding(0, statusBarHeight + DensityUtil.dip2px(6), 0, 0);

        // Hides the tab strip when itemType is 1, leaving only the initially shown
        // picture-and-text fragment reachable.
        setTabLayoutStatus(mGoodsShareParam.itemType);
        getCanvasData();
    }

    private void setTabLayoutStatus(int itemType) {
        mTabRoot.setVisibility(itemType == 1 ? View.GONE : View.VISIBLE);
    }

    private void getCanvasData() {
        // Skips the request when itemType is not 7 and no "T" extra arrived; so a launch via the
        // "extrasData" JSON string loads data only for itemType 7.
        if (mGoodsShareParam.itemType != 7 && mXdata == null) {
            return;
        }
        mPresenter.getCanvasData(mXdata);
    }

    /**
     * The two tab indexes used by SwitchTo, changeSelectedTab, mLastSelect and the saved state.
     */
    public final int TYPE_WX_MINI = 1;
    public final int TYPE_PIC_TEXT = 0;
    private int mLastSelect = -1;
    /**
     * Request code checked in onActivityResult; a result only updates materials when both this
     * code and RESULT_OK match.
     */
    private int REQUEST_CODE = 1;
    /**
     * Item id reported by the presenter; tab-switch analytics are sent only once this is
     * non-empty.
     */
    private String mItemId = "";

    private void initFragment(int lastSelect) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        // After recreation the fragment manager has already restored both fragments, so they are
        // looked up by the same tags used when adding them; adding again would show duplicates.
        if (lastSelect != -1) {
            mPicTextShareFragment = (PicTextShareFragment) supportFragmentManager.findFragmentByTag("mPicTextShareFragment");
            mMiniShareFragment = (MiniShareFragment) supportFragmentManager.findFragmentByTag("mMiniShareFragment");
        } else {
            mPicTextShareFragment = new PicTextShareFragment();
            mMiniShareFragment = new MiniShareFragment();
            ft.add(R.id.fl_contain, mPicTextShareFragment, "mPicTextShareFragment");
            ft.add(R.id.fl_contain, mMiniShareFragment, "mMiniShareFragment");
            // A fresh start always opens the picture-and-text tab.
            lastSelect = TYPE_PIC_TEXT;
        }

        // On the restore path this commit carries no operations, but SwitchTo below opens its own
        // transaction either way.
        ft.commit();
        SwitchTo(lastSelect);
        changeSelectedTab(lastSelect);
        mLastSelect = lastSelect;
    }

    MiniShareFragment mMiniShareFragment;
    PicTextShareFragment mPicTextShareFragment;
    private ImageView mIvSwith;

    /**
     * Both fragments are hidden first and then one is shown, so exactly one stays visible whatever
     * was shown before; commitAllowingStateLoss lets this run even after state has been saved.
     */
    private void SwitchTo(int selected) {
        mLastSelect = selected;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (selected) {
            case TYPE_PIC_TEXT:
                transaction.hide(mPicTextShareFragment);
                transaction.hide(mMiniShareFragment);
                transaction.show(mPicTextShareFragment);
                transaction.commitAllowingStateLoss();

                // Each tab switch sends its own event name with the item type and id; before
                // setItemId has run no event is sent.
                if (StringUtils.isNotNull(mItemId)){
                    MgMatEventUtils.createMgMatEvent("shareItem", "shareItem", MgMatDataUtils.createMgMatMap()
                            .put("itemType", mGoodsShareParam.itemType).put("itemId", mItemId));
                }

                break;
            case TYPE_WX_MINI:
                transaction.hide(mPicTextShareFragment);
                transaction.hide(mMiniShareFragment);
                transaction.show(mMiniShareFragment);
                transaction.commitAllowingStateLoss();

                if (StringUtils.isNotNull(mItemId)){
                    MgMatEventUtils.createMgMatEvent("shareMiniprogram", "shareMiniprogram", MgMatDataUtils.createMgMatMap()
                            .put("itemType", mGoodsShareParam.itemType).put("itemId", mItemId));
                }
                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved key must match the one read in getSaveInstanceState.
        outState.putInt("LastSelectTab", mLastSelect);
    }

    /**
     * Raw "T" Intent extra; it is kept even when it is not a GoodsShareCommonParam and is passed
     * to the presenter's canvas request.
     */
    private Object mXdata;

    @Override
    public void doSomeAction() {
        // Opens the main screen on its home tab and closes this one.
        MainActivity.goToPage(context, MainActivity.TAB_POSITION_HOME);
        finish();
    }

    @Override
    public void exceptionRefreshData() {
        // Retries the same canvas request with the same guard, so a retry from the error page does
        // nothing when that guard stopped the first load.
        getCanvasData();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        mXdata = intent.getSerializableExtra("T");
        mGoodsShareParam = new GoodsShareParam();
        // A typed "T" extra wins: every share field is copied from it and "extrasData" is ignored.
        if (null != mXdata && mXdata instanceof GoodsShareCommonParam) {
            mGoodsShareParam.itemType = ((GoodsShareCommonParam) mXdata).getItemType();
            mGoodsShareParam.livePlanId = ((GoodsShareCommonParam) mXdata).getLivePlanId();
            mGoodsShareParam.mJumpFromPage = ((GoodsShareCommonParam) mXdata).getJumpFromPage();
            mGoodsShareParam.quanKey = ((GoodsShareCommonParam) mXdata).getQuanKey();
            mGoodsShareParam.shakeId = ((GoodsShareCommonParam) mXdata).getShakeId();
            mGoodsShareParam.quanActivityId = ((GoodsShareCommonParam) mXdata).getQuanActivityId();
            mGoodsShareParam.isStar = ((GoodsShareCommonParam) mXdata).getIsStar();
            mGoodsShareParam.mMBizSceneId = ((GoodsShareCommonParam) mXdata).getBizSceneId();
            mGoodsShareParam.dyRate = ((GoodsShareCommonParam) mXdata).getRate();
            mGoodsShareParam.dyDetailUrl = ((GoodsShareCommonParam) mXdata).getDy_detailUrl();
            mGoodsShareParam.adCode = ((GoodsShareCommonParam) mXdata).getWph_adCode();
            mGoodsShareParam.itemId = ((GoodsShareCommonParam) mXdata).getItemId();
            mGoodsShareParam.suningCode = ((GoodsShareCommonParam) mXdata).getSn_supplierCode();
            mGoodsShareParam.goodsSign = ((GoodsShareCommonParam) mXdata).getPdd_goodsSign();
            mGoodsShareParam.zsDuoId = ((GoodsShareCommonParam) mXdata).getPdd_zsDuoId();
            mGoodsShareParam.IsJx = ((GoodsShareCommonParam) mXdata).getJd_isJx();
        } else {
            String extrasData = intent.getStringExtra("extrasData");
            // The string must look like a JSON object before parsing; otherwise all fields keep
            // the defaults from new GoodsShareParam().
            if (StringUtils.isNotNull(extrasData) && extrasData.startsWith("{") && extrasData.endsWith("}")) {
                JSONObject jsonObject = JSONObject.parseObject(extrasData);
                if (jsonObject != null) {
                    // getIntValue gives 0 for a missing key, so a JSON without "itemType" leaves
                    // itemType 0 and the tab strip visible.
                    mGoodsShareParam.itemType = jsonObject.getIntValue("itemType");
                    mGoodsShareParam.livePlanId = jsonObject.getIntValue("livePlanId");
                    mGoodsShareParam.mJumpFromPage = jsonObject.getIntValue("jumpFromPage");
                    mGoodsShareParam.quanKey = StringUtils.handlerString(jsonObject.getString("quanKey"));
                    mGoodsShareParam.shakeId = jsonObject.getIntValue("shakeDetails");
                    mGoodsShareParam.quanActivityId = StringUtils.handlerString(jsonObject.getString("QuanActivityId"));
                    mGoodsShareParam.isStar = jsonObject.getIntValue("isStar");
                    mGoodsShareParam.mMBizSceneId = jsonObject.getIntValue("BizSceneId");
                    // Only itemType 7 reads rate, detailUrl and itemId, and only itemType 5 reads
                    // adCode; other types leave those fields unset.
                    if (mGoodsShareParam.itemType == 7) {
                        mGoodsShareParam.dyRate = jsonObject.getIntValue("rate");
                        mGoodsShareParam.dyDetailUrl = StringUtils.handlerString(jsonObject.getString("detailUrl"));
                        mGoodsShareParam.itemId = StringUtils.handlerString(jsonObject.getString("itemId"));

                    } else if (mGoodsShareParam.itemType == 5) {
                        mGoodsShareParam.adCode = StringUtils.handlerString(jsonObject.getString("adCode"));
                    }

                }

            }
        }
    }

    @Override
    protected NewGoodsSharePresenter getPresenter() {
        // Hands the presenter the same GoodsShareParam instance this activity reads itemType from.
        return new NewGoodsSharePresenter(this, mGoodsShareParam);
    }

    @Override
    public void setMaterialListData(List<NewGoodsShareInfoBean.MaterialsBean> data) {
        // Materials are the only data sent to both fragments.
        mPicTextShareFragment.setMaterialListData(data);

        mMiniShareFragment.setMaterialListData(data);
    }

    @Override
    public void setPosterListData(NewGoodsShareDrawListBean bean, List<NewGoodsShareInfoBean.MaterialsBean> materials, GoodsShareParam newItemParam) {
        mPicTextShareFragment.setPosterListData(bean, materials, newItemParam);
    }

    @Override
    public void setGroupTemplateData(NewGoodsShareInfoBean.GroupShareTemplateBean templateBean, GoodsShareParam newItemParam, List<String> data) {

        // The guide button is shown only when both the template and the parameters are present,
        // but the fragment receives the data in every case.
        if (newItemParam != null && templateBean != null) {
            setGuideSwitchShow();
        }
        mPicTextShareFragment.setGroupTemplateData(templateBean, newItemParam, data);
    }

    private TextView mTvErrorTip;

    @Override
    protected boolean isActivityFinished() {
        return super.isActivityFinished();
    }

    @Override
    public void setCircleTemplateData(NewGoodsShareInfoBean.CircleShareTemplateBean templateBean, GoodsShareParam newItemParam, List<String> data) {
        mPicTextShareFragment.setCircleTemplateData(templateBean, newItemParam, data);
    }

    @Override
    public void setCommentData(List<NewGoodsShareInfoBean.CommentsBean> data, GoodsShareParam newItemParam) {
        mPicTextShareFragment.setCommentData(data, newItemParam);
    }

    @Override
    public void setCommentLayoutVisible(boolean visible) {
        mPicTextShareFragment.setCommentLayoutVisible(visible);
    }

    @Override
    public void setLayoutOriginMode(boolean isOrigin, UserConfigBean.OriginDataShareConfig shareConfig) {
        mPicTextShareFragment.setLayoutOriginMode(isOrigin, shareConfig);
    }

    @Override
    public void setReplacedOriginText(String replacedOriginText) {
        mPicTextShareFragment.setReplacedOriginText(replacedOriginText);
    }

    @Override
    public void setMiniProgramData(List<NewGoodsShareInfoBean.ShareUrlsBean> data, GoodsShareParam newItemParam) {
        mMiniShareFragment.setMiniProgramData(data, newItemParam);
    }

    @Override
    public void showDefaultLayout() {
        mPicTextShareFragment.showDefaultLayout();
    }

    @Override
    public void setItemId(String itemId) {
        // Stores the id for later tab-switch events and at once logs a "shareItem" event, the same
        // one SwitchTo sends for the picture-and-text tab.
        mItemId = itemId;

        MgMatEventUtils.createMgMatEvent("shareItem", "shareItem", MgMatDataUtils.createMgMatMap()
                .put("itemType", mGoodsShareParam.itemType).put("itemId", mItemId));
    }

    @Override
    public void setGoodsShareParam(GoodsShareParam mGoodsShareParam) {
        mPicTextShareFragment.setGoodsShareParam(mGoodsShareParam);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCustomExceptionView(String message, int code) {
        // The exception view is shown first so the status page, and with it mTvErrorTip, exists
        // before the tip text is set.
        showExceptionView();
        // The code argument is passed on as the tip's text size.
        setErrorTip(message, code);
    }

    /**
     * Writes to the tip captured on the status-104 page, so it relies on that page having been
     * inflated.
     */
    public void setErrorTip(String message, int textSize) {
        mTvErrorTip.setText(message);
        mTvErrorTip.setTextSize(textSize);
    }

    private GoodsShareParam mGoodsShareParam;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
            // The returned bundle carries the user's picks as MediaTypeBean items under
            // "imageAndVideoUrls".
            Bundle bundle = data.getExtras();
            ArrayList<MediaTypeBean> imageAndVideoUrls = bundle.getParcelableArrayList("imageAndVideoUrls");
            List<NewGoodsShareInfoBean.MaterialsBean> materialsBeanList = updateMaterailSelectStatus(imageAndVideoUrls);
            // Only the picture-and-text fragment is refreshed here, unlike setMaterialListData,
            // which updates both fragments.
            mPicTextShareFragment.setMaterialListData(materialsBeanList);
        }
    }

    /**
     * Changes the picture-and-text fragment's own list in place and returns that same list; items
     * that match nothing keep their old selection.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> updateMaterailSelectStatus(ArrayList<MediaTypeBean> mediaTypeBeans) {
        List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans = mPicTextShareFragment.getMaterialListData();
        String videoUrl;
        String imageUrl;
        for (MediaTypeBean mediaTypeBean : mediaTypeBeans) {
            // type 3 is a video: match both the video url and its cover
            if (mediaTypeBean.type == 3) {
                videoUrl = mediaTypeBean.videoUrl;
                imageUrl = mediaTypeBean.imageUrl;
                for (NewGoodsShareInfoBean.MaterialsBean materialsBean : materialsBeans) {
                    if (videoUrl.equals(materialsBean.Url) && imageUrl.equals(materialsBean.Cover)) {
                        materialsBean.IsSelected = mediaTypeBean.selected;
                    }
                }
            } else {
                // Every other type is matched on Url alone, so duplicate image URLs in the list
                // all take the same selection.
                imageUrl = mediaTypeBean.imageUrl;
                for (NewGoodsShareInfoBean.MaterialsBean materialsBean : materialsBeans) {
                    if (imageUrl.equals(materialsBean.Url)) {
                        materialsBean.IsSelected = mediaTypeBean.selected;
                    }
                }
            }
        }
        return materialsBeans;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the fragment's edit dialog is open on resume, the flag is set to 1, which stops
        // the clipboard search below.
        if (mPicTextShareFragment != null && mPicTextShareFragment.isEditDialogShowing()) {
            notShowSearchDialog = 1;
        }

        // Clipboard search runs on resume only while the flag is 0.
        if (notShowSearchDialog == 0) {
            SmartSearchUtils.clipboardSearch(NewGoodsShareActivity.this);
        }
    }


    /**
     * Flag set and read by other code through the two accessors below; this activity does not use
     * it itself.
     */
    private boolean mIsShowFirst;

    public void setHashShowFirst(boolean isShowFirst) {
        mIsShowFirst = isShowFirst;
    }

    public boolean getHasShowFirst() {
        return mIsShowFirst;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int initResId() {
        // Layout must contain the ids looked up in initView, including fl_contain for the two
        // fragments.
        return R.layout.activity_new_goods_share;
    }
}
