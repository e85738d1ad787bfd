/*
 * Runs a local-life search screen with a text box, a row of category tabs built from the list
 * passed in by goPage, and a flow of saved search tags. initData reads the extras and wires the
 * input, using the views that initView looked up. Pressing enter or tapping a tag calls search,
 * which stores new text at the front of the saved history and opens the result page with the
 * selected tab index. The tab clicks set mCurrentIndex, and search uses it later. search also sets
 * shouldRefresh, and onResume consumes it to redraw the tags.
 */
package com.xk.span.zutuan.module.local;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.mvp.BasePresenterActivity;
import com.xk.span.zutuan.base.mvp.IBasePresenter;
import com.xk.span.zutuan.bean.home.MgCatListBean;
import com.xk.span.zutuan.bean.local.LabelHistory;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.local.util.LocallifeSearchKeyRecordSPUtils;
import com.xk.span.zutuan.utils.ActivityUtils;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.KeyBoardUtils;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.StringSpannableUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * description:本地生活，搜索页面
 */

public class LocalLifeSearchActivity extends BasePresenterActivity {


    private ImageView ivClearHistorySearchKeys;
    private RelativeLayout rlHistory;
    private TagFlowLayout svSearchHistoryKeys;


    private ImageView ivSearchInputDelect;
    private EditText etSearchInput;
    /**
     * Category list from the intent. Element 0 never becomes a tab, but the whole list is passed
     * on to the result page.
     */
    private ArrayList<MgCatListBean> mResolveData;
    /**
     * Falls back to 0 when the caller sent no "cityId" extra.
     */
    private int mCityId;
    private Location mLocation;

    @Override
    protected IBasePresenter getPresenter() {
        return null;
    }

    @Override
    public int initResId() {
        return R.layout.activity_local_life_search;
    }

    @Override
    protected void initView() {
        etSearchInput = (EditText) findViewById(R.id.et_search_input);
        ivSearchInputDelect = (ImageView) findViewById(R.id.iv_search_input_delect);
        micIndicator = findViewById(R.id.micIndicator);

        rlHistory = (RelativeLayout) findViewById(R.id.rl_history);
        // The clear icon only opens a confirmation dialog. Nothing is deleted until the user
        // confirms.
        findViewById(R.id.iv_clear_history_search_keys).setOnClickListener(view -> {
            clearSearchHistoryKeys();
        });
        svSearchHistoryKeys = (TagFlowLayout) findViewById(R.id.sv_search_history_keys);


    }

    private void clearSearchHistoryKeys() {
        // Confirming wipes the stored record and hides the whole history block. Cancelling just
        // dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("删除全部历史记录？")
                .setPositiveButton("确定", (dialog, which) -> {
                    LocallifeSearchKeyRecordSPUtils.clearSearchKeyRecord();
                    rlHistory.setVisibility(View.GONE);
                }).setNegativeButton("取消", (dialog, which) -> {

        }).show();
    }

