/*
 * Hosts a search screen over seven result fragments, one per tab of a CommonTabLayout, all stacked
 * in one container. initData(Bundle) builds the tabs and picks the starting tab from the "plat"
 * intent extra through getPos. initFragment then either creates the fragments and adds them under
 * fixed tags or, after a state restore, finds them by those tags and reads back the tab saved by
 * onSaveInstanceState. SwitchTo hides every fragment and shows the one for the chosen tab, so
 * changing tabs only toggles visibility. Submitting a keyword, by button or Enter key, passes it
 * to every fragment but starts a search only in the visible one.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.user.TabEntity;
import com.xk.span.zutuan.module.user.ui.fragment.AllResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.CollectSearchBaseFragment;
import com.xk.span.zutuan.module.user.ui.fragment.DyResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.JdResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.PddResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.SnResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.TbResultFragment;
import com.xk.span.zutuan.module.user.ui.fragment.VIPResultFragment;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.widget.TextWatcher;

import java.util.ArrayList;

/**
 * 功能描述：收藏搜索
 */
public class CollectSearchListActivity extends BaseXswActivity  {

    /**
     * Bundle key under which onSaveInstanceState stores the selected tab index and initFragment
     * reads it back after a restore.
     */
    public static final String CURRENT_TAB_POSITION = "currentTabPos";
    private FrameLayout flContainer;
    private LinearLayout llSearchTop;
    private ImageView ivBack;
    private EditText etSearchInput;
    private ImageView ivSearchInputDelect;

    private TextView tvSearchSubmit;

    CommonTabLayout mCommonTabLayout;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * The order of these titles fixes tab indices 0 to 6, which SwitchTo, search and getPos all
     * rely on.
     */
    private String[] mTitles = {
            "全部",
            "淘宝",
            "京东",
            "拼多多",
            "抖音",
            "唯品会",
            "苏宁"
    };
    /**
     * Value of the "plat" intent extra, 0 when the extra is absent; it is turned into a tab index
     * by getPos rather than used directly.
     */
    private int mPlat;

    /**
     * One fragment per tab, filled in by initFragment; SwitchTo and search dereference all seven,
     * so initFragment must run before either.
     */
    private Fragment mAllResultFragment;
    private Fragment mTbResultFragment;
    private Fragment mJdResultFragment;
    private Fragment mPddResultFragment;
    private Fragment mDyResultFragment;
    private Fragment mVIPResultFragment;
    private Fragment mSnResultFragment;

    @Override
    public int initResId() {
        return R.layout.activity_collect_search;
    }

    @Override
    protected void initData() {

    }

    /**
     * The starting index comes from getPos(mPlat), but after a restore the saved
     * CURRENT_TAB_POSITION replaces it; if the bundle lacks that key, getInt yields 0 and the
     * first tab is shown.
     */
    private void initFragment(Bundle savedInstanceState) {

        int position = getPos(mPlat);
        //tab对应的 fragment 恢复， 不可以新建， 不然 fragment全部重叠在一起
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (savedInstanceState != null) {
            mAllResultFragment =  getSupportFragmentManager().findFragmentByTag("mAllResultFragment");
            mTbResultFragment =  getSupportFragmentManager().findFragmentByTag("mTbResultFragment");
            mJdResultFragment =  getSupportFragmentManager().findFragmentByTag("mJdResultFragment");
            mPddResultFragment =  getSupportFragmentManager().findFragmentByTag("mPddResultFragment");
            mDyResultFragment =  getSupportFragmentManager().findFragmentByTag("mDyResultFragment");
            mVIPResultFragment =  getSupportFragmentManager().findFragmentByTag("mVIPResultFragment");
            mSnResultFragment =  getSupportFragmentManager().findFragmentByTag("mSnResultFragment");
            position = savedInstanceState.getInt(CURRENT_TAB_POSITION);
        }else{
            mAllResultFragment = AllResultFragment.newInstance();
            mTbResultFragment = TbResultFragment.newInstance();
            mJdResultFragment = JdResultFragment.newInstance();
            mPddResultFragment = PddResultFragment.newInstance();
            mDyResultFragment = DyResultFragment.newInstance();
            mVIPResultFragment = VIPResultFragment.newInstance();
            mSnResultFragment = SnResultFragment.newInstance();
            // Each tag added here must match the string passed to findFragmentByTag in the restore
            // branch, or the restored field would be null.
            ft.add(R.id.fl_container, mAllResultFragment,"mAllResultFragment");
            ft.add(R.id.fl_container, mTbResultFragment,"mTbResultFragment");
            ft.add(R.id.fl_container, mJdResultFragment,"mJdResultFragment");
            ft.add(R.id.fl_container, mPddResultFragment,"mPddResultFragment");
            ft.add(R.id.fl_container, mDyResultFragment,"mDyResultFragment");
            ft.add(R.id.fl_container, mVIPResultFragment,"mVIPResultFragment");
            ft.add(R.id.fl_container, mSnResultFragment,"mSnResultFragment");
        }
        // This transaction is committed before SwitchTo opens its own, so the hide and show steps
        // are queued after the fragments are added.
        ft.commit();

        // The visible fragment and the tab indicator are set to the same index; for example plat 7
        // gives getPos 4, which shows the fifth fragment and the fifth tab.
        SwitchTo(position);
        mCommonTabLayout.setCurrentTab(position);
    }

