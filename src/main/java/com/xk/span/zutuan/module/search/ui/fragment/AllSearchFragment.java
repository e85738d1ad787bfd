/*
 * Search entry page for the second tab of SearchActivity. Text is submitted with Enter or by
 * clicking the linear_search container. A non-empty keyword is added to SearchHistory if it is
 * new, the keyboard is hidden, and SearchResultActivity is started with engine 2. The fragment
 * keeps no search state of its own, and the typed text stays in the box after the result page
 * opens.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xk.span.zutuan.ImageLoader;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.EventMessages;
import com.xk.span.zutuan.common.util.KeyboardUtils;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragment;
import com.xk.span.zutuan.common.ui.widget.RatioImageView;
import com.xk.span.zutuan.module.search.data.SearchHistory;
import com.xk.span.zutuan.module.search.ui.activity.SearchResultActivity;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 淘宝搜索tab
 */
public class AllSearchFragment extends BaseFragment implements View.OnClickListener {
    protected ImageView searchButton, deleteButton;
    protected EditText searchEdit;
    protected TextView searchNumText;
    protected LinearLayout searchLayout;

    protected View rootView;

    public static AllSearchFragment newInstance() {
        AllSearchFragment fragment = new AllSearchFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs right after inflation, so every listener is attached before the view is
        // returned.
        rootView = inflater.inflate(R.layout.frag_tb_search, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Search clicks come from the linear_search container, not from the search icon, which
        // gets no listener here.
        if (v.getId() == R.id.linear_search) {
            // 点击搜索按钮
            String key = searchEdit.getText().toString();
            search(key);
        } else if (v.getId() == R.id.image_delect) {
            // 点击清空按钮
            searchEdit.setText("");
        }
    }

    private void search(String keyword) {
        // Empty text only shows a toast and leaves history and navigation untouched; otherwise the
        // result page is opened with engine 2, which selects AllSearchResultFragment there.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("");
        }
        else {
            // This follows the same rule as SearchResultActivity.saveHistory, so when the result
            // page searches the keyword it finds it already stored, and the event is posted once
            // per new keyword.
            Set<String> his = SearchHistory.getHistory();
            if (his != null && !his.contains(keyword)) {
                his.add(keyword);
                SearchHistory.saveHistory(his);
                EventBus.getDefault().post(new EventMessages.HistoryChangedEvent());
            }
            searchEdit.setSelection(searchEdit.length());// 将光标移动到最后
            KeyboardUtils.hideKeyboard(mActivity, searchEdit);// 隐藏软键盘

            // 跳转到搜索结果页
            SearchResultActivity.start(mActivity, keyword, 2);
        }
    }

    private void initViews(View rootView) {
        searchButton = (ImageView) rootView.findViewById(R.id.image_search_btn);
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        searchNumText = (TextView) rootView.findViewById(R.id.text_searchNum);
        deleteButton = (ImageView) rootView.findViewById(R.id.image_delect);
        deleteButton.setOnClickListener(this);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search);
        searchLayout.setOnClickListener(this);

        RatioImageView tbS1 = (RatioImageView) rootView.findViewById(R.id.riv_tb_s1);
        RatioImageView tbS2 = (RatioImageView) rootView.findViewById(R.id.riv_tb_s2);

        ImageLoader.with(mActivity).load(R.drawable.pic_tb_search_s1).into(tbS1);
        ImageLoader.with(mActivity).load(R.drawable.pic_tb_search_s2).into(tbS2);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN half of an Enter press searches, so one press opens the
                // result page once; returning false passes the key on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction()) {
                    String key = searchEdit.getText().toString();
                    search(key);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is only toggled here after an edit, so its state before the
                // first change comes from the layout.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
