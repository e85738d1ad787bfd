/*
 * Lists the user's uploaded receipts and lets the user re-upload the image for an entry. initData
 * fetches the list into mList, and the Adapter draws each entry's image, review status and remark
 * from that same list. A tap on an entry's upload button passes its position to addImage, which
 * goes through the system picker or the Album library, then applyPickedPath, then upload. A
 * successful upload rewrites that entry in place and redraws the list. The position has to survive
 * the system-picker round trip, so it is stored in mCurrentPickPosition until onActivityResult
 * reads it.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.BaseResponseBean;
import com.xk.span.zutuan.bean.user.UserReceiptBean;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReceiptHistoryActivity extends BaseXswActivity {

    private ListView listView;
    private List<UserReceiptBean> mList;
    private Adapter adapter;
    /**
     * List position that the system-picker result belongs to. Only addImage's system-picker branch
     * sets it, because the Album branch captures position in its lambda instead.
     */
    private int mCurrentPickPosition = 0;

    private static final int REQUEST_PICK_IMAGE = 4353;
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";

    /**
     * Appends the fetched entries to mList, which is created in initView, and refreshes the
     * adapter. A non-empty list shows content and an empty one shows the empty view, while network
     * and other errors switch to their own page states.
     */
    @Override
    protected void initData() {
        showLoadingView();
        Api.getUserApi().getUserReceiptList()
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<List<UserReceiptBean>>() {
                    @Override
                    public void onSuccess(List<UserReceiptBean> list) {
                        if (ListUtils.notEmpty(list)) {
                            showContentView();
                            mList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            showEmptyView();
                        }
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException ne) {
                        showNetErrorView();
                    }

                    @Override
                    protected void onException(Throwable e, int type) {
                        showExceptionView();
                    }
                });
    }

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        findViewById(R.id.iv_title_back).setOnClickListener(v -> {
            finish();
        });
        listView = (ListView) findViewById(R.id.list_view);
        mList = new ArrayList<>();
        // The adapter holds the same mList instance, so the addAll in initData and the in-place
        // edits in upload show up after notifyDataSetChanged without handing over a new list.
        adapter = new Adapter(this, R.layout.receipt_history_item, mList);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(position -> {
            addImage(position);
        });
        initPageStatusView(listView);
    }

    /**
     * A retry from an error page reruns the full fetch in initData.
     */
    @Override
    protected void exceptionRefreshData() {
        initData();
    }

    /**
     * Picks one image for the entry at position. On the system-picker route the position is saved
     * before launching, because the result arrives later in onActivityResult. On the Album route
     * the position travels inside the result lambda.
     */
    private void addImage(int position) {
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            mCurrentPickPosition = position;
            launchSystemPhotoPicker();
            return;
        }
        // 兼容低版本的方式
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "", new PermissionsUtils.OnPermissionResult() {
            @Override
            public void onPermissionsResult() {
                Album.image(ReceiptHistoryActivity.this) // Image selection.
                        .singleChoice()
                        .camera(false)
                        .columnCount(3)
                        .widget(
                                Widget.newDarkBuilder(ReceiptHistoryActivity.this)
                                        .title("图片")
                                        .build()
                        )
                        .filterMimeType(new Filter<String>() {
                            // Returns false for MIME strings that contain jpeg, jpg or png in any
                            // case, and true otherwise, including null. With
                            // afterFilterVisibility(false), only those formats can be chosen.
                            @Override
                            public boolean filter(String attributes) {
                                if (attributes != null) {
                                    attributes = attributes.toLowerCase();
                                    if (attributes.contains("jpeg") || attributes.contains("jpg") || attributes.contains("png")) {
                                        return false;
                                    }
                                }
                                return true;
                            }
                        })
                        .afterFilterVisibility(false)
                        .onResult(result -> {
                            if (!result.isEmpty()) {
                                String uri = result.get(0).getPath();
                                if (TextUtils.isEmpty(uri)) {
                                    ToastUtils.showToast("图片不存在!");
                                } else {
                                    applyPickedPath(position, uri);
                                }
                            }
                        })
                        .start();
            }
        });
    }

    private void launchSystemPhotoPicker() {
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
        }
    }

    /**
     * Takes the same checks as the single-receipt screen: it ignores other request codes and
     * cancelled picks, toasts on a missing Uri, a non-jpg/png type or a failed cache copy, and
     * otherwise hands the copied path on with the stored position.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        String mime = PhotoPickerUtils.getMimeType(this, uri);
        if (TextUtils.isEmpty(mime) || (!mime.contains("jpeg") && !mime.contains("jpg") && !mime.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式");
            return;
        }
        String pickedPath = PhotoPickerUtils.copyUriToCacheFile(this, uri);
        if (TextUtils.isEmpty(pickedPath)) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        // Uses the saved position because the picker result carries no list position of its own.
        applyPickedPath(mCurrentPickPosition, pickedPath);
    }

    /**
     * Checks only that the file exists and is at most 5,242,880 bytes (5 MiB) before uploading.
     * Unlike the single-receipt screen, nothing is stored or previewed until the upload succeeds.
     */
    final void applyPickedPath(int position, String uri) {
        File file = new File(uri);
        if (!file.exists()) {
            ToastUtils.showToast("图片不存在!");
            return;
        }
        long size = file.length();
        if (size > 5242880) {
            ToastUtils.showToast("图片大小不能超过5M!");
            return;
        }
        upload(position, file);
    }

    /**
     * Looks up the entry and sends its Id with the image. Files over 2,097,152 bytes are first
     * replaced by the path that FileUtils.saveReceiptImageToCache returns, so a 4 MB pick is
     * re-saved while a 1 MB pick is sent as is.
     */
    private void upload(int position, File f) {
        if (f != null) {
            UserReceiptBean bean = mList.get(position);
            File imageFile = f;
            if (imageFile.length() > 2 * 1024 * 1024) {
                imageFile = new File(FileUtils.saveReceiptImageToCache(ReceiptHistoryActivity.this, imageFile.getPath()));
            }
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("file", imageFile.getName() + ".jpg", requestFile);
            // imageFile is reassigned above, so it is not effectively final and cannot be captured
            // by the anonymous subscriber. This copy is what the subscriber reads.
            File uploadedFile = imageFile;
            Api.getUserApi().userUploadReceipt(bean.Id, imageBody)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<BaseResponseBean>() {
                        @Override
                        public void onSuccess(BaseResponseBean response) {
                            // On code 0 the entry is reset so the adapter shows the local file
                            // (ReceiptUrl is null, so filePath is used), a status of 0 (pending,
                            // which hides the upload button) and no remark row. The server msg is
                            // toasted on every response.
                            if (response.code == 0) {
                                bean.ReceiptUrl = null;
                                bean.filePath = uploadedFile.getPath();
                                bean.Status = 0;
                                bean.Remark = null;
                                adapter.notifyDataSetChanged();
                            }
                            ToastUtils.showToast(response.msg);
                        }

                        @Override
                        protected void onNetWorkException(NoNetworkException ne) {
                            ToastUtils.showToast("提交失败，请检查您的网络是否正常");
                        }

                        @Override
                        protected void onException(Throwable e, int type) {
                            ToastUtils.showToast("提交失败，请稍后再试");
                        }
                    });
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_receipt_history;
    }

    /**
     * Starts the screen directly from a live activity. From a context that is not an activity it
     * adds FLAG_ACTIVITY_NEW_TASK, as Android requires there. From a finished activity it does
     * nothing.
     */
    public static void goToPage(Context context) {
        if (isActivityNotFinished(context)) {
            context.startActivity(new Intent(context, ReceiptHistoryActivity.class));
        } else if (!isActivityContext(context)) {
            Intent intent = new Intent(context, ReceiptHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The list is not passed to super, so getCount and getView both read mList directly. Taps on
     * an item's upload button reach the activity through onItemClickListener.
     */
    private static class Adapter extends ArrayAdapter<UserReceiptBean> {

        private int layoutResource;
        private Context mCtx;
        private List<UserReceiptBean> mList;
        private OnItemClickListener onItemClickListener;

        public Adapter(@NonNull Context context, int resource, List<UserReceiptBean> list) {
            super(context, resource);
            this.mCtx = context;
            this.mList = list;
            this.layoutResource = resource;
        }

        public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        // The list is not handed to the superclass, so the count comes from mList.
        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Inflates a row and caches its child views in a ViewHolder tag only when no recycled
         * convertView is supplied. Every field is then rebound from the entry at position, so a
         * reused row keeps no stale state.
         */
        @Override
        public @NonNull
        View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mCtx, layoutResource, null);
                holder = new ViewHolder();
                holder.uploadTime = (TextView) convertView.findViewById(R.id.upload_time);
                holder.imgView = (ImageView) convertView.findViewById(R.id.image_view);
                holder.upload = (TextView) convertView.findViewById(R.id.upload);
                holder.status = (TextView) convertView.findViewById(R.id.status);
                holder.reasonL = (LinearLayout) convertView.findViewById(R.id.reason_l);
                holder.reason = (TextView) convertView.findViewById(R.id.reason);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            UserReceiptBean bean = mList.get(position);
            holder.uploadTime.setText("上传时间：" + bean.CTime);
            // The server URL takes priority over the local filePath. When neither is set, the
            // image view is left as it was.
            String url = bean.ReceiptUrl;
            if (StringUtils.isNotNull(url)) {
                ImageLoaderUtils.loadImageNoDefault(mCtx, url, holder.imgView);
            } else {
                String path = bean.filePath;
                if (StringUtils.isNotNull(path)) {
                    ImageLoaderUtils.loadImageFormFile(mCtx, path, holder.imgView);
                }
            }
            // Status 0 maps to pending and 1 or higher to approved, both hiding the upload button.
            // Only -1 maps to failed and shows the button. Any other negative value leaves the
            // text empty and the color null.
            String status = "";
            String color = null;
            boolean result = true;
            if (bean.Status == 0) {
                status = "待审核";
                color = "#3974F6";
            } else if (bean.Status >= 1) {
                status = "审核通过";
                color = "#222222";
            } else if (bean.Status == -1) {
                status = "审核失败";
                color = "#D50000";
                result = false;
            }
            holder.upload.setVisibility(result ? View.INVISIBLE : View.VISIBLE);
            holder.status.setText(status);
            // A null or unparsable color, as with an unmapped status, falls back to transparent
            // text instead of throwing.
            try {
                holder.status.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException | NullPointerException e) {
                holder.status.setTextColor(Color.TRANSPARENT);
            }
            String reason = bean.Remark;
            // result is reused here to mean the remark is empty: the reason row is hidden when
            // StringUtils.isNull reports no remark.
            result = StringUtils.isNull(reason);
            holder.reasonL.setVisibility(result ? View.GONE : View.VISIBLE);
            holder.reason.setText(reason);
            // The listener is rebound on each call, so a recycled row always reports the position
            // it is currently showing.
            holder.upload.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUploadClick(position);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views, so a recycled row skips repeated findViewById lookups.
         */
        private static class ViewHolder {
            TextView uploadTime;
            ImageView imgView;
            TextView upload;
            TextView status;
            LinearLayout reasonL;
            TextView reason;
        }

        /**
         * Callback through which the adapter hands the tapped row's position back to the activity.
         */
        private interface OnItemClickListener {
            void onUploadClick(int position);
        }
    }
}
