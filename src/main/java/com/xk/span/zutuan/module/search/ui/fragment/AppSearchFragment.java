/*
 * Shows the in-app search panel: a text box, a section of suggested "guess" words and a section of
 * saved search history, each drawn as clickable tags. The search button, the Enter key and both
 * kinds of tag all go through doSearch. doSearch rejects empty text, stores a new keyword in
 * SearchHistory unless it came from a history tag, hides the keyboard and opens
 * SearchResultActivity. The fragment registers with EventBus when its view is created and
 * unregisters when the view is destroyed. A HistoryChangedEvent only sets recordDirty, and
 * onResume redraws the history tags once when that flag is set.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.xk.span.zutuan.common.util.KeyboardUtils;
import com.xk.span.zutuan.common.util.event.HistoryChangedEvent;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragment;
import com.xk.span.zutuan.common.ui.widget.RatioImageView;
import com.xk.span.zutuan.module.search.data.SearchHistory;
import com.xk.span.zutuan.module.search.data.SearchHotWords;
import com.xk.span.zutuan.module.search.ui.activity.SearchResultActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索的fragment
 */
public class AppSearchFragment extends BaseFragment implements View.OnClickListener {

    protected View rootView;
    protected ImageView searchButton;//搜索图标
    protected EditText searchEdit;//搜索框
    protected TextView searchNumText;//搜索指数
    protected ImageView deleteButton;//删除图标
    protected LinearLayout searchLayout;
    protected TagFlowLayout guessFlowLayout;//猜你想搜的

