/*
 * Saves every bitmap in the loaded URL-to-Bitmap map through MediaStoreUitls.saveBitmapToPublicDir
 * and collects each call's return value into the list that SaveImageSubscriber receives.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.graphics.Bitmap;

import com.xk.span.zutuan.utils.MediaStoreUitls;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存图片
 */
class SaveBitmapFunction implements Function<HashMap<String, Bitmap>, List<String>> {
    final OKSWxMaterialActivity activity;

    SaveBitmapFunction(OKSWxMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<String> apply(HashMap<String, Bitmap> stringBitmapHashMap) throws Exception {
        List<String> mgMedia = new ArrayList<>();
        for (Map.Entry<String, Bitmap> item : stringBitmapHashMap.entrySet()
                ) {
            // The URL key is not used; each file is named by System.nanoTime(), and an empty map
            // gives an empty list, which the subscriber reports as a failure.
            mgMedia.add(MediaStoreUitls.saveBitmapToPublicDir(item.getValue(), String.valueOf(System.nanoTime())));
        }
        return mgMedia;
    }
}
