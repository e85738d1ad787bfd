/*
 * Handles the end of the image-save chain: an empty list shows a failure toast, and otherwise the
 * list is passed to MediaStoreUitls.NotifyGallerys and a success toast names
 * AppConfig.PUBLIC_PIC_PATH.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.content.Context;
import android.widget.Toast;

import com.xk.span.zutuan.constant.AppConfig;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.MediaStoreUitls;
import com.xk.span.zutuan.utils.ToastUtils;

import java.util.List;

/**
 * 保存图片结果处理
 */
class SaveImageSubscriber extends ProgressSubscriber<List<String>> {
    final OKSWxMaterialActivity activity;

    /**
     * context goes to ProgressSubscriber, and activity is used for the failure toast;
     * savePicAndVideo passes the same activity for both.
     */
    SaveImageSubscriber(OKSWxMaterialActivity activity, Context context) {
        super(context);
        this.activity = activity;

    }

    @Override
    public void onSuccess(List<String> mMGMediaBeenS) {
        if (mMGMediaBeenS.size() == 0) {
            Toast.makeText(activity, "图片保存失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaStoreUitls.NotifyGallerys(mMGMediaBeenS);
        ToastUtils.showToast("保存成功! 保存目录为: " + AppConfig.PUBLIC_PIC_PATH);

    }
}
