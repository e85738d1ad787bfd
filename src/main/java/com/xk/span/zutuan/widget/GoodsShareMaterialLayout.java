/*
 * Shows a horizontal list of goods-share materials (images, videos, and a promotion poster), lets
 * the user select items and download the selected ones, and opens the poster settings dialog. The
 * constructor inflates the layout, builds the adapter and wires the listeners. The host then calls
 * setPosterListData and setData. All selection state lives in each material's IsSelected flag
 * inside the adapter's list. Every click handler and query method reads or rewrites that same
 * list, and updateSelectedViewNum re-derives the select-all checkbox and the download count from
 * it. Behaviour differs by pageType: 0 allows multi-select, 1 allows a single choice for changing
 * the poster.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.MediaTypeBean;
import com.xk.span.zutuan.bean.share.GoodsShareParam;
import com.xk.span.zutuan.bean.share.NewGoodsShareDrawListBean;
import com.xk.span.zutuan.bean.share.NewGoodsShareInfoBean;
import com.xk.span.zutuan.module.product.utils.GoodsShareUtils;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsMaterialShareAdapter;
import com.xk.span.zutuan.module.share.ui.dialog.PosterSettingDialog;
import com.xk.span.zutuan.module.share.ui.fragment.PicTextShareFragment;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatDataUtils;
import com.xk.span.zutuan.utils.statistics.utils.MgMatEventUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分享页素材列表布局
 */
public class GoodsShareMaterialLayout extends FrameLayout implements BaseQuickAdapter.OnItemChildClickListener, PosterSettingDialog.OnChangeShareMainPicListener {
    /**
     * Owns the material list; every read and every selection change in this view goes through its
     * getData().
     */
    private GoodsMaterialShareAdapter shareMaterialAdapter;
    /**
     * Bound to the same view id as tvSelectedPic, so setPageType's visibility change and the
     * download click act on one view.
     */
    private RadiusTextView stvDownloadSelected;
    private CheckBox cbAllContent;
    private TextView tvSelectedPic;
    private TextView tvPicSelectTip;
    private RelativeLayout rlCheckAllRoot;
    private View line;
    private TextView tvMaterialTitle;
    /**
     * Set only by the two-argument setData. Used to reach the activity and child fragment manager
     * for the poster dialog, and for share text after a download.
     */
    Fragment mFragment;
    private int pageType = 0; // 0 分享页面显示 ,1 海报页面
    /**
     * Request code passed to the image preview activity when a material is tapped on the share
     * page.
     */
    private int REQUEST_CODE = 1;
    private Context mContext;
    private Fragment mPicTextFragment; // 图文分享信息fragment

    /**
     * These three fields are filled only by setPosterListData. They stay null until then, which
     * disables select-all and download.
     */
    private NewGoodsShareDrawListBean mNewGoodsShareDrawListBean;
    private List<NewGoodsShareInfoBean.MaterialsBean> mMaterials;
    private GoodsShareParam mGoodsShareParam;

    public GoodsShareMaterialLayout(@NonNull Context context) {
        this(context, null);
    }

