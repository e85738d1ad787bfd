/*
 * Shows a product's detail section: the description images, and the inspection ("验货实拍") content
 * made of video and text blocks. addExtensionData() chooses a layout from which lists are
 * non-empty. With both lists, two tabs switch between the live panel and the image panel. With
 * only images, just the image list is shown, and with only inspection entries, just the live panel
 * under a fixed title. The image list first shows one image and expands to all of them on tap. The
 * host activity asks for the visible video layout through getShowView() and drives playback and
 * the small-window view, which are gated by isVideoView and the count of video blocks. The view
 * must be created with a NewGoodsDetailsActivity context, because the tab listener casts the
 * context as soon as it is built.
 */
package com.xk.span.zutuan.module.product.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.GoodsDetailsExtensionBean;
import com.xk.span.zutuan.bean.event.GoodsDetailsLiveVideoEvent;
import com.xk.span.zutuan.module.product.ui.activity.NewGoodsDetailsActivity;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsDetailsAdapter;
import com.xk.span.zutuan.module.product.utils.GoodsDetailsUtils;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class GoodsDetailView extends FrameLayout {

    private RecyclerView mRlImages;
    private ImageView mIvDown;
    private TextView mTvTextAndImage;
    private TabLayout mTlTab;
    private GoodsDetailsAdapter mAdapter;
    private LinearLayout mLlPicList;
    private LinearLayout mLlLivePic;
    private FrameLayout mFlClickLayout;
    private Context mCtx;
    /**
     * True while the image list is expanded to all images; the "more" click flips it.
     */
    private boolean isMore = false;
    /**
     * Counts the video blocks added to the live panel; onShowSmalleView() acts only when it is
     * exactly 1.
     */
    private int pageVideoSize = 0;
    /**
     * True while the inspection (live) panel is the one shown; playback and small-window calls do
     * nothing otherwise.
     */
    public boolean isVideoView;

    public GoodsDetailView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mCtx = context;
        initView(context);
    }

    private View viewTop;

    private void initView(Context context) {
        // The layout is inflated into this view itself; the child views below are looked up from
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_detail, this, true);
        mRlImages = (RecyclerView) view.findViewById(R.id.rl_images);
        viewTop = view.findViewById(R.id.view_goods_top);
        mIvDown = (ImageView) view.findViewById(R.id.iv_image_down);
        mTvTextAndImage = (TextView) view.findViewById(R.id.tv_image_text);
        mTlTab = (TabLayout) view.findViewById(R.id.tab_title);
        mLlPicList = (LinearLayout) view.findViewById(R.id.ll_pic_list);
        mLlLivePic = (LinearLayout) view.findViewById(R.id.ll_live_pic);
        mFlClickLayout = (FrameLayout) view.findViewById(R.id.ll_click_more);

        // Vertical scrolling is turned off so the image list lays out at full height and scrolls
        // with its parent instead of on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx) {
            @Override
            public boolean canScrollVertically() {
                //禁用RecyclerView的滑动
                return false;
            }
        };
        mRlImages.setLayoutManager(linearLayoutManager);
        mAdapter = new GoodsDetailsAdapter();
        mRlImages.setAdapter(mAdapter);

        // Tab 0 is the inspection tab and tab 1 the details tab; the listener below maps these
        // indexes to the two panels. TabLayout selects the first tab added, so only the second tab
        // gets the unselected text color here. The listener is added after the tabs, so that first
        // selection does not fire it.
        TabLayout.Tab currTab = mTlTab.newTab();
        currTab.setCustomView(getTabView("验货实拍"));
        mTlTab.addTab(currTab);
        currTab = mTlTab.newTab();
        TextView tvTab = (TextView) getTabView("商品详情");
        tvTab.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
        currTab.setCustomView(tvTab);
        mTlTab.addTab(currTab);
        mTlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Cast when the listener is created, which is why a context that is not
            // NewGoodsDetailsActivity fails during construction.
            NewGoodsDetailsActivity activity = (NewGoodsDetailsActivity)mCtx;

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(ContextCompat.getColor(mCtx,R.color.black));
                }
                int position = tab.getPosition();
                if (position == 0) {
                    mLlPicList.setVisibility(GONE);
                    mLlLivePic.setVisibility(VISIBLE);
                } else if (position == 1) {
                    mLlPicList.setVisibility(VISIBLE);
                    mLlLivePic.setVisibility(GONE);
                }
                // Keeps the activity's header text and isVideoView in step with the tab, so video
                // playback is allowed only while the inspection tab shows.
                activity.setDetailsText(position == 0 ? "实拍" : "详情");
                isVideoView = position == 0;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTextColor(ContextCompat.getColor(mCtx,R.color.color_second_text));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The whole section stays hidden until some content arrives through addImageList() or
        // addExtensionData().
        setVisibility(GONE);
    }

    private View getTabView(String text) {
        View tabView = View.inflate(mCtx, R.layout.tab_goods_detail_text, null);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.tab_title_tv);
        tvTitle.setText(text);
        return tabView;
    }


    /**
     * The list must not be null. An empty list returns early and leaves the section hidden. Only
     * the first image is shown at first; the click handler swaps between that one-image list and
     * the full list.
     */
    public void addImageList(final List<String> imgInfoBeans) {

        if (imgInfoBeans.size() == 0) {
            return;
        }

        setVisibility(VISIBLE);
        final List<String> imgInfoBeansOne = new ArrayList<String>();
        imgInfoBeansOne.add(imgInfoBeans.get(0));
        mAdapter.setNewData(imgInfoBeansOne);

        mFlClickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isMore) {
                    mAdapter.setNewData(imgInfoBeans);
                    isMore = true;
                    viewTop.setVisibility(GONE);
                    mIvDown.setImageResource(R.mipmap.icon_goods_more_up);
                    GoodsDetailsUtils.goodsDetailsMoreClick();
                } else {
                    // Collapsing back to one image also asks the activity to scroll, since the
                    // content above may have shrunk out from under the current position.
                    mAdapter.setNewData(imgInfoBeansOne);
                    isMore = false;
                    viewTop.setVisibility(VISIBLE);
                    mIvDown.setImageResource(R.mipmap.icon_goods_more_down);
                    ((NewGoodsDetailsActivity) mCtx).scrollDetails();
                }
            }
        });
    }

    /**
     * A scratch list that getShowView() clears and refills on each call.
     */
    ArrayList<GoodsVideoLiveLayout> videoLiveLayouts = new ArrayList<>();

    /**
     * 详情&视频
     */
    public void addExtensionData(GoodsDetailsExtensionBean data, int action) {
        // data.Data must be non-null. The method returns only when both lists are null. If one
        // list is null and the other empty, none of the branches below shows anything.
        List<GoodsDetailsExtensionBean.DataBean.DetailImageBean> detailImageList = data.Data.DetailImage;
        List<GoodsDetailsExtensionBean.DataBean.ExamineGoodsDetailBean> videoList = data.Data.ExamineGoodsDetail;
        if (detailImageList == null && videoList == null) {
            return;
        }
        // With both lists non-empty, the tabbed layout is used with the inspection panel shown
        // first, and the images go to the details tab.
        if (!ListUtils.isEmpty(videoList) && !ListUtils.isEmpty(detailImageList)) {
            isVideoView = true;
            if (mCtx instanceof NewGoodsDetailsActivity) {
                ((NewGoodsDetailsActivity) mCtx).topTextChange(2);
            }
            setVisibility(VISIBLE);
            mTlTab.setVisibility(VISIBLE);
            mTvTextAndImage.setVisibility(View.GONE);
            mLlPicList.setVisibility(GONE);
            mLlLivePic.setVisibility(VISIBLE);
            ArrayList<String> urls = new ArrayList<>();
            if (detailImageList.size() != 0) {
                for (GoodsDetailsExtensionBean.DataBean.DetailImageBean detailImage :
                        detailImageList) {
                    urls.add(detailImage.Url);
                }
            }
            addImageList(urls);
            // Type 3 adds a video block and counts it. Types 1 and 2 add a text block that is
            // given its type. Any other type is skipped.
            for (GoodsDetailsExtensionBean.DataBean.ExamineGoodsDetailBean exaimine : videoList) {
                switch (exaimine.Type) {
                    case 3:
                        mLlLivePic.addView(new GoodsVideoLiveLayout(mCtx, 1, exaimine));
                        pageVideoSize++;
                        break;
                    case 2:
                    case 1:
                        GoodsTextLiveLayout gtll = new GoodsTextLiveLayout(mCtx, exaimine.Content, exaimine.Type);

                        mLlLivePic.addView(gtll);
                        break;
                    default:
                        break;
                }
            }

            // Only the first video block gets an initial GoodsDetailsLiveVideoEvent; the loop
            // breaks after it.
            for (int i = 0; i < mLlLivePic.getChildCount(); i++) {
                if (mLlLivePic.getChildAt(i) instanceof GoodsVideoLiveLayout) {
                    GoodsVideoLiveLayout vl = (GoodsVideoLiveLayout) mLlLivePic
                            .getChildAt(i);
                    //初始化发送
                    EventBus.getDefault().post(new GoodsDetailsLiveVideoEvent(vl));
                    break;
                }
            }

        } else {
            if (!ListUtils.isEmpty(detailImageList)) {
                addImageDetail(detailImageList);
                return;
            } else {
                // With only inspection entries, there are no tabs; a fixed "验货实拍" title heads the
                // live panel, and the entries are built the same way as in the tabbed case.
                if (!ListUtils.isEmpty(videoList)) {
                    isVideoView = true;
                    mLlPicList.setVisibility(GONE);
                    mTlTab.setVisibility(GONE);
                    mTvTextAndImage.setVisibility(View.VISIBLE);
                    setVisibility(VISIBLE);
                    mLlLivePic.setVisibility(VISIBLE);
                    mTvTextAndImage.setText("验货实拍");
                    for (GoodsDetailsExtensionBean.DataBean.ExamineGoodsDetailBean exaimine : videoList) {
                        switch (exaimine.Type) {
                            case 3:
                                mLlLivePic.addView(new GoodsVideoLiveLayout(mCtx, 1, exaimine));
                                pageVideoSize++;
                                break;
                            case 2:
                            case 1:
                                GoodsTextLiveLayout gtll = new GoodsTextLiveLayout(mCtx, exaimine.Content, exaimine.Type);
                                mLlLivePic.addView(gtll);
                                break;
                            default:
                                break;
                        }
                    }
                    if (mCtx instanceof NewGoodsDetailsActivity) {
                        ((NewGoodsDetailsActivity) mCtx).singleLiveTopView();
                    }
                    for (int i = 0; i < mLlLivePic.getChildCount(); i++) {
                        if (mLlLivePic.getChildAt(i) instanceof GoodsVideoLiveLayout) {
                            GoodsVideoLiveLayout vl = (GoodsVideoLiveLayout) mLlLivePic.getChildAt(i);
                            //初始化发送
                            EventBus.getDefault().post(new GoodsDetailsLiveVideoEvent(vl));
                            break;
                        }
                    }
                }
            }


        }
    }

    /**
     * 只有详情图片
     */
    public void addImageDetail(List<GoodsDetailsExtensionBean.DataBean.DetailImageBean> detailImageList) {
        // A layout with only images: no tabs, the title text is visible, and the live panel is
        // hidden.
        if (ListUtils.isEmpty(detailImageList)) {
            return;
        }
        mLlPicList.setVisibility(VISIBLE);
        mTlTab.setVisibility(GONE);
        mTvTextAndImage.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
        mLlLivePic.setVisibility(GONE);
        ArrayList<String> urls = new ArrayList<>();
        if (detailImageList.size() != 0) {
            for (GoodsDetailsExtensionBean.DataBean.DetailImageBean detailImage :
                    detailImageList) {
                urls.add(detailImage.Url);
            }
        }
        addImageList(urls);
    }

    /**
     * 头部切换
     *
     * @param action 1：详情，2：实拍
     */
    public void changeState(int action) {
        // Action 1 selects tab 1 (details) and action 2 selects tab 0 (inspection); selecting
        // fires the tab listener, which switches the panels. Any other action does nothing.
        NewGoodsDetailsActivity activity = (NewGoodsDetailsActivity) mCtx;

        if (action == 1) {
            Objects.requireNonNull(mTlTab.getTabAt(1)).select();
            activity.setDetailsText("详情");
        } else if (action == 2) {
            Objects.requireNonNull(mTlTab.getTabAt(0)).select();
            activity.setDetailsText("实拍");
        }
    }

    /**
     * @param isShowTouch true:显示小窗，false:关闭小窗
     */
    public void onShowSmalleView(GoodsVideoLiveLayout glv, boolean isShowTouch) {
        // The small window is used only when the page has exactly one video and the inspection
        // panel is showing.
        if (pageVideoSize == 1 && isVideoView) {
            glv.show(isShowTouch);
        }
    }

    /**
     * page当页的视频控制
     */
    public void onStartPlayer(GoodsVideoLiveLayout glv, boolean isPlayer) {
        // A null layout, or the details panel being shown, skips the playback call.
        if (glv != null && isVideoView) {
            glv.player(isPlayer);
        }
    }

    /**
     * 找到处于显示状态的页面数据
     */
    public GoodsVideoLiveLayout getShowView() {
        // Gathers every video block for which CheckUtils.checkVisibility() returns 1. Whatever the
        // number of video blocks, the result is the first visible one, or null when none is
        // visible or there are none.
        videoLiveLayouts.clear();
        int pageSize = 0;
        for (int i = 0; i < mLlLivePic.getChildCount(); i++) {
            if (mLlLivePic.getChildAt(i) instanceof GoodsVideoLiveLayout) {
                GoodsVideoLiveLayout vl = (GoodsVideoLiveLayout) mLlLivePic.getChildAt(i);
                pageSize++;
                int isShow = CheckUtils.checkVisibility(vl);
                if (isShow == 1) {
                    videoLiveLayouts.add(vl);
                }
            }
        }
        if (pageSize != 1) {
            if (!ListUtils.isEmpty(videoLiveLayouts) && videoLiveLayouts.size() > 0) {
                return videoLiveLayouts.get(0);
            } else {
                return null;
            }
        } else if (videoLiveLayouts.size() != 0) {
            return videoLiveLayouts.get(0);
        } else {
            return null;
        }
    }
}
