/*
 * Runs step-by-step highlight overlays on the goods share screen: one chain of three steps for the
 * picture-and-text fragment and one chain of four steps for the mini share fragment. Each step
 * creates its own HighLightViewHelp and points it at one fragment view. It inflates the same decor
 * layout with a numbered caption, and on click it removes its own overlay and starts the next
 * step. The fragment's showGuide flag is set when a chain starts and is cleared only by the last
 * step's click, while the activity's first-step flag stays true as long as step 1 is on screen.
 * Between steps 1 and 2, each chain waits for the fragment's scroll view to scroll past the
 * material view and stop.
 */
package com.xk.span.zutuan.module.share;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renj.guide.RGuideViewManager;
import com.renj.guide.highlight.HighLightMarginInfo;
import com.renj.guide.highlight.HighLightViewHelp;
import com.renj.guide.highlight.RHighLightPageParams;
import com.renj.guide.highlight.RHighLightViewParams;
import com.renj.guide.highlight.type.HighLightShape;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.module.share.ui.activity.NewGoodsShareActivity;
import com.xk.span.zutuan.module.share.ui.fragment.MiniShareFragment;
import com.xk.span.zutuan.module.share.ui.fragment.PicTextShareFragment;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.widget.IdeaScrollView;

/**
 * Holds only static entry points; all guide state lives in the activity and fragment flags passed
 * in.
 */
public class NewGoodsShareGuideHelper {

