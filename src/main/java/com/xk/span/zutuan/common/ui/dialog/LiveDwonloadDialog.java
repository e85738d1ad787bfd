/*
 * Saves a list of media entries passed in through the fragment arguments. Images are fetched as
 * bitmaps and written to the gallery, and videos are downloaded to .mp4 files. Each finished entry
 * advances a loadingNumber/canDownSize counter shown on screen. The progress bar is driven from
 * two sides that share the number field: a timed animation runnable that creeps toward 80, and
 * setNumber calls from real results. Once the counter reaches the total, the dialog closes itself
 * after one second; newInstance places the list under the "data" key that initData reads.
 */
package com.xk.span.zutuan.common.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xk.span.zutuan.GlideApp;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseFragmentDialog;
import com.xk.span.zutuan.bean.MaterialList;
import com.xk.span.zutuan.bean.SaveFileBean;
import com.xk.span.zutuan.utils.AndroidBroadcastUtils;
import com.xk.span.zutuan.utils.FileUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.DefAutoUnbindObserver;
import com.xk.span.zutuan.utils.rxjava.DefObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 直播的保存
 */
public class LiveDwonloadDialog extends BaseFragmentDialog {
    /**
     * Progress value shared by the animation runnable and setNumber. It starts at 1, so the first
     * animation tick shows 2.
     */
    private int number = 1;
    private ProgressBar pbLoading;
    private TextView tvPbLoading;
    private TextView tvResult;
    private List<MaterialList> bean;
    private List<String> queue = new ArrayList<>();
    /**
     * Entries finished so far. It is incremented in savePic and in the video success callback, and
     * each compares it with canDownSize to decide when to close.
     */
    private int loadingNumber = 0;
    /**
     * Count of entries whose Type is not 1; it is both the shown denominator and the target for
     * loadingNumber. For example, types [1, 2, 3, 3] give 3, shown as "0/3" at start.
     */
    private int canDownSize = 0;

    @Override
    protected int getLayout() {
        return R.layout.dialog_live_dwonload;
    }

