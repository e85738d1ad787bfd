/*
 * Shows a full-screen pager of images with a page indicator. The static goToPage overloads check
 * that no login is needed and that the context is usable, then pack either a URL list with a start
 * position or one URL with an optional skip-cache flag into intent extras. initData reads those
 * extras, builds the list, clamps the start index, installs the adapter and sets the indicator.
 * initData and initListener use the views that initView looks up, and initListener links the pager
 * to the indicator so swipes move it.
 */
package com.xk.span.zutuan.widget.zoompage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.widget.loopviewpager.PageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 描述：图片预览页，查看大图效果
 */
@Deprecated
public class ImageZoomVPActivity extends BaseXswActivity {

    private PageIndicator mIndicatorContainer;
    private ViewPager mContentPager;

    /**
     * Filled first from the URL-list extra, then the single-URL extra is appended when it is not
     * empty.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * Clamped against the list size before any single URL is added, so a launch with only one URL
     * always starts at 0.
     */
    private int currentIndex ;
    /**
     * Set only by the goToPage overload that takes a boolean, and passed to every page's image
     * load.
     */
    private boolean skipCache;

    @Override
    public int initResId() {
        return R.layout.activity_image_zoom_vp;
    }

    @Override
    protected void initView() {

        mContentPager = (ViewPager) findViewById(R.id.images_vp);

        mIndicatorContainer = (PageIndicator) findViewById(R.id.indicator_container);

        StatusBarUtil.setStatusBarStyle(this, false, true, R.color.color_black);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        ArrayList<String> listIntent = intent.getStringArrayListExtra(EXTRA_INTENT_URLS);
        if(listIntent != null) {
            mImageUrls.addAll(listIntent);
        }

        currentIndex = intent.getIntExtra(EXTRA_INTENT_INIT_POS, 0);
        skipCache = intent.getBooleanExtra(EXTRA_INTENT_INIT_SKIP_CACHE, false);
        // Out-of-range values fall back to the first page: with 5 URLs, a position of 7 or -1
        // becomes 0.
        if(currentIndex < 0 || currentIndex >= mImageUrls.size()){
            currentIndex = 0;
        }
        String oneUrl = intent.getStringExtra(EXTRA_INTENT_FILES);
        if(!TextUtils.isEmpty(oneUrl)) {
            mImageUrls.add(oneUrl);
        }

        TouchImagePagerAdapter adapter = new TouchImagePagerAdapter();
        mContentPager.setAdapter(adapter);
        // After setAdapter the pager already shows item 0, so only a later start page needs
        // setCurrentItem.
        if(currentIndex > 0) {
            mContentPager.setCurrentItem(currentIndex);
        }
        mIndicatorContainer.setPageCount(mImageUrls.size(), currentIndex);

    }

    @Override
    protected void initListener() {
        // The indicator is itself a page-change listener, so it follows the pager without extra
        // code.
        mContentPager.addOnPageChangeListener(mIndicatorContainer);
        findViewById(R.id.iv_image_zoom_back).setOnClickListener((v) -> {ImageZoomVPActivity.this.onBackPressed();});
    }

    /**
     * These keys tie the extras written by goToPage to the ones read in initData.
     */
    private static final String EXTRA_INTENT_FILES = "extra_files";
    private static final String EXTRA_INTENT_URLS = "extra_urls";
    private static final String EXTRA_INTENT_INIT_POS = "extra_init_pos";
    private static final String EXTRA_INTENT_INIT_SKIP_CACHE = "extra_init_skip_cache";

    /**
     * 打开图片查看页
     * @param activity
     * @param urls
     */
    public static void goToPage(Context activity, String[] urls){
        goToPage(activity, urls, 0);
    }

    /**
     * 打开图片查看页
     * @param activity
     */
    public static void goToPage(Context activity, String[] urls, int initPos){
        // A null or empty array returns without opening the page; otherwise it is copied into an
        // ArrayList, which the intent extra requires.
        if(urls == null || urls.length == 0){
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(urls));
        goToPage(activity, list, initPos);
    }

    /**
     * 打开图片查看页
     * @param activity
     * @param urls
     */
    public static void goToPage(Context activity, ArrayList<String> urls){
        goToPage(activity, urls, 0);
    }
    /**
     * 打开图片查看页
     * @param activity
     * @param urls
     */
    public static void goToPage(Context activity, ArrayList<String> urls, int initPos){
        // Three guards run in order: a required login, an empty list, and a context that
        // isActivityNotFinished rejects; any of them stops the launch.
        if(MGUserUtils.needMGUserLogin(activity)){
            return;
        }
        if(urls == null || urls.isEmpty()){
            return;
        }
        if(!isActivityNotFinished(activity)){
            return;
        }
        Intent intent = new Intent(activity, ImageZoomVPActivity.class);
        intent.putStringArrayListExtra(EXTRA_INTENT_URLS, urls);
        // The position is not checked here; initData clamps it.
        intent.putExtra(EXTRA_INTENT_INIT_POS, initPos);
        activity.startActivity(intent);
    }

    /**
     * 打开图片查看页
     * @param activity
     */
    public static void goToPage(Context activity, String url){
        if(MGUserUtils.needMGUserLogin(activity)){
            return;
        }
        if(!isActivityNotFinished(activity)){
            return;
        }
        Intent intent = new Intent(activity, ImageZoomVPActivity.class);
        intent.putExtra(EXTRA_INTENT_FILES, url);
        activity.startActivity(intent);
    }

    /**
     * 打开图片查看页
     * @param activity
     */
    public static void goToPage(Context activity, String url, boolean skipCache){
        if(MGUserUtils.needMGUserLogin(activity)){
            return;
        }
        if(!isActivityNotFinished(activity)){
            return;
        }
        Intent intent = new Intent(activity, ImageZoomVPActivity.class);
        intent.putExtra(EXTRA_INTENT_FILES, url);
        intent.putExtra(EXTRA_INTENT_INIT_SKIP_CACHE, skipCache);
        activity.startActivity(intent);
    }

    /**
     * Reads mImageUrls and skipCache from the outer activity, so the page count is the list size
     * at the time it is asked.
     */
    class TouchImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so layout params are not taken from the parent; full-size
            // params are therefore set explicitly before the view is added.
            ZoomTouchLoadingLayout imageLayout = (ZoomTouchLoadingLayout) LayoutInflater.from(ImageZoomVPActivity.this).inflate(R.layout.common_item_zoom_touch_image, null);

            imageLayout.loadImage(mImageUrls.get(position), skipCache);
            imageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageLayout);
            // The view itself is the page key, which isViewFromObject matches by identity and
            // destroyItem removes.
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
