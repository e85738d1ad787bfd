/*
 * Shows search results for a keyword in one of two fragments that share the search_content
 * container: engine 1 uses AppSearchResultFragment and engine 2 uses AllSearchResultFragment. The
 * keyword and engine arrive as intent extras through onCreate or onNewIntent, or come from the
 * edit box through Enter or the two engine buttons. Every path ends in search. Each fragment is
 * created on first use and is afterwards only shown, hidden and asked to search again. A
 * successful search also records the keyword in SearchHistory and announces the change over
 * EventBus.
 */
package com.xk.span.zutuan.module.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.AnalyticsUtil;
import com.xk.span.zutuan.common.util.EventMessages;
import com.xk.span.zutuan.common.ui.activity.BaseActivity;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.module.search.data.SearchHistory;
import com.xk.span.zutuan.module.search.ui.fragment.AllSearchResultFragment;
import com.xk.span.zutuan.module.search.ui.fragment.AppSearchResultFragment;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索结果页面
 * 根据关键词搜索应用内或应用外页面
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private ImageView deleteButton;
    private EditText searchEdit;
    private TextView searchButton, tbButton;
    private AppSearchResultFragment appResultFragment;
    private AllSearchResultFragment allResultFragment;
    private FragmentManager fragmentManager;
    /**
     * Engine used when Enter is pressed in the edit box; it defaults to 1, and search overwrites
     * it with each call's tag.
     */
    private int engine = 1;
    private String keyword;

    /**
     * initViews and onNewIntent read the extras back under the same "key" and "engine" names.
     */
    public static void start(Context context, String keyword, int engine) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("key", keyword);
        intent.putExtra("engine", engine);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search_result);
        fragmentManager = getSupportFragmentManager();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no instance state is saved.
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.onResume();
    }

    public void hideKeyboard() {
        // Moves the cursor to the end of the text before hiding the soft keyboard for this window.
        searchEdit.setSelection(searchEdit.getText().length());
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public void search(int tag, String key) {
        // No fragment transaction is started once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // engine is updated even when the key is empty, so a later Enter press uses the engine
        // picked last; a tag other than 1 or 2 is stored but shows nothing.
        engine = tag;
        if (engine == 1) {
            if (TextUtils.isEmpty(key)) {
                ToastUtil.show("");
            }
            else {
                keyword = key;
                // Example: searching "shoes" with engine 1 and then with engine 2 first adds the
                // app fragment, then hides it and adds the all fragment. Switching back to 1 with
                // "hats" hides the all fragment, shows the app fragment again and calls
                // search("hats") on it.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (allResultFragment != null) {
                    transaction.hide(allResultFragment);
                }
                if (appResultFragment == null) {
                    appResultFragment = AppSearchResultFragment.newInstance(key);
                    // commitNowAllowingStateLoss runs the transaction synchronously, so the
                    // fragment is attached when this returns, and it does not throw if state was
                    // already saved.
                    transaction.add(R.id.search_content, appResultFragment).commitNowAllowingStateLoss();
                }
                else {
                    // The reused fragment is shown first and then given the new keyword; a freshly
                    // added one gets the key through newInstance instead.
                    transaction.show(appResultFragment).commitNowAllowingStateLoss();
                    appResultFragment.search(key);
                }
                hideKeyboard();
                MobclickAgent.onEvent(this, "_appSearch");// 应用内搜索
                searchButton.setTextColor(Color.parseColor(""));
                tbButton.setTextColor(Color.parseColor(""));
                saveHistory(key);
            }
        }
        else if(engine == 2) {
            if (TextUtils.isEmpty(key)) {
                ToastUtil.show("");
            }
            else {
                keyword = key;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (appResultFragment != null) {
                    transaction.hide(appResultFragment);
                }
                if (allResultFragment == null) {
                    allResultFragment = AllSearchResultFragment.newInstance(key);
                    transaction.add(R.id.search_content, allResultFragment).commitNowAllowingStateLoss();
                }
                else {
                    transaction.show(allResultFragment).commitNowAllowingStateLoss();
                    allResultFragment.search(key);
                }
                hideKeyboard();
                MobclickAgent.onEvent(this, "_apiSearch");// 应用外搜索
                tbButton.setTextColor(Color.parseColor(""));
                searchButton.setTextColor(Color.parseColor(""));
                saveHistory(key);
            }
        }
    }

    private void saveHistory(String key) {
        // Only a non-null history that lacks the key is changed, so repeating a search neither
        // saves again nor posts HistoryChangedEvent.
        Set<String> his = SearchHistory.getHistory();
        if (his != null && !his.contains(key)) {
            his.add(key);
            SearchHistory.saveHistory(his);
            EventBus.getDefault().post(new EventMessages.HistoryChangedEvent());
        }
    }

    private void initViews() {
        ImageView backButton = (ImageView) findViewById(R.id.image_leftBack);
        backButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.edit_search);
        deleteButton = (ImageView) findViewById(R.id.image_delect);
        deleteButton.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.text_search);
        searchButton.setOnClickListener(this);
        tbButton = (TextView) findViewById(R.id.text_Tb);
        tbButton.setOnClickListener(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and TextUtils.isEmpty treats that
        // as empty, so the page opens on an empty, focused edit box.
        keyword = intent.getStringExtra("key");
        engine = intent.getIntExtra("engine", 1);
        searchEdit.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            search(engine, keyword);// 初始化时需要自动进入到搜索结果页
        } else {
            // The text watcher is added after this initial setText, so it does not set the delete
            // button here and this branch hides it by hand; with a keyword, the button keeps its
            // layout visibility.
            searchEdit.requestFocus();
            deleteButton.setVisibility(View.GONE);
        }

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN runs one search per Enter press instead of one each
                // for the down and up events; returning false leaves the key event to the view's
                // own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction()) {
                    String key = searchEdit.getText().toString();
                    search(engine, key);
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
                // The clear button is visible only while the box holds text.
                if (searchEdit.getText().toString().equals("")) {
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_leftBack) {
            this.finish();
        } else if (v.getId() == R.id.text_search) {
            // Both engine buttons search the current text, so they also switch engines for the
            // same keyword.
            search(1, searchEdit.getText().toString());// 切换到应用内搜索
        } else if (v.getId() == R.id.text_Tb) {
            search(2, searchEdit.getText().toString());// 切换到应用外搜索
        } else if (v.getId() == R.id.image_delect) {
            searchEdit.setText("");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without a non-empty keyword is ignored and the current results stay; otherwise
        // setIntent makes later getIntent calls return this new intent.
        if (intent != null) {
            String key = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(key)) {
                setIntent(intent);
                keyword = key;
                engine = intent.getIntExtra("engine", 1);
                searchEdit.setText(keyword);
                search(engine, keyword);
            }
        }
    }
}