    @Override
    protected void initViewAndData(View view) {
        tvPbLoading = view.findViewById(R.id.tv_yet_download);
        pbLoading = view.findViewById(R.id.pb_loading);
        tvResult = view.findViewById(R.id.tv_result);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        initData();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // The cast is unchecked; newInstance stores the list as a Serializable under this same
        // key.
        bean = (List<MaterialList>) bundle.getSerializable("data");
        if (bean != null) {
            for (final MaterialList materialList : bean) {
                if (materialList.Type != 1) {
                    canDownSize++;
                }
            }
            tvPbLoading.setText(loadingNumber + "/" + canDownSize);
            // Second pass; Type 1 entries are skipped here just as they are left out of
            // canDownSize.
            for (final MaterialList materialList : bean) {
                if (materialList.Type==2) {//图片
                    // A detached fragment returns here, which skips the remaining entries and also
                    // the loading animation posted at the end of the method.
                    if (getActivity() == null) {
                        return;
                    }
                    // Glide hands the decoded bitmap to onResourceReady and savePic does the
                    // counting and saving. On failure only a toast is shown and the counter does
                    // not advance.
                    GlideApp.with(getActivity()).asBitmap().load(materialList.Content).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            savePic(materialList.Content, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            ToastUtils.showToast("图片保存失败!");

                        }
                    });
                } else if (materialList.Type==3) {//视频
                    String filePathUrl = materialList.Content;
                    // The hash of the URL names the file. When it comes back empty, the video is
                    // neither downloaded nor counted.
                    String fileName = MD5Utils.getMD5(filePathUrl);
                    if (!TextUtils.isEmpty(fileName)) {

                        try {
                            String filePath = FileUtils.getFileMGVideoPath() + fileName + ".mp4";
                            FileUtils.saveFileFromNet(filePath, filePathUrl, false, new DefObserver<SaveFileBean>() {
                                @Override
                                protected void onSuccess(SaveFileBean data) {
                                    super.onSuccess(data);
                                    // Without progress notices each video reports once, when
                                    // it ends, and adds one to loadingNumber. The dialog closes
                                    // after 1 s once every entry is finished.
                                    setNumber(data.progress);
                                    //进度加载完成
                                    tvPbLoading.setText(++loadingNumber + "/" + canDownSize);
                                    if (!TextUtils.isEmpty(data.savePath)) {// 保存成功，发送广播通知
                                        AndroidBroadcastUtils.sendUpdateGalleryBroadcast(data.savePath);
                                    }
                                    if (loadingNumber == canDownSize) {
                                        tvPbLoading.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        }, 1000);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    ToastUtils.showToast("下载失败");
                                    dismiss();

                                }

                            });
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        //加载loading进度动画
        pbLoading.post(runnable);
    }

    /**
     * Uses the URL hash as the file name, or the current time in milliseconds when the hash is
     * empty. The bitmap is written on an io thread and the result is handled on the main thread.
     */
    private void savePic(String Url, Bitmap resource) {
        String fileName;
        String fileNameNew = MD5Utils.getMD5(Url);
        if (!TextUtils.isEmpty(fileNameNew)) {
            fileName = fileNameNew;
        } else {
            fileName = String.valueOf(System.currentTimeMillis());
        }
        //进度加载完成
        tvPbLoading.setText(++loadingNumber + "/" + canDownSize);
        Observable.just(resource).subscribeOn(Schedulers.io())
                .map(new Function<Bitmap, String>() {
                    @Override
                    public String apply(Bitmap bitmap) throws Exception {
                        return FileUtils.savePicToGallery(getActivity(), bitmap, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefAutoUnbindObserver<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        if (!TextUtils.isEmpty(data)) {// 保存成功，发送广播通知
                            AndroidBroadcastUtils.sendUpdateGalleryBroadcast(data);
                        }
                        // Only a save that sees the final count marks completion: it forces
                        // progress to 100, sets the result text and schedules a dismiss one second
                        // later.
                        if (loadingNumber==canDownSize) {
                            setNumber(100);
                            tvResult.setText("下载完成");
                            pbLoading.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }
                });
    }

    /**
     * Fake progress: the value rises by one every 100 ms up to 30, every 200 ms from 30 to 60, and
     * every 100 ms from 60 to 80, then stops. From the start value 1 that is 29×100 + 30×200 +
     * 20×100 ms, about 10.9 s. Because setNumber also writes number, real progress moves the
     * animation; after setNumber(100), the next tick falls into the last branch.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (number < 30) {
                number++;
                setNumber(number);
                pbLoading.postDelayed(this, 100);
            } else if (number >= 30 && number < 60) {
                number++;
                setNumber(number);
                pbLoading.postDelayed(this, 200);

            } else if (number >= 60 && number < 80) {
                number++;
                setNumber(number);
                pbLoading.postDelayed(this, 100);
            } else {
                // Resetting number does not touch the bar, so the bar keeps its last shown value,
                // such as 80 or 100.
                number = 0;
                pbLoading.removeCallbacks(runnable);

            }
        }
    };

    /**
     * Writes the shared value as well as the bar, so later animation ticks continue from n.
     */
    public void setNumber(int n) {
        number = n;
        pbLoading.setProgress(n);
    }

    /**
     * Puts the list into the arguments read by initData; the cast to Serializable requires the
     * runtime list type to be serializable.
     */
    public static LiveDwonloadDialog newInstance(List<MaterialList> data) {
        LiveDwonloadDialog liveDownloadDialog=new LiveDwonloadDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) data);
        liveDownloadDialog.setArguments(bundle);
        return liveDownloadDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending animation ticks so the runnable stops reposting itself once the fragment
        // is destroyed.
        if (pbLoading != null) {
            pbLoading.removeCallbacks(runnable);

        }
    }
}
