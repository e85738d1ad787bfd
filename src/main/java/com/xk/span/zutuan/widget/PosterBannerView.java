/*
 * Shows a list of poster draw specs as a looping, horizontally paged carousel. Each page is
 * painted into an image file in the background and then displayed. addUrl copies the list, builds
 * a BannerPagerAdapter, parks the ViewPager in the middle of a long virtual range and attaches the
 * inflated layout. The adapter paints each page when it is instantiated and records the resulting
 * file path per adapter position in mPaintSA. onPageSelected and getShareFile read that shared map
 * to report which painted file and which draw item are current, and the isScorll flag decides
 * whether the selected page or the start page counts.
 */
package com.xk.span.zutuan.widget;

import android.app.Activity;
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
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.share.ShareHaiBaoInfoBean;
import com.xk.span.zutuan.bean.share.XsqgShareModel;
import com.xk.span.zutuan.module.share.util.SharePainter;
import com.xk.span.zutuan.module.share.util.SharePainterHelper;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.MD5Utils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.transformer.MZScaleInTransformer;
import com.xk.span.zutuan.widget.zoompage.ImageZoomVPActivity;

import java.util.ArrayList;
import java.util.List;

public class PosterBannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Copy of the draw list given to addUrl; its size is the real page count used to fold virtual
     * pager positions back to list indexes.
     */
    private List<ShareHaiBaoInfoBean.Draw> mList = new ArrayList<>();
    private ViewPager mViewPager;
    private View mPosterView;
    private BannerPagerAdapter mPagerAdapter;
    /**
     * Set by onPageSelected or setScorll; while false, getShareFile reports the start page's file
     * instead of the current one.
     */
    private boolean isScorll = false;
    /**
     * Path of the painted file last picked for sharing; null until a page has been painted and
     * chosen.
     */
    public String nowImageFile;

    /**
     * Custom statistics event sent on every page selection, but only when StringUtils.isNotNull
     * accepts it.
     */
    private String imageScrollMatEventId;
    /**
     * Index into mList of the page the user is on, derived as adapter position modulo the real
     * count.
     */
    private int currentRealPosition;

    /**
     * Width and height of one poster page; only their ratio is used, to size the pager's side
     * margins.
     */
    private int auto_width = 275;
    private int auto_height = 489;

    public PosterBannerView(Context context) {
        this(context, null);
    }

    public PosterBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mPosterView = LayoutInflater.from(context).inflate(R.layout.view_task_poster_view, null);
        mViewPager = mPosterView.findViewById(R.id.view_pager);
        // Runs once after a layout pass, when getHeight is known, then unregisters itself; the
        // setAutoInfo values are read at that moment.
        mPosterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (auto_width > 0 && auto_height > 0) {
                    // The page width keeps the poster ratio at the view's height; e.g. a height of
                    // 978 px with 275:489 gives 550 px, and on a 1080 px wide display the
                    // remaining 530 px become 265 px margins on each side.
                    int itemWidth = (int) (getHeight() * ((float) auto_width * 1.0f / (float) auto_height));
                    int margin = DensityUtil.getDisplayRealWidthPixels() - itemWidth;
                    // The cast requires view_pager's parent in the layout to be a FrameLayout,
                    // otherwise a ClassCastException is thrown.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewPager.getLayoutParams();
                    layoutParams.leftMargin = layoutParams.rightMargin = margin / 2;
                    mViewPager.setLayoutParams(layoutParams);
                }
                
                mPosterView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setImageScrollMatEventId(String imageScrollMatEventId) {
        this.imageScrollMatEventId = imageScrollMatEventId;
    }

    /**
     * 用于设置图片的宽高
     */
    public void setAutoInfo(int auto_width, int auto_height) {
        this.auto_width = auto_width;
        this.auto_height = auto_height;
        requestLayout();
    }

    /**
     * 加入URL 数据
     *
     * @param imgUrl URL地址
     */
    public void addUrl(List<ShareHaiBaoInfoBean.Draw> imgUrl) {
        // The list is replaced rather than appended, so each call starts a fresh adapter with
        // empty painted-file and key caches.
        this.mList.clear();
        this.mList.addAll(imgUrl);
        this.mPagerAdapter = new BannerPagerAdapter(imgUrl, getContext());
        this.mViewPager.setAdapter(mPagerAdapter);
        this.mViewPager.setPageTransformer(true, new MZScaleInTransformer(mViewPager));

        //设置当前显示的item
        int startItem = getStartItem();
        // Starting far from position 0 lets the user swipe backward as well as forward through the
        // 500-fold virtual range.
        this.mViewPager.setCurrentItem(startItem);
        // Keeps two pages on each side instantiated, so their painting starts before they are
        // swiped into view.
        this.mViewPager.setOffscreenPageLimit(2);
        this.mViewPager.addOnPageChangeListener(this);

        // A View may have only one parent and addView throws IllegalStateException otherwise, so
        // the layout is detached first when addUrl runs again.
        if (mPosterView.getParent() != null) {
            ((ViewGroup)mPosterView.getParent()).removeView(mPosterView);
        }

        addView(mPosterView);

        // startItem is a multiple of the real count, so this is 0 for any non-empty list, pointing
        // at the first draw item.
        currentRealPosition = getRealCount() == 0 ? 0 : startItem % getRealCount();
    }

    /**
     * 获取用于分享的图片路径
     */
    public String getShareFile() {
        // After a swipe, the path cached by onPageSelected is preferred; otherwise it is looked up
        // for the pager's current position, which yields null while that page is still unpainted.
        if (this.isScorll) {
            if (TextUtils.isEmpty(nowImageFile)) nowImageFile = this.mPagerAdapter.mPaintSA.get(this.mViewPager.getCurrentItem());
        } else {
            // Without an adapter nothing has been painted, so only a path set from outside through
            // the public field can be returned.
            if (this.mPagerAdapter == null) {
                return TextUtils.isEmpty(nowImageFile) ? "" : nowImageFile;
            } else {
                if (this.mPagerAdapter.mPaintSA == null) return "";
                // Before any swipe the pager sits on getStartItem, so that position's painted path
                // is the one to share.
                nowImageFile = this.mPagerAdapter.mPaintSA.get(getStartItem());
            }
        }

        // When the lookup found nothing, the entry stored under key 0 is used if any path is
        // stored at all; otherwise null is returned.
        if (nowImageFile == null && this.mPagerAdapter.mPaintSA.size() != 0) { //未取到时使用第一张已绘制的图片
            nowImageFile = this.mPagerAdapter.mPaintSA.get(0);
        }

        return nowImageFile;
    }

    /**
     * 得到当前分享图片的位置
     */
    public int getCurrentRealPosition() {
        return currentRealPosition;
    }

    /**
     * Returns the draw item for the current page, or null when the list is empty or the stored
     * index falls outside it.
     */
    public ShareHaiBaoInfoBean.Draw getCurrentRealHaiBaoInfo() {
        if (ListUtils.isEmpty(mList)) {
            return null;
        }
        
        if (currentRealPosition < 0 || currentRealPosition >= mList.size()) {
            return null;
        }

        return mList.get(currentRealPosition);
    }

    /**
     * Picks the middle of the virtual range, kept at a multiple of the real count so the start
     * page shows item 0; e.g. 3 items give 3 * 500 / 2 = 750, and 750 % 3 == 0, so 750 is returned
     * at once.
     */
    private int getStartItem() {
        if (getRealCount() == 0) return 0;

        int currentItem = getRealCount() * BannerPagerAdapter.mLooperCount / 2;
        if (currentItem % getRealCount() == 0) return currentItem;
        while (true) {
            if (currentItem % getRealCount() == 0) {
                return currentItem;
            } else {
                currentItem++;
            }
        }
    }

    private int getRealCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    public void setScorll(boolean isScorll) {
        this.isScorll = isScorll;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        isScorll = true;
        // Folds the virtual position back to a list index; e.g. position 752 with 3 items gives
        // 752 % 3 = 2, the third draw item.
        currentRealPosition = getRealCount() == 0 ? 0 : i % getRealCount();
        // Null when the page at this position has not finished painting yet.
        nowImageFile = this.mPagerAdapter.mPaintSA.get(i);

        // 埋点上报
        if(StringUtils.isNotNull(imageScrollMatEventId)){
            GeTuiStatisticsUtils.trackCustomEvent(imageScrollMatEventId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Adapter exposing real count times 500 virtual positions that all map onto the same draw
     * items by modulo, painting each page's bitmap through SharePainterHelper when it is
     * instantiated.
     */
    static class BannerPagerAdapter extends PagerAdapter {

        Context mContext;
        public static final int mLooperCount = 500;
        private List<ShareHaiBaoInfoBean.Draw> mList = new ArrayList<>();

        private SharePainterHelper sharePainterHelper;
        /**
         * Creation time of the adapter, used only in fallback file keys when the MD5 key comes
         * back empty.
         */
        private String updateTimeTag = String.valueOf(System.currentTimeMillis());
        private SparseArray<String> mPicUrlMD5KeySA = new SparseArray<>();
        /**
         * Painted file path per adapter position, filled as painting succeeds and read by
         * PosterBannerView for sharing.
         */
        public SparseArray<String> mPaintSA = new SparseArray<>();


        public BannerPagerAdapter(List<ShareHaiBaoInfoBean.Draw> data, Context context) {
            this.mContext = context;
            this.mList.addAll(data);
            sharePainterHelper = SharePainterHelper.newPainterHelper("sharePoster");
        }

        @Override
        public int getCount() {
            // 500 copies of the list give a pseudo-endless loop; an empty list yields 0 pages.
            return getRealCount() * mLooperCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pager_img_layout, container, false);
            ImageView imageView = view.findViewById(R.id.iv_pic);

            // Maps the virtual position onto the draw list; e.g. position 751 with 3 items reuses
            // item 1.
            int realPosition = position % getRealCount();

            List<XsqgShareModel> draw = mList.get(realPosition).list;

            // A cached key is reused when present; otherwise one is built below.
            String picKey = mPicUrlMD5KeySA.get(realPosition, "");
            if(TextUtils.isEmpty(picKey)) {
                // 生成文件key
                StringBuilder tmp = new StringBuilder();
                // The key text concatenates every mark and qrcode URL and then the user's unique
                // id, so the same poster drawn for a different user hashes to a different file
                // key.
                if (draw != null) {
                    for (XsqgShareModel model : draw) {
                        if (model.mark != null && !TextUtils.isEmpty(model.mark.url)) {
                            tmp.append(model.mark.url);
                        }

                        if (model.qrcode != null && !TextUtils.isEmpty(model.qrcode.url)) {
                            tmp.append(model.qrcode.url);
                        }
                    }
                }

                tmp.append(MGUserUtils.getUserUniqueId());

                picKey = MD5Utils.getMD5(tmp.toString());
                // If hashing yields nothing, a key from the position and the adapter's creation
                // time is used instead.
                if(TextUtils.isEmpty(picKey)) {
                    picKey = "sharePoster_" + position + "_" + updateTimeTag;
                }

                mPicUrlMD5KeySA.put(position, picKey);
            }
            //绘制图片
            sharePainterHelper.paintDrawBitmap(draw, picKey, new SharePainter.SharePaintListener() {
                @Override
                public void onSuccess(int masterType, String file) {
                    // The path is recorded only when the adapter was built with an Activity
                    // context.
                    if (!(mContext instanceof Activity)) {
                        return;
                    }
                    // Stored under the virtual position, which is the key onPageSelected and
                    // getShareFile look up.
                    mPaintSA.put(position, file);

                    Activity activity = (Activity) mContext;
                    // No image is loaded into a finishing or destroyed Activity or for an empty
                    // path, though the path has already been recorded above.
                    if (activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(file)) {
                        return;
                    }

                    // View updates must happen on the main thread, so loading the image and wiring
                    // the click are posted there.
                    activity.runOnUiThread(() -> {
                        ImageLoaderUtils.loadImage(mContext, file, imageView);
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a painted poster opens that file in ImageZoomVPActivity.
                                ImageZoomVPActivity.goToPage(mContext, file);
                            }
                        });
                    });
                }


                @Override
                public void onFail(int masterType, String errMsg) {
                    // A failure only shows a toast with the message and master type; the page
                    // stays without an image and mPaintSA gets no entry for it.
                    ToastUtils.showToast(errMsg + ":" + masterType);
                }
            });

            container.addView(view);
            return view;

        }

        public int getRealCount() {
            return mList == null ? 0 : mList.size();
        }
    }
}
