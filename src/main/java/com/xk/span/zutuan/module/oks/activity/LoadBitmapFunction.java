/*
 * Turns the list of selected image URLs into a URL-to-Bitmap map by loading each one through
 * Glide; it is the first map step of the image-saving chain in
 * OKSWxMaterialActivity.savePicAndVideo.
 */
package com.xk.span.zutuan.module.oks.activity;

import android.graphics.Bitmap;

import com.xk.span.zutuan.GlideApp;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;

/**
 * 加载图片
 */
class LoadBitmapFunction implements Function<List<String>, HashMap<String, Bitmap>> {

    final OKSWxMaterialActivity activity;

    LoadBitmapFunction(OKSWxMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public HashMap<String, Bitmap> apply(List<String> strings) throws Exception {
        HashMap<String, Bitmap> bitmaps = new HashMap<>();

        for (String item : strings) {
            try {
                // submit().get() blocks the calling thread until the image is decoded; a URL that
                // fails is logged and left out of the map, and a repeated URL ends up as a single
                // entry.
                Bitmap bitamp = GlideApp.with(activity).asBitmap().load(item).submit().get();
                bitmaps.put(item, bitamp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmaps;
    }
}
