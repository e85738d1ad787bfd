/*
 * Shows local search results as a row of category tabs over a ViewPager, one result fragment per
 * category. The category list, key, tab index, location and city come from the extras that goPage
 * writes. initNavigator drops the list's first entry, builds the tab titles and pager, and creates
 * fragments lazily through getFragment, caching them by category Id in fragments. Pressing Enter
 * in the search box calls search. search shortens the key, updates the stored history, and then
 * either runs the search in the current tab's fragment or re-seeds the other cached fragments with
 * the new key.
 */
package com.xk.span.zutuan.module.local;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.base.BaseXswFragment;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.bean.local.LabelHistory;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.local.util.LocallifeSearchKeyRecordSPUtils;
import com.xk.span.zutuan.module.main.ui.view.ChildRecyclerView;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.jetbrains.annotations.NotNull;

public class LocalSearchFindResultActivity extends BaseXswActivity{

    private EditText etSearchInput;

    /**
     * Last key searched or passed in, not trimmed. getFragment hands it to fragments created
     * later, so tabs opened after a search also use the new key.
     */
    private String mKey;
    /**
     * Tab position, kept in step by onPageSelected. The Enter-key search uses it to pick the one
     * fragment that searches at once.
     */
    private int mCurrentIndex;
    private Location mLocation;
    private int mCityId;
    private LinearLayout mllSearchTop;
    private SmartRefreshLayout smartRefresh;
    private ChildRecyclerView recyclerView;
    private ImageView ivSearchInputDelect;

    private MagicIndicator micIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter commonNavigatorAdapter;
    private FragmentStatePagerAdapter mAdapter;
    /**
     * Keyed by category Id, not by tab position. Every fragment the pager shows comes from this
     * map, so search can reach the same instances.
     */
    private SparseArray<BaseXswFragment> fragments = new SparseArray<>();
    /**
     * Set before the first page change (end of initNavigator) and on every page change, so the
     * back button can reach the visible tab's fragment.
     */
    private BaseXswFragment currentFragment;
    /**
     * View over the intent list without its first entry. It stays null when no list was passed,
     * and search returns early in that case.
     */
    List<MgCatListBean> mMgCatListBeans;
    ViewPager viewPager;

    @Override
    public int initResId() {
        return R.layout.activity_locallife_search_result;
    }

