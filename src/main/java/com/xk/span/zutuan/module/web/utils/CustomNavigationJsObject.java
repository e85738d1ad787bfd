/*
 * Exposes page-callable methods for opening driving navigation in an installed map app, storing a
 * key/value pair, picking images and returning them as base64. Image picking uses the Album
 * library below API_LEVEL_PHOTO_PICKER and the system picker at or above it. The system path is
 * asynchronous: the host Activity has to forward its REQUEST_PICK_IMAGE result to
 * handlePhotoPickerResult, which completes the handler held in mPendingHandler. Every accepted
 * image path is recorded in mSelectedImagePaths, and getImageBase64 encodes only paths found
 * there. All image results go back to JS as JSON-serialised YingImageBean.
 */
package com.xk.span.zutuan.module.web.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xk.span.zutuan.bean.YingImageBean;
import com.xk.span.zutuan.bean.YingImageResult;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.ImageBase64Utils;
import com.xk.span.zutuan.utils.PhotoPickerUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.Filter;
import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wendu.dsbridge.CompletionHandler;

public class CustomNavigationJsObject {
    public final static String PN_GAODE_MAP = "com.autonavi.minimap";

    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    // 腾讯地图的包名
    public final static String PN_TENCENT_MAP = "com.tencent.map";

    /**
     * Used for dialogs, intents, map-app checks and both pickers.
     */
    private Activity activity;
    private String key;//当前页面需要传回的key
    private String value;
    public static final int REQUEST_PICK_IMAGE = 0x1102;
    /**
     * Handler of the system-picker request in flight. It is set before the picker starts and
     * cleared before completion, so each request is answered at most once. A later chooseImage
     * call replaces it.
     */
    private CompletionHandler<String> mPendingHandler;
    private final Set<String> mSelectedImagePaths = Collections.synchronizedSet(new HashSet<String>());

    public CustomNavigationJsObject(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs all four coordinates to be non-empty; otherwise it shows a toast and opens nothing. It
     * lists only the installed map apps in a dialog that offers just a cancel button, then opens
     * the chosen app's route URI. Example: with both apps installed, tapping index 1 picks the
     * second label and opens the PN_BAIDU_MAP scheme.
     */
    @JavascriptInterface
    public void startNavigate(String olat, String olon, String dlat, String dlon) {
        if (TextUtils.isEmpty(olat) || TextUtils.isEmpty(olon) || TextUtils.isEmpty(dlat) || TextUtils.isEmpty(dlon)) {
            ToastUtils.showToast("有不正确的数据");
            return;
        }


        //查询手机上是否安装了高德地图
        boolean isHaveGaode = AndroidUtils.checkAppInstalled(activity, PN_GAODE_MAP);

        boolean isHaveBaidu = AndroidUtils.checkAppInstalled(activity, PN_BAIDU_MAP);


        ArrayList<String> list = new ArrayList<String>();

        // The click handler matches on these exact label strings, so each label here and its check
        // below must stay identical.
        if (isHaveGaode && isHaveBaidu) {
            list.add("高德地图");
            list.add("百度地图");
        } else if (isHaveGaode && !isHaveBaidu) {
            list.add("高德地图");
        } else if (!isHaveGaode && isHaveBaidu) {
            list.add("百度地图");
        } else {
            ToastUtils.showToast("请先安装高德或者百度地图");
            return;
        }


        // Copied into an array the lambda can capture; the click handler indexes it with the
        // tapped position.
        final String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i);
        }


