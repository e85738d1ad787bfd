/*
 * Hosts either the new or the old home page as child fragments and swaps between them. The choice
 * comes from a saved preference, overridden by a config-defined date window: inside that window a
 * user on the new version is moved to the old one, once per window. onCreateView makes the first
 * choice, and onResume and onHiddenChanged re-check the window. Each child gets a listener that
 * swaps to the other version and saves that choice. The unread-message badge state is fetched on
 * resume and after logout, then pushed to whichever children exist.
 */
package com.xk.span.zutuan.module.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.message.MessageTypeListBean;
import com.xk.span.zutuan.module.message.MessageStatusUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.CheckUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 * 有新版首页与旧版首页之分
 */
public class HomeContainerFragment extends Fragment {
    /**
     * True while the new home fragment is the one shown; set only by setFragment.
     */
    private boolean isNew;
    private NewHomeFragment newHomeFragment;
    private HomeFragment homeFragment;
    /**
     * Records that resolveHomeVersion forced the old version before it was created, so the switch
     * mask must be shown once it exists.
     */
    private boolean pendingHomeSwitchMask;

    public boolean getIsNew() {
        return isNew;
    }

    public NewHomeFragment getNewHomeFragment() {
        return newHomeFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_container_fragment, container, false);
        EventBus.getDefault().register(this);
        setFragment(resolveHomeVersion());
        if (pendingHomeSwitchMask) {
            showPendingHomeActivityMask();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        getRedPointInfo();
        // A hidden container skips the check; onHiddenChanged runs it when the container is shown.
        if (!isHidden()) {
            checkHomeSwitch();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkHomeSwitch();
        }
    }

    private void checkHomeSwitch() {
        // Passes the version currently shown, so a switch happens only when the new version is on
        // screen.
        if (applyHomeSwitch(isNew)) {
            setFragment(false);
            showPendingHomeActivityMask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static HomeContainerFragment newInstance() {
        Bundle args = new Bundle();
        HomeContainerFragment fragment = new HomeContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginOut(EventBusActions.AppLoginOut loginOut) {
        getRedPointInfo();
    }

    /**
     * 设置新版首页or旧版首页
     *
     * @param flag true 为新版首页
     */
    private void setFragment(boolean flag) {
        // Both children are created lazily and kept for reuse. An existing child only refreshes
        // its status bar style, because it keeps its state while hidden.
        isNew = flag;
        BaseXswFragment baseXswFragment;
        if (flag) {
            if (newHomeFragment == null) {
                newHomeFragment = NewHomeFragment.newInstance(new HomeSwithVersionListener() {
                    @Override
                    public void change() {
                        setFragment(false);
                        MGUserUtils.saveShowNewIndex(false);
                    }
                });
            } else {
                newHomeFragment.modifyStatusBarStyle();
            }

            baseXswFragment = newHomeFragment;
        } else {
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance(new HomeSwithVersionListener() {
                    @Override
                    public void change() {
                        setFragment(true);
                        MGUserUtils.saveShowNewIndex(true);
                    }
                });
            } else {
                homeFragment.modifyStatusBarStyle();
            }
            baseXswFragment = homeFragment;
        }

        FragmentManager supportFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // The list is read before the add, so a newly added fragment is not in the hide loop. An
        // existing target is hidden and then shown in the same transaction, which leaves it
        // visible.
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (!fragments.contains(baseXswFragment)) {
            fragmentTransaction.add(R.id.container, baseXswFragment);
        }

        for (Fragment fragment : fragments) {
            fragmentTransaction.hide(fragment);
        }
        fragmentTransaction.show(baseXswFragment);
        fragmentTransaction.commit();
    }

    private boolean applyHomeSwitch(boolean isNewIndexShow) {
        // Returns true only when the version must change now. Both dates must parse, and the
        // current time must fall in the start-inclusive, end-exclusive window. The window's start
        // must also differ from the start already recorded. The start is recorded even when the
        // user is already on the old version, so later in the same window a user who switches back
        // to the new version stays on it.
        String start = AppConfigUtils.getString("home_switch_s_time").trim();
        String end = AppConfigUtils.getString("home_switch_e_time").trim();
        long sTime = parseActivityDay(start);
        long eTime = parseActivityDay(end);
        if (sTime < 0 || eTime < 0) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        // The end is local midnight at the start of the end date, so that day itself is outside
        // the window.
        if (nowTime < sTime || nowTime >= eTime) {
            return false;
        }
        if (start.equals(AppConfigUtils.getString("home_switch_applied_s"))) {
            return false;
        }
        AppConfigUtils.putString("home_switch_applied_s", start);
        if (!isNewIndexShow) {
            return false;
        }
        MGUserUtils.saveShowNewIndex(false);

        return true;
    }

    private long parseActivityDay(String s) {
        if (TextUtils.isEmpty(s)) {
            return -1;
        }
        s = s.trim();
        // Non-lenient parsing rejects impossible dates such as month 13. The ParsePosition check
        // rejects trailing text after a valid date. The result is midnight of that day in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        sdf.setLenient(false);
        ParsePosition pp = new ParsePosition(0);
        Date d = sdf.parse(s, pp);
        if (d == null || pp.getIndex() != s.length()) {
            return -1;
        }
        return d.getTime();
    }

    private boolean resolveHomeVersion() {
        // A forced switch shows the old version and defers the mask, because the child does not
        // exist yet at this point.
        if (applyHomeSwitch(MGUserUtils.getShowNewIndex())) {
            pendingHomeSwitchMask = true;
            return false;
        }

        return MGUserUtils.getShowNewIndex();
    }

    private void showPendingHomeActivityMask() {
        pendingHomeSwitchMask = false;
        // After setFragment(false), homeFragment is non-null, so this return only guards direct
        // calls made before any old page exists.
        if (homeFragment == null) {
            return;
        }
        // Before the child's view is created, the mask is handed to that child to show later.
        if (homeFragment.getView() == null) {
            homeFragment.setPendingHomeSwitchMask(true);
        } else {
            homeFragment.showHomeSwitchMask();
        }
    }

    private void getRedPointInfo() {
        // A logged-out user never sees the badge and no request is made.
        if (!MGUserUtils.isUserLogin()) {
            setHiddenMessageNew(true);
            return;
        }
        Api.getUserApi().getMsgTypeList()
                .compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ArrayList<MessageTypeListBean>>() {
            @Override
            public void onSuccess(ArrayList<MessageTypeListBean> data) {
                // An empty result leaves the badge as it was.
                if (CheckUtils.isListEmpty(data)) {
                    return;
                }
                boolean homeMessageStatus = MessageStatusUtils.homeMessageStatus(data);
                setHiddenMessageNew(homeMessageStatus);
            }
        });
    }

    private void setHiddenMessageNew(boolean flag) {
        if (newHomeFragment != null) {
            newHomeFragment.setHiddenMessageNew(flag);
        }

        if (homeFragment != null) {
            homeFragment.setHiddenMessageNew(flag);
        }
    }

    public void clickTabOperator(boolean refresh) {
        // Tab clicks reach only the old version, and only while it is the one shown.
        if (homeFragment != null && !isNew) {
            homeFragment.clickTabOperator(refresh);
        }
    }

    /**
     * 修改状态栏样式
     */
    public void modifyStatusBarStyle() {
        if (homeFragment != null && !isNew) {
            homeFragment.modifyStatusBarStyle();
        } else if (newHomeFragment != null && isNew) {
            newHomeFragment.modifyStatusBarStyle();
        }
    }
}
