/*
 * Shows report reasons as a single-choice list and gathers the user's report into one shared
 * SelectedInfoBean. Tapping a row stores its reason and rebinds every row so that only the chosen
 * icon is selected. When the chosen reason is flagged as other, that row also shows a text box and
 * an image slot, whose input goes into the same bean. Images come from the activity's photo picker
 * on newer systems, or else from the Album gallery after storage permission. getSelectedInfoBean
 * hands the bean out once a reason has been picked.
 */
package com.xk.span.zutuan.module.shake.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.shake.ShakeReportListBean;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.shake.activity.ShakeReportActivity;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.api.widget.Widget;

public class ShakeReportAdapter extends BaseQuickAdapter<ShakeReportListBean, BaseViewHolder> {
    
    private ShakeReportActivity activity;
    /**
     * -1 means no reason has been chosen yet; any other value is an adapter position.
     */
    private int selectedIndex = -1;
    /**
     * One instance reused across clicks: picking another reason overwrites only reasonType,
     * reasonTypeName and isOther, so imageUrl and otherInfo keep earlier values.
     */
    private SelectedInfoBean selectedInfoBean = new SelectedInfoBean();
    
    public ShakeReportAdapter(ShakeReportActivity activity, int layoutResId) {
        super(layoutResId);
        this.activity = activity;
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ShakeReportListBean shakeReportListBean) {
        helper.setText(R.id.tv_because, shakeReportListBean.ReasonTypeName);
        LinearLayout llBecause = helper.getView(R.id.ll_because);
        ImageView ivBecause = helper.getView(R.id.iv_because);
        // Rows are recycled, so the icon state is set both ways on every bind.
        if (selectedIndex == helper.getAdapterPosition()) {
            ivBecause.setSelected(true);
        } else {
            ivBecause.setSelected(false);
        }
        llBecause.setOnClickListener(view -> {
            // The position is read at click time, not bind time; notifyDataSetChanged then rebinds
            // all rows so the selection mark moves.
            selectedIndex = helper.getAdapterPosition();
            selectedInfoBean.reasonType = shakeReportListBean.ReasonType;
            selectedInfoBean.reasonTypeName = shakeReportListBean.ReasonTypeName;
            selectedInfoBean.isOther = shakeReportListBean.IsOther;
            notifyDataSetChanged();
        });
        // The extra panel appears only on a row flagged IsOther when the selected row is also
        // flagged. The bounds check keeps the lookup inside the data, and a selection at index 0
        // never opens it, since selectedIndex must be above 0.
        if (shakeReportListBean.IsOther == 1 && selectedIndex > 0 && selectedIndex < getData().size() && getData().get(selectedIndex).IsOther == 1) {
            LinearLayout llOtherInfo = helper.getView(R.id.ll_other_info);
            EditText etOtherInfo = helper.getView(R.id.et_other_info);
            FrameLayout flImageSelect = helper.getView(R.id.fl_image_select);
            ImageView ivImageInfo = helper.getView(R.id.iv_image_info);
            llOtherInfo.setVisibility(View.VISIBLE);
            flImageSelect.setOnClickListener(view -> selectImage(ivImageInfo));
            // Each edit writes the trimmed text into the bean, so the value is current whenever
            // the bean is read.
            etOtherInfo.addTextChangedListener(new SimpleEditTextListener() {
                @Override
                public void afterTextChanged(Editable s) {
                    selectedInfoBean.otherInfo = s.toString().trim();
                }
            });
        } else {
            // Hidden on all other rows, including recycled views that showed it before.
            helper.getView(R.id.ll_other_info).setVisibility(View.GONE);
        }
        
    }
    
    public SelectedInfoBean getSelectedInfoBean() {
        // Returns null until a row has been tapped, so callers can tell that no reason was chosen.
        return selectedIndex == -1 ? null : selectedInfoBean;
    }
    
    //选择图片
    private void selectImage(ImageView ivImageInfo) {
        // On API level 36 and above, the activity's photo picker is launched with the target view
        // and no storage permission is requested here; lower levels ask for storage access first.
        if (Build.VERSION.SDK_INT >= 36) {
            activity.launchPhotoPicker(ivImageInfo);
        } else {
            PermissionsUtils.getInstance().permissionsRequest(activity, PermissionsUtils.TYPE_STORAGE, "上传图片功能", () -> {
                Album.image(activity).singleChoice()
                        .camera(false)
                        .columnCount(3)
                        .widget(Widget.newDarkBuilder(activity)
                                .title("图片")
                                .build())
                        .filterMimeType(mimeType -> {
                            if (TextUtils.isEmpty(mimeType)) {
                                return true;
                            }
                            // Returning true filters a file out, and with
                            // afterFilterVisibility(false) filtered files are hidden. For example,
                            // image/png contains png and stays, image/gif is dropped, and an empty
                            // type is dropped too.
                            return !mimeType.contains("jpeg") && !mimeType.contains("jpg") && !mimeType.contains("png");
                        })
                        .afterFilterVisibility(false)
                        .onResult(data -> {
                            // Only the first result is used, matching singleChoice; an empty path
                            // shows a toast and leaves the previous imageUrl as it was.
                            if (!data.isEmpty()) {
                                String path = data.get(0).getPath();
                                if (TextUtils.isEmpty(path)) {
                                    ToastUtils.showToast("图片不存在!");
                                    return;
                                }
                                selectedInfoBean.imageUrl = path;
                                ImageLoaderUtils.loadImageFormFile(activity, path, ivImageInfo);
                            }
                        })
                        .start();
            });
        }
    }
    
    /**
     * Same store-and-preview step as the gallery branch, for a path supplied from outside the
     * adapter; an empty path keeps the earlier image.
     */
    public void onPhotoPicked(String photoPath, ImageView ivImageInfo) {
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        selectedInfoBean.imageUrl = photoPath;
        ImageLoaderUtils.loadImageFormFile(activity, photoPath, ivImageInfo);
    }
    
    /**
     * Plain holder of the report choice, which the caller reads through getSelectedInfoBean.
     */
    public static class SelectedInfoBean {
        public int reasonType;//举报原因类型id
        public String reasonTypeName;//举报原因类型名称
        public String imageUrl;//选择的图片路径
        public int isOther;//是否是其它 1：是其它
        public String otherInfo;//其它说明
    }
}
