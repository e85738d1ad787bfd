/*
 * Shows one short video on a paged detail screen, with its like, download, share and goods
 * controls. newInstance stores the video id, fromType and position as arguments; initFragmentData
 * calls loadData, which requests the details and the like status in parallel, and setDetailsData
 * then sets up the player and fills the counters and goods panel. Playback is gated by four shared
 * flags: mySelfIsShow (set by visibility), loadDataFinish (set when the details request ends),
 * isPrepared (set by the player callback) and listCanPlaying (set by the host). Playback starts
 * only when the page is visible, loaded and allowed to play. Like, download and share taps post an
 * action through postAppShakeMat, and each counter changes only when the server confirms. A
 * finished download copies a template-filled text to the clipboard.
 */
package com.xk.span.zutuan.module.shake.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ReflectablePlatformActionListener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.bean.goods.GoodsDetailsBuyBean;
import com.xk.span.zutuan.bean.shake.ShakeDetailsBean;
import com.xk.span.zutuan.bean.shake.ShakeLikesBean;
import com.xk.span.zutuan.bean.shake.ShakeMatBean;
import com.xk.span.zutuan.bean.shake.ShakeRecordBean;
import com.xk.span.zutuan.bean.shake.ShakeShareUrlBean;
import com.xk.span.zutuan.bean.share.ShareLinkInfo;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.main.ui.view.RadiusImageView;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils;
import com.xk.span.zutuan.module.product.utils.GoodsShareMakeUtils;
import com.xk.span.zutuan.module.shake.activity.ShakeDetailsActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeReportActivity;
import com.xk.span.zutuan.module.shake.activity.ShakeUserActivity;
import com.xk.span.zutuan.module.shake.widget.CustomVideoManager;
import com.xk.span.zutuan.module.shake.widget.DownLoadDialog;
import com.xk.span.zutuan.module.shake.widget.ShakeDetailsDialog;
import com.xk.span.zutuan.module.shake.widget.ShakeStandardGSYVideoPlayer;
import com.xk.span.zutuan.module.share.ui.dialog.CommonBottomShareDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidMediaUtils;
import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DataUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.FormatUtils;
import com.xk.span.zutuan.utils.JsonUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.MapUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.DefObserver;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CircleImageView;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/***
 * 视频播放界面
 */

public class ShakePlayingFragment extends BaseXswFragment implements View.OnClickListener {

    /**
     * Its key identifies the CustomVideoManager entry that is released when the page is hidden or
     * destroyed.
     */
    ShakeStandardGSYVideoPlayer videoPlayer;
    /**
     * Combined with the video URL to form the player's play tag.
     */
    private int fromType;
    private int position;
    /**
     * Latest details from the server. It stays null until a load succeeds, and isNullData blocks
     * every action while it is null.
     */
    private ShakeDetailsBean shakeDetailsBeanData;
    /**
     * Set to empty for a normal video and to the server's message when Status is 1. handlerVisible
     * shows this message instead of starting playback.
     */
    private String errorMsg;
    /**
     * Starts from getLikeStatus and is flipped by updateCount after the server confirms a like
     * toggle. It decides which IsNewClick value is sent.
     */
    private boolean isLike = false;
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Read from the arguments in loadData; -1 means the argument was absent.
     */
    private int shakeId = 0;
    /**
     * Stays 0 until details arrive; the avatar click refuses to navigate while it is 0.
     */
    private int shakeUserId = 0;
    /**
     * Category title and id are pushed to the host activity whenever this page becomes the visible
     * one.
     */
    String categoryTitle;
    int categoryId = 0;
    private String videoUrl;
    /**
     * Empty when the video has no goods; otherwise the item id used to open the goods page.
     */
    private String currentGoodsId = "";
    /**
     * Filled asynchronously by getTklInfo and substituted into the copied text. It stays empty if
     * that request has not succeeded yet.
     */
    private String goodsTkl = "";
    /**
     * Becomes true when the details request finishes, whether it succeeded or failed. While false,
     * becoming visible only shows the loading dialog.
     */
    private boolean loadDataFinish = false;
    /**
     * Null until getShareUrl or shareOperator stores the server's reply; shareOperator fetches it
     * on demand while it is null.
     */
    private String shareUrl;

