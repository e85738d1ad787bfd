/*
 * Drives the picture-and-text share tab. The host pushes materials, poster data, templates,
 * comments and share parameters in through the set methods, and most of them also refresh the
 * earnings bar and platform row through initTitle. A tap on a platform entry gathers the selected
 * picture URLs, that platform's text and the comment, then opens the matching dialog or shares the
 * images. isOriginMode picks which text getShareText returns, and it changes only in
 * setLayoutOriginMode and showDefaultLayout, never from the switch itself. Until some set method
 * supplies a parameter, mGoodsShareParam stays null and platform taps do nothing.
 */
package com.xk.span.zutuan.module.share.ui.fragment;

import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenter;
import com.xk.span.zutuan.bean.UserConfigBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.NewGoodsShareGuideHelper;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.share.ui.adapter.NewSharePlatAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.CloudOrderDialog;
import com.xk.span.zutuan.module.share.ui.dialog.CloudOrderSettingDialog;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.ui.dialog.MgShareBottomDialog.MgSharePlatformBean;
import com.xk.span.zutuan.module.share.util.ShareUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;
import com.xk.span.zutuan.widget.GoodsShareCommentLayout;
import com.xk.span.zutuan.widget.GoodsShareMaterialLayout;
import com.xk.span.zutuan.widget.GoodsShareTextLayout;
import com.xk.span.zutuan.widget.IdeaScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文分享
 * Picture-and-text tab of the goods share page: materials to pick, the group and circle texts (or
 * the original text in original mode), comment texts, and the share platform row.
 */
public class PicTextShareFragment extends BaseGoodsShareFragment implements GoodsShareMaterialLayout.OnItemClickListener {

    private IdeaScrollView mScrollView;
    private FrameLayout flShareLayout;
    private TextView tvShareTitle;//分享预估收益
    private GoodsShareMaterialLayout mGoodsShareMaterialLayout;
    private LinearLayout llOriginMode;
    private TextView tvOriginTip;
    private SwitchCompat swOriginMode;
    private GoodsShareTextLayout mGoodsShareTextLayout;
    private GoodsShareCommentLayout mGoodsShareCommentLayout;
    private CustomBaseRecyclerView mSharePlatRV;
    private NewSharePlatAdapter sharePlatAdapter;

