/*
 * Shows a full-screen swipeable pager of images and videos from the Intent's extras, with either a
 * dot indicator or a numbered position plus a per-item selection toggle. The static goToPage and
 * goToPageForResult launchers pack the media list, start index, mode and loop flag as extras.
 * initData unpacks them, builds the adapter and jumps to the start page. The adapter maps each
 * virtual page to a real item by modulo. Video playback runs through the shared GSYVideoManager,
 * which the page listener and lifecycle callbacks pause, resume or release, and in mode 1 the back
 * key returns the edited list as the result.
 */
package com.xk.span.zutuan.widget.zoompage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.MediaTypeBean;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.widget.loopviewpager.PageLooperIndicator;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageZoomVPNewActivity extends BaseXswActivity
{

    /**
     * Extra keys shared by the launchers below and initData; a key changed on one side only would
     * make initData see its default value.
     */
    private static final String EXTRA_INTENT_MEDIA_URLS      = "extra_urls";
    private static final String EXTRA_INTENT_FILES           = "extra_files";
    private static final String EXTRA_INTENT_INIT_POS        = "extra_init_pos";
    private static final String EXTRA_INTENT_INIT_SKIP_CACHE = "extra_init_skip_cache";
    private static final String EXTRA_INTENT_MODE            = "extra_mode";
    private static final String EXTRA_INTENT_IS_LOOPER       = "extra_is_looper";

    /**
     * Real items; pager positions are mapped onto this list by modulo, and the selection toggle
     * flips each item's selected flag in place, so the list returned on back carries those edits.
     */
    private ArrayList<MediaTypeBean> mImageAndVideoUrls = new ArrayList<>();
    private       ViewPager               mContentPager;
    private       PageLooperIndicator     mIndicatorContainer;
    /**
     * Passed to loadVideo and compared with the manager's play tag, to tell whether the playing
     * video was started by this screen.
     */
    private final String                  videoTag          = "VideoTag";
    /**
     * Index into the real list, not a pager position; the selection toggle and the mode 1 label
     * both read it.
     */
    private       int                     currentIndex;
    private       boolean                 skipCache;
    /**
     * 0 shows the dot indicator, 1 shows the numbered label and select icon; initMode changes no
     * visibility for any other value.
     */
    private       int                     mode              = 0;
    private       int                     isLoop            = 0;
    /**
     * Multiplier for virtual pages; initData resets it to 500 when the loop extra is 1 and to 1
     * otherwise, so a non-looping pager has exactly as many pages as items.
     */
    public        int                     mLooperCount      = 500;
    private       LinearLayout llIndexOrderRoot;
    private       ImageView    ivPicSelectecd;
    private       TextView     tvIndex;
    private       TextView     tvTotalNum;

    class TouchImagePagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            // A single item is never multiplied, so it cannot be swiped around; with 3 items and a
            // multiplier of 500 the pager reports 1500 pages.
            if (getRealCount() == 1)
            {
                return 1;
            }

            return getRealCount() * mLooperCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ZoomTouchLoadingLayout photoView = (ZoomTouchLoadingLayout) LayoutInflater.from(ImageZoomVPNewActivity.this).inflate(R.layout.common_item_zoom_touch_image, null);
            // Virtual position to real index, e.g. position 1502 with 3 items gives item 2.
            int                    realPos   = position % getRealCount();
            // Type 2 is loaded as an image and every other type goes through loadVideo with the
            // real index, which is the index the page listener compares against the player's play
            // position.
            photoView.setCurentState(mImageAndVideoUrls.get(realPos).type == 3);
            photoView.setMode(mode);
            if (mImageAndVideoUrls.get(realPos).type == 2)
            {
                photoView.loadImage(mImageAndVideoUrls.get(realPos), mImageAndVideoUrls.get(realPos).skipCache);
            }
            else
            {
                photoView.loadVideo(mImageAndVideoUrls.get(realPos), realPos, videoTag, mImageAndVideoUrls.get(realPos).skipCache);
            }
            // -1 for both sides is MATCH_PARENT, so each page fills the pager.
            photoView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Removes the same view instantiateItem returned, since isViewFromObject matches by
            // identity.
            container.removeView((View) object);
        }
    }

    @Override
    protected void initView()
    {
        StatusBarUtil.setStatusBarStyle(this, false, true, R.color.color_black);
        mContentPager = findViewById(R.id.images_vp);
        mIndicatorContainer = findViewById(R.id.indicator_container);
        llIndexOrderRoot = findViewById(R.id.ll_index_order_root);
        ivPicSelectecd = findViewById(R.id.iv_pic_selectecd);
        tvIndex = findViewById(R.id.tv_index);
        tvTotalNum = findViewById(R.id.tv_total_num);
    }

    @Override
    protected void initData()
    {

        Intent intent = getIntent();
        ArrayList<MediaTypeBean> urls = intent.getParcelableArrayListExtra(EXTRA_INTENT_MEDIA_URLS);
        if (urls != null)
        {
            mImageAndVideoUrls.addAll(urls);
        }
        currentIndex = intent.getIntExtra(EXTRA_INTENT_INIT_POS, 0);
        skipCache = intent.getBooleanExtra(EXTRA_INTENT_INIT_SKIP_CACHE, false);
        mode = intent.getIntExtra(EXTRA_INTENT_MODE, 0);
        isLoop = intent.getIntExtra(EXTRA_INTENT_IS_LOOPER, 0);
        // Any loop value other than 1 disables looping.
        mLooperCount = isLoop == 1 ? 500 : 1;
        // Clamped before the single-file extra is appended; on a single-file launch the list is
        // still empty here, so the index becomes 0, which is where the file ends up.
        if (currentIndex < 0 || currentIndex >= mImageAndVideoUrls.size())
        {
            currentIndex = 0;
        }
        MediaTypeBean file = intent.getParcelableExtra(EXTRA_INTENT_FILES);
        if (file != null)
        {
            mImageAndVideoUrls.add(file);
        }
        TouchImagePagerAdapter mPagerAdapter = new TouchImagePagerAdapter();
        mContentPager.setAdapter(mPagerAdapter);
        if (currentIndex >= 0)
        {
            // Converts the real start index into a virtual page near the middle of the looping
            // range.
            mContentPager.setCurrentItem(getStartPos(currentIndex));
        }

        // The indicator is sized by the real item count, not the virtual page count.
        mIndicatorContainer.setDataSize(mImageAndVideoUrls.size());
        mIndicatorContainer.setPageCount(mImageAndVideoUrls.size(), currentIndex);
        initMode(mode);

        mContentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int i)
            {

                // Only in mode 1: turns the virtual page into a real index and refreshes the icon
                // and 1-based label, e.g. page 752 with 3 items gives index 2 and label "3".
                if (mode == 1 && ivPicSelectecd.getVisibility() == View.VISIBLE)
                {
                    currentIndex = i % getRealCount();
                    ivPicSelectecd
                            .setImageResource(mImageAndVideoUrls.get(currentIndex).selected == 1 ? R.drawable.icon_goods_material_select : R.drawable.ic_unselect);
                    tvIndex.setText(String.valueOf(currentIndex + 1 > mImageAndVideoUrls.size() ? mImageAndVideoUrls.size() : currentIndex + 1));
                    i = currentIndex;
                }
                i = i % getRealCount();
                // A non-negative play position means the manager has a video slot in use.
                if (GSYVideoManager.instance().getPlayPosition() >= 0)
                {
                    //当前页不是正在播放的视频时释放播放器
                    int position = GSYVideoManager.instance().getPlayPosition();
                    // Releases when the new page is not type 3, or when this screen's video plays
                    // at a different real index than the page just selected.
                    if (mImageAndVideoUrls.get(i).type != 3 || (GSYVideoManager.instance().getPlayTag().equals(ImageZoomVPNewActivity.this.videoTag) && position != i))
                    {
                        // While the player is full screen, playback is left running.
                        if (GSYVideoManager.isFullState(ImageZoomVPNewActivity.this))
                        {

                            return;
                        }
                        GSYVideoManager.releaseAllVideos();
                        mPagerAdapter.notifyDataSetChanged();
                    }
                }

            }


            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

    }

    /**
     * Other mode values leave the layout's default visibility.
     */
    private void initMode(int mode)
    {
        if (mode == 0)
        {
            showIndicatorMode();
        }
        else if (mode == 1)
        {
            showIndexOrderMode();
        }
    }

    private void showIndicatorMode()
    {
        llIndexOrderRoot.setVisibility(View.GONE);
        ivPicSelectecd.setVisibility(View.GONE);
        mIndicatorContainer.setVisibility(View.VISIBLE);
    }

    private void showIndexOrderMode()
    {
        llIndexOrderRoot.setVisibility(View.VISIBLE);
        ivPicSelectecd.setVisibility(View.VISIBLE);
        mIndicatorContainer.setVisibility(View.GONE);
        // Stops before get(currentIndex) would fail on an empty list.
        if (ListUtils.isEmpty(mImageAndVideoUrls))
        {
            return;
        }

        // The label is capped at the item count and the total count is set alongside it.
        tvIndex.setText(String.valueOf(currentIndex + 1 > mImageAndVideoUrls.size() ? mImageAndVideoUrls.size() : currentIndex + 1));
        tvTotalNum.setText(String.valueOf(mImageAndVideoUrls.size()));
        ivPicSelectecd.setImageResource(mImageAndVideoUrls.get(currentIndex).selected == 1 ? R.drawable.icon_goods_material_select : R.drawable.ic_unselect);
    }


    public int getRealCount()
    {
        return mImageAndVideoUrls == null ? 0 : mImageAndVideoUrls.size();
    }

    /**
     * Returns a virtual page whose real index equals initPos.
     */
    private int getStartPos(int initPos)
    {

        if (mLooperCount == 1)
        {
            return initPos;
        }
        // Avoids a modulo by zero below.
        if (getRealCount() == 0)
        {
            return 0;
        }
        // Starts in the middle so the user can swipe both ways, e.g. 3 items times 500 halved is
        // 750, and 750 % 3 is 0, so initPos 2 steps forward to 752; the loop ends because initPos
        // was clamped below the item count.
        int startPos = getRealCount() * mLooperCount / 2;
        if ((startPos % getRealCount()) == initPos)
        {
            return startPos;
        }
        while ((startPos % getRealCount()) != initPos)
        {
            startPos++;
        }
        return startPos;
    }


    @Override
    public void onBackPressed()
    {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this))
        {
            return;
        }
        // In mode 1 the list with its toggled selected flags goes back to the caller under the key
        // "imageAndVideoUrls".
        if (mode == 1)
        {
            Intent  intent = new Intent();
            Bundle  bundle = new Bundle();
            bundle.putParcelableArrayList("imageAndVideoUrls", mImageAndVideoUrls);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses the shared player along with the activity; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Frees the shared player once this screen is gone.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void initListener()
    {
        // The indicator follows the pager as a listener alongside the one added in initData.
        mContentPager.addOnPageChangeListener(mIndicatorContainer);
        findViewById(R.id.iv_image_zoom_back).setOnClickListener(v -> onBackPressed());
        ivPicSelectecd.setOnClickListener(v -> {
            // Flips selected between 0 and 1 for the item at currentIndex; the icon is only
            // visible in mode 1, where page changes keep that index current.
            mImageAndVideoUrls.get(currentIndex).selected = mImageAndVideoUrls.get(currentIndex).selected == 0 ? 1 : 0;
            ivPicSelectecd.setImageResource(mImageAndVideoUrls.get(currentIndex).selected == 1 ? R.drawable.icon_goods_material_select : R.drawable.ic_unselect);
        });
    }

    /**
     * Opens at the first item.
     */
    public static void goToPage(Context context, MediaTypeBean[] imageAndVideoUrls, boolean isLoader)
    {
        goToPage(context, imageAndVideoUrls, 0, isLoader);
    }

    /**
     * A null or empty array launches nothing; otherwise it is copied into a list.
     */
    public static void goToPage(Context context, MediaTypeBean[] imageAndVideoUrls, int initPos, boolean isLoader)
    {
        if (imageAndVideoUrls == null || imageAndVideoUrls.length == 0)
        {
            return;
        }
        ArrayList<MediaTypeBean> items = new ArrayList<>();
        items.addAll(Arrays.asList(imageAndVideoUrls));
        goToPage(context, items, initPos, isLoader);
    }

    public static void goToPage(Context context, ArrayList<MediaTypeBean> imageAndVideoUrls, boolean isLoader)
    {
        goToPage(context, imageAndVideoUrls, 0, isLoader);
    }

    public static void goToPage(Context context, ArrayList<MediaTypeBean> imageAndVideoUrls, int initPos, boolean isLoader)
    {
        goToPage(context, imageAndVideoUrls, initPos, isLoader, 0, 0);
    }

    /**
     * The login check runs only when isLoader is true, and a login need, null or empty list, or
     * failed isActivityNotFinished check launches nothing.
     */
    public static void goToPage(Context context, ArrayList<MediaTypeBean> imageAndVideoUrls, int initPos, boolean isLoader, int mode, int isLoop)
    {
        if (isLoader && MGUserUtils.needMGUserLogin(context))
        {
            return;
        }
        if (imageAndVideoUrls == null || imageAndVideoUrls.isEmpty())
        {
            return;
        }
        if (isActivityNotFinished(context))
        {
            Intent intent = new Intent(context, ImageZoomVPNewActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_INTENT_MEDIA_URLS, imageAndVideoUrls);
            intent.putExtra(EXTRA_INTENT_INIT_POS, initPos);
            intent.putExtra(EXTRA_INTENT_MODE, mode);
            intent.putExtra(EXTRA_INTENT_IS_LOOPER, isLoop);
            context.startActivity(intent);
        }
    }

    /**
     * Same checks and extras as goToPage, but the result comes back under requestCode, which mode
     * 1 uses to return the edited list.
     */
    public static void goToPageForResult(Activity activity, int requestCode, ArrayList<MediaTypeBean> imageAndVideoUrls, int initPos, boolean isLoader, int mode, int isLoop)
    {
        if (isLoader && MGUserUtils.needMGUserLogin(activity))
        {
            return;
        }
        if (imageAndVideoUrls == null || imageAndVideoUrls.isEmpty())
        {
            return;
        }
        if (isActivityNotFinished(activity))
        {
            Intent intent = new Intent(activity, ImageZoomVPNewActivity.class);
            intent.putParcelableArrayListExtra(EXTRA_INTENT_MEDIA_URLS, imageAndVideoUrls);
            intent.putExtra(EXTRA_INTENT_INIT_POS, initPos);
            intent.putExtra(EXTRA_INTENT_MODE, mode);
            intent.putExtra(EXTRA_INTENT_IS_LOOPER, isLoop);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Always checks login; the single item goes in the files extra, and the context is cast to
     * Activity to apply the transition, so callers must pass an Activity.
     */
    public static void goToPage(Context context, MediaTypeBean imageAndVideoUrl, int enterAnim, int exitAnim)
    {
        if (MGUserUtils.needMGUserLogin(context))
        {
            return;
        }
        if (isActivityNotFinished(context))
        {
            Intent intent = new Intent(context, ImageZoomVPNewActivity.class);
            intent.putExtra(EXTRA_INTENT_FILES, imageAndVideoUrl);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(enterAnim,exitAnim);
        }
    }

    public static void goToPage(Context context, MediaTypeBean imageAndVideoUrl)
    {
        if (MGUserUtils.needMGUserLogin(context))
        {
            return;
        }
        if (isActivityNotFinished(context))
        {
            Intent intent = new Intent(context, ImageZoomVPNewActivity.class);
            intent.putExtra(EXTRA_INTENT_FILES, imageAndVideoUrl);
            context.startActivity(intent);
        }
    }

    /**
     * Also sends the skip-cache extra.
     */
    public static void goToPage(Context context, MediaTypeBean imageAndVideoUrl, boolean skipCache)
    {
        if (MGUserUtils.needMGUserLogin(context))
        {
            return;
        }
        if (isActivityNotFinished(context))
        {
            Intent intent = new Intent(context, ImageZoomVPNewActivity.class);
            intent.putExtra(EXTRA_INTENT_FILES, imageAndVideoUrl);
            intent.putExtra(EXTRA_INTENT_INIT_SKIP_CACHE, skipCache);
            context.startActivity(intent);
        }
    }

    @Override
    public int initResId()
    {
        // Layout this activity inflates, holding the pager, indicator, label and select icon
        // looked up in initView.
        return R.layout.activity_new_image_zoom_vp;
    }
}
