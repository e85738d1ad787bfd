/*
 * Supplies pages for a channel banner. createView inflates a FrameLayout that holds one ImageView.
 * display loads an image path into that ImageView, using the fragment for the load when one is
 * given and falling back to the context otherwise.
 */
package com.xk.span.zutuan.module.home.weight;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.banner.ViewLoaderInterface;

public class RecommendChanelImageLoader implements ViewLoaderInterface<String,FrameLayout> {

   @Override
   public FrameLayout createView(Context context) {
      // Inflating with a null parent means the layout_ attributes on the XML root are not applied
      // here.
      FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.home_fragment_channel_banner_img,null);
      return frameLayout;
   }

   @Override
   public void display(Fragment fragment, Context context, String path, FrameLayout imageView) {
      ImageView viewById = imageView.findViewById(R.id.iv_channel_activity);
      if (context ==null&&fragment == null) {
         return;
      }
      if (fragment == null) {
         ImageLoaderUtils.loadImage(context, ""+ path, viewById);
      } else {
         ImageLoaderUtils.loadImage(fragment, ""+path, viewById);
      }
   }

}