    @Override
    protected void initData() {
        StatusBarUtil.setActivityLightWhite(this);
        mResolveData = getIntent().getParcelableArrayListExtra("resolveData");
        mCityId = getIntent().getIntExtra("cityId", 0);
        mLocation = getIntent().getParcelableExtra("location");

        initNavigator(mResolveData);
        ivSearchInputDelect.setOnClickListener(view -> {
            etSearchInput.setText("");
        });

        // Colors the span 7 to 12 of this 12-character hint in the given color, which is the part
        // after the two spaces.
        etSearchInput.setHint(StringSpannableUtils.getColorSpannableString(getApplicationContext(), 7, 12, "搜索周边美食  领券省钱", "#D12001", false));

        // Only the key-down of ENTER triggers a search. Returning false lets the key event carry
        // on to default handling. updateLabelState is false here, so the tag highlight stays as it
        // was.
        etSearchInput.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                String searchText = etSearchInput.getText().toString();
                etSearchInput.setSelection(etSearchInput.length());
                KeyBoardUtils.hideSoftKeyboard(LocalLifeSearchActivity.this, etSearchInput);
                //更新历史记录数据
                search(mCurrentIndex, searchText, false);
            }
            return false;
        });
        etSearchInput.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon is shown only while the box holds text.
                if (TextUtils.isEmpty(etSearchInput.getText().toString())) {
                    ivSearchInputDelect.setVisibility(View.GONE);
                } else {
                    ivSearchInputDelect.setVisibility(View.VISIBLE);
                }
            }
        });
        etSearchInput.requestFocus();
        //首次进来，取消label还原
        setLabelStatus("", LocallifeSearchKeyRecordSPUtils.getSearchKeyRecord());
        showRecordKeys();

    }

    /**
     * Set by search once the history has been read, so the tags are rebuilt once on return from
     * the result page.
     */
    private boolean shouldRefresh = false;

    /**
     * 搜索过后返回时刷新历史数据
     */

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Reset before redrawing, so later resumes without a new search skip the rebuild.
            shouldRefresh = false;
            showRecordKeys();
        }


    }

    /**
     * 搜索功能，历史标签点击和输入框回车时调用
     *
     * @param type             当前选中的分类下标
     * @param content          搜索内容
     * @param updateLabelState ture ,更新历史记录中select 状态，全部数据取消select状态标签
     */
    private void search(int type, String content, boolean updateLabelState) {
        // Long input is capped: 250 characters become the first 200, and this trimmed text is what
        // gets both stored and searched.
        if (content.length() > 200) {
            content = content.substring(0, 200);
        }
        //更新历史记录数据，新记录放在最前
        List<LabelHistory> list = LocallifeSearchKeyRecordSPUtils.getSearchKeyRecord();
        // When no stored list comes back, history is left alone and shouldRefresh stays false, but
        // the search still opens the result page.
        if (list != null) {
            // Empty or duplicate text is not added. A new entry starts unselected at index 0, so
            // the newest search shows first.
            if (!isHistoryContain(content, list)) {
                list.add(0, new LabelHistory(content, false));
                LocallifeSearchKeyRecordSPUtils.putSearchKeyRecord(list);
            }
            // Only tag taps pass true. That marks the tapped label selected, clears every other
            // label, and saves the list.
            if (updateLabelState) {
                setLabelStatus(content, list);
            }
            shouldRefresh = true;
        }

        etSearchInput.setSelection(etSearchInput.length());
        KeyBoardUtils.hideSoftKeyboard(LocalLifeSearchActivity.this, etSearchInput);

        // The tab index is sent as the type, not the category Id.
        LocalSearchFindResultActivity.goPage(this, content, type, mLocation, mCityId, mResolveData);
    }

    private void setLabelStatus(String content, List<LabelHistory> list) {
        for (LabelHistory labelHistory : list) {
            // Selection is exact text equality, so at most the matching label stays selected,
            // given that duplicates are never stored.
            labelHistory.isSelect = TextUtils.equals(content, labelHistory.label);
        }
        LocallifeSearchKeyRecordSPUtils.putSearchKeyRecord(list);
    }

    private boolean isHistoryContain(String content, List<LabelHistory> list) {
        // Empty content counts as already present, which keeps blank searches out of the history.
        if (StringUtils.isNull(content)) {
            return true;
        }
        for (LabelHistory labelHistory : list) {
            if (TextUtils.equals(labelHistory.label, content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示历史搜索记录标签
     */
    private void showRecordKeys() {
        //本地保留一个键值对，列表形式，显示的标签和是否选中颜色不一致，其差异getView 中返回判断。
        final List<LabelHistory> hotKeys = LocallifeSearchKeyRecordSPUtils.getSearchKeyRecord();//取出历史搜索记录
        // With no saved history the whole block is hidden and no adapter is set.
        if (hotKeys == null || hotKeys.isEmpty()) {
            rlHistory.setVisibility(View.GONE);
            return;
        }
        // Size captured when the adapter is built. The click listener checks positions against it
        // before indexing hotKeys.
        int keyLength = hotKeys.size();
        rlHistory.setVisibility(View.VISIBLE);
        svSearchHistoryKeys.setAdapter(new TagAdapter<LabelHistory>(hotKeys) {
            @Override
            public View getView(FlowLayout parent, final int position, final LabelHistory model) {
                RadiusTextView tv = (RadiusTextView) LayoutInflater.from(LocalLifeSearchActivity.this).inflate(R.layout.item_guess_flow, parent, false);
                // Labels over 15 characters are cut: a 20-character label shows its first 15 plus
                // "…". Shorter ones go through handlerString.
                if (StringUtils.isNotNull(model.label) && model.label.length() > 15) {
                    tv.setText(model.label.substring(0, 15) + "…");
                } else {
                    tv.setText(StringUtils.handlerString(model.label));
                }
                tv.setRadius(DensityUtil.dip2px(4));
                // Selected tags get a border and a tinted fill. Unselected tags use a fully
                // transparent border and a white fill.
                tv.setSolidColor(Color.parseColor(model.isSelect ? "#FFBB23" : "#00FFBB23"));
                tv.setBackgroundColor(Color.parseColor(model.isSelect ? "#FFF5DD" : "#ffffff"));

                return tv;
            }
        });
        // Tapping a tag searches its full stored label (not the truncated text), with label
        // highlighting turned on. Returning false leaves further handling to the flow layout.
        svSearchHistoryKeys.setOnTagClickListener((view, position, parent) -> {
            if (position >= 0 && position < keyLength) {
                LabelHistory tag = hotKeys.get(position);
                search(mCurrentIndex, tag.label, true);
            }
            return false;
        });

    }


    private MagicIndicator micIndicator;
    /**
     * No ViewPager is involved. This helper alone moves the indicator when a tab is tapped.
     */
    FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    int mCategoryId0;
    /**
     * Index into the tab list, which is resolveData without its first element, so tab 0 is
     * resolveData element 1. It starts at 0 to match the first tab.
     */
    int mCurrentIndex = 0;

    private void initNavigator(ArrayList<MgCatListBean> resolveData) {
        // With one or zero categories there is nothing to offer after skipping element 0, so the
        // bar is hidden.
        if (resolveData.size() <= 1) {
            micIndicator.setVisibility(View.GONE);
            return;
        }
        // A view over resolveData from index 1, so the tabs follow changes to that list.
        final List<MgCatListBean> dataList = resolveData.subList(1, resolveData.size());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Four or fewer tabs are spread across the full width. More tabs scroll, and each gets
        // 10dp side padding (see the padding call below).
        if (ListUtils.isEmpty(dataList) || dataList.size() <= 4) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 14, 16);
                simplePagerTitleView.setNormalColor(ResUtils.getColor(R.color.color_second_text));
                simplePagerTitleView.setSelectedColor(ResUtils.getColor(R.color.color_main_text));
                simplePagerTitleView.setText(dataList.get(index).Name);
                simplePagerTitleView.setPadding((ListUtils.isEmpty(dataList) || dataList.size() <= 4) ? 0 : DensityUtil.dip2px(10), 0, (ListUtils.isEmpty(dataList) || dataList.size() <= 4) ? 0 : DensityUtil.dip2px(10), 0);
                simplePagerTitleView.setBoldText(false, true);
                simplePagerTitleView.setOnClickListener(view -> {
                    // Stores the tapped tab's Id and index first, then animates the indicator to
                    // that tab.
                    mCategoryId0 = dataList.get(index).Id;
                    mCurrentIndex = index;
                    mFragmentContainerHelper.handlePageSelected(index, true);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line indicator matches each title's width and is drawn with a gradient
                // between the two colors.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setRoundRadius(DensityUtil.dip2px(2));
                indicator.setUseGradient(true);
                indicator.setYOffset(DensityUtil.dip2px(2));
                indicator.setXOffset(DensityUtil.dip2px(7));
                indicator.setColors(Color.parseColor("#FDE026"), Color.parseColor("#FFCB57"));
                return indicator;
            }
        });
        micIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(micIndicator);
    }

    /**
     * Launches this screen. A null context returns silently without starting anything.
     */
    public static void goPage(Context from, List<MgCatListBean> model, int cityId, Location location) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, LocalLifeSearchActivity.class);
        // The cast needs the list to be an ArrayList at runtime, otherwise it throws
        // ClassCastException.
        intent.putParcelableArrayListExtra("resolveData", (ArrayList) model);
        intent.putExtra("cityId", cityId);
        intent.putExtra("location", location);
        // Called before startActivity, so any flag it adds applies to this launch.
        ActivityUtils.intentAddNewTask(from, intent);
        from.startActivity(intent);
    }

}
