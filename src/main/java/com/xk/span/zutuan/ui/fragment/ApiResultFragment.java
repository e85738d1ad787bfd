/*
 * Shows search results for the keyword passed in the arguments, loading each page in two steps: a
 * request to the app's own server returns a target URL and a parameter map, and that URL is then
 * queried with xUtils and the JSON is parsed with Gson. Three sources are tried in order: Ali
 * first; if its first page fails or cannot be parsed, Tb; and when Tb runs out of pages or fails,
 * Tk. The fields pageNumber, sortType, sourceType, aliLoaded and the hasMore flags are shared by
 * all callbacks and decide which loader pull-to-refresh and load-more call. initViews must run
 * before any loader, because the loaders use the views, dialog, adapter and config it creates.
 */
package com.xk.span.zutuan.ui.fragment;

import okhttp3.Response;
import okhttp3.Call;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.adapter.AliResultAdapter;
import com.xk.span.zutuan.adapter.ItemClickAdapter;
import com.xk.span.zutuan.adapter.TbResultAdapter;
import com.xk.span.zutuan.util.AppConfig;
import com.xk.span.zutuan.util.AppInstallChecker;
import com.xk.span.zutuan.util.BuyHelper;
import com.xk.span.zutuan.util.HttpCallback;
import com.xk.span.zutuan.util.request.LoginRequestBuilder;
import com.xk.span.zutuan.util.http.HttpClient;
import com.xk.span.zutuan.util.http.NetworkUtil;
import com.xk.span.zutuan.util.http.ResponseHelper;
import com.xk.span.zutuan.common.CusGridLayoutManager;
import com.xk.span.zutuan.common.ListHelper;
import com.xk.span.zutuan.common.LoadingDialog;
import com.xk.span.zutuan.greendao.gen.CacheDao;
import com.xk.span.zutuan.greendao.gen.CacheEntry;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.TbGoodsSearchData;
import com.xk.span.zutuan.model.TkSearchData;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import model.AliSearch;
import model.TbSearch;
import model.TkSearch;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Serves as the click listener for the sort and source controls and as the delegate for
 * pull-to-refresh and load-more, so every reload goes through the methods below.
 */
public class ApiResultFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate  {

