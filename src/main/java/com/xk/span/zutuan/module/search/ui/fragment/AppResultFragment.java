/*
 * Shows the in-app goods search results for the keyword passed through newInstance, paging through
 * them with the shared fields pageIndex and sortType. onCreateView must run bindViews before
 * loadData, because loadData dismisses the LoadingDialog and uses the refresh layout and adapter
 * that bindViews creates. loadData first screens the keyword: four fixed keywords open a copy
 * dialog, and links or ￥ codes only show a notice. Any other keyword is posted to the server, and
 * the response callback hands its UI work to the handler. Pull-to-refresh and sort changes restart
 * from page 1, load-more advances the page, and an empty first page redirects to the whole-web
 * search.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.SealTimeUtil;
import com.xk.span.zutuan.common.util.PreferenceUtil;
import com.xk.span.zutuan.common.util.NetUtil.HttpHelper;
import com.xk.span.zutuan.common.util.NetUtil.NetworkUtil;
import com.xk.span.zutuan.common.util.NetUtil.ResponseHandler;
import com.xk.span.zutuan.common.util.RecyclerHelper;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.util.SpaceItemDecoration;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.LayoutSwitcher;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.model.GoodsSearchData;
import com.xk.span.zutuan.module.search.ui.adapter.SearchResultAdapter;
import com.xk.span.zutuan.module.search.ui.activity.SearchResultActivity;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own click listener for the sort, popup and layout buttons and as the refresh
 * layout's delegate, so every refresh or load-more request arrives in the two BGA callbacks below.
 */