    @Override
    protected void initView() {
        etSearchInput = findViewById(R.id.et_search_input);
        mllSearchTop = findViewById(R.id.ll_search_top);
        ivSearchInputDelect = findViewById(R.id.iv_search_input_delect);
        micIndicator = findViewById(R.id.micIndicator);

        smartRefresh = findViewById(R.id.smartRefresh);
        recyclerView = findViewById(R.id.recycler_view);
        viewPager =  findViewById(R.id.view_pager);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            // Asks the visible fragment to close its category layout before the activity finishes.
            // The cast holds because getFragment creates only LocalMeiTuanSearchResultFragment.
            if(currentFragment != null)
                ((LocalMeiTuanSearchResultFragment)currentFragment).closeCategoryLayout();
            finish();
        });
    }


    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);

        // The keys must match the ones written in goPage. Missing ints default to 0, so the first
        // tab is shown and the city Id is 0.
        ArrayList<MgCatListBean> list = getIntent().getParcelableArrayListExtra("resolveData");
        mKey = getIntent().getStringExtra("key");
        mCurrentIndex = getIntent().getIntExtra("currentIndex", 0);
        mLocation = getIntent().getParcelableExtra("location");
        mCityId = getIntent().getIntExtra("cityId", 0);
        // Passes the hint text, the range 7 to 12 and a red hex colour to StringSpannableUtils to
        // build a partly coloured hint.
        etSearchInput.setHint(StringSpannableUtils.getColorSpannableString(getApplicationContext(), 7, 12, "搜索周边美食  领券省钱", "#D12001", false));
        ivSearchInputDelect.setOnClickListener((v) -> etSearchInput.setText(""));
        etSearchInput.setOnKeyListener((v, keyCode, event) -> {
            // Checks only ACTION_DOWN, so a single Enter press searches once, not again on key-up.
            // Returning false leaves the event to the EditText's default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                String ketName = etSearchInput.getText().toString();
                // Moves the caret to the end of the text before the keyboard is hidden.
                etSearchInput.setSelection(etSearchInput.length());
                KeyBoardUtils.hideSoftKeyboard(this, etSearchInput);
                search(ketName, mCurrentIndex);
            }
            return false;
        });
        // Runs before the text watcher below is added, so filling in the initial key does not
        // trigger it.
        etSearchInput.setText(mKey);

        etSearchInput.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(etSearchInput.getText().toString())){
                    ivSearchInputDelect.setVisibility(View.GONE);
                }else {
                    ivSearchInputDelect.setVisibility(View.VISIBLE);
                }
            }
        });

        initNavigator(list, mCurrentIndex);
    }

    public View getTitleLayout() {
        return mllSearchTop;
    }

    public View getIndicatorView() {
        return micIndicator;
    }


    private void initNavigator(ArrayList<MgCatListBean> mgCatListBeans, int currentIndex) {
        // With no category list, the method builds no tabs, no pager adapter and no fragments.
        if (mgCatListBeans == null) return;
        // the first category is not shown as a tab
        this.mMgCatListBeans = mgCatListBeans.subList(1, mgCatListBeans.size());

        commonNavigator = new CommonNavigator(this);
        // With four tabs or fewer, adjust mode spreads the titles across the width. Title padding
        // is then 0. With more than four tabs, each title gets 10dp padding on both sides instead.
        if (ListUtils.isEmpty(mMgCatListBeans) || mMgCatListBeans.size() <= 4) {
            commonNavigator.setAdjustMode(true);
        }

        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mMgCatListBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context, 14, 16);
                colorTransitionPagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                colorTransitionPagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                colorTransitionPagerTitleView.setText(mMgCatListBeans.get(i).Name);
                colorTransitionPagerTitleView.setPadding(!ListUtils.isEmpty(mMgCatListBeans) && mMgCatListBeans.size()>4 ? DensityUtil.dip2px(10) : 0, 0,
                        !ListUtils.isEmpty(mMgCatListBeans) && mMgCatListBeans.size()>4 ? DensityUtil.dip2px(10) : 0, 0);
                colorTransitionPagerTitleView.setBoldText(false, true);
                // Each title captures its own position i, so tapping it jumps the pager to that
                // tab.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                indicator.setUseGradient(true);
                indicator.setYOffset(DensityUtil.dip2px(2));
                indicator.setXOffset(DensityUtil.dip2px(7));
                indicator.setColors(Color.parseColor("#FDE026"), Color.parseColor("#FFCB57"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);

        micIndicator.setNavigator(commonNavigator);

        // Empties the cache before a new adapter is built, so no fragment from an earlier list is
        // reused.
        fragments.clear();
        {
            // The limit equals the tab count, so every tab's fragment stays alive and the cached
            // instances are the ones on screen.
            viewPager.setOffscreenPageLimit(mMgCatListBeans.size());
            mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Goes through the cache, so the pager reuses the instance search updates
                    // instead of building a second one.
                    return getFragment(position);
                }

                @Override
                public int getCount() {
                    return mMgCatListBeans.size();
                }
            };
            viewPager.setAdapter(mAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Closes the category layout of the tab being left, then looks up the new
                    // tab's fragment by its category Id. For example, with tab Ids [12, 15],
                    // position 1 looks up Id 15.
                    if (currentFragment != null && currentFragment instanceof LocalMeiTuanSearchResultFragment)
                        ((LocalMeiTuanSearchResultFragment)currentFragment).closeCategoryLayout();
                    MgCatListBean item = mMgCatListBeans.get(position);
                    currentFragment = fragments.get(item.Id);
                    mCurrentIndex = position;
                }
            });
            // Creates and caches the starting tab's fragment before the pager is bound, so
            // currentFragment is set even if no page-change event fires.
            currentFragment = (BaseXswFragment) getFragment(mCurrentIndex);
        }
        // Binding the indicator before the jump lets the tab strip follow the setCurrentItem
        // below. The jump is made without animation.
        ViewPagerHelper.bind(micIndicator, viewPager);
        viewPager.setCurrentItem(currentIndex, false);
    }

    @NotNull
    private Fragment getFragment(int pos) {
        MgCatListBean item = mMgCatListBeans.get(pos);
        BaseXswFragment baseXswFragment = fragments.get(item.Id);
        if (baseXswFragment != null) {
            return baseXswFragment;
        }
        baseXswFragment = LocalMeiTuanSearchResultFragment.newInstance();
        ((LocalMeiTuanSearchResultFragment)baseXswFragment).setItemData(mLocation, item.Id, mCityId, mKey);
        fragments.put(item.Id, baseXswFragment);
        return baseXswFragment;
    }

    private void setLabelStatus(String currentKey, List<LabelHistory> listHistory) {
        // Marks as selected exactly the history labels equal to currentKey and clears the rest,
        // then stores the whole list again.
        for (LabelHistory label : listHistory) {
            label.isSelect = TextUtils.equals(currentKey, label.label) ? true : false;
        }
        LocallifeSearchKeyRecordSPUtils.putSearchKeyRecord(listHistory);
    }

    private boolean isHistoryContain(String currentKey, List<LabelHistory> listHistory) {
        // A key that StringUtils.isNull treats as empty counts as already present, so it is never
        // added to the history.
        if (StringUtils.isNull(currentKey)) {
            return true;
        }
        for (LabelHistory label : listHistory) {
            if (TextUtils.equals(label.label, currentKey))
                return true;
        }
        return false;
    }

    /**
     * Order matters: mKey is updated first, so fragments created later through getFragment also
     * get the new key.
     */
    private void search(String key, int currentIndex){
        // Keys are cut to their first 200 characters. For example, a 250-character input keeps
        // characters 0 to 199.
        if (key.length() > 200) {
            key = key.substring(0,200);
        }
        mKey = key;
        // New keys go to the front of the history. If no history list is returned, history is left
        // untouched and only the fragments are updated.
        List<LabelHistory> listHistory = LocallifeSearchKeyRecordSPUtils.getSearchKeyRecord();
        if (listHistory != null) {
            if (!isHistoryContain(key, listHistory)) {
                listHistory.add(0, new LabelHistory(key, false));
                LocallifeSearchKeyRecordSPUtils.putSearchKeyRecord(listHistory);
            }
            setLabelStatus(key, listHistory);
        }
        if(mMgCatListBeans==null) return;
        for (int i = 0; i < mMgCatListBeans.size(); i++) {
            MgCatListBean item = mMgCatListBeans.get(i);
            LocalMeiTuanSearchResultFragment fragment = (LocalMeiTuanSearchResultFragment) fragments.get(item.Id);
            if (fragment != null) {
                // Only fragments already created are updated. The tab at currentIndex searches
                // now, and the others are only re-seeded with the new key for their next load.
                if (currentIndex == i)
                    fragment.search(key);
                else
                    fragment.setItemData(mLocation, item.Id, mCityId, key);
            }
        }
    }

    public String getKey() {
        // Returns the box's current trimmed text, which may differ from mKey, the last key
        // searched.
        return etSearchInput.getText().toString().trim();
    }

    /**
     * Does nothing for a null context. resolveData is cast to ArrayList, so callers must pass an
     * ArrayList of Parcelable items.
     */
    public static void goPage(Context context, String key, int currentIndex, Location location, int cityId, List<MgCatListBean> resolveData) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LocalSearchFindResultActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("currentIndex", currentIndex);
        intent.putExtra("location", location);
        intent.putExtra("cityId", cityId);
        intent.putParcelableArrayListExtra("resolveData", (ArrayList<? extends android.os.Parcelable>) resolveData);
        ActivityUtils.intentAddNewTask(context, intent);
        context.startActivity(intent);
    }
}