    protected TagFlowLayout recordFlowLayout;//搜索记录
    protected LinearLayout recordLayout;//搜索记录布局
    protected TextView searchRecordText;//搜索历史
    private View guessLayout;
    /**
     * Set by eventUpdateSearchRecord and cleared by onResume after the reload. History changes
     * made while this page is off-screen are therefore redrawn once, when it comes back, not once
     * per event.
     */
    private boolean recordDirty;//记录历史
    protected LinearLayout clearLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //搜索布局
        rootView = inflater.inflate(R.layout.frag_app_search, container, false);
        // Registration here is paired with unregister in onDestroyView, so each created view
        // registers exactly once. It happens before initViews, so an event can only set the flag,
        // which is read later.
        EventBus.getDefault().register(this);
        initViews(rootView);
        return rootView;
    }

    /**
     * Only marks the history as stale. The tags are rebuilt in onResume, when the views are
     * certain to exist and be visible.
     */
    @Subscribe
    public void eventUpdateSearchRecord(HistoryChangedEvent e) {
        //面板搜索历史更新，同时更新搜索历史记录
        recordDirty = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload happens before the flag is cleared, so a reload that throws leaves the flag
        // set for the next resume.
        if (recordDirty) {
            loadSearchRecord();
            recordDirty = false;
        }
    }

    @Override
    public void onClick(View v) {
        // All three ids get this fragment as their click listener in initViews. Any other view
        // reaching here is ignored.
        if (v.getId() == R.id.linear_search) {//搜索按钮
            doSearch(searchEdit.getText().toString(), false);
        } else if (v.getId() == R.id.image_delect) {//清楚
            // Clearing the text fires the TextWatcher in initViews, which hides this delete button
            // again.
            searchEdit.setText("");
        } else if (v.getId() == R.id.clearSearch) {//清楚历史
            new AlertDialog.Builder(mActivity)
                    .setTitle("")
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Clears the stored history and hides both the tag section and the
                            // clear button directly. It does not call loadSearchRecord, so the old
                            // adapter stays attached but is not shown.
                            SearchHistory.clear();
                            recordLayout.setVisibility(View.GONE);
                            clearLayout.setVisibility(View.GONE);
                        }
                    })
                    .setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .show();
        }
    }

    /**
     * When fromRecord is true the keyword was taken from the history tags, so the history write is
     * skipped; the search itself still runs.
     */
    private void doSearch(String keyword, boolean fromRecord) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("");
        } else {
            if (!fromRecord) {
                // If getAll returns null, nothing is saved but the search still opens. A keyword
                // already in the set is not added again, so searching "shoes" twice stores it
                // once.
                Set<String> historySet = SearchHistory.getAll();
                if (historySet != null) {
                    if (!historySet.contains(keyword)) {
                        historySet.add(keyword);
                        SearchHistory.save(historySet);
                        // Redraws the history tags at once so the new keyword appears without
                        // waiting for onResume.
                        loadSearchRecord();
                    }
                }
            }

            // Moves the caret to the end of the text. This matters after a tag click has replaced
            // the text with setText.
            searchEdit.setSelection(searchEdit.length());
            KeyboardUtils.hideSoftInput(mActivity, searchEdit);
            SearchResultActivity.start(mActivity, keyword, 1);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        searchButton = (ImageView) rootView.findViewById(R.id.image_search_btn);
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        searchNumText = (TextView) rootView.findViewById(R.id.text_searchNum);
        deleteButton = (ImageView) rootView.findViewById(R.id.image_delect);
        // Clicks on the delete icon, the search area and the clear-history area all go to onClick,
        // which tells them apart by view id.
        deleteButton.setOnClickListener(this);//取消
        searchLayout = (LinearLayout) rootView.findViewById(R.id.linear_search);
        searchLayout.setOnClickListener(this);
        guessFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.flowlayout);

        searchRecordText = (TextView) rootView.findViewById(R.id.searchRecord);//搜索记录
        recordFlowLayout = (TagFlowLayout) rootView.findViewById(R.id.flow_search);
        recordLayout = (LinearLayout) rootView.findViewById(R.id.record);
        guessLayout = rootView.findViewById(R.id.layout_guess);
        clearLayout = (LinearLayout) rootView.findViewById(R.id.clearSearch);
        clearLayout.setOnClickListener(this);

        RatioImageView s1 = (RatioImageView) rootView.findViewById(R.id.riv_s1);
        RatioImageView s2 = (RatioImageView) rootView.findViewById(R.id.riv_s2);
        RatioImageView s3 = (RatioImageView) rootView.findViewById(R.id.riv_s3);
        RatioImageView s4 = (RatioImageView) rootView.findViewById(R.id.riv_s4);
        // The four images load from local drawables through the same ImageLoader chain and are not
        // touched again after this.
        ImageLoader.fromActivity(mActivity)
                .loadResource(R.drawable.pic_use_ticket_s1)
                .into(s1);
        ImageLoader.fromActivity(mActivity)
                .loadResource(R.drawable.pic_use_ticket_s2)
                .into(s2);
        ImageLoader.fromActivity(mActivity)
                .loadResource(R.drawable.pic_use_ticket_s3)
                .into(s3);
        ImageLoader.fromActivity(mActivity)
                .loadResource(R.drawable.pic_use_ticket_s4)
                .into(s4);

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search rather than
                // one for the press and one for the release. Returning false lets the key event
                // continue to the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyword = searchEdit.getText().toString();
                    doSearch(keyword, false);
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
                // The delete icon is shown exactly while the box holds text. This also runs for
                // programmatic setText calls from tag clicks.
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

        // Guess words are loaded once per view creation. History is loaded here and again by
        // doSearch or onResume when it changes.
        loadGuessWords();
        loadSearchRecord();
    }

    private void loadGuessWords() {
        final List<String> guessWords = SearchHotWords.getWords();
        // A null or empty word list hides the whole guess section, and no adapter or click
        // listener is set.
        if (guessWords == null || guessWords.isEmpty()) {
            guessLayout.setVisibility(View.GONE);
        } else {
            guessLayout.setVisibility(View.VISIBLE);
            // The size is captured together with the list, so the click bounds check matches the
            // list the adapter was built from.
            final int count = guessWords.size();
            guessFlowLayout.setAdapter(new TagAdapter<String>(guessWords) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    return createView(parent, position, item);
                }
                public View createView(FlowLayout parent, int position, String item) {
                    TextView tvItem = (TextView) LayoutInflater.from(mActivity).
                            inflate(R.layout.item_guess_flow, parent, false);
                    tvItem.setText(item);
                    return tvItem;
                }
            });

            guessFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (position >= 0 && position < count) {
                        String keyword = guessWords.get(position);
                        // Putting the word in the box shows the delete icon through the
                        // TextWatcher. fromRecord is false, so a clicked guess word is also added
                        // to history.
                        searchEdit.setText(keyword);
                        doSearch(keyword, false);
                    }
                    return false;
                }
            });
        }
    }

    private void loadSearchRecord() {
        // Rebuilds the history section from storage on every call, replacing the adapter and the
        // click listener.
        Set<String> localRecord = SearchHistory.getAll();
        if (localRecord == null || localRecord.isEmpty()) {
            recordLayout.setVisibility(View.GONE);
            clearLayout.setVisibility(View.GONE);
        } else {
            Log.d("search_record", "local = " + localRecord.size());
            // The copy freezes the order in which the set was iterated. Both the adapter and the
            // click handler index this same list, so position 2 always maps to the word shown
            // third.
            final List<String> recordWords = new ArrayList<String>(localRecord);
            final int count = recordWords.size();

            recordLayout.setVisibility(View.VISIBLE);
            clearLayout.setVisibility(View.VISIBLE);
            recordFlowLayout.setAdapter(new TagAdapter<String>(recordWords) {
                @Override
                public View getView(FlowLayout parent, int position, String item) {
                    return createView(parent, position, item);
                }

                public View createView(FlowLayout parent, int position, String item) {
                    TextView tvItem = (TextView) LayoutInflater.from(mActivity).
                            inflate(R.layout.item_guess_flow, parent, false);
                    tvItem.setText(item);
                    return tvItem;
                }
            });

            recordFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (position >= 0 && position < count) {
                        String keyword = recordWords.get(position);
                        searchEdit.setText(keyword);
                        // Passing true keeps a history tag from writing the history set again.
                        doSearch(keyword, true);
                    }

                    return false;
                }
            });
        }
    }

    public static AppSearchFragment newInstance() {
        return new AppSearchFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView. Without it the event bus would keep delivering to
        // a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