    /**
     * True after the player's onPrepared fires. It is reset when a new source is set up and when
     * the page is hidden.
     */
    boolean isPrepared = false;
    boolean mySelfIsShow = false;
    /**
     * Controlled by the host through listCanPlaying(); while false, neither the visibility handler
     * nor onPrepared starts playback.
     */
    boolean listCanPlaying = false;

    /**
     * Recreated for each download; the download observer updates and dismisses whichever instance
     * is current.
     */
    private DownLoadDialog downLoadDialog;

    /**
     * loadData reads these arguments back with defaults of -1 for id and 0 for the others.
     */
    public static ShakePlayingFragment newInstance(int id, int fromType, int position) {
        ShakePlayingFragment fragment = new ShakePlayingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("fromType", fromType);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initResId() {
        return R.layout.shake_playing_fragment;
    }

    @Override
    protected void initView() {
        videoPlayer = findViewById(R.id.video_player);
        civUserAvatar = findViewById(R.id.civ_user_avatar);
        llHot = findViewById(R.id.ll_hot);
        ivHot = findViewById(R.id.iv_hot);
        tvPraiseCount = findViewById(R.id.tv_praise_count);
        llDownload = findViewById(R.id.ll_download);
        tvDownloadCount = findViewById(R.id.tv_download_count);
        llShare = findViewById(R.id.ll_share);
        tvShareCount = findViewById(R.id.tv_share_count);
        llBuy = findViewById(R.id.ll_buy);
        tvBuyCount = findViewById(R.id.tv_buy_count);
        tvVideoUser = findViewById(R.id.tv_video_user);
        tvVideoDesc = findViewById(R.id.tv_video_desc);
        llGoodsInfo = findViewById(R.id.ll_goods_info);
        ivGoodsPic = findViewById(R.id.iv_goods_pic);
        ivGoodsPlatform = findViewById(R.id.iv_goods_platform);
        tvGoodsTitle = findViewById(R.id.tv_goods_title);
        tvAfter = findViewById(R.id.tv_after);
        tvAfterPrice = findViewById(R.id.tv_after_price);
        tvSrcPrice = findViewById(R.id.tvv_src_price);

        // Preparation here does not start playback on its own; playback is started explicitly
        // through startAfterPrepared once the page is visible and allowed to play.
        videoPlayer.setStartAfterPrepared(false);
        // The original price is shown struck through beside the discounted price.
        TextViewUtils.setStrikeThrough(tvSrcPrice);
    }

    @Override
    protected void initFragmentData() {
        // Reset before each load, so a visibility change during the request shows the loading
        // dialog instead of trying to play.
        loadDataFinish = false;
        // The loading dialog is shown only when this page is already visible; off-screen pages
        // load silently.
        if (mySelfIsShow) {
            showLoadingDialog();
        }
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        handlerVisible(isVisibleToUser);
    }

    /**
     * Public so the host can also drive visibility directly. When visible and loaded, it records a
     * view, reports the category, and then either shows the error or starts playback. An already
     * prepared player is started through a posted startAfterPrepared. Otherwise startPlayLogic
     * begins preparation, and onPrepared later starts playback because mySelfIsShow is already
     * true.
     */
    public void handlerVisible(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            mySelfIsShow = true;
            if (loadDataFinish) {
                postSeeRecord();
                ((ShakeDetailsActivity) onAttachActivity).setCurrentCategoryInfo(categoryId, categoryTitle);

                if (StringUtils.isNotNull(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                } else {
                    if (isPrepared) {
                        if (listCanPlaying) {
                            ((ShakeDetailsActivity) onAttachActivity).setCurrentCategoryInfo(categoryId, categoryTitle);
                            // Posting defers the start to the view's message queue instead of
                            // starting inside this call.
                            videoPlayer.post(() -> videoPlayer.startAfterPrepared());
                        }
                    } else {
                        if (listCanPlaying) {
                            videoPlayer.startPlayLogic();
                        }
                    }
                }

            } else {
                // The dialog needs the attached activity, and the visibility hint can arrive
                // before the fragment is attached.
                if (onAttachActivity != null) {
                    showLoadingDialog();
                }
            }
        } else {
            // Hiding pauses the video, releases the manager under this player's key and clears
            // isPrepared. It then calls startPlayLogic again so a fresh preparation begins.
            // onPrepared will not start that one, because mySelfIsShow is now false.
            mySelfIsShow = false;
            //当前界面已隐藏
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
                CustomVideoManager.releaseAllVideos(videoPlayer.getKey());
                CustomVideoManager.removeManager(videoPlayer.getKey());
                isPrepared = false;
                videoPlayer.startPlayLogic();
            }
            closeLoadingDialog();
        }
    }

