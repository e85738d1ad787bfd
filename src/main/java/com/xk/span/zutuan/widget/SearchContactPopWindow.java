/*
 * A suggestion drop-down placed under a search box. isShowHide receives each input change, stores
 * it in nowSelectContent, and hides the list when the input is empty; otherwise, if the
 * "search_home_suggestion" config flag allows it, it feeds the text into a PublishSubject. That
 * stream waits for 250ms of quiet, drops empty strings, and queries the suggestion API on the io
 * scheduler through switchMap, so results from an older keyword are discarded. Results reach the
 * main thread, where they refill mList, the list shared with the adapter, which highlights the
 * input in each row. Row taps are forwarded to SearchContentListener.
 */
package com.xk.span.zutuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.StringSpannableUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchContactPopWindow extends FrameLayout {

    private Adapter mAdapter;
    /**
     * This same list instance is handed to the adapter, so clearing and refilling it is how the
     * rows change; assigning a new list here would disconnect the adapter.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ListView mListView;
    /**
     * The latest input. Clearing it when a row is picked makes later results get ignored in
     * onNext.
     */
    private String nowSelectContent = "";
    private SearchContentListener listener;
    private Context mCtx;
    private PublishSubject<String> mObjectPublishSubject;
    private CompositeDisposable mCompositeDisposable;

    public void setListener(SearchContentListener listener) {
        this.listener = listener;
    }


    public SearchContactPopWindow(@NonNull Context context) {
        this(context, null);
    }

    public SearchContactPopWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        initObserver();
    }

    private void initObserver() {
        mObjectPublishSubject = PublishSubject.create();
        // Example: typing "a", "ab" and "abc" with under 250ms between keys sends only "abc" to
        // the API.
        mObjectPublishSubject
                .debounce(250, TimeUnit.MILLISECONDS)
                .filter(s -> s.length() > 0)
                .switchMap((Function<String, ObservableSource<List<String>>>) this::getSearchKeyword)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<String> list) {
                // A null result counts as empty, which closes the window further down.
                if (list == null) list = new ArrayList<>();
                if (AndroidUtils.isActivityFinished(mCtx)) return;
                // Drops results that arrive after the input was cleared or a suggestion was
                // picked, so the popup does not reopen.
                if (TextUtils.isEmpty(nowSelectContent)) return;
                mList.clear();
                mList.addAll(list);
                if (mAdapter == null) return;
                // An empty result hides the popup instead of showing an empty list.
                if (mList.size() == 0) {
                    windowClose();
                    return;
                }
                setVisibility(VISIBLE);
                // Highlighting uses the input as it stands when results arrive.
                mAdapter.setData(nowSelectContent);
                mAdapter.notifyDataSetChanged();
            }

            // Request failures never reach this method, because getSearchKeyword turns them into
            // empty lists.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void windowClose() {
        setVisibility(GONE);
    }

    private void initLayout(Context context) {
        mCtx = context;
        // With attachToRoot true, inflate returns this view itself, so the adapter's mView is the
        // whole popup.
        View v = LayoutInflater.from(mCtx).inflate(R.layout.layout_contact_list, this, true);
        mListView = findViewById(R.id.lv_list);
        mAdapter = new Adapter(mCtx, v, R.layout.layout_search_content, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new Adapter.onItemClickListener() {
            @Override
            public void onTextClick(View view, String str) {
                // The adapter has already hidden the popup before this callback runs.
                if (listener == null) return;
                windowClose();
                nowSelectContent = "";
                listener.clickContent(str);
            }

            @Override
            public void onTopClick(View view, String str) {
                if (listener == null) return;
                // Tapping the icon neither closes the popup nor clears the input.
                listener.topContent(str);
            }
        });
    }

    /**
     * Runs on each text change; empty text hides the popup without sending a query.
     */
    public void isShowHide(String content) {
        nowSelectContent = content;
        if (TextUtils.isEmpty(content)) {
            setVisibility(GONE);
            return;
        }
        // When the flag is off, nothing is queried and the current visibility is left as it is.
        if (!AppConfigUtils.getBoolean("search_home_suggestion")) return;
        searchMoreStr(content);
    }

    private void searchMoreStr(String str) {
        mObjectPublishSubject.onNext(str);
    }

    /**
     * Errors are mapped to an empty list so they never reach the subject's subscriber; a delivered
     * error would end the stream and stop all later suggestions.
     */
    private Observable<List<String>> getSearchKeyword(String keyword) {
        return Api.getGoodsJsonApi()
                .searchSuggestion(keyword)
                .subscribeOn(Schedulers.io())
                .onErrorReturn((Function<Throwable, List<String>>) throwable -> new ArrayList<>());
    }

    private static class Adapter extends ArrayAdapter<String> {

        private Context mCtx;
        private List<String> mList;
        private View mView;
        private String input;
        private onItemClickListener onItemClickListener;
        private int layoutResource;

        public void setOnItemClickListener(onItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        private interface onItemClickListener {
            void onTextClick(View v, String str);

            void onTopClick(View v, String str);
        }

        public Adapter(@NonNull Context context, View view, int resource, List<String> list) {
            // The superclass gets no items; getCount and getView read mList directly.
            super(context, resource);
            mCtx = context;
            mList = list;
            mView = view;
            layoutResource = resource;
        }

        public void setData(String input) {
            this.input = input;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Inflates a new row on each call; convertView is not reused.
            View convertView2 = View.inflate(mCtx, layoutResource, null);
            ViewHolder holder = new ViewHolder();
            holder.ivTop = convertView2.findViewById(R.id.iv_top_content);
            holder.tvContent = convertView2.findViewById(R.id.tv_content);
            convertView2.setTag(holder);
            final String content = mList.get(position);
            // Highlighting applies only when setData has supplied non-empty input.
            if (!TextUtils.isEmpty(input)) {
                holder.tvContent.setText(strEnd(content, input));
            } else {
                holder.tvContent.setText(content);
            }
            holder.tvContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener == null) return;
                    // Hides the whole popup before the callback runs.
                    mView.setVisibility(GONE);
                    onItemClickListener.onTextClick(v, content);
                }
            });
            holder.ivTop.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener == null) return;
                    onItemClickListener.onTopClick(v, content);
                }
            });
            return convertView2;
        }

        /**
         * For single-character input, the keyword is split into characters and each one equal to
         * the input gets a black span. Example: "abca" with input "a" gives spans 0–1 and 3–4.
         * Longer input highlights only the first match: "phone case" with input "case" gives span
         * 6–10.
         */
        private CharSequence strEnd(String keyword, String input) {
            int index = 0;
            if (input.length() == 1) {
                String[] content = keyword.split("");
                List<String> res = new ArrayList<>();
                for (String s : content) {
                    // Skips any empty piece that split("") returns, so that positions in res line
                    // up with characters.
                    if (TextUtils.isEmpty(s)) continue;
                    res.add(s);
                }
                List<StringSpannableUtils.SpannableSizeModule> colorTaste = new ArrayList<>();
                for (int i = 0; i < res.size(); i++) {
                    if (res.get(i).equals(input))
                        colorTaste.add(new StringSpannableUtils.SpannableSizeModule(i, i + 1, 0, Color.BLACK));
                }
                return StringSpannableUtils.getColorListSpannableString(keyword, colorTaste);
            } else {
                index = keyword.indexOf(input);
                // 未匹配时不高亮，直接返回原文
                if (index == -1) return keyword;
                return StringSpannableUtils.getColorSpannableString(mCtx, index, index + input.length(), keyword, R.color.black);
            }
        }

        private static class ViewHolder {
            ImageView ivTop;
            TextView tvContent;
        }
    }

    /**
     * clickContent receives a chosen suggestion after the popup has closed; topContent receives
     * the row whose icon was tapped, with the popup left open.
     */
    public interface SearchContentListener {
        void clickContent(String str);

        void topContent(String str);
    }
}