    public GoodsShareMaterialLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. initView must inflate the layout before initMaterialList looks up the
     * RecyclerView, and the adapter must exist before initListener attaches to it.
     */
    public GoodsShareMaterialLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
        initListener();
    }

    private void initData() {
        initMaterialList();
    }

    private void initListener() {
        shareMaterialAdapter.setOnItemChildClickListener(this);
        cbAllContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all and download are ignored until setPosterListData has supplied a share
                // param.
                if (mGoodsShareParam == null) {
                    return;
                }
                List<NewGoodsShareInfoBean.MaterialsBean> data = shareMaterialAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    // Checking selects every item. Unchecking clears every item except index 0,
                    // which keeps its state. For example, with three selected items, unchecking
                    // leaves [1,0,0]; the count becomes 1, and the box stays unchecked because 1
                    // is not 3.
                    if (cbAllContent.isChecked() || i != 0) {
                        // 取消全选时保留第一项的选中状态
                        data.get(i).IsSelected = cbAllContent.isChecked() ? 1 : 0;
                    }
                }
                shareMaterialAdapter.notifyDataSetChanged();
                updateSelectedViewNum();
            }
        });
        tvSelectedPic.setOnClickListener(v -> {
            if (mGoodsShareParam == null) {
                return;
            }
            // Images and videos are split by MaterialType 3. The clipboard copy of the "朋友圈" share
            // text runs only when the host fragment is a PicTextShareFragment.
            GoodsShareUtils.downloadPicAndVideo((FragmentActivity) mContext, getData(false), getData(true), new GoodsShareUtils.onDownloadListener() {
                @Override
                public void onDownloadComplete(String posi) {
                    if (mFragment instanceof PicTextShareFragment) {
                        AppClipboardUtils.copyText(((PicTextShareFragment) mFragment).getShareText("朋友圈"), "完成文案复制和图片保存");
                    }
                }

                @Override
                public void onDownloadError(String msg) {

                }
            });
        });
    }

    /**
     * Notified with the tapped material's Url whenever a selection tap changes state on either
     * page type.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onPicSelected(String url);
    }

    /**
     * 获取选中的资源
     *
     * @param isVideo true 获取视频 false 获取图片
     */
    private List<String> getData(boolean isVideo) {
        // Type 3 counts as video and every other type counts as image. Only items with IsSelected
        // == 1 are included, in list order.
        List<String> list = new ArrayList<>();
        for (NewGoodsShareInfoBean.MaterialsBean item : shareMaterialAdapter.getData()) {
            if (isVideo) {
                if (item.MaterialType == 3 && item.IsSelected == 1) {
                    list.add(item.Url);
                }
            } else {
                if (item.MaterialType != 3 && item.IsSelected == 1) {
                    list.add(item.Url);
                }
            }
        }
        return list;
    }

    /**
     * Keeps whatever mFragment was set before; onChangeMainPic uses this overload to refresh after
     * swapping the poster URL.
     */
    public void setData(List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans) {
        if (shareMaterialAdapter != null) {
            // The adapter is always created in the constructor, so the null check never skips
            // here; the counters are then recomputed from the new list.
            shareMaterialAdapter.setNewData(materialsBeans);
        }
        updateSelectedViewNum();
    }

    public void setData(List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans, Fragment fragment) {
        this.mFragment = fragment;
        if (shareMaterialAdapter != null) {
            shareMaterialAdapter.setNewData(materialsBeans);
        }
        updateSelectedViewNum();
    }

    /**
     * 获取选中的图片资源
     */
    public List<NewGoodsShareInfoBean.MaterialsBean> getSelectedItemsList() {
        List<NewGoodsShareInfoBean.MaterialsBean> selectedList = new ArrayList<>();
        int selectedCount = 0;
        for (NewGoodsShareInfoBean.MaterialsBean model : shareMaterialAdapter.getData()) {
            // Videos are skipped entirely, and the loop stops once nine images are collected, so
            // later selected images are dropped.
            if (model.IsSelected == 1 && model.MaterialType != 3) {
                // 最多分享9张图片
                if (selectedCount >= 9) {
                    break;
                }
                selectedList.add(model);
                selectedCount++;
            }
        }
        return selectedList;
    }

    /**
     * 判断是否包含视频
     */
    public List<NewGoodsShareInfoBean.MaterialsBean> isContainVideo() {
        // Returns every video, selected or not; despite its name it yields a list, so callers test
        // it for emptiness.
        List<NewGoodsShareInfoBean.MaterialsBean> selectedList = new ArrayList<>();
        for (NewGoodsShareInfoBean.MaterialsBean model : shareMaterialAdapter.getData()) {
            if (model.MaterialType == 3) {
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    public List<NewGoodsShareInfoBean.MaterialsBean> getSelectVideoList() {
        List<NewGoodsShareInfoBean.MaterialsBean> selectedList = new ArrayList<>();
        for (NewGoodsShareInfoBean.MaterialsBean model : shareMaterialAdapter.getData()) {
            // Same filter as getData(true), but it returns the beans themselves rather than their
            // URLs.
            if (model.MaterialType == 3 && model.IsSelected == 1) {
                selectedList.add(model);
            }
        }
        return selectedList;
    }

    /**
     * 更新文字提示
     */
    private void updateSelectedViewNum() {
        // The label counts selected items of all types, videos included.
        List<NewGoodsShareInfoBean.MaterialsBean> data = shareMaterialAdapter.getData();
        int count = 0;
        for (NewGoodsShareInfoBean.MaterialsBean item : data) {
            if (item.IsSelected == 1) {
                count = count + 1;
            }
        }
        // With an empty list, count and size are both 0, so the checkbox shows as checked.
        cbAllContent.setChecked(count == data.size() ? true : false);
        tvSelectedPic.setText("下载选中(" + count + ")");
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates with this as the parent, so the layout is attached directly under this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_share_material_list, this);
        stvDownloadSelected = view.findViewById(R.id.rtv_download_selected);
        tvMaterialTitle = view.findViewById(R.id.tv_material_title);
        cbAllContent = view.findViewById(R.id.cb_all_content);
        tvSelectedPic = view.findViewById(R.id.rtv_download_selected);
        tvPicSelectTip = view.findViewById(R.id.tv_pic_select_tip);
        rlCheckAllRoot = view.findViewById(R.id.rl_check_all_root);
        line = view.findViewById(R.id.line);
    }

    /**
     * Mutates the adapter's own list in place. Only the first type-4 (poster) item gets the new
     * URL, and the same list is returned.
     */
    private List<NewGoodsShareInfoBean.MaterialsBean> updatePoster(String imgUrl) {
        List<NewGoodsShareInfoBean.MaterialsBean> data = shareMaterialAdapter.getData();
        for (NewGoodsShareInfoBean.MaterialsBean bean : data) {
            if (bean.MaterialType == 4) {
                bean.Url = imgUrl;
                break;
            }
        }
        return data;
    }


    public void setMaterialTitle(String title) {
        tvMaterialTitle.setText(title);
    }

    /**
     * 设置页面
     *
     * @param type 0 表示素材共享 ，1表示海报页面
     */
    public void setPageType(int type) {
        pageType = type;
        // Poster mode hides the tip, download button, divider and select-all row. Any other value
        // besides 0 and 1 leaves visibility unchanged.
        if (pageType == 1) {
            tvPicSelectTip.setVisibility(GONE);
            stvDownloadSelected.setVisibility(GONE);
            line.setVisibility(GONE);
            rlCheckAllRoot.setVisibility(GONE);
        } else if (pageType == 0) {
            tvPicSelectTip.setVisibility(VISIBLE);
            stvDownloadSelected.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
            rlCheckAllRoot.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化素材列表
     */
    private void initMaterialList() {
        CustomBaseRecyclerView rvMaterialList = findViewById(R.id.rv_share_goods_material);
        // Horizontal scrolling; the adapter starts with no data until setData is called.
        rvMaterialList.setHorizontalLayoutManager();
        shareMaterialAdapter = new GoodsMaterialShareAdapter(null);
        rvMaterialList.setAdapter(shareMaterialAdapter);
    }

    /**
     * 是否需要显示海报设置弹窗
     */
    private boolean shouldShowPosterDialog(NewGoodsShareDrawListBean posterAdapter) {
        if (posterAdapter == null) {
            return false;
        }
        // The dialog is worth showing only if either draw list has entries; both empty, or a null
        // bean, suppresses it.
        if (ListUtils.isEmpty(posterAdapter.DrawItems) && ListUtils.isEmpty(posterAdapter.DrawItemsOrigin)) {
            return false;
        }
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsShareParam param;
        // The bean is taken from the adapter list by position, so the position must index that
        // list.
        NewGoodsShareInfoBean.MaterialsBean materialsBean = shareMaterialAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_select:
                if (pageType == 0) {
                    // 分享页面
                    materialsBean.IsSelected = materialsBean.IsSelected == 1 ? 0 : 1;
                    updateSelectedViewNum();
                } else if (pageType == 1) {
                    // 更换海报页面
                    unSelectedOther(position);
                }
                // A full refresh is needed because poster mode may have cleared other rows.
                shareMaterialAdapter.notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onPicSelected(materialsBean.Url);
                }
                break;
            case R.id.rv_poster_setting://推广海报设置
                if (shouldShowPosterDialog(mNewGoodsShareDrawListBean)) {
                    // Uses mFragment, so the two-argument setData must have run before the
                    // poster-setting button is tapped.
                    PosterSettingDialog settingDialog = PosterSettingDialog.createDialog(mFragment.getActivity(), mNewGoodsShareDrawListBean, mMaterials, mGoodsShareParam);
                    // Passes back the positions saved from the last onChangeMainPic, so the dialog
                    // reopens on the previous choices.
                    settingDialog.setShareMainPicListener(this).setPosterPos(mPosterPos).setPicListSelectPos(mPicSelectPos).setJumpUrlSelectPos(mJumpUrlSelectPos);
                    settingDialog.show(mFragment.getChildFragmentManager(), "posterSettingDialog");
                    param = mGoodsShareParam;
                    // The analytics event is sent only when the share info and its ItemInfo are
                    // present, since itemId comes from there.
                    if (param != null && param.mNewGoodsShareInfoBean != null && param.mNewGoodsShareInfoBean.ItemInfo != null) {
                        MgMatEventUtils.createMgMatEvent("shareHaibaoSetting", "shareHaibaoSetting", MgMatDataUtils.createMgMatMap()
                                .put("itemType", mGoodsShareParam.itemType)
                                .put("itemId", mGoodsShareParam.mNewGoodsShareInfoBean.ItemInfo.ItemId));
                    }
                }
                break;
            case R.id.ll_share_material_root:
                if (pageType == 0) {
                    // 分享页面
                    if (shareMaterialAdapter.getData() != null) {
                        // Opens the preview on the whole list, starting at the tapped position;
                        // the context must be an Activity for this cast.
                        ImageZoomVPNewActivity.goToPageForResult((Activity) mContext, REQUEST_CODE,
                                getPicUrls(shareMaterialAdapter.getData()),
                                position, true, 1, 1);
                    }
                } else if (pageType == 1) {
                    // 更换海报页面
                    unSelectedOther(position);
                    shareMaterialAdapter.notifyDataSetChanged();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onPicSelected(materialsBean.Url);
                    }
                }
                break;
        }
    }

    /**
     * Makes the item at position the only selected one, giving single-choice behaviour in poster
     * mode.
     */
    private void unSelectedOther(int position) {
        List<NewGoodsShareInfoBean.MaterialsBean> data = shareMaterialAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).IsSelected = position == i ? 1 : 0;
        }
    }

    /**
     * 素材实体转换成预览用的媒体数据
     */
    private ArrayList<MediaTypeBean> getPicUrls(List<NewGoodsShareInfoBean.MaterialsBean> list) {
        // Videos carry both cover and stream URLs with type 3; everything else is previewed as
        // type 2 using Url. A null or empty list yields an empty result.
        ArrayList<MediaTypeBean> mediaTypeBeans = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (NewGoodsShareInfoBean.MaterialsBean materialsBean : list) {
                MediaTypeBean mediaTypeBean = new MediaTypeBean();
                if (materialsBean.MaterialType == 3) {
                    mediaTypeBean.imageUrl = materialsBean.Cover;
                    mediaTypeBean.videoUrl = materialsBean.Url;
                    mediaTypeBean.type = 3;
                    mediaTypeBean.selected = materialsBean.IsSelected;
                } else {
                    // 推广海报跳过缓存
                    if (materialsBean.MaterialType == 4) {
                        // The poster's URL is replaced in place by onChangeMainPic, so a cached
                        // image at that URL could be stale.
                        mediaTypeBean.skipCache = true;
                    }
                    mediaTypeBean.imageUrl = materialsBean.Url;
                    mediaTypeBean.type = 2;
                    mediaTypeBean.selected = materialsBean.IsSelected;
                }
                mediaTypeBeans.add(mediaTypeBean);
            }
        }
        return mediaTypeBeans;
    }

    /**
     * 设置推广海报数据
     */
    public void setPosterListData(NewGoodsShareDrawListBean newGoodsShareDrawListBean, List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans, GoodsShareParam goodsShareParam) {
        // Stores references only; the select-all and download guards and the poster dialog depend
        // on these being set.
        mNewGoodsShareDrawListBean = newGoodsShareDrawListBean;
        mMaterials = materialsBeans;
        mGoodsShareParam = goodsShareParam;
    }

    /**
     * Selections last made in the poster dialog, held here so the next dialog opens with them
     * restored.
     */
    private int mPosterPos;
    private int mPicSelectPos;
    private int mJumpUrlSelectPos;

    @Override
    public void onChangeMainPic(String selectedUrl, int selectedPoster, int selectPic, int selectUrl) {
        mPosterPos = selectedPoster;
        mPicSelectPos = selectPic;
        mJumpUrlSelectPos = selectUrl;
        // Positions are always saved. The list is rewritten and re-submitted only for a non-empty
        // URL; re-submitting the same mutated list refreshes the row and the counters.
        if (!TextUtils.isEmpty(selectedUrl)) {
            List<NewGoodsShareInfoBean.MaterialsBean> materialsBeans = updatePoster(selectedUrl);
            setData(materialsBeans);
        }
    }
}