    /**
     * Starts the screen without a "plat" extra, so mPlat reads 0 and getPos opens the first tab.
     */
    public static void goPage(Activity activity){
        activity.startActivity(new Intent(activity,CollectSearchListActivity.class));
    }

    /**
     * The plat value is mapped by getPos, so it is not itself a tab index.
     */
    public static void goPage(Activity activity,int plat){
        Intent intent = new Intent(activity,CollectSearchListActivity.class);
        intent.putExtra("plat",plat);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.e("onSaveInstanceState进来了1");
        // mCommonTabLayout is bound in initView, so the check covers a save before that ran; with
        // no saved key a later restore opens tab 0.
        if (mCommonTabLayout != null) {
            Logger.e("onSaveInstanceState进来了2");
            outState.putInt(CURRENT_TAB_POSITION, mCommonTabLayout.getCurrentTab());
        }
    }
    //用于tab页切换
    private  void SwitchTo(int position){
        // Hides all seven fragments in one transaction and shows only the one at position, so one
        // tab's results are visible at a time. A position outside 0 to 6 commits nothing and
        // leaves visibility unchanged. commitAllowingStateLoss lets the switch go through even
        // after state was saved, at the cost of that change not being kept in the saved state.
        Logger.d("主页菜单position"+position);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //显示指定fragment时，同时隐藏其他fragment，互斥效果
        ft.hide(mAllResultFragment);
        ft.hide(mTbResultFragment);
        ft.hide(mJdResultFragment);
        ft.hide(mPddResultFragment);
        ft.hide(mDyResultFragment);
        ft.hide(mVIPResultFragment);
        ft.hide(mSnResultFragment);

        switch (position) {
            case 0:
                ft.show(mAllResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 1:
                ft.show(mTbResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 2:
                ft.show(mJdResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 3:
                ft.show(mPddResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 4:
                ft.show(mDyResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 5:
                ft.show(mVIPResultFragment);
                ft.commitAllowingStateLoss();
                break;
            case 6:
                ft.show(mSnResultFragment);
                ft.commitAllowingStateLoss();
                break;
        }
    }
    /**
     * Binds the views that initData(Bundle) wires up; that method dereferences every field set
     * here.
     */
    @Override
    protected void initView()  {
        llSearchTop = findViewById(R.id.ll_search_top);
        ivBack = findViewById(R.id.iv_back);
        etSearchInput = findViewById(R.id.et_search_input);
        ivSearchInputDelect = findViewById(R.id.iv_search_input_delect);
        tvSearchSubmit = findViewById(R.id.tv_search_submit);
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.ctl_bar);
        flContainer = findViewById(R.id.fl_container);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setActivityLightWhite(this);
        CollectSearchListActivity activity = this;
        ivBack.setOnClickListener(v->activity.finish());

        // One TabEntity per title, so tab index i matches mTitles[i] and the fragment order used
        // by SwitchTo.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i],0,0,false));
        }
        mCommonTabLayout.setTabData(mTabEntities);

        // Tab data is set before setCurrentTab, and mPlat is read before initFragment, which calls
        // getPos(mPlat) again for its own starting index.
        mPlat = getIntent().getIntExtra("plat",0);
        mCommonTabLayout.setCurrentTab(getPos(mPlat));

        initFragment(savedInstanceState);

        // Registered after initFragment, so the tab chosen there does not pass through this
        // listener; reselecting the current tab does nothing.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Clearing the text also fires the watcher below, which hides this icon again.
        ivSearchInputDelect.setOnClickListener(v->activity.etSearchInput.setText(""));
        etSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // INVISIBLE rather than GONE keeps the icon's space, so the input's width stays
                // the same as text appears or is cleared.
                ivSearchInputDelect.setVisibility(s.length()==0?View.INVISIBLE:View.VISIBLE);
            }
        });

        // Empty input only shows a toast. Otherwise the cursor moves to the end, the soft keyboard
        // is closed and search runs for the currently selected tab.
        tvSearchSubmit.setOnClickListener(v->{
            String key = activity.etSearchInput.getText().toString();
            if(TextUtils.isEmpty(key)){
                ToastUtils.showToast("请输入商品名称");
                return;
            }
            activity.etSearchInput.setSelection(activity.etSearchInput.length());
            KeyBoardUtils.hideSoftKeyboard(activity,activity.etSearchInput);
            activity.search(activity.mCommonTabLayout.getCurrentTab(),key);
        });

        // Reacts to Enter on key down only, so the key-up half of the same press does not search a
        // second time; the steps mirror the submit button.
        etSearchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                String key = activity.etSearchInput.getText().toString();
                if(TextUtils.isEmpty(key)){
                    ToastUtils.showToast("请输入商品名称");
                    return false;
                }
                activity.etSearchInput.setSelection(activity.etSearchInput.length());
                KeyBoardUtils.hideSoftKeyboard(activity,activity.etSearchInput);
                activity.search(activity.mCommonTabLayout.getCurrentTab(),key);
            }
            // Returning false in every case leaves the key event unconsumed, so the EditText still
            // handles it.
            return false;
        });
        etSearchInput.requestFocus();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Focus is dropped when the screen pauses; initData(Bundle) requested it when the screen
        // was set up.
        etSearchInput.clearFocus();
    }

    /**
     * Gives the keyword to all seven fragments through updateKey, then calls search only on the
     * fragment of currentTab; an index outside 0 to 6 falls back to the all-results fragment.
     * Every field is cast to CollectSearchBaseFragment, so each tab fragment must extend it.
     */
    private void search(int currentTab, String key) {
        ((CollectSearchBaseFragment)mAllResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mTbResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mPddResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mDyResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mVIPResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mJdResultFragment).updateKey(key);
        ((CollectSearchBaseFragment)mSnResultFragment).updateKey(key);
        switch (currentTab){
            case 0:
                ((CollectSearchBaseFragment)mAllResultFragment).search(key);
                break;
            case 1:
                ((CollectSearchBaseFragment)mTbResultFragment).search(key);
                break;
            case 2:
                ((CollectSearchBaseFragment)mJdResultFragment).search(key);
                break;
            case 3:
                ((CollectSearchBaseFragment)mPddResultFragment).search(key);
                break;
            case 4:
                ((CollectSearchBaseFragment)mDyResultFragment).search(key);
                break;
            case 5:
                ((CollectSearchBaseFragment)mVIPResultFragment).search(key);
                break;
            case 6:
                ((CollectSearchBaseFragment)mSnResultFragment).search(key);
                break;
            default:
                ((CollectSearchBaseFragment)mAllResultFragment).search(key);
        }
    }

    /**
     * Maps a plat code to a tab index: 1, 2, 3 and 5 map to themselves, 4 maps to 6 and 7 maps to
     * 4; any other value, including the default 0, gives 0.
     */
    private int getPos(int mPlat) {
        int result = 0;
        switch (mPlat){
            case 4:
                result = 6;
                break;
            case 5:
                result = 5;
                break;
            case 3:
                result = 3;
                break;
            case 2:
                result = 2;
                break;
            case 1:
                result = 1;
                break;
            case 7:
                result = 4;
                break;
        }
        return result;
    }

}