    /**
     * Position saved by onVideoPause; 0 means nothing is saved, so no seek happens.
     */
    private int playPosition;

    /**
     * Restarts the player. When a paused position exists, it seeks to the player's current
     * position before starting, then marks the resume state.
     */
    public void onStartPlayLogic() {
        if (videoPlayer != null) {
            int currentPositionWhenPlaying = videoPlayer.getCurrentPositionWhenPlaying();
            if (playPosition > 0) {
                videoPlayer.setSeekOnStart(currentPositionWhenPlaying);
            }
            videoPlayer.startPlayLogic();
            videoPlayer.setVideoResumeStatus();
        }
    }

    /**
     * Acts only for the visible page. A paused player is resumed in place; otherwise playback
     * restarts from the saved position. For example, a pause saved at 12000 followed by a release
     * seeks to 12000 on restart.
     */
    public void onVideoResume() {
        if (videoPlayer != null) {
            if (mySelfIsShow) {
                //当前是暂停状态
                if (videoPlayer.getCurrentState() == 5) {
                    videoPlayer.onVideoResume();
                } else {
                    if (playPosition > 0) {
                        videoPlayer.setSeekOnStart(playPosition);
                    }
                    videoPlayer.startPlayLogic();
                }
                videoPlayer.setVideoResumeStatus();
            }
        }
    }

    public void listCanPlaying(boolean canPlaying) {
        listCanPlaying = canPlaying;
    }