    /**
     * Set only by initTitle. onItemClick ignores taps while it is null, and shareVideo reads its
     * share info.
     */
    private GoodsShareParam mGoodsShareParam;
    /**
     * Stored even when the views are missing or the list is null, so getMaterialListData returns
     * the last list given.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> mMaterialsBeans;
    private boolean mIsShowGuide; // 是否展示了新手指导
    private boolean isOriginMode; // 原始文案模式

    @Override
    protected int initResId() {
        return R.layout.fragment_pic_text_share;
    }

    @Override
    protected BasePresenter getPresenter() {
        // Requests go through the activity's presenter; this page only shows what it is given.
        return null;
    }

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.scroll_root);
        flShareLayout = findViewById(R.id.fl_share_title);
        tvShareTitle = findViewById(R.id.tv_share_money);
        mGoodsShareMaterialLayout = findViewById(R.id.gs_goods_share_material);
        llOriginMode = findViewById(R.id.ll_origin_mode);
        tvOriginTip = findViewById(R.id.tv_origin_tip);
        swOriginMode = findViewById(R.id.sw_origin_mode);
        mGoodsShareTextLayout = findViewById(R.id.gs_share_text);
        mGoodsShareCommentLayout = findViewById(R.id.gs_share_comment);
        mSharePlatRV = findViewById(R.id.rv_share_goods_plat);
    }

    @Override
    protected void initFragmentData() {
        mGoodsShareMaterialLayout.setPageType(0);
        mGoodsShareMaterialLayout.setOnItemClickListener(this);
        mSharePlatRV.setHorizontalLayoutManager();
        // The adapter starts with all seven entries, and initTitle and setMaterialListData later
        // remove the ones the goods can't use.
        sharePlatAdapter = new NewSharePlatAdapter(getActivity(), getPlatforms());
        sharePlatAdapter.setOnItemClickListener(this);
        mSharePlatRV.setAdapter(sharePlatAdapter);
        // The switch asks the server to change the mode; the page follows once it answers, through
        // setLayoutOriginMode.
        swOriginMode.setOnClickListener(v -> {
            // The tap has already flipped the switch, so this sets it back to the current mode and
            // passes that unchanged mode to the presenter. No local state changes here.
            swOriginMode.setChecked(isOriginMode);
            // When the host isn't a NewGoodsShareActivity or has no presenter, the tap only
            // reverts the switch.
            if (getActivity() instanceof NewGoodsShareActivity && ((NewGoodsShareActivity) getActivity()).mPresenter != null) {
                ((NewGoodsShareActivity) getActivity()).mPresenter.setGoodsShareMode(isOriginMode);
            }
        });
    }

    private ArrayList<MgSharePlatformBean> getPlatforms() {
        ArrayList<MgSharePlatformBean> list = new ArrayList<>();
        // onItemClick looks entries up by position in the adapter's current list and dispatches on
        // platformName, so entries shifting after a hide don't misroute taps.
        list.add(new MgSharePlatformBean(1, MgSharePlatformBean.NAME_WE_CHAT, "微信", R.drawable.goods_share_wechat));
        list.add(new MgSharePlatformBean(2, MgSharePlatformBean.NAME_WE_CHAT_MOMENTS, "朋友圈", R.drawable.goods_share_circle));
        list.add(new MgSharePlatformBean(3, MgSharePlatformBean.NAME_SHARE_AUTO_SEND_CIRCLE, "自动发圈", R.drawable.goods_share_circle));
        list.add(new MgSharePlatformBean(4, MgSharePlatformBean.NAME_SHARE_CLOUD_ORDER, "云发单", R.drawable.goods_share_pic));
        list.add(new MgSharePlatformBean(5, MgSharePlatformBean.NAME_SHARE_VIDEO, "分享视频", R.drawable.goods_share_pic));
        list.add(new MgSharePlatformBean(6, MgSharePlatformBean.NAME_QQ, "QQ", R.drawable.goods_share_qq));
        list.add(new MgSharePlatformBean(7, MgSharePlatformBean.NAME_SHARE_MORE, "更多", R.drawable.goods_share_more));
        return list;
    }

    /**
     * Estimated earnings bar; hidden when sharing earns nothing.
     */
    private void initTitle(GoodsShareParam param) {
        // A null param, or views not yet created, leaves both the bar and mGoodsShareParam
        // untouched.
        if (param == null || flShareLayout == null) {
            return;
        }
        mGoodsShareParam = param;
        // Only an amount of exactly zero hides the bar, and the text is set either way.
        flShareLayout.setVisibility(param.goodsShareMoney == 0 ? View.GONE : View.VISIBLE);
        tvShareTitle.setText("分享商品预估收益" + param.goodsMakeMoneyStr);
        // Entries the goods can't use are taken out of the platform row.
        NewGoodsShareInfoBean info = param.mNewGoodsShareInfoBean;
        if (info != null && sharePlatAdapter != null) {
            // A flag of 0 hides the entry and any other value leaves it. Nothing in this class
            // shows a hidden entry again.
            if (info.OpenYfdShare == 0) {
                sharePlatAdapter.hideCloudOrder();
            }
            if (info.OpenCircleShare == 0) {
                sharePlatAdapter.hideAutoCircle();
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The bound check uses the current data list, which can be shorter than the seven entries
        // after hides.
        if (mGoodsShareParam == null || sharePlatAdapter == null || position >= sharePlatAdapter.getDataList().size()) {
            return;
        }
        String platform = sharePlatAdapter.getDataList().get(position).platformName;
        // Collected on every branch, including video, which doesn't use it.
        List<String> pics = getSelectedPicUrls();
        if (MgSharePlatformBean.NAME_SHARE_VIDEO.equals(platform)) {
            shareVideo();
        } else if (MgSharePlatformBean.NAME_SHARE_CLOUD_ORDER.equals(platform)) {
            if (checkPics(pics)) {
                // Cloud order gets the pictures joined with commas, both the group and the circle
                // texts, and the comment.
                new CloudOrderDialog(getActivity(), TextUtils.join(",", pics), getShareText("微信"), getShareText("朋友圈"), getComment()).show();
            }
        } else if (MgSharePlatformBean.NAME_SHARE_AUTO_SEND_CIRCLE.equals(platform)) {
            if (checkPics(pics)) {
                CloudOrderSettingDialog dialog = new CloudOrderSettingDialog(getActivity(), "一键发圈设置", 1);
                // Auto-circle gets the comma-joined pictures, the circle text and the comment, but
                // not the group text.
                dialog.setSendCircleParam(TextUtils.join(",", pics), getShareText("朋友圈"), getComment());
                dialog.show();
            }
        } else if (checkPics(pics)) {
            // The text can't travel with several pictures, so it goes to the clipboard first.
            String text = getShareText(WechatMoments.NAME.equals(platform) ? "朋友圈" : "微信");
            AppClipboardUtils.copyText(text, "文案已复制，可直接粘贴");
            ShareUtils.shareArrayImage(getActivity(), platform, ShareMultiPicInfo.create(pics, text));
        }
    }

    private boolean checkPics(List<String> pics) {
        // An empty selection and a selection whose materials all lack a Url give the same toast.
        if (ListUtils.isEmpty(pics)) {
            ToastUtils.showToast("请选择要分享的图片");
            return false;
        }
        return true;
    }

    private List<String> getSelectedPicUrls() {
        List<String> urls = new ArrayList<>();
        // Materials with an empty Url are skipped, so the result can be shorter than the
        // selection.
        for (NewGoodsShareInfoBean.MaterialsBean bean : mGoodsShareMaterialLayout.getSelectedItemsList()) {
            if (!TextUtils.isEmpty(bean.Url)) {
                urls.add(bean.Url);
            }
        }
        return urls;
    }

    /**
     * Shares the first selected video through the platform chooser.
     */
    private void shareVideo() {
        List<NewGoodsShareInfoBean.MaterialsBean> videos = mGoodsShareMaterialLayout.getSelectVideoList();
        if (ListUtils.isEmpty(videos)) {
            ToastUtils.showToast("请选择要分享的视频");
            return;
        }
        NewGoodsShareInfoBean.MaterialsBean video = videos.get(0);
        NewGoodsShareInfoBean info = mGoodsShareParam.mNewGoodsShareInfoBean;
        // Missing share info or item info leaves the title empty. The video's description is
        // always the group text.
        String title = info != null && info.ItemInfo != null ? info.ItemInfo.ItemTitle : "";
        CommonBottomShareDialog dialog = CommonBottomShareDialog.createDialog(getActivity());
        dialog.setShareVideoInfo(ShareVideoInfo.create(video.Url, video.Cover, title, getShareText("微信")));
        dialog.onlyShareVideo();
        dialog.show();
    }

    private String getComment() {
        // A hidden comment area yields no comment, even if the layout still holds data from
        // setCommentData.
        if (mGoodsShareCommentLayout.getVisibility() != View.VISIBLE) {
            return "";
        }
        try {
            return mGoodsShareCommentLayout.getComment();
        } catch (IndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * 获取分享文案
     *
     * @param platName "朋友圈" takes the circle text, any other name the group text; in original
     *                 mode both use the original text
     */
    public String getShareText(String platName) {
        // Before initView has run, any platform gets an empty string.
        if (mGoodsShareTextLayout == null) {
            return "";
        }
        if (isOriginMode) {
            return mGoodsShareTextLayout.getReplacedOriginText();
        }
        return mGoodsShareTextLayout.getReplacedCommonText("朋友圈".equals(platName) ? 1 : 0);
    }

    @Override
    public void onPicSelected(String url) {
    }

    @Override
    public List<NewGoodsShareInfoBean.MaterialsBean> getMaterialListData() {
        return mMaterialsBeans;
    }

    /**
     * The list is shown as given; the video entry of the platform row goes when it has no video.
     */
    @Override
    public void setMaterialListData(List<NewGoodsShareInfoBean.MaterialsBean> list) {
        this.mMaterialsBeans = list;
        // With no layout or a null list, the layout keeps showing what it had before.
        if (mGoodsShareMaterialLayout == null || list == null) {
            return;
        }
        mGoodsShareMaterialLayout.setData(list, this);
        // An empty or null result from isContainVideo means there is no video, so the video entry
        // is removed.
        if (sharePlatAdapter != null && ListUtils.isEmpty(mGoodsShareMaterialLayout.isContainVideo())) {
            sharePlatAdapter.hideVidoPlat();
        }
    }

    public void setPosterListData(NewGoodsShareDrawListBean bean, List<NewGoodsShareInfoBean.MaterialsBean> materials, GoodsShareParam param) {
        initTitle(param);
        // Needs the views created in initView, because this call reaches the material layout
        // without a null check.
        mGoodsShareMaterialLayout.setPosterListData(bean, materials, param);
    }

    public void setGroupTemplateData(NewGoodsShareInfoBean.GroupShareTemplateBean templateBean, GoodsShareParam param, List<String> tags) {
        initTitle(param);
        mGoodsShareTextLayout.setGroupTemplateData(templateBean, param, tags);
    }

    public void setCircleTemplateData(NewGoodsShareInfoBean.CircleShareTemplateBean templateBean, GoodsShareParam param, List<String> tags) {
        initTitle(param);
        mGoodsShareTextLayout.setCircleTemplateData(templateBean, param, tags);
    }

    public void setCommentData(List<NewGoodsShareInfoBean.CommentsBean> list, GoodsShareParam param) {
        initTitle(param);
        mGoodsShareCommentLayout.setData(list, param);
        // Visibility follows the list given here. Switching to common mode later recomputes it
        // from mGoodsShareParam's Comments instead.
        setCommentLayoutVisible(!ListUtils.isEmpty(list));
    }

    public void setCommentLayoutVisible(boolean visible) {
        mGoodsShareCommentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param shareConfig null keeps the tip shown before (a mode switch passes none)
     */
    public void setLayoutOriginMode(boolean isOrigin, UserConfigBean.OriginDataShareConfig shareConfig) {
        isOriginMode = isOrigin;
        // The mode row shows in both modes, and only showDefaultLayout hides it.
        llOriginMode.setVisibility(View.VISIBLE);
        if (shareConfig != null && !TextUtils.isEmpty(shareConfig.TipText)) {
            tvOriginTip.setText(shareConfig.TipText);
        }
        // Setting the switch here is what makes it show the new mode after the presenter answers,
        // since the tap handler only reverts it.
        swOriginMode.setChecked(isOrigin);
        if (isOrigin) {
            // Original mode leaves comment visibility as it was, and only the common branch
            // recomputes it.
            mGoodsShareTextLayout.showOriginMode();
        } else {
            mGoodsShareTextLayout.showCommonMode();
            setCommentLayoutVisible(mGoodsShareParam != null && mGoodsShareParam.mNewGoodsShareInfoBean != null
                    && !ListUtils.isEmpty(mGoodsShareParam.mNewGoodsShareInfoBean.Comments));
        }
    }

    public void setReplacedOriginText(String replacedOriginText) {
        mGoodsShareTextLayout.setReplacedOriginText(replacedOriginText);
    }

    /**
     * The normal template mode, used when original mode is not offered.
     */
    public void showDefaultLayout() {
        // Clearing isOriginMode means getShareText returns template text from then on.
        isOriginMode = false;
        llOriginMode.setVisibility(View.GONE);
        mGoodsShareTextLayout.showCommonMode();
    }

    public void setGoodsShareParam(GoodsShareParam goodsShareParam) {
        initTitle(goodsShareParam);
    }

    public boolean isEditDialogShowing() {
        // False while the views don't exist.
        return mGoodsShareTextLayout != null && mGoodsShareTextLayout.isEditDialogShowing();
    }

    public void showGuide() {
        mScrollView.smoothScrollTo(0, 0);
        // The host activity must be a NewGoodsShareActivity, or the cast throws.
        NewGoodsShareGuideHelper.showNewGoodsSharePicTextGuide1((NewGoodsShareActivity) getActivity(), this);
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

    //获取文案区的view
    public View getTextView() {
        return mGoodsShareTextLayout;
    }

    public IdeaScrollView getScrollView() {
        return mScrollView;
    }

    public View getPlatRecycleview() {
        return mSharePlatRV;
    }

    @Override
    public void onDestroyView() {
        // The text layout is released before the base class tears down the view. It is null when
        // the views were never created.
        if (mGoodsShareTextLayout != null) {
            mGoodsShareTextLayout.release();
        }
        super.onDestroyView();
    }
}
