/*
 * Renders one shareable material entry: a title, a share count, trimmed text, then either one
 * large picture or video cover or a three-column picture grid, followed by a date and a list of
 * comments. It also wires the tap, share and long-press actions. Pictures are cached as JPEG files
 * by cache name. Each picture is looked for first on disk, then in a map shared by the host that
 * holds saved paths or a "loading" marker, and only otherwise downloaded as a bitmap and saved on
 * an io thread. initViews must run before bindData, and setMaterialPicCacheMap before any picture
 * binds, because the map is read without a null check. The saved local paths are what the share
 * dialog and the zoom viewer receive.
 */
package com.xk.span.zutuan.module.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.google.protobuf.ProtocolStringList;
import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.base.rx.subscriber.CallbackSubscriber;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.BitmapFileUtils;
import com.xk.span.zutuan.common.util.CacheUtil;
import com.xk.span.zutuan.common.util.ClipboardUtil;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.ui.activity.player.MGPlayerActivity;
import com.xk.span.zutuan.common.ui.activity.zoompage.ImageZoomVPActivity;
import com.xk.span.zutuan.common.ui.adapter.base.BaseListAdapter;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.MaxRatioImageView;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.common.ui.widget.SquareImageView;
import com.xk.span.zutuan.common.ui.widget.decoration.SpaceItemDecoration;
import com.xk.span.zutuan.model.share.ShareMultiPicInfo;
import com.xk.span.zutuan.model.share.SharePicInfo;
import com.xk.span.zutuan.model.share.ShareVideoInfo;
import com.xk.span.zutuan.module.share.ui.dialog.ShareDialog;
import com.xk.span.zutuan.module.user.session.UserSession;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.OKSMaterial;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 一键转发素材Item控件
 */
public class OneKeyShareMaterialItemLay extends LinearLayout implements View.OnClickListener {

    private ShapeTextView shareButton;

    private TextView titleView;
    private TextView descView;
    private BaseRecyclerView picRecycler;
    /**
     * Created only when the material has two or more pictures. onClick reads its saved paths to
     * share the grid, and null means there is no grid to share.
     */
    private PicAdapter picAdapter;

    private MaxRatioImageView singlePicView;

    private TextView dateView;

    private LinearLayout commentLayout;

    /**
     * Position of the current bind. Async callbacks compare against it to detect rebinding, and it
     * is part of fallback cache names.
     */
    private int itemPosition;
    /**
     * Last part of fallback cache names when the picture URL yields no cache name.
     */
    private String materialKey;
    private String videoUrl;
    private String picUrl;
    /**
     * Saved file path of the single picture. It stays empty until the file is found or written,
     * and both single-picture share paths wait for it.
     */
    private String localPicPath;
    private OKSMaterial.OKSMaterialData materialData;

    /**
     * Shared with the host and with other item views: it maps cache names to saved paths, or to
     * "loading" while a download runs. The caller owns it; this view only reads and writes
     * entries.
     */
    private HashMap<String, String> materialPicCacheMap;

    public OneKeyShareMaterialItemLay(Context context) {
        super(context);
    }

