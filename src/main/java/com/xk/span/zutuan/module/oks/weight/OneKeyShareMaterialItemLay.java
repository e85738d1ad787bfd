/*
 * Renders one share-material card and turns a tap on its share count into a share flow. The card
 * shows a title, trimmed body text, either one picture or video cover or a picture grid, a date
 * and a list of comment rows. findViews must run once after inflation and before setData, because
 * setData and onClick use every view field it fills. setData stores the bean and resets the
 * single-picture and video URLs, and onClick reads that state to pick a path: a drawn poster when
 * ShareHaibao is 1, one cached picture or several cached pictures for ShareType 0, or a video for
 * ShareType 1. Pictures are fetched through Glide, and their cached file paths are gathered in
 * materialPicCacheMap before the bottom share dialog is shown.
 */
package com.xk.span.zutuan.module.oks.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseRecyclerAdapter;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.oks.MaterailShareBean;
import com.xk.span.zutuan.bean.oks.OKSShareCountPostBean;
import com.xk.span.zutuan.bean.share.AppShareBean;
import com.xk.span.zutuan.bean.share.ShareMultiPicInfo;
import com.xk.span.zutuan.bean.share.SharePicInfo;
import com.xk.span.zutuan.bean.share.ShareVideoInfo;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.MaxRatioImageView;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.module.share.util.ShareUrlManager;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.UrlReplace;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.radius.RadiusImageView;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OneKeyShareMaterialItemLay extends LinearLayout implements View.OnClickListener {


    private ShapeTextView tvShare;
    private TextView tvTitle;
    private TextView tvDesc;
    private BaseRecyclerView rvPics;
    private MaxRatioImageView ivSinglePic;
    private TextView tvDate;
    /**
     * Set in findViews to 2.5dp converted to pixels.
     */
    private int dividerPadding;
    private MaterailShareBean mData;
    /**
     * Maps each grid picture's file name to its cached absolute path, or to "loading" while its
     * download is pending. The file name is the MD5 of the URL, or a fallback built from index,
     * position and update tag. loadImageToLocal clears and refills the map on each multi-picture
     * share.
     */
    private HashMap<String, String> materialPicCacheMap = new HashMap<>();
    /**
     * singlePicUrl comes from the only picture or from the video cover; localSinglePicPath is set
     * only after loadImageToLocalSingle has written the file.
     */
    private String localSinglePicPath,singlePicUrl;
    private String videoUrl;
    /**
     * Index and update-time tag are stored by setData and only used to build a fallback cache file
     * name when hashing a URL gives an empty name.
     */
    private int mIndex;
    private String mUpdateTimeTag;

    /**
     * Draws the poster bitmap for beans whose ShareHaibao is 1.
     */
    private SharePainterHelper sharePainterHelper = SharePainterHelper.newPainterHelper("shareHaibao");
    private LinearLayout llComment;

    public OneKeyShareMaterialItemLay(Context context) {
        super(context);
    }

    public OneKeyShareMaterialItemLay(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OneKeyShareMaterialItemLay(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call once after inflation and before setData. The share count and the single image both
     * route taps to onClick, which tells them apart by view id.
     */
    public void findViews() {
        tvShare=findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        tvTitle=findViewById(R.id.tv_title);
        tvDesc=findViewById(R.id.tv_desc);
        rvPics=findViewById(R.id.rv_pics);
        // The grid is configured once here, so setData only has to swap adapters on each bind.
        rvPics.instanceForGridView(3,1,false);
        dividerPadding = DensityUtil.dip2px(2.5f);
        ivSinglePic=findViewById(R.id.iv_single_pic);
        ivSinglePic.setOnClickListener(this);
        tvDate=findViewById(R.id.tv_date);
        llComment = findViewById(R.id.ll_comment);
    }

    /**
     * A null bean returns at once and leaves the previous content on screen. Otherwise the URL
     * fields are reset first, so a reused card never previews or shares the previous bean's
     * picture or video.
     */
    public void setData(MaterailShareBean mData, int mIndex,String updateTimTag ) {
        if (mData==null){
            return;
        }
        this.mData=mData;
        this.mIndex = mIndex;
        this.mUpdateTimeTag = updateTimTag;
        singlePicUrl="";
        localSinglePicPath="";
        videoUrl = "";
        Context context=getContext();
        String title = this.mData.Title;
        // An empty title falls back to a fixed placeholder, which is also used as the prefix of
        // every comment row.
        if (TextUtils.isEmpty(title)) {
            title = "示例素材号";
        }
        tvTitle.setText(title);
        tvShare.setText(String.valueOf(this.mData.ShareCount));

        String descOrg = this.mData.Content;
        String desc = descOrg;
        // Only non-empty text is trimmed; null is passed to setText unchanged.
        if (!TextUtils.isEmpty(descOrg)) {
            desc = descOrg.trim();
        }
        tvDesc.setText(desc);
        tvDesc.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press copies the untrimmed Content, not the trimmed text on screen.
                AppClipboardUtils.copyText(mData.Content,"文案复制成功!");
                return true;
            }
        });

        int shareType=mData.ShareType;
        List<MaterailShareBean.PicModelBean> picList;
        // Both media views are hidden first, so an empty picture list, a missing video model or a
        // ShareType other than 0 or 1 shows no media.
        ivSinglePic.setVisibility(GONE);
        rvPics.setVisibility(GONE);
        switch (shareType){
            case 0:
                picList = mData.PicModel;
                if (picList != null && !picList.isEmpty()) {
                    // One picture goes to the single image view and is sized by reloadSinglePic.
                    // Two or more pictures get a new grid adapter on every bind.
                    if (picList.size() == 1) {//单图
                        MaterailShareBean.PicModelBean picModelBean = picList.get(0);
                        rvPics.setVisibility(GONE);
                        ivSinglePic.setVisibility(VISIBLE);
                        singlePicUrl = picModelBean.Pic;
                        reloadSinglePic(picModelBean.PicW,picModelBean.PicH);
                    } else {
                        rvPics.setVisibility(VISIBLE);
                        ivSinglePic.setVisibility(GONE);
                        mPicsAdapter = new OnKeyShareMaterialPicsAdapter(context, picList);
                        rvPics.setAdapter(mPicsAdapter);
                    }
                }
                break;
            case 1:
                // A video shows only its cover here; the video URL is kept for playback and for
                // video sharing in onClick.
                MaterailShareBean.VideoModelBean videoModel = mData.VideoModel;
                if (videoModel != null) {
                    ivSinglePic.setVisibility(VISIBLE);
                    singlePicUrl = videoModel.Pic;
                    videoUrl = videoModel.Video;
                    reloadSinglePic(videoModel.PicW,videoModel.PicH);
                }
                break;
        }
        tvDate.setText(this.mData.CreateTime);

        List<String> Comment = this.mData.Comment;
        // Old rows are removed before rebuilding, so rebinding never appends to the previous
        // bean's comments.
        llComment.removeAllViews();
        if (Comment!=null && !Comment.isEmpty()) {
            llComment.setVisibility(VISIBLE);
            for (String s : Comment) {
                LinearLayout.LayoutParams layoutParams
                        = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each row starts with the title and a colon, so a title "A" gives the prefix "A:
                // ".
                View view = buildCommentView(s, title + ": ");
                view.setLayoutParams(layoutParams);
                llComment.addView(view);
            }
        }
        else{
            llComment.setVisibility(GONE);
        }
    }

    /**
     * Sizes the single image view from the given width and height and loads singlePicUrl as a
     * bitmap capped at 480 by 480 pixels straight into it. Whether the view ends up shown is
     * decided by the URL: a non-empty URL shows it and an empty one hides it.
     */
    public void reloadSinglePic(int w,int h){
        if (w==0 || h == 0) {
            ivSinglePic.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(singlePicUrl)) {
            ivSinglePic.setVisibility(VISIBLE);
           ivSinglePic.setMaxRatio(0.855f,w,h);
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(singlePicUrl)
                    .override(480,480)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ivSinglePic.setImageBitmap(resource);
                        }
                    });
        }
        else {
            ivSinglePic.setVisibility(GONE);
        }
    }

    /**
     * Inflates one comment row without a parent, so the caller has to set its layout params. The
     * row's findViews has to run before its setters, and the bean's invite-code replacement string
     * is passed on to it.
     */
    private View buildCommentView(String comment, String title) {
        OneKeyShareCommentItemLay oneKeyShareCommentItemLay
                = (OneKeyShareCommentItemLay)LayoutInflater.from(getContext()).inflate(R.layout.oks_comment_item, null);
        oneKeyShareCommentItemLay.findViews();
        oneKeyShareCommentItemLay.setStartTag(title);
        oneKeyShareCommentItemLay.setInviteCodeReplaceStr(mData.InviteCodeReplaceStr);
        oneKeyShareCommentItemLay.setData(comment);
        return oneKeyShareCommentItemLay;
    }


    @Override
    public void onClick(View view) {
        // Taps before setData has stored a bean do nothing.
        if (mData==null) {
            return;
        }
        final Context context = getContext();
        int id=view.getId();
        int shareType=mData.ShareType;
        if(id==R.id.iv_single_pic){
            // ShareType 0 opens the zoom viewer with only the single URL; ShareType 1 opens the
            // player with the stored video URL.
            if (shareType == 0) {//图片预览
                if (!TextUtils.isEmpty(singlePicUrl)) {
                    ImageZoomVPActivity.goToPage(context, new String[]{singlePicUrl});
                }
            } else if (shareType == 1) {//视频播放
                if (!TextUtils.isEmpty(videoUrl)) {
                    MGPlayerActivity.goToPage(context, "", videoUrl);
                }
            }
        }
        else if(id==R.id.tv_share){
            // Returns without sharing when the login check reports that a login is needed.
            boolean isNeedLogin = MGUserUtils.needMGUserLogin(context);
            if (isNeedLogin) {
                return;
            }

            // The share count post and the text copy run before any picture is loaded or poster
            // drawn, so they happen even if no dialog ends up shown.
            GeTuiStatisticsUtils.putLoginRegisterSource("一键分享-宣传素材分享");
            GeTuiStatisticsUtils.trackCustomEvent("_onekeyMaterialShareClicked");
            statisticsShareCount(mData.Id); //统计分享量
            AppClipboardUtils.copyText(mData.Content, "文案复制成功!");

            final CommonBottomShareDialog mShareDialog = CommonBottomShareDialog.createDialog(context);
            MaterailShareBean.ShareHaibaoModelBean shareHaibaoModel = mData.ShareHaibaoModel;
            // The poster path fetches the share URL for type 4, replaces its placeholders, and
            // keys the drawing with the MD5 of that URL plus the user's unique id. The same URL
            // and user therefore always give the same key. The return below skips the picture and
            // video paths and the share listener registration.
            if (mData.ShareHaibao == 1) {
                String localPath = shareHaibaoModel.Pic;
                ShareUrlManager.getInstance().getShareUrlData(4,new ShareUrlManager.SimpleShareUrlListener() {
                    @Override
                    public void onGetAppShareUrlData(AppShareBean.ShareInfoBean data) {
                        String shareUrl = data.TargetUrl;
                        shareUrl = UrlReplace.urlReplace(getContext(), shareUrl);
                        String newInviteCode = MGUserUtils.getUserUniqueId();
                        String key = shareUrl + newInviteCode;
                        String shareKey = MD5Utils.getMD5(key);
                        sharePainterHelper.painDrawBitmap(shareHaibaoModel, shareUrl, shareKey, new SharePainter.SharePaintListener() {
                            @Override
                            public void onSuccess(int type, String imgPath) {
                               if (imgPath != null) {
                                   // MainThreadHolder posts the dialog update, so the dialog is
                                   // shown on the main thread whatever thread the painter calls
                                   // back on. A null path or onFail shows nothing.
                                   MainThreadHolder.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           mShareDialog.setSharePicInfo(SharePicInfo.create("", mData.Content, imgPath));
                                           mShareDialog.show();
                                       }
                                   });
                               }
                            }
                            @Override
                            public void onFail(int type, String errorInfo) {}
                        });
                    }
                });
                return;
            }

            if (shareType == 0) { //图片分享
                // A non-empty singlePicUrl means one picture was bound; otherwise the grid
                // pictures are downloaded and cached.
                if (!TextUtils.isEmpty(singlePicUrl)) {
                    loadImageToLocalSingle(() -> {
                        SharePicInfo sharePicInfo = SharePicInfo.create("", mData.Content, localSinglePicPath);
                        mShareDialog.setSharePicInfo(sharePicInfo);
                        mShareDialog.show();
                    });
                } else {
                    loadImageToLocal(() -> {
                        // Only paths that are non-empty and not "-1" are shared. No "loading"
                        // value can remain here, because the finish callback runs only when none
                        // is left.
                        if (materialPicCacheMap != null && materialPicCacheMap.size() > 0) {
                            ArrayList<String> paths = new ArrayList<>();
                            for (String value : materialPicCacheMap.values()) {
                                if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, "-1")) {
                                    paths.add(value);
                                }
                            }
                            mShareDialog.setShareMultiPicInfo(ShareMultiPicInfo.create(paths, mData.Content));
                            mShareDialog.setSavePicDirName("素材区");
                            mShareDialog.show();
                        }
                    });
                }
            } else if (shareType == 1) { //视频分享
                // Nothing is shown when the video URL is empty. Otherwise the dialog is limited to
                // video sharing, with the cover and content passed along.
                if (!TextUtils.isEmpty(videoUrl)) {
                    mShareDialog.onlyShareVideo();
                    mShareDialog.setShareVideoInfo(ShareVideoInfo.create(videoUrl, singlePicUrl, "视频",mData.Content));
                    mShareDialog.show();
                }
            }
            mShareDialog.setShareListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only when hosted by MainActivity with isFromTask equal to 1 does a completed
                    // platform share report the task (SetType 0, TaskType 104), then toast the
                    // returned Msg. Error and cancel are ignored.
                    if (getContext() != null && getContext() instanceof MainActivity) {
                        MainActivity activity = (MainActivity) getContext();
                        if (activity.isFromTask == 1) {
                            TaskParam.TaskRequest taskRequest = new TaskParam.TaskRequest();
                            taskRequest.SetType = 0;
                            taskRequest.TaskType = 104;
                            Api.getUserApi().setTask(taskRequest)
                                    .compose(RxUtil.rxScheduler())
                                    .subscribe(new ProgressSubscriber<TaskParam.TaskBean>() {
                                          @Override
                                          public void onSuccess(TaskParam.TaskBean data) {
                                              if (data == null) return;
                                              ToastUtils.showToast(data.Msg);
                                          }
                                      });
                        }
                    }

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {}

                @Override
                public void onCancel(Platform platform, int i) {}
            });

        }
    }

    /**
     * Returns without calling the listener when StringUtils.isNull rejects the URL. Otherwise it
     * loads the picture at up to 480 by 480 pixels and saves it to the "materialCache" internal
     * cache under the MD5 of the URL. It then stores the path and calls the listener from the
     * Glide callback.
     */
    private void loadImageToLocalSingle(OnImageLoadFinish listner) {
        if (StringUtils.isNull(singlePicUrl)) {
            return;
        }
        GlideApp.with(getContext())
                .asBitmap()
                .load(singlePicUrl)
                .override(480,480)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        localSinglePicPath = FileUtils.saveImageToInternalCache(resource, MD5Utils.getMD5(singlePicUrl), "materialCache");
                        if (listner != null) {
                            listner.onLoadFinish();
                        }
                    }
                });
    }


    /**
     * Each picture takes one of two routes. If a non-empty cached file already exists, its path is
     * recorded at once. If not, the picture is marked "loading", downloaded at full size, saved on
     * the io scheduler, and its path is recorded on the main thread. The listener fires when the
     * map holds one entry per picture and none is "loading". For example, with three pictures and
     * the first two cached, the size reaches 3 only when the third is marked, and the callback
     * fires after its save. Two pictures with the same URL share one key, so the size check then
     * never passes.
     */
    private void loadImageToLocal(OnImageLoadFinish listner) {
        if (mData == null || ListUtils.isEmpty(mData.PicModel)) {
            return;
        }

        materialPicCacheMap.clear();
        for (int i = 0; i < mData.PicModel.size(); i++) {
            String url = mData.PicModel.get(i).Pic;
            String fileName = MD5Utils.getMD5(url);
            if (TextUtils.isEmpty(fileName)) {
                // For example, index 2, position 1 and tag "t" give "oks_2_1_t".
                fileName = "oks_" + mIndex + "_" + i + "_" + mUpdateTimeTag;
            }
            File tmpFile = new File(AppConfig.FILE_SAVE_INTERAL + "materialCache", fileName + ".jpg");
            if (tmpFile.exists() && tmpFile.length() > 0) {
                String absolutePath = tmpFile.getAbsolutePath();
                materialPicCacheMap.put(fileName, absolutePath);
                if (materialPicCacheMap.size() == mData.PicModel.size() && !materialPicCacheMap.containsValue("loading") && listner != null) {
                    listner.onLoadFinish();
                }
            } else {
                // Because the map was cleared above, an entry exists here only if an earlier
                // picture in this pass produced the same file name; that picture is not downloaded
                // again.
                String cacheFile = materialPicCacheMap.get(fileName);
                if (TextUtils.isEmpty(cacheFile)) {
                    materialPicCacheMap.put(fileName, "loading");
                    final String mKey = fileName;
                    GlideApp.with(OneKeyShareMaterialItemLay.this)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Observable
                                            .just(resource)
                                            .subscribeOn(Schedulers.io())
                                            .map(bitmap -> {
                                                // Disk writing runs on the io scheduler; the result
                                                // is delivered back on the main thread, where the
                                                // map is updated and checked.
                                                return FileUtils.saveImageToInternalCache(bitmap, mKey, "materialCache");
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new DefAutoUnbindObserver<String>() {
                                                @Override
                                                protected void onSuccess(String data) {
                                                    materialPicCacheMap.put(mKey, data);
                                                    if (materialPicCacheMap.size() == mData.PicModel.size() && !materialPicCacheMap.containsValue("loading") && listner != null) {
                                                        listner.onLoadFinish();
                                                    }
                                                }
                                            });
                                }
                            });
                }
            }
        }
    }

    /**
     * Posts one share for the material id and ignores both the result and any error.
     */
    private void statisticsShareCount(int id) {
        Api.getUserApi().postMaterialShareCount(new OKSShareCountPostBean(id))
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onException(Throwable e, int code) {}

                    @Override
                    public void onSuccess(String data) {}
                });
    }


    /**
     * Replaced with a new adapter each time a bean with two or more pictures is bound.
     */
    private OnKeyShareMaterialPicsAdapter mPicsAdapter;
    /**
     * One cell per picture. Tapping a cell opens the zoom viewer with all of the bound bean's
     * picture URLs, starting at the tapped position.
     */
    class OnKeyShareMaterialPicsAdapter extends BaseRecyclerAdapter<MaterailShareBean.PicModelBean> {

        public OnKeyShareMaterialPicsAdapter(Context mContext, List<MaterailShareBean.PicModelBean> mData) {
            super(mContext, mData);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=LayoutInflater.from(mContext).inflate(R.layout.one_key_image_item,null);
            return new MaterialSharePicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // This local mData is the picture for this cell and shadows the outer bean field.
            final MaterailShareBean.PicModelBean mData=getItemData(position);
            if(!(holder instanceof MaterialSharePicViewHolder)){
                return;
            }
            MaterialSharePicViewHolder oksHolder= (MaterialSharePicViewHolder) holder;
            if (mData!=null){
                RadiusImageView mContentIv=oksHolder.imageView;
                ImageLoaderUtils.loadImage(mContext, mData.Pic, mContentIv);
                mContentIv.setOnClickListener(v -> {
                    // The outer bean is read when the tap happens, so the viewer gets the list
                    // bound at that moment.
                    if (OneKeyShareMaterialItemLay.this.mData == null
                            || ListUtils.isEmpty(OneKeyShareMaterialItemLay.this.mData.PicModel)) {
                        return;
                    }

                    String[] images = new String[OneKeyShareMaterialItemLay.this.mData.PicModel.size()];
                    for (int i = 0; i < OneKeyShareMaterialItemLay.this.mData.PicModel.size(); i++) {
                        images[i] = OneKeyShareMaterialItemLay.this.mData.PicModel.get(i).Pic;
                    }
                    ImageZoomVPActivity.goToPage(mContext,images, position);
                });
            }
        }
    }

    class MaterialSharePicViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView imageView;

        public MaterialSharePicViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Called once the needed pictures are saved locally and their paths recorded.
     */
    interface OnImageLoadFinish {
        void onLoadFinish();
    }
}
