/*
 * Shows a paged list of goods for new users and switches between two page variants using two
 * flags: isNewPeople and isUserLogin. Together these flags pick the header images, whether the
 * countdown shows, what the adapter displays, and whether pressing back opens a dialog instead of
 * closing. isNewPeople comes from an int extra, or from a deep link's type parameter, where 0
 * means new. The activity registers with EventBus in initView and unregisters in onDestroy; the
 * two event handlers rewrite the flags and redraw the page. getListData fetches the page in
 * pageNum and advances it only after a page with items arrives.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.NewUserXsgMatPostBean;
import com.xk.span.zutuan.bean.home.CommonGoodsBean;
import com.xk.span.zutuan.module.main.ui.adapter.NewPeopleListAdapter;
import com.xk.span.zutuan.module.main.ui.dialog.NewPeopleBackDialog;
import com.xk.span.zutuan.module.main.ui.view.newpeople.NewPeopleListTimeView;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.autolayout.AutoImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPeopleListActivity extends BaseXswActivity {

    /**
     * Next page to fetch. It advances only after a page with items arrives, so a failed or empty
     * load-more asks for the same page next time.
     */
    private int pageNum = 1;
    private NewPeopleListTimeView countDown;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView     recyclerView;
    private NewPeopleListAdapter newPeopleListAdapter;

    /**
     * True for the new-user variant; together with isUserLogin it decides the header, the
     * countdown, the adapter flags and the behaviour of back.
     */
    private boolean isNewPeople;
    private boolean isUserLogin;
    private ImageView mBackTop;
    private ImageView ivBack;
    private ImageView ivTitle;
    private AutoImageView ivTopBg;

    @Override
    protected void initView() {
        ivTopBg = findViewById(R.id.iv_top_bg);
        ivBack = findViewById(R.id.iv_back);
        ivTitle = findViewById(R.id.iv_title);
        countDown = findViewById(R.id.count_down);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        mBackTop = findViewById(R.id.back_top);

        StatusBarUtil.transparencyBar(this, R.color.color_red);
        initPageStatusView(refreshLayout);
        showLoadingView();
        refreshLayout.setPrimaryColorsId(R.color.color_transparent, R.color.white);

        // Registration comes after the view lookups because the handlers below change those views.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserStatusChange(EventBusActions.NewUserStatusChange event) {
        // Acts only while the page shows the new-user variant: the user is then treated as logged
        // in and no longer new, so the countdown hides and back simply closes the page.
        if (isNewPeople) {
            //更改当前用户状态朝老用户方向走
            isNewPeople = false;
            isUserLogin = true;
            changeUIByUserStatus();
            // The adapter is created in initData, so an event that arrives before then updates
            // only the header.
            if (newPeopleListAdapter != null) {
                newPeopleListAdapter.setShowNewUserFlag(isNewPeople, isUserLogin);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appLoginOut(EventBusActions.AppLoginOut event) {
        // After logout the page always returns to the new-user variant, and the login state is
        // read again from MGUserUtils.
        isUserLogin = MGUserUtils.isUserLogin();
        isNewPeople = true;
        changeUIByUserStatus();
        if (newPeopleListAdapter != null) {
            newPeopleListAdapter.setShowNewUserFlag(isNewPeople, isUserLogin);
        }
    }


    @Override
    protected void initData() {
        // A missing isNewPeople extra reads as 0, which selects the new-user variant; any non-zero
        // value selects the other variant.
        Intent intent = getIntent();
        //在intent中取出扩展参数
        isNewPeople = intent.getIntExtra("isNewPeople", 0) == 0;
        //判断用户是否登录
        isUserLogin = MGUserUtils.isUserLogin();

        // For a VIEW intent, a non-empty type query parameter overrides the extra. It is parsed by
        // StringUtils.toInt with 0 passed as the default, so type=0 means new and type=1 means
        // not.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String isNewPeopleStr = uri.getQueryParameter("type");
                if (StringUtils.isNotNull(isNewPeopleStr)) {
                    isNewPeople = StringUtils.toInt(isNewPeopleStr, 0) == 0;
                }
            }
        }

        // Runs before the adapter exists; the adapter then receives the same two flags at
        // construction.
        changeUIByUserStatus();

        newPeopleListAdapter = new NewPeopleListAdapter(isNewPeople, isUserLogin);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(newPeopleListAdapter);

        getListData();
        if (isNewPeople) {
            // Only for the new-user variant, this posts the user token and the configured
            // new_user_end_hour value; both callbacks ignore the result, so the list is unaffected
            // either way.
            Api.getGoodsJsonApi().postNewUserXsgMat(new NewUserXsgMatPostBean(MGUserUtils.getUserToken(), AppConfigUtils.getInt("new_user_end_hour")))
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<Integer>() {
                               @Override
                               public void onException(Throwable e, int code) {
                               }

                               @Override
                               public void onSuccess(Integer integer) {
                               }
                           }
                    );
        }
    }

    /**
     * The countdown is shown and restarted only for a new user who is logged in; for a new user
     * who is logged out, its visibility is left unchanged.
     */
    private void changeUIByUserStatus() {
        if (isNewPeople) {
            if (isUserLogin) {
                countDown.setVisibility(View.VISIBLE);
                countDown.refreshTime();
            }
            ivTopBg.setBackgroundResource(R.mipmap.new_people_top_bg);
            ivTitle.setImageResource(R.mipmap.new_people_title1);
        }else {
            countDown.setVisibility(View.GONE);
            ivTopBg.setBackgroundResource(R.mipmap.new_people_top_bg2);
            ivTitle.setImageResource(R.mipmap.new_people_title2);
        }
    }

    private void getListData() {
        // The second argument is always 0 here; pageNum is read at call time.
        Api.getGoodsJsonApi().getNewUserXsgList(pageNum, 0)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<CommonGoodsBean>>() {
                    @Override
                    public void onSuccess(ArrayList<CommonGoodsBean> commonGoodsBeans) {
                        // An empty first page shows the empty view; an empty later page only turns
                        // off load-more and leaves the rows already loaded.
                        if (ListUtils.isEmpty(commonGoodsBeans)) {
                            if (pageNum == 1) {
                                showEmptyView();
                            } else {
                                refreshLayout.setNoMoreData(true);
                            }
                        } else {
                            showContentView();
                            if (pageNum == 1) {
                                newPeopleListAdapter.replaceData(commonGoodsBeans);
                            } else {
                                newPeopleListAdapter.addData(commonGoodsBeans);
                            }
                            // Example: after pages 1 and 2 load, pageNum is 3, the page the next
                            // load-more will request.
                            pageNum++;
                        }


                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int code) {
                        showExceptionView();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException e) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showNetErrorView();
                    }
                });
    }

    @Override
    protected void exceptionRefreshData() {
        // autoRefresh goes through the onRefresh listener below, which resets pageNum to 1 and
        // reloads.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(view -> onBack());

        // Hides the button at once instead of waiting for the scroll listener to hide it as the
        // list passes back above position 7.
        mBackTop.setOnClickListener(view -> {
            mBackTop.setVisibility(View.GONE);
            recyclerView.smoothScrollToPosition(0);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getListData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                getListData();
                // The countdown restarts together with the list only in the case where it is
                // visible, that is, for a logged-in new user.
                if (isNewPeople && isUserLogin) {
                    countDown.refreshTime();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) return;
                // Positions are 0-based, so the button appears once the eighth item or a later one
                // is the first visible row.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 6) {
                    mBackTop.setVisibility(View.VISIBLE);
                } else {
                    mBackTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed to onBack, which may show a dialog instead of closing. super is not
            // called for this key, so the default back handling does not also run.
            case KeyEvent.KEYCODE_BACK:
                onBack();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Only a logged-in new user with loaded goods sees the dialog, and it gets up to the first
     * three items, with null in the slots left empty; for example, two items give (first, second,
     * null). Every other case just finishes.
     */
    public void onBack(){
        if (isNewPeople && isUserLogin) {
            //获取商品数据
            List<CommonGoodsBean> data = newPeopleListAdapter.getData();
            if (ListUtils.isEmpty(data)) {
                finish();
            }else {
                NewPeopleBackDialog newPeopleBackDialog = NewPeopleBackDialog.createDialog(this);
                if (data.size() >= 3) {
                    newPeopleBackDialog.setGoodsInfo(data.get(0), data.get(1), data.get(2));
                }else if (data.size() == 2) {
                    newPeopleBackDialog.setGoodsInfo(data.get(0), data.get(1), null);
                }else if (data.size() == 1) {
                    newPeopleBackDialog.setGoodsInfo(data.get(0), null, null);
                }
                newPeopleBackDialog.show();
            }
        }else {
            finish();
        }
    }

    /**
     * A null context is ignored. 0 opens the new-user variant, and the new-task flag is added when
     * the context is not an Activity, such as the Application.
     */
    public static void goPage(Context context, int isNewPeople) {
        if (context != null) {
            Intent intent = new Intent(context, NewPeopleListActivity.class);
            //兼容Application
            if (!(context instanceof Activity)) {intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);}
            intent.putExtra("isNewPeople", isNewPeople);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initResId() {
        return R.layout.new_people_list_activity;
    }
}