    @Override
    @Nullable
    public android.view.View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // initViews must come first: loadAliSearch touches aliTopLayout, recyclerView,
        // refreshLayout and loadingDialog, which are all assigned there.
        rootView = layoutInflater.inflate(R.layout.frag_searchtb, null, false);
        initViews(rootView);
        loadAliSearch(sourceType);
        initRefresh();
        return rootView;
    }

    /**
     * The keyword is stored under "key", and both loadAliSearch and loadTbSearch read it back from
     * the arguments on every call. Building the fragment any other way leaves getArguments() null,
     * and the first load fails.
     */
    public static ApiResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        ApiResultFragment fragment = new ApiResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 刷新布局初始化
     */
    private void initRefresh() {
        refreshLayout.setDelegate(this);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Sets this fragment as the delegate, so pulls and scrolls to the end call
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore below.
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    /**
     * 刷新开始
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // aliLoaded picks the source to reload, and both branches restart at page 1. The Ali
        // branch does not clear an adapter because loadAliSearch makes a fresh one for page 1. The
        // Tb branch clears resultAdapter because that adapter is reused. The sort and source
        // choices in onClick also end up here, through beginRefreshing.
        handler.postDelayed(() -> {
            if (aliLoaded) {
                pageNumber = 1;
                loadAliSearch(sourceType);
            }else {
                pageNumber = 1;
                resultAdapter.clear();
                loadTbSearch();
            }

        }, 300);
    }

    /**
     * Returning false tells the refresh layout that no load was started. Tb pages are used up
     * before Tk pages. Example: Tb stops after page 3, fetchTbData resets pageNumber to 1 and
     * loads Tk page 1, and the next load-more with hasMoreTk set raises it to 2.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean result = true;
        if (aliLoaded) {
            if (aliHasMore) {
                handler.post(() -> {
                    pageNumber++;
                    loadAliSearch(sourceType);
                }); }
            else {
                result = false;
            }
        }else {
            if (hasMoreTb || hasMoreTk) {
                handler.post(() -> {
                    if (hasMoreTb) {
                        pageNumber++;
                        loadTbSearch();
                    }else {
                        pageNumber++;
                        loadTkSearch();
                    }

                });
            }else  {
                result = false;
            }
        }
        return result;
    }

    /**
     * 获取阿里搜索数据
     */
    private void loadAliSearch(int sourceType) {
        // Shows the Ali sort and source bar; loadTbSearch hides it again.
        aliTopLayout.setVisibility(View.VISIBLE);

        // Keeps the keyword in a field so that loadTkSearch, which does not read the arguments,
        // has one to use.
        keyword = getArguments().getString("key");

        NetworkUtil networkUtil = new NetworkUtil();
        boolean hasNetWork = networkUtil.isNetworkAvailable(getActivity());
        if (hasNetWork) {

            // On page 1 a new AliResultAdapter replaces the old one, so a refresh drops the
            // earlier items; later pages keep the current adapter.
            if (pageNumber == 1) {
                aliAdapter = new AliResultAdapter();
                recyclerView.setAdapter(aliAdapter);
            }
            // Only this request carries sortType and sourceType, so the sort and source controls
            // affect Ali results only. The same bytes are passed on to resolveBody.
            byte[] requestBody = new LoginRequestBuilder(getActivity()).buildAliSearch(keyword, pageNumber, sourceType, sortType);
            HttpClient.execute(getActivity(), requestBody, "http://app.shop.example/api/alisearch", new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // View calls are posted through handler, the Handler created with the
                    // fragment, instead of being made on the network callback's thread.
                    handler.post(() -> {
                        loadingDialog.dismiss();
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A null result from resolveBody means nothing is parsed and no second request
                    // is made.
                    byte[] body = ResponseHelper.resolveBody(getActivity(), getContext(), refreshLayout, response, requestBody);
                    if (body != null) {
                        // The decoded reply gives the URL and query parameters for the real
                        // search, which fetchAliData sends.
                        AliSearch.AliSearchData data = AliSearch.AliSearchData.parseFrom(body);
                        String url = data.getUrl();
                        Map<String, String> param = data.getParaMap();
                        fetchAliData(url, param);
                    }
                }
            });
        }else {
            // Without a network the dialog and both indicators are closed at once, so the screen
            // does not stay in a loading state.
            Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

        }
    }

    /**
     * Sends a GET to the URL from the server reply, adding every map entry as a query parameter; a
     * null map sends the bare URL.
     */
    private void fetchAliData(String url, Map<String, String> param) {
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/json");
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        org.xutils.x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Set before parsing so that later refreshes and load-mores go to the Ali
                    // branch; the catch block clears it again for page 1 only.
                    aliLoaded = true;
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    AlisearchData alisearchData = new Gson().fromJson(result, AlisearchData.class);
                    List<AlisearchData.DataBean.PageListBean> aliList = alisearchData.getData().getPageList();

                    // 加载更多时获得的数据的长度为0，说明没有更多可以搜索的内容了
                    if (pageNumber != 1 && aliList.size() == 0) {
                        // Once aliHasMore is false, onBGARefreshLayoutBeginLoadingMore returns
                        // false. Example: page 3 comes back empty, so state 1 goes to the adapter
                        // and no further load-more starts. An empty page 1 takes the else branch
                        // and shows an empty list.
                        aliHasMore = false;
                        aliAdapter.setLoadMoreState(1);
                    }else {
                        aliHasMore = true;
                        aliAdapter.setLoadMoreState(0);
                        if (pageNumber == 1 && aliList.size() >0) {
                            aliAdapter.clear();
                        }
                        aliAdapter.setContext(getActivity());

                        if (pageNumber == 1 && aliList.size() > 0) {
                            aliAdapter.clear();
                        }
                        aliAdapter.setData(aliList);
                        // setupList links the list, the Ali layout manager, the back-to-top button
                        // and the adapter after the data is set.
                        ListHelper.setupList(recyclerView, aliLayoutManager, backTopView, aliAdapter);


                        // Clicks cast the item to PageListBean and pass it to
                        // BuyHelper.openAliGoods.
                        aliAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object data) {
                                AlisearchData.DataBean.PageListBean resultsBean = (AlisearchData.DataBean.PageListBean) data;
                                new BuyHelper(getActivity()).openAliGoods(getActivity(), resultsBean);
                            }
                        });
                    }
                }catch (Exception e) {
                    // A parse failure, such as JSON that does not match AlisearchData or a missing
                    // data object, falls back to Tb on page 1. On later pages it is ignored and
                    // the current list stays.
                    if (pageNumber == 1) {
                        aliLoaded = false;
                        loadTbSearch();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("error", ex.toString());
                // A failed request on page 1 also falls back to Tb. On later pages it is only
                // logged.
                if (pageNumber == 1) {
                    aliLoaded = false;
                    loadTbSearch();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog and both indicators are
                // closed on every path.
                loadingDialog.dismiss();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 获取淘宝搜索数据
     */
    private void loadTbSearch() {
        // Hides the bar that loadAliSearch shows, because the Tb and Tk requests do not use its
        // controls.
        aliTopLayout.setVisibility(View.GONE);

        keyword = getArguments().getString("key");

        NetworkUtil networkUtil = new NetworkUtil();
        boolean hasNetWork = networkUtil.isNetworkAvailable(getActivity());
        if (hasNetWork) {
            // The Tb request is built from the keyword, the page and relationId from AppConfig.
            byte[] requestBody = new LoginRequestBuilder(getActivity()).buildTbSearch(keyword, pageNumber, searchConfig.relationId);
            HttpClient.execute(getActivity(), requestBody, "http://app.shop.example/api/apisearch", new HttpCallback() {
                // Holds the bytes from a 200 reply or from the cache on a 304. Any other status
                // leaves it null, so no second request is made.
                public byte[] body;
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    handler.post(() -> {
                        loadingDialog.dismiss();
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // For a 200 reply the body is read, and if an ETag header is present it is
                    // cached under the request bytes turned into a String. Identical requests with
                    // the same keyword, page and relationId therefore share a key.
                    if (response.code() == 200) {
                        body = response.body().bytes();
                        if (response.headers().get("ETag") != null) {
                            CacheEntry cacheEntry = new CacheEntry(null, new String(requestBody), body, response.headers().get("ETag"));
                            new CacheDao().insert(cacheEntry);
                        }
                    } else if (response.code() == 304) {
                        // For a 304 reply the cached data is looked up by that same key, and the
                        // first match is used. With no entry the method returns and nothing is
                        // fetched.
                        List<CacheEntry> cacheEntries = new CacheDao().queryByKey(new String(requestBody));
                        if (cacheEntries == null || cacheEntries.isEmpty()) {
                            return;
                        }
                        body = cacheEntries.get(0).getData();
                    }
                    if (body != null) {
                        // Decoded the same way as the Ali reply, giving the URL and parameters for
                        // fetchTbData.
                        TbSearch.TbSearchData data = TbSearch.TbSearchData.parseFrom(body);
                        String url = data.getUrl();
                        Map<String, String> param = data.getParaMap();
                        fetchTbData(url, param);
                    }
                }
            });
        }else {
            Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }


    /**
     * POSTs to the URL from the server reply, with the map entries added as query parameters.
     */
    private void fetchTbData(final String url, Map<String, String> param) {
        RequestParams params = new RequestParams(url);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }

        // The cache age is 30 * 1000 milliseconds, or 30 seconds.
        params.setCacheMaxAge(30 * 1000);
        org.xutils.x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Backslashes are removed from the whole string before Gson parses it; the same is
                // done in onSuccess and in fetchTkData. The cached list goes to the adapter as it
                // is, without the coupon filter and sort that onSuccess applies, and true is
                // returned to accept it.
                goodsList = new Gson().fromJson(result.replace("\\", ""), TbGoodsSearchData.class).getResults();
                resultAdapter.setData(goodsList);
                return true;
            }

            @Override
            public void onSuccess(String result) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                TbGoodsSearchData goodsSearchData = new Gson().fromJson(result.replace("\\", ""), TbGoodsSearchData.class);
                goodsList = goodsSearchData.getResults();
                totalResults = goodsSearchData.getTotal_results();
                // 去掉没有优惠券的商品
                Iterator<TbGoodsSearchData.ResultsBean> iterator = goodsList.iterator();
                while (iterator.hasNext()) {
                    TbGoodsSearchData.ResultsBean resultsBean = iterator.next();
                    // Entries whose coupon info is null or empty are dropped. Example: of 5
                    // results, 2 have empty coupon info, so 3 remain.
                    if (resultsBean.getCoupon_info() == null || resultsBean.getCoupon_info().isEmpty()) {
                        iterator.remove();
                    }
                }
                if (goodsList == null) {
                    loadTkSearch();
                } else {

                    // Sorts by sales volume, highest first. Example: volumes 5, 20 and 12 become
                    // 20, 12, 5.
                    Collections.sort(goodsList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByVolume((TbGoodsSearchData.ResultsBean) o1, (TbGoodsSearchData.ResultsBean) o2);
                        }

                        public int compareByVolume(TbGoodsSearchData.ResultsBean rb1, TbGoodsSearchData.ResultsBean rb2) {
                            // Returns 1 when rb1 has the smaller volume, which places the larger
                            // volume first; equal volumes return 0.
                            return rb1.getVolume() < rb2.getVolume() ? 1 : (rb1.getVolume() == rb2.getVolume() ? 0 : -1);
                        }
                    });
                    resultAdapter.setData(goodsList);
                    // Puts resultAdapter back on the list, replacing the Ali adapter if that one
                    // was showing.
                    recyclerView.setAdapter(resultAdapter);
                    ListHelper.setupList(recyclerView, tbLayoutManager, backTopView, resultAdapter);

                    resultAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object data) {
                            // The listener checks both bean types because resultAdapter is shared
                            // by Tb and Tk results. Tb items also need adzoneId from AppConfig.
                            if (data instanceof TbGoodsSearchData.ResultsBean) {
                                TbGoodsSearchData.ResultsBean resultsBean = (TbGoodsSearchData.ResultsBean) data;
                                new BuyHelper(getActivity()).openTbGoods(getActivity(), resultsBean, searchConfig.adzoneId);
                            }else if (data instanceof TkSearchData.ResultsBean) {
                                TkSearchData.ResultsBean resultsBean = (TkSearchData.ResultsBean) data;
                                new BuyHelper(getActivity()).openTkGoods(getActivity(), resultsBean);
                            }

                        }
                    });

                    // More Tb pages are expected only when the count after coupon filtering is at
                    // least 100 and differs from total_results. Example: 100 kept out of 850 sets
                    // hasMoreTb; a full page cut to 60 by the filter ends Tb and starts Tk.
                    if (goodsList.size() != totalResults && goodsList.size() >= 100 && goodsList.size() != 0) {

                        hasMoreTb = true;
                        resultAdapter.setLoadMoreState(0);
                    }else {
                        hasMoreTb = false;
                        // Resets the page so that Tk starts at its first page instead of
                        // continuing Tb's count.
                        pageNumber = 1;
                        loadTkSearch();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error switches to Tk, on any page, keeping the current pageNumber.
                loadTkSearch();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on every outcome and closes the dialog and both indicators.
                loadingDialog.dismiss();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Guarded by getActivity() because it is also called from request callbacks, which may arrive
     * when the fragment has no activity. It reads the keyword field left by an earlier loader and
     * does not check the network first.
     */
    public void loadTkSearch() {
    if (getActivity() != null) {
        byte[] requestBody = new LoginRequestBuilder(getActivity()).buildTkSearch(keyword, pageNumber);
        HttpClient.execute(getActivity(), requestBody, "http://app.shop.example/api/apitksearch", new HttpCallback() {
            // Same role as in loadTbSearch: the bytes from a 200 reply or from the cache, or null.
            public byte[] body;
            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                handler.post(() -> {
                    loadingDialog.dismiss();
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // Uses the same ETag caching as loadTbSearch, keyed by the Tk request bytes.
                if (response.code() == 200) {
                    body = response.body().bytes();
                    if (response.headers().get("ETag") != null) {
                        CacheEntry cacheEntry = new CacheEntry(null, new String(requestBody), body, response.headers().get("ETag"));
                        new CacheDao().insert(cacheEntry);
                    }
                } else if (response.code() == 304) {
                    List<CacheEntry> cacheEntries = new CacheDao().queryByKey(new String(requestBody));
                    if (cacheEntries == null || cacheEntries.isEmpty()) {
                        return;
                    }
                    body = cacheEntries.get(0).getData();
                }
                if (body != null) {
                    TkSearch.TkSearchData data = TkSearch.TkSearchData.parseFrom(body);
                    String url = data.getUrl();
                    Map<String, String> param = data.getParaMap();
                    // The isBaichuanJump flag from the server reply is passed on and later decides
                    // what a click on a Tk item opens.
                    int isBaichuanJump = data.getIsBaichuanJump();
                    fetchTkData(url, param, isBaichuanJump);
                }
            }
        });
    }

    }

    /**
     * Sends the Tk query with the map entries as query parameters. isBaichuanJump is captured by
     * the click listener set below.
     */
    public void fetchTkData(final String url, Map<String, String> param, int isBaichuanJump) {
        RequestParams params = new RequestParams(url);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        params.setCacheMaxAge(30 * 1000);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                TkSearchData tkSearchData = new Gson().fromJson(result.replace("\\", ""), TkSearchData.class);
                tkList = tkSearchData.getResults();
                // This local value shadows the totalResults field, so Tk results never change the
                // field.
                int totalResults = tkSearchData.getTotal_results();
                // 第一页没有数据，说明搜索的商品不存在
                if (pageNumber == 1 && tkList.size() ==0) {
                    // In this case nothing is given to the adapter, and hasMoreTk keeps its
                    // previous value.
                    Toast.makeText(getActivity(), "您搜索的商品不存在，请重新搜索...", Toast.LENGTH_SHORT).show();
                }else {

                    // Uses the same paging rule as Tb, without the coupon filter. Example: 100 out
                    // of 240 sets hasMoreTk and state 0; 37 results end paging with state 1.
                    if (tkList.size() != totalResults && tkList.size() >= 100) {
                        hasMoreTk = true;
                        resultAdapter.setLoadMoreState(0);
                    }else {

                        hasMoreTk = false;
                        resultAdapter.setLoadMoreState(1);
                    }

                    resultAdapter.setContext(getActivity());
                    resultAdapter.setData(tkList);
                    // ListHelper gets tbLayoutManager here as well, since Tb and Tk share one list
                    // setup.
                    recyclerView.setAdapter(resultAdapter);
                    ListHelper.setupList(recyclerView, tbLayoutManager, backTopView, resultAdapter);
                    resultAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object data) {
                            if (data instanceof TbGoodsSearchData.ResultsBean) {
                                TbGoodsSearchData.ResultsBean resultsBean = (TbGoodsSearchData.ResultsBean) data;
                                new BuyHelper(getActivity()).openTbGoods(getActivity(), resultsBean, searchConfig.adzoneId);
                            } else if (data instanceof TkSearchData.ResultsBean) {
                                TkSearchData.ResultsBean resultsBean = (TkSearchData.ResultsBean) data;
                                // Opens the item by its num_iid, turned into a String, only when
                                // all three hold: the reply flag is 1, taobaoPid is not empty, and
                                // the named package is installed. Otherwise the item goes to
                                // openTkGoods.
                                if (isBaichuanJump == 1 && !searchConfig.taobaoPid.isEmpty() && AppInstallChecker.isInstalled(getActivity(), "com.taobao.taobao")) {

                                    new BuyHelper(getActivity()).openTaobaoItem(getActivity(), resultsBean.getNum_iid() + "", searchConfig.relationId);
                                }else {
                                    new BuyHelper(getActivity()).openTkGoods(getActivity(), resultsBean);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged; pageNumber keeps the value load-more gave it.
                Log.d("tag_", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs on every outcome and closes the dialog and both indicators.
                loadingDialog.dismiss();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();


            }
        });
    }

    /**
     * Finds and wires every view, builds the filter popup, shows the loading dialog, and creates
     * the config and the Tb/Tk adapter. All loaders depend on these.
     */
    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.searchTb_recy);
        refreshLayout = rootView.findViewById(R.id.BGA_refreshLayout);

        backTopView = rootView.findViewById(R.id.back_top);

        relativeLayout = rootView.findViewById(R.id.relative);

        zongheButton = rootView.findViewById(R.id.zonghe);
        zongheButton.setOnClickListener(this);
        salesButton = rootView.findViewById(R.id.xiaoliang);
        salesButton.setOnClickListener(this);
        filterGroup = rootView.findViewById(R.id.filter_gp);
        sortLayout = rootView.findViewById(R.id.ll_sort);
        aliOffView = rootView.findViewById(R.id.image_ali_off);
        aliOffView.setOnClickListener(this);
        aliOnView = rootView.findViewById(R.id.image_ali_on);
        aliOnView.setOnClickListener(this);
        aliTopLayout = rootView.findViewById(R.id.ll_ali_top);


        filterView = this.getActivity().getLayoutInflater().inflate(R.layout.filter_popup, null);
        // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height of layout params. The last
        // argument makes the popup focusable.
        filterPopup = new PopupWindow(filterView, -1, -2, true);

        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // An empty bitmap background is set because without a background, older platform versions
        // do not dismiss the popup on an outside touch.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        zongheTextView = filterView.findViewById(R.id.text_zh);
        zongheTextView.setOnClickListener(this);
        timeTextView = filterView.findViewById(R.id.text_time);
        timeTextView.setOnClickListener(this);
        ascendingTextView = filterView.findViewById(R.id.text_ascending);
        ascendingTextView.setOnClickListener(this);
        descendingTextView = filterView.findViewById(R.id.text_descending);
        descendingTextView.setOnClickListener(this);

        // This label is set in code, and onClick copies it onto zongheButton when the user picks
        // that option.
        timeTextView.setText("人气");
        filterGroup.check(R.id.zonghe);

        loadingDialog = new LoadingDialog(getActivity(), "正在加载中");
        // Shown before the first request; every loader path dismisses it when it ends.
        loadingDialog.show();

        searchConfig = new AppConfig(getActivity());
        resultAdapter = new TbResultAdapter<>();

        resultAdapter.setContext(getActivity());
        // Both managers are single-column. The Ali manager is set last, so it is the one in use
        // until setupList gets tbLayoutManager for Tb or Tk results.
        tbLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(tbLayoutManager);

        aliLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(aliLayoutManager);
    }

    @Override
    public void onClick(View view) {
        // The zonghe button only opens or closes the popup. Every other choice stores sortType or
        // sourceType and calls beginRefreshing, which reloads page 1 through the refresh delegate.
        if (view.getId() == R.id.zonghe) {
            if (!filterPopup.isShowing()) {
                filterPopup.showAsDropDown(view);
            }else {
                filterPopup.dismiss();
            }

        }else if (view.getId() == R.id.xiaoliang) {
            // The sales button sets sortType without changing the zonghe button's label.
            sortType = 9;
            refreshLayout.beginRefreshing();
        }else if (view.getId() == R.id.text_zh) {
            // The chosen option's text is shown on the zonghe button, so the button shows the
            // active sort.
            zongheButton.setText(zongheTextView.getText());
            filterPopup.dismiss();
            sortType = 0;
            refreshLayout.beginRefreshing();

        } else if (view.getId() == R.id.text_time) {
            zongheButton.setText(timeTextView.getText());
            filterPopup.dismiss();
            sortType = 2;
            refreshLayout.beginRefreshing();
        }else if (view.getId() == R.id.text_ascending) {
            zongheButton.setText(ascendingTextView.getText());
            filterPopup.dismiss();
            sortType = 4;
            refreshLayout.beginRefreshing();
        }else if (view.getId() == R.id.text_descending) {
            zongheButton.setText(descendingTextView.getText());
            filterPopup.dismiss();
            sortType = 3;
            refreshLayout.beginRefreshing();
        }else if (view.getId() == R.id.image_ali_off) {
            // The two images swap visibility so that only one shows, and sourceType follows the
            // one now visible: 1 here, 0 below.
            aliOnView.setVisibility(View.VISIBLE);
            aliOffView.setVisibility(View.GONE);
            sourceType = 1;
            refreshLayout.beginRefreshing();
        }else if (view.getId() == R.id.image_ali_on) {
            aliOnView.setVisibility(View.GONE);
            aliOffView.setVisibility(View.VISIBLE);
            sourceType = 0;

            refreshLayout.beginRefreshing();
        }
    }

    /**
     * Created with the fragment; the network callbacks post their view updates through it.
     */
    private Handler handler = new Handler();
    protected View rootView;
    protected RecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;
    public LoadingDialog loadingDialog;
    /**
     * Both hasMore flags start false and are set only in fetchTbData and fetchTkData.
     */
    private boolean hasMoreTb;
    private boolean hasMoreTk;
    private boolean aliHasMore;
    /**
     * Decides whether refresh and load-more go to the Ali loader or the Tb/Tk chain.
     */
    private boolean aliLoaded;
    public String keyword;
    /**
     * Sent on every Ali request; onClick switches it between 1 and 0.
     */
    int sourceType = 1;
    int sortType = 0;
    /**
     * A page counter starting at 1, shared by all three sources. Load-more raises it before each
     * request, and a refresh or the switch from Tb to Tk sets it back to 1.
     */
    int pageNumber = 1;

    protected ImageView backTopView;
    protected AutoRelativeLayout relativeLayout;
    protected RadioButton zongheButton;
    protected RadioButton salesButton;
    protected RadioGroup filterGroup;
    protected AutoLinearLayout sortLayout;
    protected LinearLayout aliTopLayout;
    protected ImageView aliOffView;
    protected ImageView aliOnView;

    private PopupWindow filterPopup;
    private View filterView;
    protected TextView zongheTextView;
    protected TextView timeTextView;
    protected TextView ascendingTextView;
    protected TextView descendingTextView;
    public AppConfig searchConfig;

    /**
     * Hold the last Tb page after the coupon filter, and its reported total.
     */
    public List<TbGoodsSearchData.ResultsBean> goodsList;
    public int totalResults;
    private AliResultAdapter aliAdapter;
    /**
     * A raw-typed adapter used for both Tb and Tk results; the click listeners tell the item types
     * apart with instanceof.
     */
    public TbResultAdapter resultAdapter;
    List<TkSearchData.ResultsBean> tkList;
    public CusGridLayoutManager tbLayoutManager;
    private CusGridLayoutManager aliLayoutManager;
}