public class AppResultFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    //全局参数

    protected ImageView gridButton, linearButton;
    protected RecyclerView recyclerView;
    public CusGridLayoutManager gridLayoutManager, listLayoutManager;
    public SearchResultAdapter resultAdapter;
    protected AutoRelativeLayout relativeLayout, changeLayout;
    protected AutoLinearLayout filterTop;
    protected BGARefreshLayout refreshLayout;

    List<String> pendingItems = new ArrayList<>();
    LoadingDialog loadingDialog;
    /**
     * 弹窗
     */
    protected RadioButton timeSortButton;
    protected RadioGroup filterGroup;
    protected ImageView backTopButton;
    private PopupWindow filterPopup;
    protected RadioButton sortButton;
    private View popupView;
    protected TextView comprehensiveText, salesText, ascendingText, descendingText;

    //提示
    private TextView noticeText;
    /**
     * Set after each successful response: true only when that page returned at least 20 items.
     * onBGARefreshLayoutBeginLoadingMore reads it to decide whether to fetch.
     */
    public boolean canLoadMore = true; //是否还能加载更多
    private boolean shouldLoad = true;

    //接收
    protected View rootView;
    /**
     * Created with the fragment, so posted runnables run on the thread that constructed it; the
     * network callbacks go through it before touching views.
     */
    private Handler handler = new Handler();
    /**
     * Reloaded from the arguments on every loadData call and reused by the empty-result redirect.
     */
    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_searcheapp, null, false);
        bindViews(rootView);
        loadData();
        initRefresh();
        return rootView;
    }

    /**
     * The keyword is stored under "key" in the arguments, which loadData reads on each call, so it
     * survives re-creation of the fragment.
     */
    public static AppResultFragment newInstance(String keyword) {

        Bundle bundle = new Bundle();
        bundle.putString("key", keyword);
        AppResultFragment fragment = new AppResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public UserInfo userInfo;

    /**
     * One-based page number sent with each request. Refresh sets it to 1 and load-more increments
     * it; a failed or empty later page steps it back.
     */
    int pageIndex = 1;
    /**
     * Sort code sent with each request: 0 to 3 come from the popup options, 4 from the time
     * button.
     */
    int sortType = 0;

    private void initRefresh() {

        refreshLayout.setDelegate(this);
        // The second argument enables the load-more footer on the library's standard refresh view
        // holder.
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder moocStyleRefreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getContext(), true);
        refreshLayout.setRefreshViewHolder(moocStyleRefreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);

    }

    /**
     * 在这里获取最新数据
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
        // pageIndex is reset inside the delayed runnable, 300 ms after the pull, so the page-1
        // response replaces the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                loadData();
            }
        }, 300);
    }

    /**
     * 在这里获取更多数据
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false while canLoadMore is off tells the layout not to enter loading. True
        // means a fetch of the next page has been posted, for example page 2 after a first page of
        // 20 items.
        if (canLoadMore) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pageIndex++;
                    loadData();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理调试口令：复制pid、token或重置激活口令
     */
    private void showCopyDialog(String key) {
        // show() comes first so that the dialog's window exists and its content can be replaced
        // with dialog_pid.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_pid);
        TextView text_ptpid = (TextView) window.findViewById(R.id.text_ptpid);
        PrefsHelper prefsHelper = new PrefsHelper(getActivity(), "appCopy");
        ClipboardManager cm
                = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        // Each matching keyword writes its value to the dialog text, the clipboard and the
        // "appCopy" store. The branches are separate ifs, but a keyword matches at most one of
        // them.
        if (key.equals("mg+pid")) {
            text_ptpid.setText(new UserInfo(getActivity()).pid);
            cm.setText(new UserInfo(getActivity()).pid);
            prefsHelper.put("appCopy", new UserInfo(getActivity()).pid);
            Toast.makeText(getActivity(), "用户pid复制成功", Toast.LENGTH_SHORT).show();
        }
        if (key.equals("mg+token")) {
            text_ptpid.setText(new UserInfo(getActivity()).token);
            cm.setText(new UserInfo(getActivity()).token);
            prefsHelper.put("appCopy", new UserInfo(getActivity()).token);
            Toast.makeText(getActivity(), "用户token复制成功", Toast.LENGTH_SHORT).show();
        }
        if (key.equals("mg+devicetoken")) {
            // The device token is read from the preference file and key named by PrefConfig, with
            // an empty string as the default.
            String deviceToken = (String) PreferenceUtil.get(getContext(), com.xk.span.zutuan.common.config.PrefConfig.PrefKey.STRING_PUSH_DEVICETOKEN.key, "", com.xk.span.zutuan.common.config.PrefConfig.PrefKey.STRING_PUSH_DEVICETOKEN.fileName);
            text_ptpid.setText(deviceToken);
            cm.setText(deviceToken);
            prefsHelper.put("appCopy", deviceToken);
            Toast.makeText(getActivity(), "设备token复制成功", Toast.LENGTH_SHORT).show();
        }

        // This branch copies nothing: it removes "token" from the "getConfig" store and tells the
        // user to re-enter.
        if (key.equals("mg+reset@ensure")) {
            text_ptpid.setText("重置成功，重新进入");
            PrefsHelper prefsHelper1 = new PrefsHelper(getContext(), "getConfig");
            prefsHelper1.remove("token");
            Toast.makeText(getActivity(), "激活口令重置成功", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 加载商品列表
     */
    private void loadData() {

        // Read on every call, so refresh, load-more and sort changes all search the same keyword.
        keyword = getArguments().getString("key");

        //对输入的字符串进行模式匹配，分析是否为淘口令
        Pattern p = Pattern.compile("￥[a-zA-Z0-9]*￥");
        // The pattern matches ASCII letters and digits between two ￥ signs anywhere in the
        // keyword: "abc ￥Ab12￥ x" matches, while "￥Ab-12￥" does not because of the dash.
        Matcher m = p.matcher(keyword);

        // These exact keywords are handled before any filtering or request: the loading dialog
        // closes and the copy dialog opens instead of results.
        if (keyword.equals("mg+pid") || keyword.equals("mg+token")|| keyword.equals("mg+devicetoken") || keyword.equals("mg+reset@ensure")) {
            loadingDialog.dismissLoading();
            showCopyDialog(keyword);
            return;
        }

        //搜索html、链接等字段的过滤
        if (keyword.contains("http") || m.find()) {

            //搜索html、链接等字段的提示
            loadingDialog.dismissLoading();
            // A keyword containing "http" or a ￥ code sends no request; only the notice text is
            // shown.
            noticeText.setVisibility(View.VISIBLE);

        } else {

            // getActivity() is checked because loadData also runs from posted runnables, which can
            // fire after the fragment has been detached.
            if (getActivity() != null && NetworkUtil.isConnected(getActivity())) {

                // The body carries the keyword with the current pageIndex and sortType. It is
                // final so the callback can pass it to ResponseHandler.parse.
                final byte[] requestBody = new RequestBuilder(getActivity()).buildSearchBody(keyword, pageIndex, sortType);
                HttpHelper.post(getActivity(), requestBody, "http://api.goods.example/api/newsearch", new ResponseCallback() {
                    public byte[] responseBytes;

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure stops the loading dialog and the refresh or load-more
                        // indicators. pageIndex is stepped back after a failed load-more, so the
                        // next try asks for the same page again.
                        super.onFailure(call, e);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                loadingDialog.dismissLoading();
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                        });

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // A response that arrives after the fragment has left its activity is
                        // dropped.
                        if (getActivity() != null) {
                            // Only non-null bytes whose text starts with "{" are parsed as JSON;
                            // any other result ends the handling here.
                            responseBytes = ResponseHandler.parse(getActivity(), getContext(), refreshLayout, response, requestBody);
                            if (responseBytes != null) {
                                String responseStr = new String(responseBytes);
                                if (responseStr.startsWith("{")) {
                                    Gson gson = new Gson();
                                    final GoodsSearchData data = gson.fromJson(responseStr, GoodsSearchData.class); //解析json
                                    final List<GoodsSearchData.ResultBean.ItemsBean> items = data.getResult().getItems();//获得商品列表
                                    // The server's search time is kept for the item click handler,
                                    // which compares it with each item's seal start and end times.
                                    final String searchTime = data.getResult().getSearchtime();//获取服务器时间

                                    // An empty first page redirects: after 1.5 s the whole-web
                                    // result screen opens with tag "api" and the same keyword, and
                                    // the host activity finishes. An empty later page goes to the
                                    // else branch instead.
                                    if (items.size() == 0 && pageIndex == 1) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    Toast.makeText(getActivity(), "站内无此商品，自动为您推荐全网搜索", Toast.LENGTH_SHORT).show();
                                                    filterTop.setVisibility(View.GONE);
                                                    Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                                                    intent.putExtra("tag", "api");
                                                    intent.putExtra("key", keyword);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                    loadingDialog.dismissLoading();
                                                    refreshLayout.endRefreshing();
                                                    refreshLayout.endLoadingMore();
                                                }
                                            }
                                        }, 1500);
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A page of 20 or more items keeps load-more on with
                                                // footer state 0, and fewer items set footer state 1
                                                // and turn it off. For example, a page 3 of 12 items
                                                // is appended and ends paging. An empty page 3 steps
                                                // pageIndex back to 2 and returns without changing
                                                // the list.
                                                if (items.size() >= 20 && (pageIndex == 1 || items.size() != 0)) {
                                                    canLoadMore = true;
                                                    resultAdapter.setFooterState(0);
                                                } else {
                                                    canLoadMore = false;
                                                    resultAdapter.setFooterState(1);
                                                    if (pageIndex != 1 && items.size() == 0) {
                                                        pageIndex--;
                                                        refreshLayout.endLoadingMore();
                                                        return;
                                                    }
                                                }

                                                // Only a non-empty first page clears the adapter, so
                                                // a refresh or sort change replaces the list and
                                                // later pages append to it.
                                                if (pageIndex == 1 && items.size() > 0) {
                                                    resultAdapter.clear();
                                                }

                                                resultAdapter.setSearchTime(data.getResult().getSearchtime());
                                                resultAdapter.addItems(items);

                                                // Rebinds the back-to-top button to the recycler and
                                                // adapter after each load.
                                                RecyclerHelper.bindBackTop(recyclerView, gridLayoutManager, backTopButton, resultAdapter);

                                                resultAdapter.notifyDataSetChanged();

                                                // The listener is replaced on every load, so clicks
                                                // use the search time of the latest response.
                                                resultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(View v, GoodsSearchData.ResultBean.ItemsBean mydata) {

                                                        int goodsState = SealTimeUtil.getState(searchTime, mydata.getSealstarttime(), mydata.getSealendtime());
                                                        new GoodsJumper(getActivity()).openDetail(getActivity(), mydata, goodsState);
                                                        new GoodsJumper(getActivity()).recordClick(mydata.getId(), mydata.getItemid());

                                                    }
                                                });

                                                // Closing the dialog and both indicators on this
                                                // path leaves the layout ready for the next pull or
                                                // load-more.
                                                loadingDialog.dismissLoading();
                                                refreshLayout.endRefreshing();
                                                refreshLayout.endLoadingMore();
                                            }
                                        });
                                    }

                                }
                            }

                        }

                    }
                });


            } else {
                // Without a connection only a toast is shown, and the dialog and indicators are
                // stopped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    loadingDialog.dismissLoading();
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {

        // Tapping the sort button toggles the popup. Choosing an option inside it sets sortType to
        // 0, 1, 2 or 3 (time sort uses 4) and starts a refresh through refreshLayout.beginRefreshing(), which
        // resets to page 1.
        if (v.getId() == R.id.zonghe) {//综合排序
            if (!filterPopup.isShowing()) {
                filterPopup.showAsDropDown(v);//显示筛选
            } else {
                filterPopup.dismiss();
            }
        } else if (v.getId() == R.id.rb_time) {//成交时间
            sortType = 4;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_zh) {//综合排序
            sortButton.setText(comprehensiveText.getText());
            filterPopup.dismiss();
            sortType = 0;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_sales) {//销量排序
            sortButton.setText(salesText.getText());
            filterPopup.dismiss();
            sortType = 1;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_ascending) {//价格排序
            sortButton.setText(ascendingText.getText());
            filterPopup.dismiss();
            sortType = 2;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_descending) {//价格排序
            sortButton.setText(descendingText.getText());
            filterPopup.dismiss();
            sortType = 3;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.image_grid) {//切换为单列布局
            // Stores isDefault as true, so bindViews opens in one column next time.
            new PrefsHelper(getActivity(), "SearchAPP").put("isDefault", true);
            // The first visible position is read from the manager being replaced, before the
            // switch, and keepPosition scrolls the new manager back to it.
            int firstPosition = gridLayoutManager.findFirstVisibleItemPosition();
            gridButton.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(listLayoutManager);
            resultAdapter.setLayoutType(1);
            // Setting the adapter again makes the recycler drop its old item views and build them
            // in the new layout type.
            recyclerView.setAdapter(resultAdapter);
            LayoutSwitcher.keepPosition(listLayoutManager, recyclerView, firstPosition);
            resultAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.image_linear) {//切换为双列布局
            new PrefsHelper(getActivity(), "SearchAPP").put("isDefault", false);
            int firstPosition = listLayoutManager.findFirstVisibleItemPosition();
            gridButton.setVisibility(View.VISIBLE);
            linearButton.setVisibility(View.GONE);
            resultAdapter.setLayoutType(0);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(resultAdapter);
            LayoutSwitcher.keepPosition(gridLayoutManager, recyclerView, firstPosition);
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定视图
     */
    private void bindViews(View rootView) {
        sortButton = (RadioButton) rootView.findViewById(R.id.zonghe);
        sortButton.setOnClickListener(this);
        timeSortButton = (RadioButton) rootView.findViewById(R.id.rb_time);
        timeSortButton.setOnClickListener(this);
        filterGroup = (RadioGroup) rootView.findViewById(R.id.filter_gp);
        gridButton = (ImageView) rootView.findViewById(R.id.image_grid);
        gridButton.setOnClickListener(this);
        linearButton = (ImageView) rootView.findViewById(R.id.image_linear);
        linearButton.setOnClickListener(this);
        changeLayout = (AutoRelativeLayout) rootView.findViewById(R.id.change_layout);
        filterTop = (AutoLinearLayout) rootView.findViewById(R.id.filter_top);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.searchApp_recy);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.BGA_refreshLayout);
        backTopButton = (ImageView) rootView.findViewById(R.id.back_top);
        relativeLayout = (AutoRelativeLayout) rootView.findViewById(R.id.relative);
        noticeText = (TextView) rootView.findViewById(R.id.text_notice);

        //弹窗综合排序、价格设置
        popupView = getActivity().getLayoutInflater().inflate(R.layout.filter_popup, null);
        // Width -1 is MATCH_PARENT. The last argument makes the popup focusable, so it takes input
        // while it is open.
        filterPopup = new PopupWindow(popupView, -1, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, together with setOutsideTouchable, lets
        // touches outside the popup dismiss it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        //综合排序
        comprehensiveText = (TextView) popupView.findViewById(R.id.text_zh);
        comprehensiveText.setOnClickListener(this);

        //销量排序
        salesText = (TextView) popupView.findViewById(R.id.text_sales);
        salesText.setOnClickListener(this);

        //价格升序
        ascendingText = (TextView) popupView.findViewById(R.id.text_ascending);
        ascendingText.setOnClickListener(this);

        //价格降序
        descendingText = (TextView) popupView.findViewById(R.id.text_descending);
        descendingText.setOnClickListener(this);
        // The comprehensive option starts checked, matching sortType 0, which the first loadData
        // request sends.
        filterGroup.check(R.id.zonghe); //默认选中综合排序
        sortType = 0;

        userInfo = new UserInfo(getActivity());

        // The stored layout choice sets the starting layout: true opens one column, false the
        // two-column grid.
        boolean isDefault = new PrefsHelper(getActivity(), "SearchAPP").getBoolean("isDefault");

        resultAdapter = new SearchResultAdapter();
        resultAdapter.init(getActivity(), getActivity());
        // Both managers are created once and swapped by onClick, so each keeps its own scroll
        // position to report.
        gridLayoutManager = new CusGridLayoutManager(getActivity(), 2);
        listLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        recyclerView.setAdapter(resultAdapter);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0);
        recyclerView.addItemDecoration(spaceItemDecoration);

        if (!isDefault) {
            resultAdapter.setLayoutType(0);
            recyclerView.setLayoutManager(gridLayoutManager);
            gridButton.setVisibility(View.VISIBLE);
            linearButton.setVisibility(View.GONE);
        } else {
            resultAdapter.setLayoutType(1);
            recyclerView.setLayoutManager(listLayoutManager);
            gridButton.setVisibility(View.GONE);
            linearButton.setVisibility(View.VISIBLE);
        }
        recyclerView.setAdapter(resultAdapter);

        loadingDialog = new LoadingDialog(getActivity(), "正在加载中");
        // Shown here and dismissed by loadData on its finishing paths, so it must exist before
        // loadData runs.
        loadingDialog.showLoading();
    }


}