    /**
     * Starts the picture-and-text chain at step 1 and returns true on both paths. When the
     * fragment's showGuide is already true it shows nothing, so a second call during a running
     * chain does not stack another overlay.
     */
    public static boolean showNewGoodsSharePicTextGuide1(final NewGoodsShareActivity newGoodsShareActivity,
                                                     final PicTextShareFragment picTextShareFragment) {
        final HighLightViewHelp shareHelp = RGuideViewManager.createHighLightViewHelp();
        if(picTextShareFragment.getShowGuide()) {
            return true;
        }
        // Both flags are set before the overlay appears: showGuide marks the chain as running
        // until step 3's click, and the activity flag stays true until step 1 is clicked.
        picTextShareFragment.setShowGuide(true);
        newGoodsShareActivity.setHashShowFirst(true);
        shareHelp.addHighLightView(
                RHighLightPageParams.create(newGoodsShareActivity).setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(picTextShareFragment.getMaterialView())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setOnHLDecorInflateListener(decorView -> {
                        // Every step in this class reuses the decor layout
                        // new_goods_share_pictxt_guide1, so tv_guide_content and iv_finger must
                        // exist in it, and iv_finger's parent must be a LinearLayout or the cast
                        // throws ClassCastException.
                        TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                        textView.setText("1.进行素材图片的选择");
                        LinearLayout.LayoutParams fingerParams =
                                (LinearLayout.LayoutParams)
                                        ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                        // Sets the finger icon's vertical offset inside the decor for this step;
                        // other steps use 42, 56 or 76dp.
                        fingerParams.topMargin = DensityUtil.dip2px(125);
                }).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLViewClickListener((highLightView, position) -> {
                                // Clearing the activity flag before the scroll lets the
                                // onScrollStop check below pass once the scroll ends.
                                newGoodsShareActivity.setHashShowFirst(false);
                                // Removal is done by hand because auto-remove is turned off for
                                // every step; the next step is not queued on this helper but built
                                // on a fresh one.
                                shareHelp.removeHighLightView();
                                // Posting defers the scroll until after the current click handling
                                // on the UI thread. The target y equals the material view's
                                // height, so the content moves past that view toward the text
                                // area.
                                picTextShareFragment.getScrollView().post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                picTextShareFragment.getScrollView().smoothScrollTo(
                                                        0,
                                                        picTextShareFragment.getMaterialView().getHeight());
                                            }
                                        });
                                // Step 2 appears once the scroll to the text area has stopped
                                picTextShareFragment.getScrollView().setOnScrollStatusListener(new IdeaScrollView.OnScrollStatusListener() {
                                    @Override
                                    public void onScrollStop() {
                                        // The listener stays attached after it fires, so this
                                        // guard runs on every scroll stop. Step 2 shows only while
                                        // the chain is running (showGuide true) and step 1 has
                                        // been dismissed; once step 3 clears showGuide, later
                                        // scroll stops do nothing.
                                        if(picTextShareFragment.getShowGuide()
                                                && !newGoodsShareActivity.getHasShowFirst()) {
                                            showNewGoodsSharePicTextGuide2(newGoodsShareActivity, picTextShareFragment);
                                        }
                                    }

                                    @Override
                                    public void onScrolling() {

                                    }
                                });
                        }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        // Places the decor's top 30dp above the highlight's top. For example, if
                        // the highlight starts at 600px and dip2px(30) gives 90, the decor margin
                        // is 510px.
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
        return true;
    }

    /**
     * Step 2 of the picture-and-text chain, reached only from step 1's scroll-stop listener; it
     * highlights the text view, and its click leads to step 3.
     */
    public static void showNewGoodsSharePicTextGuide2(final NewGoodsShareActivity newGoodsShareActivity,
                                                      final PicTextShareFragment picTextShareFragment) {
        final HighLightViewHelp shareHelp2 = RGuideViewManager.createHighLightViewHelp();
        shareHelp2.addHighLightView(RHighLightPageParams.create(newGoodsShareActivity)
                        .setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(picTextShareFragment.getTextView())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLDecorInflateListener(decorView -> {
                                TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                                textView.setText("2.进行分享推荐文案的编辑");
                        }).setOnHLViewClickListener((highLightView, position) -> {
                        shareHelp2.removeHighLightView();
                        showNewGoodsSharePicTextGuide3(newGoodsShareActivity, picTextShareFragment);
                }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        // The highlight rect is overwritten from the text view's on-screen
                        // position rather than kept as passed in. Its top sits 46dp below the
                        // view's top while its bottom stays at the view's bottom, so the upper
                        // 46dp of the view is left outside the highlight.
                        int[] location = new int[2];
                        View textView = picTextShareFragment.getTextView();
                        textView.getLocationOnScreen(location);
                        // Example: for a view at y=400px with height 300px, if dip2px(46) gives
                        // 138, the rect spans 538 to 700 vertically.
                        highLightViewRect.top = location[1] + DensityUtil.dip2px(46);
                        highLightViewRect.left = location[0];
                        highLightViewRect.right = location[0] + textView.getWidth();
                        highLightViewRect.bottom = location[1] + textView.getHeight();
                        // This offset is taken from the shifted top, not the view's own top, so
                        // the decor follows the 46dp inset.
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
    }

    /**
     * Final step of the picture-and-text chain; it highlights the platform list, and its click
     * ends the chain.
     */
    public static void showNewGoodsSharePicTextGuide3(final NewGoodsShareActivity newGoodsShareActivity,
                                                      final PicTextShareFragment picTextShareFragment) {
        final HighLightViewHelp shareHelp3 = RGuideViewManager.createHighLightViewHelp();
        shareHelp3.addHighLightView(
                RHighLightPageParams.create(newGoodsShareActivity).setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(picTextShareFragment.getPlatRecycleview())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLDecorInflateListener(decorView -> {
                                TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                                textView.setText("3.进行分享方式的选择");
                                LinearLayout.LayoutParams fingerParams =
                                        (LinearLayout.LayoutParams)
                                                ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                                // This step moves the finger both down (42dp) and right (20dp),
                                // the only step here that sets a left margin.
                                fingerParams.topMargin = DensityUtil.dip2px(42);
                                fingerParams.leftMargin = DensityUtil.dip2px(20);
                        }).setOnHLViewClickListener((highLightView, position) -> {
                        shareHelp3.removeHighLightView();
                        // Clearing showGuide marks the chain finished. This silences step 1's
                        // scroll-stop listener and lets showNewGoodsSharePicTextGuide1 start the
                        // chain again on its next call.
                        picTextShareFragment.setShowGuide(false);
                }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        int[] location = new int[2];
                        View recycleView = picTextShareFragment.getPlatRecycleview();
                        recycleView.getLocationOnScreen(location);
                        // The rect grows 16dp above the list's top but keeps the list's exact
                        // width and bottom, the opposite of step 2's inset.
                        highLightViewRect.top = location[1] - DensityUtil.dip2px(16);
                        highLightViewRect.left = location[0];
                        highLightViewRect.right = location[0] + recycleView.getWidth();
                        highLightViewRect.bottom = location[1] + recycleView.getHeight();
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
    }

    /**
     * Starts the mini share fragment's four-step chain with the same entry logic as the
     * picture-and-text chain. It returns true on both paths and shows nothing if the fragment's
     * showGuide is already true.
     */
    public static boolean showNewGoodsShareMiniGuide1(final NewGoodsShareActivity newGoodsShareActivity,
                                                     final MiniShareFragment miniShareFragment) {
        final HighLightViewHelp shareHelp = RGuideViewManager.createHighLightViewHelp();
        if(miniShareFragment.getShowGuide()) {
            return true;
        }
        miniShareFragment.setShowGuide(true);
        newGoodsShareActivity.setHashShowFirst(true);
        shareHelp.addHighLightView(
                RHighLightPageParams.create(newGoodsShareActivity).setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(miniShareFragment.getMaterialView())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setOnHLDecorInflateListener(decorView -> {
                        TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                        textView.setText("1.进行素材图片的选择");
                        LinearLayout.LayoutParams fingerParams =
                                (LinearLayout.LayoutParams)
                                        ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                        fingerParams.topMargin = DensityUtil.dip2px(76);
                }).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLViewClickListener((highLightView, position) -> {
                                // As in the other chain, clearing the activity flag before the
                                // scroll is what lets onScrollStop open step 2.
                                newGoodsShareActivity.setHashShowFirst(false);
                                shareHelp.removeHighLightView();
                                miniShareFragment.getScrollView().post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                miniShareFragment.getScrollView().smoothScrollTo(
                                                        0,
                                                        miniShareFragment.getMaterialView().getHeight());
                                            }
                                        });
                                // Step 2 appears once the scroll to the title area has stopped
                                miniShareFragment.getScrollView().setOnScrollStatusListener(new IdeaScrollView.OnScrollStatusListener() {
                                    @Override
                                    public void onScrollStop() {
                                        // Same guard as the other chain: step 2 reopens on any
                                        // scroll stop while showGuide is true and the activity
                                        // flag is false, until step 4 clears showGuide.
                                        if(miniShareFragment.getShowGuide()
                                                && !newGoodsShareActivity.getHasShowFirst()) {
                                            showNewGoodsShareMiniGuide2(newGoodsShareActivity, miniShareFragment);
                                        }
                                    }

                                    @Override
                                    public void onScrolling() {

                                    }
                                });
                        }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
        return true;
    }

    /**
     * Step 2 of the mini chain; it highlights the title editor, and its click opens step 3.
     */
    public static void showNewGoodsShareMiniGuide2(final NewGoodsShareActivity newGoodsShareActivity,
                                                      final MiniShareFragment miniShareFragment) {
        final HighLightViewHelp shareHelp2 = RGuideViewManager.createHighLightViewHelp();
        shareHelp2.addHighLightView(RHighLightPageParams.create(newGoodsShareActivity)
                        .setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(miniShareFragment.getEditTitle())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLDecorInflateListener(decorView -> {
                                TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                                textView.setText("2.进行标题文案编辑");
                                LinearLayout.LayoutParams fingerParams =
                                        (LinearLayout.LayoutParams)
                                                ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                                fingerParams.topMargin = DensityUtil.dip2px(56);
                        }).setOnHLViewClickListener((highLightView, position) -> {
                        shareHelp2.removeHighLightView();
                        showNewGoodsShareMiniGuide3(newGoodsShareActivity, miniShareFragment);
                }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        int[] location = new int[2];
                        View textView = miniShareFragment.getEditTitle();
                        textView.getLocationOnScreen(location);
                        // Pads the rect around the title editor by 42dp above, 12dp on each side
                        // and 10dp below. For a 300px-wide editor at x=100, if dip2px(12) gives
                        // 36, the rect spans x from 64 to 436.
                        highLightViewRect.top = location[1] - DensityUtil.dip2px(42);
                        highLightViewRect.left = location[0] - DensityUtil.dip2px(12);
                        highLightViewRect.right = location[0] + textView.getWidth() + DensityUtil.dip2px(12);
                        highLightViewRect.bottom = location[1] + textView.getHeight() + DensityUtil.dip2px(10);
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
    }

    /**
     * Step 3 of the mini chain; it highlights the mini program path view, and its click opens step
     * 4.
     */
    public static void showNewGoodsShareMiniGuide3(final NewGoodsShareActivity newGoodsShareActivity,
                                                   final MiniShareFragment miniShareFragment) {
        final HighLightViewHelp shareHelp3 = RGuideViewManager.createHighLightViewHelp();
        shareHelp3.addHighLightView(
                RHighLightPageParams.create(newGoodsShareActivity).setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(miniShareFragment.getMiniProgramPathView())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLDecorInflateListener(decorView -> {
                                TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                                textView.setText("3.进行分享小程序类型选择");
                                LinearLayout.LayoutParams fingerParams =
                                        (LinearLayout.LayoutParams)
                                                ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                                fingerParams.topMargin = DensityUtil.dip2px(76);
                        }).setOnHLViewClickListener((highLightView, position) -> {
                        shareHelp3.removeHighLightView();
                        showNewGoodsShareMiniGuide4(newGoodsShareActivity, miniShareFragment);
                }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        int[] location = new int[2];
                        View textView = miniShareFragment.getMiniProgramPathView();
                        textView.getLocationOnScreen(location);
                        // Pads more widely than step 2: 48dp above, 24dp per side and 10dp below
                        // the path view. The local named textView holds that path view, whatever
                        // its type.
                        highLightViewRect.top = location[1] - DensityUtil.dip2px(48);
                        highLightViewRect.left = location[0] - DensityUtil.dip2px(24);
                        highLightViewRect.right = location[0] + textView.getWidth() + DensityUtil.dip2px(24);
                        highLightViewRect.bottom = location[1] + textView.getHeight() + DensityUtil.dip2px(10);
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
    }

    /**
     * Last mini step; it highlights the platform list with the same 16dp upward extension as the
     * picture-and-text step 3, and its helper reuses the name shareHelp3.
     */
    public static void showNewGoodsShareMiniGuide4(final NewGoodsShareActivity newGoodsShareActivity,
                                                   final MiniShareFragment miniShareFragment) {
        final HighLightViewHelp shareHelp3 = RGuideViewManager.createHighLightViewHelp();
        shareHelp3.addHighLightView(
                RHighLightPageParams.create(newGoodsShareActivity).setAutoRemoveAndShowNextView(false),
                RHighLightViewParams.create().setHighView(miniShareFragment.getPlatRecycleview())
                        .setBorderShow(false).setHighLightShape(HighLightShape.RECTANGULAR)
                        .setRadius(12).setDecorLayoutId(R.layout.new_goods_share_pictxt_guide1)
                        .setOnHLDecorInflateListener(decorView -> {
                                TextView textView = (TextView) decorView.findViewById(R.id.tv_guide_content);
                                textView.setText("4.进行分享方式的选择");
                                LinearLayout.LayoutParams fingerParams =
                                        (LinearLayout.LayoutParams)
                                                ((ImageView) decorView.findViewById(R.id.iv_finger)).getLayoutParams();
                                fingerParams.topMargin = DensityUtil.dip2px(42);
                        }).setOnHLViewClickListener((highLightView, position) -> {
                        shareHelp3.removeHighLightView();
                        // Clearing showGuide ends the mini chain and stops its scroll-stop
                        // listener from reopening step 2.
                        miniShareFragment.setShowGuide(false);
                }).setOnHLDecorPositionCallback((RectF selfViewRect, RectF parentViewRect,
                                                 RectF highLightViewRect, HighLightMarginInfo marginInfo) -> {
                        int[] location = new int[2];
                        View recycleView = miniShareFragment.getPlatRecycleview();
                        recycleView.getLocationOnScreen(location);
                        highLightViewRect.top = location[1] - DensityUtil.dip2px(16);
                        highLightViewRect.left = location[0];
                        highLightViewRect.right = location[0] + recycleView.getWidth();
                        highLightViewRect.bottom = location[1] + recycleView.getHeight();
                        marginInfo.topMargin = highLightViewRect.top - DensityUtil.dip2px(30);
                })).showHighLightView();
    }
}
