/*
 * Builds the whole-web search screen. onCreateView inflates the layout, and bindViews wires the
 * views, loads the saved search history and attaches key and text listeners. A search starts
 * either from a tap on the search area, which goes through startSearch, or from Enter in the
 * field, which opens SearchResultActivity directly. Both paths send the trimmed text under "key"
 * and "api" under "tag". The history list and its PrefsHelper store are created in bindViews, so
 * they exist only after the view has been created.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.ui.fragment.LazyFragment;
import com.xk.span.zutuan.module.search.ui.activity.SearchResultActivity;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

/**
 * 全网搜索页面
 */

public class ApiSearchFragment extends LazyFragment implements View.OnClickListener {
    //按钮
    protected ImageView searchButton;

    //输入框
    protected EditText searchEdit;

    //搜索个数提示
    protected TextView searchNumText;

    //搜索记录
    public ArrayList<String> searchHistory;//历史记录
    /**
     * Opened on the "searchRecord" store in bindViews; startSearch hands it the history list
     * together with each new term.
     */
    public PrefsHelper searchRecordStore;//历史记录存储助手

    protected ImageView clearButton;
    protected LinearLayout searchLayout;
    protected View rootView3;
    protected AutoLinearLayout actionbarCenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView3 = inflater.inflate(R.layout.frag_tb_search, null, false);
        bindViews(rootView3);
        return rootView3;
    }

    @Override
    protected void onUserVisibleChanged(boolean isVisible) {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {

        // The search area and the clear icon share this listener; both are registered in
        // bindViews.
        if (v.getId() == R.id.linear_search) {//搜索按钮
            MobclickAgent.onEvent(getActivity(),"_apiSearch");
            startSearch("api");

        } else if (v.getId() == R.id.image_delect) {//清空搜索框
            searchEdit.setText("");
        }
    }

    private void startSearch(String tag) {
        // The check uses the untrimmed text, while the key put into the intent below is trimmed.
        if (searchEdit.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入商品名称", Toast.LENGTH_SHORT).show();
        } else {
            //保存历史记录
            if (!searchHistory.contains(searchEdit.getText().toString())) {
                // A term already in the list is not saved again. When the list already holds 8
                // entries, the one at index 7 is removed before saveRecord receives the list and
                // the new term; for example, a ninth distinct term drops the entry at position 7.
                if (searchHistory.size() == 8) {
                    searchHistory.remove(7);
                }
                searchRecordStore.saveRecord(getActivity(), searchHistory, searchEdit.getText().toString());
            }

            //跳转到结果页面
            Intent intent = new Intent(getActivity(), SearchResultActivity.class);
            intent.putExtra("key", searchEdit.getText().toString().trim());
            intent.putExtra("tag", tag);
            // The cursor is moved to the end and focus is cleared, so the typed term stays in
            // place for editing when the user comes back.
            searchEdit.setSelection(searchEdit.length());
            startActivity(intent);
            searchEdit.clearFocus();//清除焦点
        }
    }

    private void bindViews(View rootView3) {
        searchButton = (ImageView) rootView3.findViewById(R.id.image_search_btn);
        searchEdit = (EditText) rootView3.findViewById(R.id.edit_search);
        searchNumText = (TextView) rootView3.findViewById(R.id.text_searchNum);
        clearButton = (ImageView) rootView3.findViewById(R.id.image_delect);
        clearButton.setOnClickListener(this);
        searchLayout = (LinearLayout) rootView3.findViewById(R.id.linear_search);
        searchLayout.setOnClickListener(this);
        actionbarCenter = (AutoLinearLayout) rootView3.findViewById(R.id.linear_actionbar_center);


        //缓存搜索记录
        searchRecordStore = new PrefsHelper(getActivity(), "searchRecord");
        // The history is read once, when the view is bound, and startSearch checks duplicates and
        // size against this in-memory list.
        searchHistory = searchRecordStore.getRecords(getActivity());

        //回车搜索
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The analytics event is sent for every key event reaching the field, before the
                // key code is checked.
                MobclickAgent.onEvent(getActivity(),"_apiSearch");
                // Only the Enter key-down starts a search, so the matching key-up does not open
                // the result screen a second time. Unlike startSearch, this path writes nothing to
                // the search history.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (searchEdit.getText().toString().equals("")) {
                        Toast.makeText(MainApplication.context, "请输入商品名称", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                        intent.putExtra("tag", "api");//调用全网搜索窗体
                        intent.putExtra("key", searchEdit.getText().toString().trim());
                        searchEdit.setSelection(searchEdit.length());
                        startActivity(intent);
                        searchEdit.clearFocus();//清除焦点
                    }
                }
                // Returning false leaves the event unconsumed, so the field's default key handling
                // still runs.
                return false;
            }
        });

        /**
         * 动态监听输入框的文字
         * */
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听输入框文字变化
                if (searchEdit.getText().toString().equals("")) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
