/*
 * Sends one video, or no media at all, to the Douyin app, together with mini-app details and a
 * task id. startPick is the only public entry point. It returns early when the Douyin package is
 * missing, initialises the Douyin SDK, and then either opens the recording page directly (type 4)
 * or lets the user choose one video. On SDK level 36 and above the video comes from the system
 * photo picker through PhotoPickerFragment; on older devices it comes from the Album library after
 * a storage permission prompt. Both picker paths reduce the choice to a one-element list of file
 * paths and pass it to shareToPage.
 */
package com.xk.span.zutuan.module.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MicroAppInfo;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.bytedance.sdk.open.douyin.model.OpenRecord;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.PermissionsUtils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class DyShareMediaUtils {

    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
    /**
     * startPick compares Build.VERSION.SDK_INT against this with >=, so devices at this level or
     * newer use the system picker and older ones fall back to Album.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;

    /**
     * type selects the flow: 4 opens the camera page and skips picking, 3 also asks for direct
     * publishing when Douyin supports it, and any other value does a plain share. tagId becomes
     * the share title, AppId, AppTitle, mDescription and mAppUrl fill the mini-app info, and
     * mTaskId goes into the request extras. Nothing is returned; outcomes show only as toasts,
     * printed stack traces or the Douyin app opening.
     */
    public static void startPick(FragmentActivity activity, int type, String tagId, String AppId, String AppTitle, String mDescription, String mAppUrl, long mTaskId) {
        if (!AndroidUtils.checkAppInstalled(activity, "com.ss.android.ugc.aweme")) {
            ToastUtils.showToast("未安装抖音");
            return;
        }
        // The SDK is initialised on every call, before DouYinOpenApiFactory.create runs in either
        // share helper; the client key is read from string resources.
        DouYinOpenApiFactory.init(new DouYinOpenConfig(MainApplication.getAppContext().getString(R.string.Dy_share_client_key)));
        // The camera flow needs no media, so it returns before any picker or permission request.
        if (type == 4) {
            shareToCameraPage(activity, tagId, AppId, AppTitle,
                    mDescription, mAppUrl, mTaskId);
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker(activity, type, tagId, AppId, AppTitle,
                    mDescription, mAppUrl, mTaskId);
            return;
        }
        // The Album picker is started only inside this callback, so it runs after the storage
        // permission request.
        PermissionsUtils.getInstance().permissionsRequest(activity, PermissionsUtils.TYPE_STORAGE, "上传图片或视频",
                () -> {
                    // Single-choice video gallery with no camera entry, three columns and a dark
                    // title bar.
                    Album.video(activity)
                            .singleChoice()
                            .camera(false)
                            .columnCount(3)
                            .widget(Widget.newDarkBuilder(activity.getApplicationContext()).title("视频").build())
                            .filterMimeType(new Filter<String>() {
                                @Override
                                public boolean filter(String mimeType) {
                                    // Returning true excludes an item, so files with no MIME type
                                    // are hidden; afterFilterVisibility(false) keeps excluded
                                    // items out of the grid.
                                    if (TextUtils.isEmpty(mimeType)) {
                                        return true;
                                    }
                                    // Keeps only MIME types that contain mp4 or mov: video/mp4
                                    // passes, while video/3gpp is filtered out.
                                    return !mimeType.contains("mp4") && !mimeType.contains("mov");
                                }
                            })
                            .afterFilterVisibility(false)
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(@NonNull ArrayList<AlbumFile> result) {
                                    // An empty result does nothing; only the first file is read
                                    // because the picker is single-choice.
                                    if (!result.isEmpty()) {
                                        String path = result.get(0).getPath();
                                        if (TextUtils.isEmpty(path)) {
                                            ToastUtils.showToast("视频不存在!");
                                            return;
                                        }
                                        // The single path is wrapped in a list because shareToPage
                                        // takes a list of paths.
                                        List<String> imgUris = new ArrayList<>();
                                        imgUris.add(path);
                                        shareToPage(activity, imgUris, type, tagId, AppId, AppTitle,
                                                mDescription, mAppUrl, mTaskId);
                                    }
                                }
                            })
                            .start();
                });
    }

    /**
     * Opens the platform picker for one video through a headless PhotoPickerFragment, checks the
     * result and shares it. No permission is requested on this path, and a cancelled pick (any
     * result code other than RESULT_OK) or null data does nothing.
     */
    private static void launchSystemPhotoPicker(FragmentActivity activity, int type, String tagId, String AppId, String AppTitle, String mDescription, String mAppUrl, long mTaskId) {
        final Intent intent;
        // Building the Intent is guarded; on any exception a toast is shown and nothing is
        // launched.
        try {
            intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("video/*");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("暂不支持系统选图，请更新系统后重试");
            return;
        }
        PhotoPickerFragment.start(activity, intent, new PhotoPickerFragment.Callback() {
            @Override
            public void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtils.showToast("视频不存在!");
                        return;
                    }
                    // The MIME type must contain mp4, mov or quicktime, since .mov files are
                    // commonly reported as video/quicktime; an empty type is rejected.
                    String mimeType = PhotoPickerUtils.getMimeType(activity, uri);
                    if (TextUtils.isEmpty(mimeType) ||
                            (!mimeType.contains("mp4") && !mimeType.contains("mov") && !mimeType.contains("quicktime"))) {
                        ToastUtils.showToast("仅支持 mp4/mov 格式");
                        return;
                    }
                    // The picker returns a content Uri, but shareToPage passes file paths to
                    // Douyin, so the video is copied into a cache file and that path is used. An
                    // empty path means the copy produced nothing.
                    String path = PhotoPickerUtils.copyUriToCacheFile(activity, uri);
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.showToast("视频不存在!");
                        return;
                    }
                    List<String> imgUris = new ArrayList<>();
                    imgUris.add(path);
                    shareToPage(activity, imgUris, type, tagId, AppId, AppTitle,
                            mDescription, mAppUrl, mTaskId);
                }
            }
        });
    }

    /**
     * Builds a Douyin Share.Request from the chosen paths and the mini-app details, then sends it.
     * An empty list only shows a toast. Any exception from the SDK is caught and printed, so the
     * caller gets no signal either way.
     */
    private static void shareToPage(Activity activity, List<String> without, int type, String tagId, String AppId, String AppTitle, String mDescription, String mAppUrl, long mTaskId) {
        try {
            if (ListUtils.isEmpty(without)) {
                ToastUtils.showToast("还没选择图片或者视频");
                return;
            }
            DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
            Share.Request request = new Share.Request();

            ArrayList<String> uris = new ArrayList<>();
            uris.addAll(without);
            MicroAppInfo microAppInfo = new MicroAppInfo();
            microAppInfo.setAppTitle(AppTitle);
            microAppInfo.setDescription(mDescription);
            microAppInfo.setAppId(AppId);
            microAppInfo.setAppUrl(mAppUrl);
            request.mMicroAppInfo = microAppInfo;
            // The task id travels in the extras Bundle next to the mini-app info.
            request.extras = new Bundle();
            request.extras.putLong("micro_app_task_id", mTaskId);
            request.extras.putString("agent_client_key", "YOUR_AGENT_CLIENT_KEY");

            ShareParam sharePram = new ShareParam();
            TitleObject titleObject = new TitleObject();
            // tagId is used as the share title.
            titleObject.title = tagId;
            sharePram.titleObject = titleObject;
            request.shareParam = sharePram;
            //判断是否支持多媒体混合分享
            if (douyinOpenApi.isAppSupportMixShare()) {
                MixObject mixObject = new MixObject();
                mixObject.mMediaPaths = uris;
                MediaContent mediaContent = new MediaContent();
                mediaContent.mMediaObject = mixObject;
                request.mMediaContent = mediaContent;
            }
            //判断是否支持发布到对应页面
            if (type == 3 && douyinOpenApi.isAppSupportShareToPublish()) {
                // Only type 3 sets this, and only when Douyin reports support; otherwise the flag
                // stays unset.
                request.shareToPublish = true;
            }
            // Sent whatever the two checks above found; without mix-share support the request
            // carries the title and mini-app info but no media content.
            douyinOpenApi.share(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens Douyin's recording page with the same mini-app info and task id, but no media. If the
     * API is null or the installed Douyin lacks the record page, nothing happens and no message is
     * shown; exceptions are printed.
     */
    private static void shareToCameraPage(Activity activity, String tagId, String AppId, String AppTitle, String mDescription, String mAppUrl, long mTaskId) {
        try {
            DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(activity);
            OpenRecord.Request request = new OpenRecord.Request();
            MicroAppInfo microAppInfo = new MicroAppInfo();
            microAppInfo.setAppTitle(AppTitle);
            microAppInfo.setDescription(mDescription);
            microAppInfo.setAppId(AppId);
            microAppInfo.setAppUrl(mAppUrl);
            request.mMicroAppInfo = microAppInfo;
            request.extras = new Bundle();
            request.extras.putLong("micro_app_task_id", mTaskId);
            request.extras.putString("agent_client_key", "YOUR_AGENT_CLIENT_KEY");
            request.mState = "state";
            if (douyinOpenApi != null && douyinOpenApi.isSupportOpenRecordPage()) {
                douyinOpenApi.openRecordPage(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