    public OneKeyShareMaterialItemLay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyShareMaterialItemLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called after the layout is inflated and before bindData. Every later method uses
     * these child views without null checks.
     */
    public void initViews() {
        shareButton = findViewById(R.id.tv_share);
        shareButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        descView = findViewById(R.id.tv_desc);

        picRecycler = findViewById(R.id.rv_pics);
        // Grid used only for materials with more than one picture, with 5dp spacing from the
        // decoration below.
        picRecycler.setGridLayout(3, 1, false);
        picRecycler.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dpToPx(5.0F)));

        singlePicView = findViewById(R.id.iv_single_pic);
        singlePicView.setOnClickListener(this);

        dateView = findViewById(R.id.tv_date);

        commentLayout = findViewById(R.id.ll_comment);
    }

    /**
     * Must be set before bindData reaches any picture, since loadSinglePic and PicAdapter look up
     * this map directly.
     */
    public void setMaterialPicCacheMap(HashMap<String, String> materialPicCacheMap) {
        this.materialPicCacheMap = materialPicCacheMap;
    }

    /**
     * Fills every child view from data, and null data leaves the previous content untouched. Views
     * are reused, so the per-item URLs, path and adapter are cleared first to keep nothing from
     * the previously bound material.
     */
    public void bindData(OKSMaterial.OKSMaterialData data, int itemPosition, String materialKey) {
        if (data == null) return;
        materialData = data;
        this.itemPosition = itemPosition;
        this.materialKey = materialKey;

        picUrl = "";
        localPicPath = "";
        videoUrl = "";
        picAdapter = null;

        Context context = getContext();

        String title = materialData.getTitle();
        // An empty title falls back to a fixed label, which also becomes the prefix of every
        // comment row below.
        if (TextUtils.isEmpty(title)) {
            title = "星辰素材号";
        }
        titleView.setText(title);

        shareButton.setText("分享 " + materialData.getShareCount());

        String desc = materialData.getContent();
        // Trimming affects only the display. Both long-press copies and the share button copy the
        // untrimmed content.
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.trim();
        }
        descView.setText(desc);
        descView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copy(materialData.getContent());
                ToastUtil.show("文案复制成功!");
                return true;
            }
        });

        // Type 0 is pictures and type 1 is a video with a cover image. Any other value leaves both
        // picture views hidden.
        int contentType = materialData.getMaterialType();

        // Both are hidden first so a reused view drops the previous layout. An empty or null
        // picture list therefore ends with neither shown.
        singlePicView.setVisibility(GONE);
        picRecycler.setVisibility(GONE);
        switch (contentType) {
            case 0:
                List<OKSMaterial.MaterialPic> materialPicList = materialData.getMaterialPicList();
                if (materialPicList != null && !materialPicList.isEmpty()) {
                    // Exactly one picture uses the large single view and sets picUrl. Two or more
                    // use the grid and leave picUrl empty, which is how onClick tells the
                    // multi-picture share apart.
                    if (materialPicList.size() != 1) {
                        picRecycler.setVisibility(VISIBLE);
                        singlePicView.setVisibility(GONE);
                        picAdapter = new PicAdapter(context, materialPicList);
                        picRecycler.setAdapter(picAdapter);
                    } else {
                        OKSMaterial.MaterialPic materialPic = materialPicList.get(0);
                        picRecycler.setVisibility(GONE);
                        singlePicView.setVisibility(VISIBLE);
                        picUrl = materialPic.getPicUrl();
                        loadSinglePic(materialPic.getPicWidth(), materialPic.getPicHeight());
                    }
                }
                break;
            case 1:
                OKSMaterial.MaterialVideo materialVideo = materialData.getMaterialVideo();
                if (materialVideo != null) {
                    singlePicView.setVisibility(VISIBLE);
                    // The cover goes into picUrl so loadSinglePic caches it like any picture. A
                    // tap on the view plays videoUrl instead.
                    picUrl = materialVideo.getPicUrl();
                    videoUrl = materialVideo.getVideoUrl();
                    loadSinglePic(materialVideo.getPicWidth(), materialVideo.getPicHeight());
                }
                break;
        }

        dateView.setText(materialData.getCreateTime());

        ProtocolStringList comments = materialData.getCommentList();
        // Old comment rows are removed on every bind before the new ones are added.
        commentLayout.removeAllViews();
        if (comments != null && !comments.isEmpty()) {
            commentLayout.setVisibility(VISIBLE);
            for (String comment : comments) {
                // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height constants.
                LayoutParams lp = new LayoutParams(-1, -2);
                View commentView = createCommentView(comment, title + ": ");
                commentView.setLayoutParams(lp);
                commentLayout.addView(commentView);
            }
        } else {
            commentLayout.setVisibility(GONE);
        }
    }

    /**
     * 加载单张图
     */
    public void loadSinglePic(int picWidth, int picHeight) {
        if(picWidth == 0 || picHeight == 0){
            singlePicView.setVisibility(GONE);
        }
        // With a URL, the image comes from the first source that has it: a non-empty file on disk,
        // a saved path in the shared map, or a fresh download. A "loading" entry means an earlier
        // bind already started the download, so nothing is loaded here.
        if (!TextUtils.isEmpty(picUrl)) {
            singlePicView.setVisibility(VISIBLE);
            singlePicView.setRatioSize(0.855F, picWidth, picHeight);
            final Context context = getContext();
            // If the URL yields no cache name, a fallback is built from position, picture index 0
            // and materialKey. For example, position 3 with key k gives oks_3_0_k.
            String postFixName = CacheUtil.getCacheName(picUrl);
            if (TextUtils.isEmpty(postFixName)) {
                postFixName = "oks_" + itemPosition + "_0_" + materialKey;
            }
            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiguang/materialCache", postFixName + ".jpg");
            // A zero-length file counts as missing, so a partly written file is fetched again.
            if (imageFile.exists() && imageFile.length() > 0) {
                localPicPath = imageFile.getAbsolutePath();
                ImageLoader.with(context).load(localPicPath).into(singlePicView);
            } else {
                // This local variable shadows the field. The field is set only once a usable path
                // is found.
                String localPicPath = materialPicCacheMap.get(postFixName);
                if (TextUtils.isEmpty(localPicPath)) {
                    // "loading" marks a download in progress so it is not started twice
                    materialPicCacheMap.put(postFixName, "loading");
                    final String finalCacheKey = postFixName;
                    // Captures the position at request time so the callback can tell whether this
                    // view was rebound in the meantime.
                    final int position = itemPosition;
                    ImageLoader.with(context).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // The bitmap arrives on the main thread. Writing it to disk
                                    // moves to an io thread, and the resulting path comes back on
                                    // the main thread.
                                    io.reactivex.Observable.just(resource).subscribeOn(Schedulers.io()).map(new Function<Bitmap, String>() {
                                        @Override
                                        public String apply(Bitmap bitmap) throws Exception {
                                            return saveToCache(bitmap);
                                        }

                                        public String saveToCache(Bitmap bitmap) {
                                            return BitmapFileUtils.saveBitmap(bitmap, finalCacheKey, "materialCache");
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            onCacheSaved((String) data);
                                        }

                                        protected void onCacheSaved(String path) {
                                            // An empty path means the save produced nothing.
                                            // Removing the marker lets a later bind try the
                                            // download again.
                                            if (TextUtils.isEmpty(path)) {
                                                materialPicCacheMap.remove(finalCacheKey);
                                                return;
                                            }
                                            materialPicCacheMap.put(finalCacheKey, path);
                                            // Drops the result if this view has since been rebound
                                            // to another position. The path is already stored in
                                            // the map, so a later bind uses it.
                                            if (position != itemPosition) return;
                                            // Nothing is loaded into a finishing or destroyed
                                            // Activity. With a non-Activity context the path is
                                            // kept only in the map.
                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity.isFinishing() || activity.isDestroyed()) return;
                                                if (!TextUtils.isEmpty(path)) {
                                                    OneKeyShareMaterialItemLay.this.localPicPath = path;
                                                    materialPicCacheMap.put(finalCacheKey, path);
                                                    ImageLoader.with(context).load(path).into(singlePicView);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                    );

                } else if (!TextUtils.equals(localPicPath, "loading")) {
                    // A path saved by an earlier download under the same name is reused without
                    // any network request.
                    this.localPicPath = localPicPath;
                    ImageLoader.with(context).load(localPicPath).into(singlePicView);
                }
            }

            // Long press copies the text and opens the share dialog in long-press mode with the
            // saved file. Before a local path exists the event is not consumed, and restricted
            // users get it consumed with no action.
            singlePicView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the field when pressed, so a download that finished after binding is
                    // picked up.
                    String imagePath = localPicPath;
                    if (TextUtils.isEmpty(imagePath)) return false;
                    if (UserSession.isRestricted()) return true;
                    ClipboardUtil.copy(materialData.getContent());
                    ToastUtil.show("文案复制成功!");
                    ShareDialog shareDialog = ShareDialog.create(context);
                    shareDialog.setPicInfo(SharePicInfo.create("", materialData.getContent(), imagePath));
                    shareDialog.setLongPressMode();
                    shareDialog.show();
                    return true;
                }
            });
        } else {
            singlePicView.setVisibility(GONE);
        }
    }

    /**
     * Inflates one comment row with no parent, so the caller supplies its layout params. startTag
     * is the title plus a colon, shown before the comment text.
     */
    private View createCommentView(String comment, String startTag) {
        OneKeyShareCommentItemLay commentView = (OneKeyShareCommentItemLay) LayoutInflater.from(getContext()).inflate(R.layout.item_one_key_share_comment, null);
        commentView.initViews();
        commentView.setStartTag(startTag);
        commentView.setData(comment);
        return commentView;
    }

    /**
     * Handles taps on the single picture and the share button. Both are ignored until bindData has
     * stored a material.
     */
    @Override
    public void onClick(View view) {
        if (materialData == null) return;
        Context context = getContext();
        int viewId = view.getId();
        int contentType = materialData.getMaterialType();
        switch (viewId) {
            case R.id.iv_single_pic:
                switch (contentType) {
                    case 0:
                        // The zoom viewer gets the remote URL, not the cached file.
                        if (!TextUtils.isEmpty(picUrl)) {
                            ImageZoomVPActivity.start(context, new String[]{picUrl});
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(videoUrl)) {
                            MGPlayerActivity.start(context, "", videoUrl, -1.0F);
                        }
                        break;
                }
                break;
            case R.id.tv_share:
                // Restricted users get neither the share report nor the dialog.
                if (UserSession.isRestricted()) break;
                // The share is reported and counted before any dialog opens, even when no dialog
                // follows because no file is ready yet.
                reportShare(materialData.getId());
                MobclickAgent.onEvent(context, "_materialShare");

                ClipboardUtil.copy(materialData.getContent());
                ToastUtil.show("文案复制成功!");

                ShareDialog shareDialog = ShareDialog.create(context);
                switch (contentType) {
                    case 0:
                        // For a single picture, the dialog opens only after its file has been
                        // cached.
                        if (!TextUtils.isEmpty(picUrl)) {
                            if (!TextUtils.isEmpty(localPicPath)) {
                                shareDialog.setPicInfo(SharePicInfo.create("", materialData.getContent(), localPicPath));
                                shareDialog.show();
                            }
                        } else {
                            if (picAdapter == null) break;
                            // Slots that are null or hold "-1" are skipped, so only finished
                            // downloads are shared. The dialog still opens if none remain.
                            String[] localPaths = picAdapter.picPaths;
                            if (localPaths == null) break;
                            ArrayList<String> validLocalPaths = new ArrayList<>();
                            for (String localPath : localPaths) {
                                if (TextUtils.isEmpty(localPath)) continue;
                                if (TextUtils.equals(localPath, "-1")) continue;
                                validLocalPaths.add(localPath);
                            }
                            shareDialog.setMultiPicInfo(ShareMultiPicInfo.create(validLocalPaths, materialData.getContent()));
                            shareDialog.setSource("素材区");
                            shareDialog.show();
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(videoUrl)) {
                            shareDialog.setVideoMode();
                            // Both the video and its cover are passed as remote URLs, not cached
                            // files.
                            shareDialog.setVideoInfo(ShareVideoInfo.create(videoUrl, picUrl, "视频", materialData.getContent()));
                            shareDialog.show();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Sends the material id to the share endpoint and only logs the response code or error. The
     * outcome never changes the view.
     */
    private void reportShare(final int itemId) {
        HttpClient.request(new RequestBuilder().setId(itemId), ApiUrls.MATERIAL_SHARE_URL, new ResponseCallback()     {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                Log.d("OKSMaterialItemLay", "share success code = " + response.code() + " itemId = " + itemId);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                Log.d("OKSMaterialItemLay", "share error msg = " + e.getMessage());
            }
        });
    }

    /**
     * Grid adapter that caches each picture the same way as the single view. It records each saved
     * path by index in picPaths, which the share button and the tap and long-press handlers read.
     */
    class PicAdapter extends BaseListAdapter<OKSMaterial.MaterialPic> {
        /**
         * One slot per picture, null until that picture's file is known. The array is not created
         * when the list is empty.
         */
        private String[] picPaths;

        public PicAdapter(Context context, List<OKSMaterial.MaterialPic> datas) {
            super(context, datas);
            if(datas != null && !datas.isEmpty()){
                picPaths = new String[datas.size()];
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a square image view created in code, with no layout file.
            SquareImageView squareImageView = new SquareImageView(context);
            return new PicViewHolder(squareImageView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            OKSMaterial.MaterialPic data = getItem(position);
            if (data == null) return;
            final SquareImageView imageView = (SquareImageView) holder.itemView;
            final String picUrl = data.getPicUrl();
            String postFixName = CacheUtil.getCacheName(picUrl);
            if (TextUtils.isEmpty(postFixName)) {
                // The fallback name uses the picture index. For example, item 2, picture 4 and key
                // k give oks_2_4_k.
                postFixName = "oks_" + itemPosition + "_" + position + "_" + materialKey;
            }
            File imageFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/meiguang/materialCache", postFixName + ".jpg");
            if (imageFile.exists() && imageFile.length() > 0) {
                String absolutePath = imageFile.getAbsolutePath();
                picPaths[position] = absolutePath;
                ImageLoader.with(context).load(absolutePath).into(imageView);
            } else {
                String localPicPath = materialPicCacheMap.get(postFixName);
                if (TextUtils.isEmpty(localPicPath)) {
                    materialPicCacheMap.put(postFixName, "loading");
                    final String finalCacheKey = postFixName;
                    // Unlike the single view, the callback writes into this adapter's own slot and
                    // the captured image view without checking the current bind position.
                    ImageLoader.with(context).asBitmap().load(picUrl).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    io.reactivex.Observable.just(resource).subscribeOn(Schedulers.io()).map(new Function<Bitmap, String>() {
                                        @Override
                                        public String apply(Bitmap bitmap) throws Exception {
                                            return saveToCache(bitmap);
                                        }

                                        public String saveToCache(Bitmap bitmap) {
                                            return BitmapFileUtils.saveBitmap(bitmap, finalCacheKey, "materialCache");
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            onCacheSaved((String) data);
                                        }

                                        protected void onCacheSaved(String path) {
                                            Context context = PicAdapter.this.context;
                                            if (context instanceof Activity) {
                                                Activity activity = (Activity) context;
                                                if (activity.isFinishing() || activity.isDestroyed()) return;
                                                if (!TextUtils.isEmpty(path)) {
                                                    picPaths[position] = path;
                                                    materialPicCacheMap.put(finalCacheKey, path);
                                                    ImageLoader.with(context).load(path).into(imageView);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                    );

                } else if(!TextUtils.equals(localPicPath, "loading")){
                    // A path saved earlier under the same name fills the slot without a new
                    // download.
                    picPaths[position] = localPicPath;
                    ImageLoader.with(context).load(localPicPath).into(imageView);
                }
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects only finished paths and opens the viewer at the tapped picture's
                    // place among them. For example, slots [a, null, c] with c tapped open at
                    // index 1. If the tapped picture is not ready, indexOf gives -1.
                    ArrayList<String> localPaths = new ArrayList<>();
                    for(String path : picPaths){
                        if(TextUtils.isEmpty(path)) continue;
                        if(TextUtils.equals(path, "-1")) continue;
                        localPaths.add(path);
                    }
                    if(localPaths.isEmpty()){
                        ToastUtil.show("图片加载未完成");
                        return;
                    }
                    int validPosition = localPaths.indexOf(picPaths[position]);
                    ImageZoomVPActivity.startAt(context, localPaths, validPosition);
                }
            });

            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Shares only this picture's file. Until it is saved, the press is not
                    // consumed.
                    String imagePath = picPaths[position];
                    if (TextUtils.isEmpty(imagePath)) return false;
                    if (UserSession.isRestricted()) return true;
                    ClipboardUtil.copy(materialData.getContent());
                    ToastUtil.show("文案复制成功!");
                    ShareDialog shareDialog = ShareDialog.create(context);
                    shareDialog.setPicInfo(SharePicInfo.create("", materialData.getContent(), imagePath));
                    shareDialog.setLongPressMode();
                    shareDialog.show();
                    return true;
                }
            });
        }
    }

    /**
     * Plain holder; the adapter reaches the image through itemView.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
