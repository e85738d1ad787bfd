/*
 * Shows one shake user's page: a header with avatar, name and counts, then a three-column grid of
 * that user's posts with pull-to-refresh, paging and a time/hot sort popup. The "id" extra, a new
 * intent or a refresh event leads to getShakeUserInfo. Its response fills the header and switches
 * on Status 0–4 to show one panel. Only status 1 with videos shows the list and triggers
 * autoRefresh, which runs getListData. isShakeUserSelf starts at -1, and getListData loads nothing
 * until the info response has set it. pageNum, hasMore and sortBy are shared by the sort popup,
 * the paging callbacks and the item click that passes them on to the detail screen.
 */
package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.shake.ShakeListBean;
import com.xk.span.zutuan.bean.shake.ShakesUserInfoBean;
import com.xk.span.zutuan.module.shake.adapter.ShakeUserAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.ui.activity.MGPlayerActivity;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CircleImageView;
import com.xk.span.zutuan.widget.ShadowMaskLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShakeUserActivity extends BaseXswActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private CircleImageView civUserAvatar;
    private TextView tvUserName, tvUserLeave, tvVideoCount, tvPraiseCount, tvSortName;
    private ImageView ivSort;
    private RecyclerView recyclerView;
    private ShakeUserAdapter shakeUserAdapter;
    /**
     * Next page to request: reset to 1 on refresh and incremented after every successful list
     * response, so it is 2 once the first page has loaded.
     */
    private int pageNum = 1;
    /**
     * shakeUserId is the user being viewed (0 when the intent has no "id"). sortBy is 0 for the
     * time option and 1 for the hot option. isShakeUserSelf stays -1 until user info arrives and
     * gates getListData.
     */
    private int shakeUserId = 0, sortBy = 0, isShakeUserSelf = -1;
    private PopupWindow popOrderMenu;
    private boolean hasMore = true;
    /**
     * videos comes from the last info response and gates the sort popup. curShakeUserId is the
     * viewer's own id, read lazily from config.
     */
    private int videos, curShakeUserId;
    private LinearLayout llEmpty, llSort;
    private RelativeLayout rlStudyImage;
    private ImageView ivStudyImage, ivBack, ivShare;
    private LinearLayout llPermissions;
    private TextView tvPermissionsDesc;
    private LinearLayout llApplyStatus;
    private TextView tvApplyStatusDesc, tvEmptyDesc;
    private TextView tvFailBecause;
    private LinearLayout llApplyIng;
    private ShadowMaskLayout tvGoApply;
    private TextView tvGoApplyValue;
    /**
     * defaultVideoUrl is played when the study image is tapped; nick is handed to the detail
     * screen.
     */
    private String defaultVideoUrl, nick;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_shake_back);
        ivShare = findViewById(R.id.iv_shake_share);
        civUserAvatar = findViewById(R.id.civ_user_avatar);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserLeave = findViewById(R.id.tv_user_leave);
        tvVideoCount = findViewById(R.id.tv_video_count);
        tvPraiseCount = findViewById(R.id.tv_praise_count);
        tvSortName = findViewById(R.id.tv_sort_name);
        ivSort = findViewById(R.id.iv_sort);
        llSort = findViewById(R.id.ll_sort);
        refreshLayout = findViewById(R.id.refresh_shake);
        recyclerView = findViewById(R.id.rv_shake_home);
        llEmpty = findViewById(R.id.ll_empty);
        tvEmptyDesc = findViewById(R.id.tv_empty_desc);
        rlStudyImage = findViewById(R.id.rl_play_study);
        ivStudyImage = findViewById(R.id.iv_study_image);
        llPermissions = findViewById(R.id.ll_permissions);
        tvPermissionsDesc = findViewById(R.id.tv_permissions_desc);
        llApplyStatus = findViewById(R.id.ll_apply_status);
        tvApplyStatusDesc = findViewById(R.id.tv_apply_status_desc);
        tvFailBecause = findViewById(R.id.tv_fail_because);
        llApplyIng = findViewById(R.id.ll_apply_ing);
        tvGoApply = findViewById(R.id.tv_go_apply);
        tvGoApplyValue = findViewById(R.id.tv_go_apply_value);

        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);

        // Three columns; the item decoration below depends on this span count.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        shakeUserAdapter = new ShakeUserAdapter(this, R.layout.shake_user_item, true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(shakeUserAdapter);
        int divider = DensityUtil.dip2px(1);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the middle column (positions 1, 4, 7…) gets 1dp on both sides, giving two
                // 1dp gaps per row with flush outer edges; every item also gets a 1dp top gap.
                if (parent.getChildLayoutPosition(view) % 3 == 1) {
                    outRect.left = divider;
                    outRect.right = divider;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
                outRect.top = divider;
            }
        });


        popOrderMenu = new PopupWindow(this);
        final View contentView = LayoutInflater.from(this).inflate(R.layout.shake_user_selected_menu, null);
        final TextView tvByTime = contentView.findViewById(R.id.tv_time_sort);
        final TextView tvIsTrue = contentView.findViewById(R.id.tv_hot_sort);
        // Each sort option stores its sortBy, makes its own text opaque white and the other
        // translucent white, then autoRefresh, whose onRefresh resets pageNum to 1 before loading.
        tvByTime.setOnClickListener(view -> {
            sortBy = 0;
            tvSortName.setText(tvByTime.getText().toString());
            tvByTime.setTextColor(Color.parseColor("#ffffff"));
            tvIsTrue.setTextColor(Color.parseColor("#CCffffff"));
            refreshLayout.autoRefresh();
            popOrderMenu.dismiss();
        });
        tvIsTrue.setOnClickListener(view -> {
            sortBy = 1;
            tvSortName.setText(tvIsTrue.getText().toString());
            tvIsTrue.setTextColor(Color.parseColor("#ffffff"));
            tvByTime.setTextColor(Color.parseColor("#CCffffff"));
            refreshLayout.autoRefresh();
            popOrderMenu.dismiss();
        });
        popOrderMenu.setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; a transparent background drawable is set
        // along with focusable and outside-touchable.
        popOrderMenu.setWidth(-1);
        popOrderMenu.setHeight(-2);
        popOrderMenu.setBackgroundDrawable(new ColorDrawable(0));
        popOrderMenu.setFocusable(true);
        popOrderMenu.setOutsideTouchable(true);
    }

    @Override
    protected void initData() {
        // Registration pairs with the unregister in onDestroy and enables refreshUserPage.
        EventBus.getDefault().register(this);
        shakeUserId = getIntent().getIntExtra("id", 0);
        initPageData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new id and reloads the header; the grid reloads only if the
        // new status leads to autoRefresh.
        shakeUserId = intent.getIntExtra("id", 0);
        initPageData();
    }

    private void initPageData() {
        getShakeUserInfo(true);
    }

    /**
     * Delivered on the main thread, so the header and panel updates below touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserPage(EventBusActions.ShakeRefreshUserPage refreshUserPage) {
        getShakeUserInfo(true);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        llSort.setOnClickListener(this);
        rlStudyImage.setOnClickListener(this);
        tvGoApplyValue.setOnClickListener(this);
        // Only posts with Status 0 or 1 open details. The adapter data is copied into an ArrayList
        // together with the current page, hasMore, sort and ownership state, so the detail screen
        // can continue paging from here.
        shakeUserAdapter.setOnItemClickListener((adapter, view, position) -> {
            List<ShakeListBean> shakeList = adapter.getData();
            ShakeListBean shakeListBean = shakeList.get(position);
            if (shakeListBean.Status == 0 || shakeListBean.Status == 1) {
                ArrayList<ShakeListBean> shareList = new ArrayList<>();
                shareList.addAll(shakeList);
                ShakeDetailsActivity.goPage(this, pageNum, hasMore, shareList, position, shakeUserId, sortBy, isShakeUserSelf, nick, false);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getListData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts from page 1; load-more keeps the current pageNum.
                pageNum = 1;
                getListData();
            }
        });
    }

    /**
     * The viewer id is read from config only while it is not positive, so a cached positive id is
     * reused; the request sends the viewed id, the login token and that viewer id.
     */
    public void getShakeUserInfo(boolean isRefreshList) {
        if (curShakeUserId <= 0) {
            curShakeUserId = AppConfigUtils.getInt("shake_user_id");
        }
        Api.getGoodsJsonApi()
                .getShakesUserInfo(shakeUserId, MGUserUtils.getUserToken(), curShakeUserId)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ShakesUserInfoBean>() {
                    @Override
                    public void onSuccess(ShakesUserInfoBean shakesUserInfoBean) {
                        setShakeUserInfo(isRefreshList, shakesUserInfoBean);
                    }
                });
    }

    private void setShakeUserInfo(boolean isRefreshList, ShakesUserInfoBean shakesUserInfoBean) {
        // videos and isShakeUserSelf are stored before the panel switch because onClick and
        // getListData read them later.
        videos = shakesUserInfoBean.Videos;
        nick = shakesUserInfoBean.Nick;
        tvUserName.setText(nick);
        tvPraiseCount.setText(shakesUserInfoBean.Likes+"");
        tvVideoCount.setText(shakesUserInfoBean.Videos+"");
        ImageLoaderUtils.loadImage(this, shakesUserInfoBean.HeadImage, civUserAvatar, R.drawable.ic_default_user_avatar);
        shakeUserAdapter.setShakeUserSelf(shakesUserInfoBean.IsShakeUserSelf == 1);
        isShakeUserSelf = shakesUserInfoBean.IsShakeUserSelf;

        // Only on the user's own page with a positive id are the id and upload permission
        // persisted; getShakeUserInfo reads that id on later calls.
        if (isShakeUserSelf == 1 && shakesUserInfoBean.ShakeUserId > 0) {
            //本人,保存用户id；和本人是否可以上传晒单
            AppConfigUtils.putInt("shake_user_id", shakesUserInfoBean.ShakeUserId);
            AppConfigUtils.putInt("shake_send_open", shakesUserInfoBean.CanUpload);
        }

        // 0 shows the permission panel with the default video picture; 1 is normal; 2 asks to
        // apply; 3 shows applying in progress; 4 shows the rejection reason with a reapply button.
        // Any other value leaves the panels as they were.
        switch (shakesUserInfoBean.Status) {
            case 0:
                changeListVisibilityStatus(false);
                llApplyStatus.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                llPermissions.setVisibility(View.VISIBLE);
                tvPermissionsDesc.setText(shakesUserInfoBean.ErrorMsg + "");
                ImageLoaderUtils.loadImage(this, shakesUserInfoBean.DefaultVideoPic, ivStudyImage);
                break;
            case 1://正常情况
                // Videos > 0 shows the grid and, when isRefreshList is set (every caller passes
                // true), starts a refresh that loads page 1.
                if (shakesUserInfoBean.Videos > 0) {
                    changeListVisibilityStatus(true);
                    llEmpty.setVisibility(View.GONE);
                    llPermissions.setVisibility(View.GONE);
                    llApplyStatus.setVisibility(View.GONE);
                    if (isRefreshList) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                    changeListVisibilityStatus(false);
                    llPermissions.setVisibility(View.GONE);
                    llApplyStatus.setVisibility(View.GONE);

                    llEmpty.setVisibility(View.VISIBLE);
                    defaultVideoUrl = shakesUserInfoBean.DefaultVideo;
                    // The study video entry appears only when StringUtils.isNotNull accepts the
                    // default video URL.
                    if (StringUtils.isNotNull(defaultVideoUrl)) {
                        rlStudyImage.setVisibility(View.VISIBLE);
                    } else {
                        rlStudyImage.setVisibility(View.GONE);
                    }
                    tvEmptyDesc.setText(shakesUserInfoBean.ErrorMsg + "");
                }
                break;
            case 2:
                changeListVisibilityStatus(false);
                llEmpty.setVisibility(View.GONE);
                llPermissions.setVisibility(View.GONE);

                // Within the apply panel, case 2 hides the in-progress row and reason and shows
                // the apply button.
                llApplyIng.setVisibility(View.GONE);
                tvFailBecause.setVisibility(View.GONE);
                llApplyStatus.setVisibility(View.VISIBLE);
                tvGoApply.setVisibility(View.VISIBLE);
                tvGoApplyValue.setText("去申请");
                tvApplyStatusDesc.setText(shakesUserInfoBean.ErrorMsg + "");
                break;
            case 3:
                changeListVisibilityStatus(false);
                llEmpty.setVisibility(View.GONE);
                llPermissions.setVisibility(View.GONE);

                // Case 3 hides the button and reason and shows only the in-progress row.
                tvGoApply.setVisibility(View.GONE);
                tvFailBecause.setVisibility(View.GONE);
                llApplyStatus.setVisibility(View.VISIBLE);
                llApplyIng.setVisibility(View.VISIBLE);
                tvApplyStatusDesc.setText(shakesUserInfoBean.ErrorMsg + "");
                break;
            case 4:
                changeListVisibilityStatus(false);
                llEmpty.setVisibility(View.GONE);
                llPermissions.setVisibility(View.GONE);

                // Case 4 shows the reason and the button, labelled for reapplying.
                llApplyIng.setVisibility(View.GONE);
                tvFailBecause.setVisibility(View.VISIBLE);

                llApplyStatus.setVisibility(View.VISIBLE);
                tvGoApply.setVisibility(View.VISIBLE);
                tvGoApplyValue.setText("重新申请");
                tvApplyStatusDesc.setText(shakesUserInfoBean.ErrorMsg + "");
                tvFailBecause.setText("理由："+shakesUserInfoBean.Reason);
                break;
        }
    }

    /**
     * Hiding the list also turns off both pull gestures and the sort arrow, so paging cannot start
     * while another panel is shown.
     */
    private void changeListVisibilityStatus(boolean isShow) {
        if (isShow) {
            tvSortName.setText("按时间排序");
            ivSort.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            tvSortName.setText("全部");
            ivSort.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void getListData() {
        // Without an info response, isShakeUserSelf is still -1, so the call only stops the
        // refresh indicators.
        if (isShakeUserSelf != -1) {
            Api.getGoodsJsonApi()
                    .getShakesUserItems(shakeUserId, pageNum, sortBy, isShakeUserSelf)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<ArrayList<ShakeListBean>>() {
                        @Override
                        public void onSuccess(ArrayList<ShakeListBean> shakeListBeans) {
                            // On page 1 a non-empty result replaces the adapter data; an empty one
                            // marks no more data.
                            if (pageNum == 1) {
                                if (!ListUtils.isEmpty(shakeListBeans)) {
                                    hasMore = true;
                                    shakeUserAdapter.replaceData(shakeListBeans);
                                } else {
                                    hasMore = false;
                                    refreshLayout.setNoMoreData(true);
                                }
                            } else {
                                // Later pages append and re-enable load-more; an empty page marks
                                // the end.
                                if (ListUtils.isEmpty(shakeListBeans)) {
                                    hasMore = false;
                                    refreshLayout.setNoMoreData(true);
                                } else {
                                    hasMore = true;
                                    shakeUserAdapter.addData(shakeListBeans);
                                    refreshLayout.setNoMoreData(false);
                                }
                            }
                            // Incremented even after an empty page, so an empty page 3 leaves
                            // pageNum at 4.
                            pageNum = pageNum + 1;
                            // Both finish calls run because this method serves both refresh and
                            // load-more, whichever one started it.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onException(Throwable e, int errorCode) {
                            // On failure pageNum is unchanged, so the same page is requested again
                            // next time.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    });
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shake_back:
                finish();
                break;
            case R.id.ll_sort:
                // The sort menu opens only when the user has videos, 6dp higher than a plain
                // drop-down below the sort row.
                if (videos > 0) {
                    popOrderMenu.showAsDropDown(llSort, 0, -DensityUtil.dip2px(6));
                }
                break;
            case R.id.rl_play_study:
                // Plays the default video stored by the last info response, with an empty title.
                MGPlayerActivity.goToPage(this, "", defaultVideoUrl);
                break;
            case R.id.tv_go_apply_value:
                ShakeApplyActivity.goPage(this);
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.shake_user_activity;
    }

    /**
     * Puts the user id under "id", the key initData and onNewIntent read, and lets ActivityUtils
     * adjust the intent before starting.
     */
    public static void goPage(Context context, int shakeUserId) {
        Intent intent = new Intent(context, ShakeUserActivity.class);
        intent.putExtra("id", shakeUserId);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, so no refresh event reaches a destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
