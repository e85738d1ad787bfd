/*
 * Shows a paged poster banner in which each page is a list of share models, painted by
 * SharePainterHelper into an image file. The adapter records each painted file path by page
 * position in mPaintSA, and the banner reads that map to report which file is on screen. Until the
 * user changes page, getShareFile reads position 1, matching the page that addUrl opens on. After
 * a page change it returns the path stored in onPageSelected. addUrl has to run before
 * getShareFile or any page callback, since mPagerAdapter is created there.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.utils.MainThreadHolder;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.widget.transformer.MZScaleInTransformer;

import java.util.ArrayList;
import java.util.List;

public class TaskUserBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private View mPosterView;
    private ViewPager mViewPager;
    /**
     * Pages are the outer list; each inner list is the content painted onto one poster.
     */
    private List<List<XsqgShareModel>> mList = new ArrayList<>();
    private BannerPagerAdapter mPagerAdapter;
    public String nowImageFile;


    public TaskUserBannerView(Context context) {
        this(context, null);
    }

    public TaskUserBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskUserBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPosterView = LayoutInflater.from(context).inflate(R.layout.view_poster_view, null);
        mViewPager = mPosterView.findViewById(R.id.view_pager);
    }

    /**
     * The list is appended to, then a fresh adapter copies it. The pager view is attached here
     * rather than in the constructor, so nothing shows until data is supplied.
     */
    public void addUrl(List<List<XsqgShareModel>> modelList) {
        mList.addAll(modelList);
        mPagerAdapter = new BannerPagerAdapter(mList, getContext());
        //配置viewpager
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setPageTransformer(true, new MZScaleInTransformer(mViewPager));
        // Opening on item 1 shows a neighbour on each side. With an offscreen limit of 2, pages up
        // to two away are built, and so painted, ahead of being viewed.
        mViewPager.setCurrentItem(1);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
        addView(mPosterView);

    }

    public String getShareFile() {
        // isScorll becomes true on the first page selection and is never cleared. From then on,
        // the value captured in onPageSelected is returned unchanged.
        if (isScorll) {
            return nowImageFile;
        }
        if (mPagerAdapter.mPaintSA == null) {
            return "";
        }
        try {

            // SparseArray.get returns null for a missing key, so this is null while page 1 is
            // still being painted.
            nowImageFile = mPagerAdapter.mPaintSA.get(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowImageFile;
    }

    public int getItemIndex() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        isScorll = true;
        // This stores whatever mPaintSA held at selection time, null if that page had not finished
        // painting.
        nowImageFile = mPagerAdapter.mPaintSA.get(position);
    }


    private boolean isScorll = false;

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private static class BannerPagerAdapter extends PagerAdapter {

        private List<List<XsqgShareModel>> mList = new ArrayList<>();
        private Context mContext;
        public SparseArray<String> mPaintSA;
        private SharePainterHelper sharePainterHelper;

        /**
         * The adapter keeps its own copy, so later changes to the banner's list do not reach it.
         */
        public BannerPagerAdapter(List<List<XsqgShareModel>> list, Context context) {
            mPaintSA = new SparseArray<>();
            mContext = context;
            mList.addAll(list);
            sharePainterHelper = SharePainterHelper.newPainterHelper("sharePoster");
        }


        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The recorded path in mPaintSA survives removal, so a rebuilt page reloads the file
            // instead of repainting.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pager_task_img_layout, container, false);
            final ImageView imageView = view.findViewById(R.id.iv_pic);

            // A page is painted only when no painted file is recorded for its position; a page
            // rebuilt after destroyItem loads its recorded file.
            String paintedFile = mPaintSA.get(position);
            boolean isDrawBitmap = TextUtils.isEmpty(paintedFile);
            if (!isDrawBitmap) {
                ImageLoaderUtils.loadImage(mContext, paintedFile, imageView);
            }
            if (isDrawBitmap) {
                if (mList != null) {
                    // The current nanoTime serves as a distinct name for each paint request.
                    String filePath = "" + System.nanoTime();

                    sharePainterHelper.paintDrawBitmap(mList.get(position), filePath, new SharePainter.SharePaintListener() {
                        @Override
                        public void onSuccess(int code, final String imgFilePath) {

                            if (TextUtils.isEmpty(imgFilePath)) {
                                // With no path recorded, the next instantiateItem for this
                                // position paints again.
                                return;
                            }
                            // The path is recorded before the image load is posted to the main
                            // thread, so getShareFile can return it even before the image shows.
                            mPaintSA.put(position, imgFilePath);
                            MainThreadHolder.post(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoaderUtils.loadImage(mContext, imgFilePath, imageView);
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // On failure the page stays blank and unrecorded, and a toast shows
                            // the message and code.
                            ToastUtils.showToast(msg + ":" + code);
                        }
                    });
                }
            }

            // The inflated view is both added and returned, because isViewFromObject matches pages
            // by identity.
            container.addView(view);
            return view;
        }

        public int getRealCount() {
            return mList == null ? 0 : mList.size();
        }

    }
}