        // 创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 设置参数
        builder.setTitle("选择导航");
        builder.setItems(items, (dialog, which) -> {
            //高德地图
            if ("高德地图".equals(items[which])) {
                // Coordinates are inserted as received into slat/slon and dlat/dlon, with no
                // encoding or conversion.
                Uri highAMapNaviUri = Uri.parse("amapuri://route/plan/?sid=&slat=" + olat + "&slon=" + olon + "&did=&dlat=" + dlat + "&dlon=" + dlon + "&dev=0&t=0");
                Intent intent = new Intent(Intent.ACTION_VIEW, highAMapNaviUri);
                activity.startActivity(intent);
            } else if ("百度地图".equals(items[which])) {

                // Sends origin and destination as "lat,lon" pairs declared as bd09ll. The same raw
                // values go to both apps unchanged.
                Uri lowAMapNaviUri = Uri.parse("baidumap://map/direction?origin=" + olat + "," + olon + "&destination=" + dlat + "," + dlon + "&coord_type=bd09ll&mode=driving&src=andr.baidu.openAPIdemo");
                Intent intent = new Intent(Intent.ACTION_VIEW, lowAMapNaviUri);
                activity.startActivity(intent);
            }
        });
        builder.setPositiveButton("取消", (dialog, which) -> dialog.dismiss());
        // Back and outside taps do not close the dialog; only an item tap or the 取消 button does.
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Stores the pair for host code to read through getKey/getValue; each call overwrites both
     * values.
     */
    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        setKey(key);
        setValue(value);
    }

    /**
     * Reads the maximum number of images from the JSON field "count", which getIntValue turns into
     * 0 when absent. Newer devices are answered later through handlePhotoPickerResult; older ones
     * through the Album callback below.
     */
    @JavascriptInterface
    public void chooseImage(Object obj, CompletionHandler<String> handler) {
        int count = JSONObject.parseObject(obj.toString()).getIntValue("count");
        if (Build.VERSION.SDK_INT >= API_LEVEL_PHOTO_PICKER) {
            launchSystemPhotoPicker(handler, count);
            return;
        }
        List<String> imgList = new ArrayList<>();
        YingImageBean yingImageBean = new YingImageBean();
        Album.image(activity) // Image selection.
                .multipleChoice()
                .camera(false)
                .columnCount(3)
                .selectCount(count)
                .widget(
                        Widget.newDarkBuilder(activity)
                                .title("图片")
                                .build()
                )
                .filterMimeType(new Filter<String>() {
                    @Override
                    public boolean filter(String mimeType) {
                        // Returning true hides a type. Null types are hidden, and only types
                        // containing jpeg, jpg or png, compared in lower case, stay selectable.
                        if (mimeType ==null){
                            return true;
                        }
                        return !mimeType.toLowerCase().contains("jpeg")
                                && !mimeType.toLowerCase().contains("jpg")
                                && !mimeType.toLowerCase().contains("png") ;
                    }
                })
                .afterFilterVisibility(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // Missing paths and files over 5 * 1024 * 1024 = 5,242,880 bytes are
                        // skipped with a toast. Code 200 is still reported with whatever remains,
                        // so an all-rejected selection gives an empty data list, not an error.
                        for (AlbumFile imgFile : result) {
                            if (TextUtils.isEmpty(imgFile.getPath())) {
                                ToastUtils.showToast("图片不存在!");
                                continue;
                            }
                            File f = new File(imgFile.getPath());
                            if (f.length() > 5 * 1024 * 1024) {
                                ToastUtils.showToast("图片大小不能超过5m！");
                                continue;
                            }
                            imgList.add(f.getPath());
                            // Recording the path here is what later lets getImageBase64 encode it.
                            mSelectedImagePaths.add(f.getPath());
                        }
                        yingImageBean.code = 200;
                        yingImageBean.errMsg = "";
                        yingImageBean.data = imgList;
                        handler.complete(JSON.toJSONString(yingImageBean));

                    }
                })
                .start();
    }

    /**
     * Devices at or above this SDK level use the system picker instead of Album.
     */
    private static final int API_LEVEL_PHOTO_PICKER = 36;
    /**
     * These strings match MediaStore's picker action and max-count extra.
     */
    private static final String EXTRA_PICK_IMAGES_MAX = "android.provider.extra.PICK_IMAGES_MAX";
    static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";

    /**
     * The handler is stored before the picker starts because the answer only arrives in
     * handlePhotoPickerResult. If starting the intent throws, for example when no activity handles
     * the action, the stored handler is cleared and answered at once with code -1 and an empty
     * list.
     */
    private void launchSystemPhotoPicker(CompletionHandler<String> handler, int count) {
        mPendingHandler = handler;
        try {
            Intent intent = new Intent(ACTION_PICK_IMAGES);
            intent.setType("image/*");
            intent.putExtra(EXTRA_PICK_IMAGES_MAX, count);
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
            mPendingHandler = null;
            YingImageBean yingImageBean = new YingImageBean();
            yingImageBean.code = -1;
            yingImageBean.errMsg = "暂不支持系统选图";
            yingImageBean.data = new ArrayList<>();
            handler.complete(JSON.toJSONString(yingImageBean));
        }
    }

    /**
     * The host calls this with its REQUEST_PICK_IMAGE result. It returns silently when no request
     * is pending, so stray or repeated results are ignored. The handler is detached before it is
     * completed, so it is answered once.
     */
    public void handlePhotoPickerResult(int resultCode, Intent data) {
        CompletionHandler<String> handler = mPendingHandler;
        if (handler == null) {
            return;
        }
        mPendingHandler = null;
        YingImageBean yingImageBean = new YingImageBean();
        yingImageBean.data = new ArrayList<>();
        // A non-OK result or a missing intent reports code -1 with an empty data list.
        if (resultCode != Activity.RESULT_OK || data == null) {
            yingImageBean.code = -1;
            yingImageBean.errMsg = "用户取消";
            handler.complete(JSON.toJSONString(yingImageBean));
            return;
        }

        List<Uri> uris = new ArrayList<>();
        // A multi-selection arrives in ClipData, while a single pick may come only through
        // getData, hence the fallback. Null items and null URIs are dropped.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null && item.getUri() != null) {
                    uris.add(item.getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        List<String> imgList = new ArrayList<>();
        for (Uri uri : uris) {
            String mimeType = PhotoPickerUtils.getMimeType(activity, uri);
            // URIs whose reported MIME type lacks jpeg, jpg and png are dropped without a toast.
            // Accepted ones are turned into a local path by copyUriToCacheFile, so later encoding
            // can read a file path.
            if (!TextUtils.isEmpty(mimeType) && (mimeType.contains("jpeg")
                    || mimeType.contains("jpg") || mimeType.contains("png"))) {
                String path = PhotoPickerUtils.copyUriToCacheFile(activity, uri);
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showToast("图片不存在!");
                    continue;
                }
                File file = new File(path);
                // This is the same 5,242,880-byte limit as the Album path, checked after the local
                // file is produced.
                if (file.length() > 5 * 1024 * 1024) {
                    ToastUtils.showToast("图片大小不能超过5m！");
                    continue;
                }
                imgList.add(file.getPath());
                mSelectedImagePaths.add(file.getPath());
            }
        }

        // Code 200 is sent even when every URI was dropped and the list is empty.
        yingImageBean.code = 200;
        yingImageBean.errMsg = "";
        yingImageBean.data = imgList;
        handler.complete(JSON.toJSONString(yingImageBean));
    }

    /**
     * Parses the request into YingImageResult and encodes each localId, skipping nulls and any
     * path not in mSelectedImagePaths, so the page can only read images it picked here. If nothing
     * was encoded, the bean is sent as constructed, with code, errMsg and data unset. Example:
     * localId [a, b] where only a was picked gives data [base64 of a] and code 200.
     */
    @JavascriptInterface
    public void getImageBase64(Object obj, CompletionHandler<String> handler) {
        YingImageResult yingImgageResult = JSON.parseObject(obj.toString(), YingImageResult.class);
        YingImageBean yingImageBean = new YingImageBean();
        List<String> list = new ArrayList<>();
        if (yingImgageResult != null && yingImgageResult.localId != null) {
            for (String localId : yingImgageResult.localId) {
                if (localId == null || !mSelectedImagePaths.contains(localId)) {
                    continue;
                }
                String base64 = ImageBase64Utils.imageToBase64(localId);
                list.add(base64);
            }
        }
        if (list.size() > 0) {
            yingImageBean.data = list;
            yingImageBean.errMsg = "";
            yingImageBean.code = 200;
        }
        handler.complete(JSON.toJSONString(yingImageBean));
    }

    /**
     * Host-side accessor for the key sent from JS through setExtraInfoHead.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Host-side accessor for the value sent from JS through setExtraInfoHead.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