    /**
     * Only the visible page records its position, so pauses sent to off-screen pages never
     * overwrite a saved position.
     */
    public void onVideoPause() {
        if (videoPlayer != null) {
            if (mySelfIsShow) {
                //记录当前播放的位置
                playPosition = videoPlayer.getCurrentPositionWhenPlaying();
                videoPlayer.onVideoPause();
                videoPlayer.setVideoPauseStatus();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this player's manager by key so its decoder does not outlive the fragment.
        if (videoPlayer != null) {
            CustomVideoManager.releaseAllVideos(videoPlayer.getKey());
            CustomVideoManager.removeManager(videoPlayer.getKey());
        }
    }

    @Override
    protected void initListener() {
        civUserAvatar.setOnClickListener(this);
        llHot.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llBuy.setOnClickListener(this);
        llGoodsInfo.setOnClickListener(this);
        // A long press on the video opens the video options dialog.
        videoPlayer.setMyOnLongClickListener(player -> {
            ShakeDetailsDialog.createShakeVideoDialog(onAttachActivity).show();
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_user_avatar:
                //用户头像
                if (shakeUserId == 0) {
                    ToastUtils.showToast("数据加载中，请稍后");
                    return;
                }
                ShakeUserActivity.goPage(getActivity(), shakeUserId);
                break;
            case R.id.ll_hot:
                //点赞
                if (isNullData()) return;
                // Type 1 toggles the like; the direction comes from isLike in postAppShakeMat.
                postAppShakeMat(1);
                break;
            case R.id.ll_download:
                //下载视频
                if (isNullData()) return;
                // The download is reported before the permission prompt and transfer, so the
                // server counter reflects the tap, not a finished file.
                postAppShakeMat(3);
                downLoadVideoOperator();
                break;

            case R.id.ll_share:
                if (isNullData()) return;
                shareOperator();
                break;
            // No break here, so the buy button falls through and opens the same goods page as the
            // goods panel.
            case R.id.ll_buy:
                //立即购买
            case R.id.ll_goods_info:
                if (isNullData()) return;
                // Passes the video id as JSON extra data, for example {"shakeDetails":42},
                // alongside the goods id.
                Map<String, Object> map = new MapUtils<String, Object>().put("shakeDetails", shakeId).getMap();
                String extra = JsonUtils.mapToJsonObject(map).toString();
                GoodsDetailsUtils.goToPage(onAttachActivity, String.valueOf(currentGoodsId), extra);
                break;
        }
    }

    /**
     * Created once with the attached activity and reused for every later show.
     */
    private void showLoadingDialog() {
        if (commonLoadingDialog == null) {
            commonLoadingDialog = new CommonLoadingDialog(onAttachActivity);
            commonLoadingDialog.setText("加载中...");
        }
        commonLoadingDialog.show();
    }

    private void closeLoadingDialog() {
        if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
            commonLoadingDialog.close();
        }
    }

    /***
     * 加载数据
     */
    private void loadData() {
        Bundle arguments = getArguments();
        // Only -1 counts as missing; an id of 0 still triggers both requests.
        shakeId = arguments.getInt("id", -1);
        fromType = arguments.getInt("fromType", 0);
        position = arguments.getInt("position", 0);
        if (shakeId == -1) {
            ToastUtils.showToast("视频不存在");
            return;
        }
        // The two requests run independently; only the details request sets loadDataFinish.
        getShakeDetails();
        getLikeStatus();
    }

    private void getTklInfo(String itemId) {
        // Fetches purchase data for the item and keeps only its Tkl. The Tkl is rewritten with the
        // tag from config key "user_tkl", default "$". An empty Tkl leaves goodsTkl unchanged.
        Api.getJsonApi().getGoodsDetailsBuy(MGUserUtils.getInviteCode(), itemId, false, shakeId, 0, 1, 0, new HashMap<>())
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<GoodsDetailsBuyBean>() {

                    @Override
                    public void onSuccess(GoodsDetailsBuyBean bean) {
                        if (bean != null) {
                            String tklcode = bean.Msg;
                            String exTag = AppConfigUtils.getString("user_tkl", "$");
                            if (TextUtils.isEmpty(bean.Tkl)) return;
                            String tkl = bean.Tkl;
                            goodsTkl = StringUtils.replaceTkl(tkl, exTag);
                        }
                    }
                });
    }

    /***
     * 获取交收藏点赞记录
     */
    private void getLikeStatus() {
        ShakeLikesBean shakeLikesBean = new ShakeLikesBean();
        shakeLikesBean.Id = shakeId;
        shakeLikesBean.UserToken = MGUserUtils.getUserToken();
        // A server value of 1 means liked and sets the red icon; any other value means not liked.
        Api.getGoodsJsonApi().postLike(shakeLikesBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        isLike = integer == 1;
                        ivHot.setImageResource(integer == 1 ? R.mipmap.shake_hot_red : R.mipmap.shake_hot_normal);
                    }
                });
    }

    /***
     * 获取视频的详情数据
     */
    private void getShakeDetails() {
        // Errors thrown while filling the UI are caught, so the dialog still closes and
        // loadDataFinish still becomes true. After a failed request the details stay null, so
        // isNullData blocks every action.
        Api.getGoodsJsonApi().getShakeDetails(shakeId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakeDetailsBean>() {
                    @Override
                    public void onSuccess(ShakeDetailsBean bean) {
                        try {
                            setDetailsData(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeLoadingDialog();
                        // Set only after the UI is filled, so a later visibility change takes the
                        // playback branch with the data in place.
                        loadDataFinish = true;
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        closeLoadingDialog();
                        loadDataFinish = true;
                    }
                });
    }

    /**
     * Prefetches the share link silently and ignores failures; shareOperator asks again with a
     * progress dialog if the link is still missing.
     */
    private void getShareUrl() {
        String inviteCode = MGUserUtils.getInviteCode();
        int tkid = PidDataUtils.getTkid();
        ShakeShareUrlBean shakeShareUrlBean = new ShakeShareUrlBean(inviteCode, shakeId, tkid);
        Api.getGoodsJsonApi().postShakeShareUrl(shakeShareUrlBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String s) {
                        shareUrl = s;
                    }

                    @Override
                    public void onException(Throwable e, int code) {

                    }
                });
    }

    /***
     * submitType类型 1：用户点赞或取消赞接口 2：短视频分享回调接口 3：短视频下载回调接口
     * isNewClick 0：取消赞 1：点赞
     */
    private void postAppShakeMat(int submitType) {
        // IsNewClick is set only for type 1: 0 if currently liked (unlike), 1 otherwise. Types 2
        // and 3 send just the id, type and token. Counters change only when the server returns 1.
        ShakeMatBean matBean = new ShakeMatBean();
        matBean.Id = shakeId;
        matBean.Type = submitType;
        matBean.UserToken = MGUserUtils.getUserToken();
        if (submitType == 1) {
            matBean.IsNewClick = isLike ? 0 : 1;
        }
        Api.getGoodsJsonApi().postShakeMat(matBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (integer == 1){
                            updateCount(submitType);
                        }
                    }
                });
    }

    /***
     * submitType类型 1：用户点赞或取消赞接口 2：短视频分享回调接口 3：短视频下载回调接口
     */
    private void updateCount(int submitType) {
        // Reads the number currently displayed instead of a stored count. For example, "12" while
        // not liked becomes liked and shows 13. Non-numeric text parses as 0, and a result below 0
        // is shown as "0".
        if (submitType == 1) {
            isLike = !isLike;
            int count = parse(tvPraiseCount.getText().toString());
            if (isLike) {
                count++;
                ivHot.setImageResource(R.mipmap.shake_hot_red);
            } else {
                count--;
                ivHot.setImageResource(R.mipmap.shake_hot_normal);
            }
            tvPraiseCount.setText(count < 0 ? "0" : count + "");
        } else if (submitType == 2) {
            //分享成功
            int count = parse(tvShareCount.getText().toString());
            count++;
            tvShareCount.setText(count < 0 ? "0" : count + "");
        } else if (submitType == 3) {
            int count = parse(tvDownloadCount.getText().toString());
            count++;
            tvDownloadCount.setText(count < 0 ? "0" : count + "");
        }
    }

    /***
     * 将数据转换成Int
     */
    private int parse(String data) {
        // Any text that is not a plain integer yields 0 rather than throwing.
        int result = 0;
        try {
            result = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;

    }

    /***
     * 提交观看记录
     */
    private void postSeeRecord() {
        // The share flag is 1 only when the host's fromPage equals 3. The record carries the
        // current time in milliseconds, and both the success and failure callbacks do nothing.
        int isShareFlag = ((ShakeDetailsActivity) onAttachActivity).fromPage == 3 ? 1 : 0;
        ShakeRecordBean shakeRecordBean = new ShakeRecordBean(MGUserUtils.getUserToken(), shakeId, System.currentTimeMillis(), isShareFlag);
        Api.getGoodsJsonApi().postShakeSeeRecord(shakeRecordBean)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onException(Throwable e, int code) {

                    }
                });
    }

    /***
     * 设置详情页的数据
     */
    private void setDetailsData(ShakeDetailsBean shakeDetailsBeanData) {
        // A null result leaves every field untouched, and the caller still marks loading as
        // finished.
        if (shakeDetailsBeanData == null) return;
        // Share link prefetch starts before the status check, so abnormal videos also request one.
        getShareUrl();
        this.shakeDetailsBeanData = shakeDetailsBeanData;
        shakeUserId = shakeDetailsBeanData.ShakeUserId;
        categoryId = shakeDetailsBeanData.CatId;
        categoryTitle = shakeDetailsBeanData.CatName;
        // Cleared first so a reload of a now-normal video drops an earlier error.
        errorMsg = "";
//        视频状态（0：正常，1：异常）
        if (shakeDetailsBeanData.Status == 1) {
            errorMsg = shakeDetailsBeanData.ErrorMsg;
            if (mySelfIsShow) {
                ToastUtils.showToast(errorMsg);
                postSeeRecord();
            }
            return;
        }
        // A new source is being set, so any earlier prepared state no longer applies.
        isPrepared = false;
        videoUrl = shakeDetailsBeanData.VideoUrl;
        videoPlayer.setPlayTag(fromType + ": " + videoUrl);
        videoPlayer.setPlayPosition(shakeId);
        videoPlayer.setThumbImageUrl(shakeDetailsBeanData.PicUrl, videoUrl);
        videoPlayer.setUp(videoUrl, true, "");
        // Begins preparation only; the actual start is left to onPrepared or handlerVisible.
        videoPlayer.startPlayLogic();
        if (mySelfIsShow) {
            postSeeRecord();
        }

        videoPlayer.setGsySampleCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // If not visible or not allowed yet, only the flag is set, and handlerVisible
                // starts playback later from the prepared branch.
                isPrepared = true;
                if (mySelfIsShow && listCanPlaying) {
                    ((ShakeDetailsActivity) onAttachActivity).setCurrentCategoryInfo(categoryId, categoryTitle);
                    videoPlayer.post(() -> videoPlayer.startAfterPrepared());
                }
            }
        });

        //设置数据
        tvPraiseCount.setText(shakeDetailsBeanData.Likes + "");
        tvDownloadCount.setText(shakeDetailsBeanData.DownLoads + "");
        tvShareCount.setText(shakeDetailsBeanData.Shares + "");
        tvVideoUser.setText("@" + shakeDetailsBeanData.Nick);
        tvVideoDesc.setText(shakeDetailsBeanData.Recommend);
        ImageLoaderUtils.loadImage(this, shakeDetailsBeanData.HeadImage, civUserAvatar, R.drawable.ic_default_user_avatar);
        //商品信息
        ShakeDetailsBean.ItemInfoBean itemInfo = shakeDetailsBeanData.ItemInfo;
        // Without goods, both the goods panel and the buy button are hidden.
        if (itemInfo == null) {
            llGoodsInfo.setVisibility(View.GONE);
            llBuy.setVisibility(View.GONE);
        } else {
            // The Tkl request runs in the background; copyInfo uses whatever it has stored by
            // then.
            getTklInfo(itemInfo.ItemId);
            llGoodsInfo.setVisibility(View.VISIBLE);
            llBuy.setVisibility(View.VISIBLE);
            currentGoodsId = itemInfo.ItemId;
            tvGoodsTitle.setText(itemInfo.Title);
            ivGoodsPlatform.setImageResource(itemInfo.IsTmall == 1 ? R.mipmap.tm_icon : R.mipmap.tb_icon);
            // For several items the total is DiscountPrice × ItemNum − QuanAmount − ShopJian. For
            // example, 1000 × 2 − 300 − 100 = 1600 in the same units. The "after" label and
            // original price are hidden in this case.
            if (itemInfo.ItemNum > 1) {
                String priceStringByMulti = GoodsFromUtils.getPriceStringByMulti(itemInfo.ItemNum, itemInfo.DiscountPrice * itemInfo.ItemNum - itemInfo.QuanAmount - itemInfo.ShopJian, itemInfo.IsTmall, itemInfo.QuanAmount);
                tvAfterPrice.setText(priceStringByMulti);
                tvAfter.setVisibility(View.GONE);
                tvSrcPrice.setVisibility(View.GONE);
            } else {
                tvAfter.setVisibility(View.VISIBLE);
                tvSrcPrice.setVisibility(View.VISIBLE);
                Pair<String, Integer> pricePrefix = GoodsFromUtils.getPricePrefix(1, itemInfo.IsTmall, itemInfo.QuanAmount);
                // Prices are kept in hundredths. For example, (2990 − 500 − 0) / 100 = 24.9 is
                // passed to formatFloorPrice with the platform prefix.
                tvAfterPrice.setText(StringSpannableUtils.handlerTextSizeAndBold(pricePrefix.first + FormatUtils.formatFloorPrice(((double) (itemInfo.DiscountPrice - itemInfo.QuanAmount - itemInfo.ShopJian)) / 100, false), pricePrefix.second));
                // The struck-through original price appears only when a coupon amount is above 0.
                if (itemInfo.QuanAmount <= 0) {
                    tvSrcPrice.setVisibility(View.GONE);
                } else {
                    String price = GoodsFromUtils.getOriginalPricePrefix(1, itemInfo.IsTmall) + FormatUtils.formatFloorPrice(((double) itemInfo.DiscountPrice) / 100, false);
                    tvSrcPrice.setText(price);
                    tvSrcPrice.setVisibility(View.VISIBLE);
                }
            }
            tvBuyCount.setText(itemInfo.SaleCount + "");
            ImageLoaderUtils.loadImage(this, itemInfo.Pic, ivGoodsPic);
        }
    }

    private void shareOperator() {
        // Uses the prefetched link if present; otherwise it fetches one with a progress dialog and
        // opens the share sheet on success.
        if (StringUtils.isNotNull(shareUrl)) {
            showShareDialog();
        } else {
            String inviteCode = MGUserUtils.getInviteCode();
            int tkid = PidDataUtils.getTkid();
            ShakeShareUrlBean shakeShareUrlBean = new ShakeShareUrlBean(inviteCode, shakeId, tkid);
            Api.getGoodsJsonApi().postShakeShareUrl(shakeShareUrlBean)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<String>(getActivity(), true) {
                        @Override
                        public void onSuccess(String s) {
                            shareUrl = s;
                            dismissProgressDialog();
                            showShareDialog();
                        }

                        @Override
                        public void onException(Throwable e, int code) {
                            dismissProgressDialog();
                            ToastUtils.showToast("获取分享地址失败");
                        }
                    });
        }
    }

    private void showShareDialog() {
        // Share options come from the JSON stored under "shake_video_setting" in the
        // "shake_config" preferences, defaulting to an empty object.
        String json = SpHelper.create("shake_config")
                .getString("shake_video_setting", "{}");
        Map<String, Object> map = JsonUtils.jsonToMap(json);
        Boolean showCode = (Boolean) map.get("inviteCode");
        // The inviteCode option is appended as showCode=1 or showCode=0 after an "&", for example
        // "<url>&showCode=1".
        String shareLink = shareUrl + "&showCode=" + (showCode ? "1" : "0");
        CommonBottomShareDialog dialogFragment = CommonBottomShareDialog.createDialog(onAttachActivity);
        dialogFragment.setShowMore(false);
        dialogFragment.setShowCancel(true, null);
        // An extra "report" entry opens the report page for this video's id.
        dialogFragment.setOtherOperation("举报", R.mipmap.share_report, () -> {
            ShakeReportActivity.goPage(onAttachActivity, shakeDetailsBeanData.Id);
        });
        ShareLinkInfo shareLinkInfo = ShareLinkInfo.create(shakeDetailsBeanData.Title, shareLink, shakeDetailsBeanData.Recommend, shakeDetailsBeanData.PicUrl, shareLink);
        dialogFragment.setShareLinkInfo(shareLinkInfo);
        dialogFragment.setShareListener(new ReflectablePlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // A completed share posts type 2, which raises the share counter once the server
                // confirms.
                postAppShakeMat(2);
            }
        });
        dialogFragment.show();
    }

    /***
     * 下载视频
     */
    private void downLoadVideoOperator() {
        // After storage permission is granted, it clears the first clipboard item, shows a
        // progress dialog at 0 and starts the download.
        PermissionsUtils.getInstance().permissionsRequest(this, PermissionsUtils.TYPE_STORAGE, "保存图片和视频功能", () -> {
            AppClipboardUtils.clearClipboardFirstData();
            downLoadDialog = DownLoadDialog.createDownLoadDialog(onAttachActivity);
            downLoadDialog.setCurrentProgress(0);
            downLoadDialog.show();
            downLoadVideo();
        });
    }

    /***
     * 复制信息
     */
    private void copyInfo() {
        // Runs only when the video has goods, because every price placeholder reads from ItemInfo.
        if (shakeDetailsBeanData == null || shakeDetailsBeanData.ItemInfo == null) return;
        String copyText = shakeDetailsBeanData.CopyText;
        String config = SpHelper.create("shake_config")
                .getString("shake_video_setting", "{}");
        Map<String, Object> map = JsonUtils.jsonToMap(config);
        Boolean showCode = (Boolean) map.get("inviteCode");
        Boolean showTkl = (Boolean) map.get("taoKL");
        Boolean showLoadLink = (Boolean) map.get("hintDownload");

        // Each disabled option removes its whole template line, including the preceding newline,
        // so no blank line is left behind.
        if (!showCode) {
            copyText = copyText.replaceAll("\\n邀请码：#邀请码#", "");
        }
        if (!showTkl) {
            copyText = copyText.replaceAll("\\n#淘口令#复制本条打开淘宝即可购买\\n----------------", "");
        }
        if (!showLoadLink) {
            copyText = copyText.replaceAll("\\n下载地址：#下载地址#", "");
        }
        ShakeDetailsBean.ItemInfoBean shakeGoodsInfo = shakeDetailsBeanData.ItemInfo;
        // Commission is computed from the discount price, coupon amount and rate, then
        // floor-formatted into the #佣金# placeholder.
        double calcShareMakeMoneyNew = GoodsShareMakeUtils.newCalcGoodsMakeMoney(
                shakeGoodsInfo.DiscountPrice,
                shakeGoodsInfo.QuanAmount,
                shakeGoodsInfo.Rate);
        // Fills the remaining placeholders: prices formatted by DataUtils, the Tkl with a trailing
        // newline, the user's invite code and the host's short share URL.
        String string = copyText.replace("#原价#", DataUtils.formatMoneyStr(shakeGoodsInfo.DiscountPrice, true))
                .replace("#券后价#", DataUtils.formatMoneyStr(shakeGoodsInfo.DiscountPrice - shakeGoodsInfo.QuanAmount, true))
                .replace("#淘口令#", goodsTkl + "\n")
                .replace("#佣金#", FormatUtils.formatFloorPrice(calcShareMakeMoneyNew, false))
                .replace("#邀请码#", MGUserUtils.getInviteCode())
                .replace("#下载地址#", ((ShakeDetailsActivity) onAttachActivity).shareShortUrl + "");
        AppClipboardUtils.copyText(string, "文案已复制，小主可长按粘贴");
    }

    /***
     * 调用下载工具下载视频
     */
    private void downLoadVideo() {
        // Without a URL, there is nothing to download and only a toast is shown.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast("视频不存在");
            return;
        }
        // The file name is the MD5 of the URL plus ".mp4", so the same video always maps to the
        // same local file.
        String videoName = MD5Utils.getMD5(videoUrl);
        if (TextUtils.isEmpty(videoName)) return;
        try {
            String localFileName = FileUtils.getFileMGVideoPath() + videoName + ".mp4";
            DefObserver<SaveFileBean> defObserver = new DefObserver<SaveFileBean>() {
                @Override
                protected void onSuccess(SaveFileBean bean) {
                    // The observer receives code 1 when done, -1 while in progress, and any other
                    // code on failure. Completion copies the text, unbinds the observer and
                    // registers the file with the media store.
                    if (bean.code == 1) {
                        //下载完成
                        if (downLoadDialog != null) {
                            downLoadDialog.setCurrentProgress(100);
                            downLoadDialog.dismiss();
                        }
                        copyInfo();
                        unbind();
                        AndroidMediaUtils.insertVideoToMedia(localFileName);
                    } else if (bean.code == -1) {
                        //下载中
                        if (downLoadDialog != null) {
                            downLoadDialog.setCurrentProgress(bean.progress);
                            // The cancel listener is reattached on each progress event so it
                            // cancels the call carried by the latest event.
                            downLoadDialog.setOnCancelListener((DownLoadDialog.OnCancelListener) dialog -> {
                                if (bean.call != null) {
                                    bean.call.cancel();
                                }
                                dialog.dismiss();
                            });
                        }
                    } else {
                        //下载失败
                        if (downLoadDialog != null) {
                            downLoadDialog.dismiss();
                        }
                        unbind();
                        // A "Socket is closed" message is treated as the user's own cancellation;
                        // any other failure shows the server message.
                        if (bean.throwable != null &&
                                "Socket is closed".equals(bean.throwable.getMessage())) {
                            ToastUtils.showToast("下载已取消");
                        } else {
                            ToastUtils.showToast(bean.msg + "");
                        }
                    }
                }

                @Override
                protected void onFail(Throwable e) {
                    // Stream-level errors close the dialog, unbind the observer and show a generic
                    // retry message.
                    super.onFail(e);
                    if (downLoadDialog != null) {
                        downLoadDialog.dismiss();
                    }
                    unbind();
                    ToastUtils.showToast("下载失败，请稍后重试");
                }
            };
            FileUtils.saveFileFromNet(
                    localFileName,
                    videoUrl,
                    true,
                    defObserver);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showToast("下载失败，请稍后重试");
        }
    }

    /***
     * 详情数据为空或异常时提示并返回true
     */
    private boolean isNullData() {
        // Missing details show a loading hint, and an abnormal video shows its server message.
        // Either case returns true so the caller stops.
        if (shakeDetailsBeanData == null) {
            ToastUtils.showToast("正在加载中");
            return true;
        }
        if (shakeDetailsBeanData.Status == 1) {
            ToastUtils.showToast(shakeDetailsBeanData.ErrorMsg);
            return true;
        }
        return false;
    }

    //头像
    private CircleImageView civUserAvatar;
    //点赞
    private LinearLayout llHot;
    //点赞图标改变
    private ImageView ivHot;
    //喜欢数量
    private TextView tvPraiseCount;
    //下载
    private LinearLayout llDownload;
    //下载数量
    private TextView tvDownloadCount;
    //分享
    private LinearLayout llShare;
    //分享数量
    private TextView tvShareCount;
    //立即购买
    private LinearLayout llBuy;
    //购买数量
    private TextView tvBuyCount;
    //视频用户
    private TextView tvVideoUser;
    //视频描述
    private TextView tvVideoDesc;
    //商品信息
    private LinearLayout llGoodsInfo;
    //商品图片
    private RadiusImageView ivGoodsPic;
    //商品平台分类
    private ImageView ivGoodsPlatform;
    //商品标题
    private TextView tvGoodsTitle;
    //券后
    private TextView tvAfter;
    //券后价
    private TextView tvAfterPrice;
    //原價
    private TextView tvSrcPrice;
}
