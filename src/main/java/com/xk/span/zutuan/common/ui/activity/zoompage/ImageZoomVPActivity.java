/*
 * Full-screen pager that shows a list of image URLs, one zoomable page each, starting at a chosen
 * index. Callers go through the static start methods. These drop empty input and do nothing in a
 * restricted user session, then pass the URLs and start index as intent extras. On creation, the
 * activity reads those extras back, clamps the index into range, and wires a pager adapter and a
 * page indicator to the same URL list.
 */
package com.xk.span.zutuan.common.ui.activity.zoompage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.ui.activity.base.BaseActivity;
import com.xk.span.zutuan.common.ui.widget.PageIndicator;
import com.xk.span.zutuan.module.user.session.UserSession;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图片详情
 */

public class ImageZoomVPActivity extends BaseActivity {

    private int initPosition;
    /**
     * Filled once from the intent and never changed afterwards. Adapter and indicator both size
     * themselves from it.
     */
    private ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedSetTranslucentStatus(true);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_image_zoom_vp);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        ArrayList<String> list = intent.getStringArrayListExtra("extra_urls");
        if (list != null){
            urls.addAll(list);
        }

        initPosition = intent.getIntExtra("extra_init_pos", 0);
        // An out-of-range index falls back to the first page. For example, with three URLs a
        // requested position of 5 or -1 becomes 0. With no URLs, every position becomes 0.
        if (initPosition < 0 || initPosition >= urls.size()){
            initPosition = 0;
        }
    }

    private void initViews(){
        ViewPager vp = (ViewPager) findViewById(R.id.images_vp);
        PageIndicator indicator = (PageIndicator) findViewById(R.id.indicator_container);

        final ImagePagerAdapter vpAdapter = new ImagePagerAdapter();
        vp.setAdapter(vpAdapter);

        // The pager already starts on page 0, so it is only moved for a later page.
        if (initPosition > 0){
            vp.setCurrentItem(initPosition);
        }

        // The indicator gets the page count and start page before being registered for page
        // changes, so its first state matches the pager.
        indicator.setup(urls.size(), initPosition);
        vp.addOnPageChangeListener(indicator);
    }

    public static void start(Context context, String[] urls){
        startAtPosition(context, urls, 0);
    }

    public static void startAtPosition(Context context, String[] urls, int position){
        // Null or empty arrays return without starting anything, and the array is copied into a
        // new list for the intent.
        if (urls == null || urls.length == 0){
            return;
        }

        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(Arrays.asList(urls));
        startWithList(context, arrayList, position);
    }

    public static void startWithList(Context context, ArrayList<String> urls, int position){
        if (UserSession.isRestricted()){
            return;
        }

        // The position is not checked here; initData in the launched activity clamps it.
        if (urls == null || urls.isEmpty()){
            return;
        }

        Intent i = new Intent(context, ImageZoomVPActivity.class);
        i.putStringArrayListExtra("extra_urls", urls);
        i.putExtra("extra_init_pos", position);

        context.startActivity(i);
    }

    class ImagePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomTouchLoadingLayout item;
            // Each page inflates a fresh layout and starts its own image load. The returned view
            // is the page key, which isViewFromObject compares by identity.
            item = (ZoomTouchLoadingLayout) LayoutInflater.from(ImageZoomVPActivity.this).inflate(R.layout.common_item_zoom_touch_image, null);
            item.loadImage(urls.get(position));
            item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(item);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view drops the page. Scrolling back to it inflates a new layout and
            // loads the image again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
