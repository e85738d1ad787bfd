/*
 * Shows goods search results for the keyword passed in the "key" argument, trying up to three
 * result sources in turn. Each source works in two hops: a binary request goes to the backend,
 * whose protobuf reply names a URL and query parameters, and a second request to that URL returns
 * the JSON list. The ali path runs first; if its first page fails, loadTbSearch takes over, and
 * when those results run out or fail, loadTkResults fills the same list. The three paths share
 * pageNumber, aliMode and the hasMore flags, which the refresh and load-more callbacks use to pick
 * the source. bindViews must run before any loader because it creates the dialog, adapters and
 * config they use.
 */
package com.xk.span.zutuan.module.search.ui.fragment;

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
import com.xk.span.zutuan.common.db.gen.CacheEntry;
import com.xk.span.zutuan.common.db.gen.CacheDao;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.RecyclerHelper;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.util.SpaceItemDecoration;
import com.xk.span.zutuan.common.util.AppInstallChecker;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.net.HttpHelper;
import com.xk.span.zutuan.common.util.net.NetworkUtil;
import com.xk.span.zutuan.common.util.net.ResponseHandler;
import com.xk.span.zutuan.common.ui.adapter.BaseRecyclerAdapter.ItemClickListener;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.common.ui.widget.LoadingDialog;
import com.xk.span.zutuan.model.AlisearchData;
import com.xk.span.zutuan.model.TbGoodsSearchData;
import com.xk.span.zutuan.model.TkSearchData;
import com.xk.span.zutuan.module.search.ui.adapter.AliResultAdapter;
import com.xk.span.zutuan.module.search.ui.adapter.GoodsResultAdapter;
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

import okhttp3.Call;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener for the sort and ali controls, and its own delegate for
 * pull-to-refresh and load-more.
 */
public class ApiResultFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    protected View rootView;

    protected RecyclerView recyclerView;
    protected ImageView backTopButton;
    protected BGARefreshLayout refreshLayout;
    protected AutoRelativeLayout searchRelativeLayout;

    protected RadioButton zongheButton;
    protected RadioButton timeButton;
    protected RadioGroup filterGroup;
    protected AutoLinearLayout sortLayout;
    protected ImageView aliOffIcon;
    protected ImageView aliOnIcon;

    protected LinearLayout aliTopLayout;
    private View filterPopupView;
    private PopupWindow filterPopup;
    protected TextView zongheText;
    protected TextView salesText;
    protected TextView ascendingText;
    protected TextView descendingText;

    public LoadingDialog loadingDialog;
    public UserInfo searchConfig;

    /**
     * Set to true as soon as an ali page response arrives and reset to false when page 1 of the
     * ali path fails; refresh and load-more use it to choose between the ali path and the tb/tk
     * path.
     */
    private boolean aliMode;
    /**
     * True while the tb source reports more pages; load-more keeps paging tb before it pages tk.
     */
    private boolean tbHasMore;
    /**
     * True while the tk source reports more pages; only consulted by load-more once tbHasMore is
     * false.
     */
    private boolean tkHasMore;
    /**
     * Set by fetchAliPage: false only after a later page comes back empty, which makes load-more
     * return false.
     */
    private boolean aliHasMore;
    public String searchKey;

    public GoodsResultAdapter tbAdapter;
    private AliResultAdapter aliAdapter;
    public CusGridLayoutManager tbLayoutManager;
    private CusGridLayoutManager tkLayoutManager;

    /**
     * Created with no Looper argument, so it posts to the thread that constructs the fragment; the
     * network callbacks use it to run UI work there.
     */
    private Handler uiHandler = new Handler();

    /**
     * Toggled between 0 and 1 by the two ali icons and passed to buildAliRequest; the tb and tk
     * requests do not use it.
     */
    int aliSource = 0;
    /**
     * Set by the sort options in onClick and sent only with the ali request; the tb request takes
     * searchConfig.searchParam instead.
     */
    int sortType = 0;
    /**
     * One page counter shared by all three sources; refresh resets it to 1, and so does the switch
     * from tb to tk, so tk paging starts again from page 1.
     */
    int pageNumber = 1;

    /**
     * Holds only the latest tb page, reassigned on every cached or network response and filtered
     * in place before display.
     */
    public List<TbGoodsSearchData.ResultsBean> tbResults;
    List<TkSearchData.ResultsBean> tkResults;

    /**
     * Total reported by the tb response, compared with the page size to decide whether more pages
     * exist.
     */
    public int tbTotalResults;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_searchtb, null, false);
        // Must come before the first load, since it creates loadingDialog, searchConfig and
        // tbAdapter, which the loaders use.
        bindViews(rootView);
        // The first load always goes through the ali path; tb and tk results appear only as
        // fallbacks from it.
        loadAliResults(aliSource);
        initRefresh();
        return rootView;
    }

    /**
     * The keyword is kept only in the arguments Bundle, and each loader reads it back through
     * getArguments().
     */
    public static ApiResultFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        ApiResultFragment fragment = new ApiResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRefresh() {
        refreshLayout.setDelegate(this);
        // The true argument turns on the holder's load-more footer, matching
        // setIsShowLoadingMoreView below.
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload runs 300 ms later on uiHandler. The non-ali branch clears tbAdapter and
        // always restarts at tb, even when tk results were on screen.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aliMode) {
                    pageNumber = 1;
                    loadAliResults(aliSource);
                } else {
                    pageNumber = 1;
                    tbAdapter.clear();
                    loadTbSearch();
                }
            }
        }, 300);
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the refresh layout there is nothing more to load; returning true
        // means a load was queued, and its onFinished or failure callback ends the load-more
        // state.
        if (aliMode) {
            //阿里妈妈模式
            if (aliHasMore) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageNumber++;
                        loadAliResults(aliSource);
                    }
                });
            } else {
                return false;
            }
        } else {
            if (tbHasMore || tkHasMore) {
                //淘客模式
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // tb pages take priority: once fetchTbPage sets tbHasMore to false it also
                        // resets pageNumber to 1, so the first tk load-more asks for tk page 2
                        // after that page 1.
                        if (tbHasMore) {
                            //淘宝api分页
                            pageNumber++;
                            loadTbSearch();
                        } else {
                            //淘客api分页
                            pageNumber++;
                            loadTkResults();
                        }
                    }
                });
            } else {
                return false;
            }
        }
        return true;
    }


    //load results of ali
    private void loadAliResults(final int source) {
        // The ali sort bar is shown only on this path; loadTbSearch hides it again.
        aliTopLayout.setVisibility(View.VISIBLE);
        searchKey = getArguments().getString("key");
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Page 1 gets a fresh adapter so earlier results disappear; later pages reuse
            // aliAdapter.
            if (pageNumber == 1) {
                aliAdapter = new AliResultAdapter();
                recyclerView.setAdapter(aliAdapter);
            }
            // The request bytes carry the keyword, page, source flag and sort type.
            final byte[] aliRequest = new RequestBuilder(getActivity()).buildAliRequest(searchKey, pageNumber, source, sortType);
            HttpHelper.send(getActivity(), aliRequest, "http://backend.example/api/alisearch", new ResponseCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // The cleanup goes through uiHandler instead of running in the callback, so
                    // the dialog and refresh views are touched on the handler's thread.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            refreshLayout.endRefreshing();
                            refreshLayout.endLoadingMore();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A null result ends the ali path here: there is no second request and no tb
                    // fallback.
                    byte[] body = ResponseHandler.handleResponse(getActivity(), getContext(), refreshLayout, response, aliRequest);
                    if (body != null) {
                        // The protobuf reply only names the real search URL and its query
                        // parameters; parsing errors leave onResponse through its IOException
                        // clause.
                        AliSearch.AliSearchData aliSearchData = AliSearch.AliSearchData.parseFrom(body);
                        String url = aliSearchData.getUrl();
                        Map<String, String> map = aliSearchData.getParaMap();
                        fetchAliPage(url, map);
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }

    }

    private void fetchAliPage(String url, Map<String, String> map) {
        // Sends a GET to the URL from the backend, adding every map entry as a query parameter; a
        // null map sends the bare URL.
        RequestParams params = new RequestParams(url);
        params.addHeader("Content-Type", "application/json");
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                //传递参数
                params.addQueryStringParameter(key, value);
            }
        }

        Callback.CommonCallback callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Set before parsing so that refresh and load-more stay on the ali path; the
                    // catch below turns it back off only for page 1.
                    aliMode = true;
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();

                    Gson gson = new Gson();
                    AlisearchData alisearchData = gson.fromJson(result, AlisearchData.class);
                    List<AlisearchData.DataBean.PageListBean> page_list = alisearchData.getData().getPageList();
                    // Only an empty later page marks the end. For example, page 3 with 0 items
                    // sets footer state 1 and stops load-more, while page 1 with 0 items still
                    // takes the else branch.
                    if (pageNumber != 1 && page_list.size() == 0) {
                        aliHasMore = false;
                        aliAdapter.setFooterState(1);
                    } else {
                        aliHasMore = true;
                        aliAdapter.setFooterState(0);
                        if (pageNumber == 1 && page_list.size() > 0) {
                            aliAdapter.clear();
                        }
                        aliAdapter.setContext(getActivity(), getActivity());
                        if (pageNumber == 1 && page_list.size() > 0) {
                            aliAdapter.clear();
                        }
                        aliAdapter.setData(page_list);
                        // Binds the ali adapter with tkLayoutManager, the manager bindViews
                        // attached last.
                        RecyclerHelper.bindRecycler(recyclerView, tkLayoutManager, backTopButton, aliAdapter);

                        // The listener is set again on every page. A click opens the ali item and
                        // also calls openGoodsById with 0 and the item's auction id.
                        aliAdapter.setOnItemClickListener(new ItemClickListener() {
                            @Override
                            public void onItemClick(int position, Object item) {
                                AlisearchData.DataBean.PageListBean entity = (AlisearchData.DataBean.PageListBean) item;
                                GoodsJumper aliJobs = new GoodsJumper(getActivity());
                                aliJobs.openAliGoods(getActivity(), entity);
                                GoodsJumper jobs = new GoodsJumper(getActivity());
                                jobs.openGoodsById(0, entity.getAuctionId());
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any parse or null-data exception on page 1 switches to the tb path; on later
                    // pages it is swallowed and aliMode stays true.
                    if (pageNumber == 1) {
                        aliMode = false;
                        loadTbSearch();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("error", ex.toString());
                // A transport error is handled like a parse failure: only page 1 falls back to tb.
                if (pageNumber == 1) {
                    aliMode = false;
                    loadTbSearch();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the dialog and both refresh
                // indicators are always released here.
                loadingDialog.dismiss();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };
        //启动网络请求
        x.http().get(params,callback);
    }


    private void loadTbSearch() {
        // The ali sort bar is hidden for tb and tk results. Without a network, this method returns
        // without sending a request.
        aliTopLayout.setVisibility(View.GONE);
        searchKey = getArguments().getString("key");
        final byte[] tbRequest;
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // tb requests use searchConfig.searchParam and the shared page number, not sortType.
            tbRequest = new RequestBuilder(getActivity()).buildTbRequest(searchKey, pageNumber, searchConfig.searchParam);
            HttpHelper.send(getActivity(), tbRequest, "http://backend.example/api/apisearch", new ResponseCallback() {
                // Holds the body kept from a 200 response, or read from the local cache on a 304.
                public byte[] body;

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // A 200 body is stored in the local cache, keyed by the request bytes as a
                    // string together with its ETag. A 304 reads the first cached entry under the
                    // same key, and an empty cache ends the call with nothing shown. Any other
                    // code leaves body null, so nothing is loaded.
                    if (response.code() == 200) {
                        body = response.body().bytes();

                        //insert to db
                        if (response.headers().get("ETag") != null) {
                            CacheEntry cacheEntry = new CacheEntry(null, new String(tbRequest), body, response.headers().get("ETag"));
                            new CacheDao().insert(cacheEntry);
                        }
                        //end insert
                    } else if (response.code() == 304) {
                        List<CacheEntry> cacheEntries = new CacheDao().findByKey(new String(tbRequest));
                        if (cacheEntries == null || cacheEntries.isEmpty()) return;
                        body = cacheEntries.get(0).getBody();
                    }
                    if (body != null) {
                        // As on the ali path, the protobuf reply supplies the URL and parameters
                        // for the real tb search.
                        TbSearch.TbSearchData searchData = TbSearch.TbSearchData.parseFrom(body);
                        String url = searchData.getUrl();
                        Map<String, String> map = searchData.getParaMap();
                        fetchTbPage(url, map);
                    }
                }
            });
        }


    }

    private void fetchTbPage(String url, Map<String, String> map) {
        // This second hop is sent as a POST carrying query-string parameters, and its result is
        // cached for 30 seconds.
        RequestParams params = new RequestParams(url);

        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.addQueryStringParameter(key, value);
            }
        }
        //设置缓存时间
        int cacheTime = 30 * 1000;
        params.setCacheMaxAge(cacheTime);

        Callback.CacheCallback callback = new Callback.CacheCallback<String>() {
          // A cached result from the 30-second cache is shown at once; the true return tells
          // xUtils the cached result is accepted.
          @Override
          public boolean onCache(String result) {
              //有缓存就先显示缓存
              String dataString = result.replace("\\", "");
              Gson gson = new Gson();
              tbResults = gson.fromJson(dataString, TbGoodsSearchData.class).getResults();
              tbAdapter.setData(tbResults);
              return true;
          }

          @Override
          public void onSuccess(String result) {
              String dataString = result.replace("\\", "");
              Gson gson = new Gson();
              TbGoodsSearchData tbSearchData = gson.fromJson(dataString, TbGoodsSearchData.class);
              tbResults = tbSearchData.getResults();
              tbTotalResults = tbSearchData.getTotal_results();

              // drop goods without coupon info
              if (tbResults != null) {
                  Iterator<TbGoodsSearchData.ResultsBean> iterator = tbResults.iterator();
                  while (iterator.hasNext()) {
                      TbGoodsSearchData.ResultsBean item = iterator.next();
                      if (item.getCoupon_info() == null || item.getCoupon_info().isEmpty()) {
                          iterator.remove();
                      }
                  }
              }

              // A missing result list goes straight to the tk source.
              if (tbResults == null) {
                  loadTkResults();
              } else {
                  // Sorts by volume, largest first: the comparator returns 1 when o1 has the
                  // smaller volume. For example, volumes 5, 20, 8 become 20, 8, 5.
                  Collections.sort(tbResults, new Comparator() {
                      @Override
                      public int compare(Object o1, Object o2) {
                          return compareByVolume((TbGoodsSearchData.ResultsBean) o1, (TbGoodsSearchData.ResultsBean) o2);
                      }

                      public int compareByVolume(TbGoodsSearchData.ResultsBean o1, TbGoodsSearchData.ResultsBean o2) {
                          if (o1.getVolume() < o2.getVolume()) {
                              return 1;
                          }
                          if (o1.getVolume() == o2.getVolume()) {
                              return 0;
                          } else {
                              return -1;
                          }
                      }
                  });
                  tbAdapter.setData(tbResults);
                  // Replaces whatever adapter the ali path left on the list.
                  recyclerView.setAdapter(tbAdapter);
                  RecyclerHelper.bindRecycler(recyclerView, tbLayoutManager, backTopButton, tbAdapter);
                  // tbAdapter also shows tk items, so the listener handles both types; each branch
                  // opens the goods and then calls openGoodsById with 0 and the item id.
                  tbAdapter.setOnItemClickListener(new ItemClickListener() {
                      @Override
                      public void onItemClick(int position, Object item) {
                          if (item instanceof TbGoodsSearchData.ResultsBean) {
                              TbGoodsSearchData.ResultsBean goodsJobs = (TbGoodsSearchData.ResultsBean) item;
                              new GoodsJumper(getActivity()).openTbGoods(getActivity(), goodsJobs, searchConfig.goodsJumpParam);
                              GoodsJumper jobs = new GoodsJumper(getActivity());
                              jobs.openGoodsById(0,goodsJobs.getNum_iid());
                          } else if (item instanceof TkSearchData.ResultsBean) {
                              TkSearchData.ResultsBean tkGoodsJobs = (TkSearchData.ResultsBean) item;
                              new GoodsJumper(getActivity()).openTkGoods(getActivity(), tkGoodsJobs);
                              GoodsJumper jobs = new GoodsJumper(getActivity());
                              jobs.openGoodsById(0,tkGoodsJobs.getNum_iid());
                          }
                      }
                  });

                  //判断数据是否到底
                  if (tbResults.size() != tbTotalResults && tbResults.size() >= 100 && tbResults.size() != 0) {
                      tbHasMore = true;
                      tbAdapter.setFooterState(0);
                  } else {
                      tbHasMore = false;
                      pageNumber = 1;
                      loadTkResults();
                  }

              }
          }

          @Override
          public void onError(Throwable ex, boolean isOnCallback) {
              // Any tb error falls through to tk, whatever the page.
              loadTkResults();
          }

          @Override
          public void onCancelled(CancelledException cex) {

          }

          @Override
          public void onFinished() {
              // Only the refresh indicators are ended here; loadingDialog is dismissed only by the
              // ali callbacks.
              refreshLayout.endRefreshing();
              refreshLayout.endLoadingMore();
          }
      };
      x.http().post(params, callback);
    }

    public void loadTkResults() {
        // Skipped when the fragment has no activity, since the request builder and later UI calls
        // need one.
        if (getActivity() != null) {
            // Uses the searchKey field set by an earlier loader, not the arguments.
            final byte[] tkRequest = new RequestBuilder(getActivity()).buildTkRequest(searchKey, pageNumber);
            HttpHelper.send(getActivity(), tkRequest, "http://backend.example/api/apitksearch", new ResponseCallback() {
                public byte[] body;

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // Uses the same ETag cache scheme as loadTbSearch, keyed by the tk request
                    // bytes.
                    if (response.code() == 200) {
                        body = response.body().bytes();

                        //insert to db
                        if (response.headers().get("ETag") != null) {
                            CacheEntry cacheEntry = new CacheEntry(null, new String(tkRequest), body, response.headers().get("ETag"));
                            new CacheDao().insert(cacheEntry);
                        }
                        //end insert
                    } else if (response.code() == 304) {
                        List<CacheEntry> cacheEntries = new CacheDao().findByKey(new String(tkRequest));
                        if (cacheEntries == null || cacheEntries.isEmpty()) return;
                        body = cacheEntries.get(0).getBody();
                    }
                    if (body != null) {
                        TkSearch.TkSearchData tkSearchData = TkSearch.TkSearchData.parseFrom(body);
                        String url = tkSearchData.getUrl();
                        Map<String, String> map = tkSearchData.getParaMap();
                        // Forwarded to fetchTkPage, where it decides how a tk item click opens the
                        // goods.
                        int jumpType = tkSearchData.getIsBaichuanJump();
                        fetchTkPage(url, map, jumpType);
                    }
                }
            });
        }
    }

    public void fetchTkPage(String url, Map<String, String> map, final int jumpType) {

        RequestParams params = new RequestParams(url);

        if (map != null) {
            for (Map.Entry<String, String> entry: map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                params.addQueryStringParameter(key, value);
            }
        }
        //设置缓存时间
        int cacheTime = 30 * 1000;
        // tk results are also cached for 30 seconds, but this CommonCallback has no onCache, so
        // results are shown only from onSuccess.
        params.setCacheMaxAge(cacheTime);

        Callback.CommonCallback callback = new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String dataString = result.replace("\\", "");
                Gson gson = new Gson();
                TkSearchData searchData = gson.fromJson(dataString, TkSearchData.class);
                tkResults = searchData.getResults();
                int total_results = searchData.getTotal_results();

                // An empty first page shows a not-found toast and leaves the adapter and footer
                // unchanged.
                if (pageNumber == 1 && tkResults.size() == 0) {
                    Toast.makeText(getActivity(), "您搜索的商品不存在，请重新搜索...", Toast.LENGTH_SHORT).show();
                } else {
                    //判断数据是否到底
                    if (tkResults.size() != total_results && tkResults.size() >= 100) {
                        tkHasMore = true;
                        tbAdapter.setFooterState(0);
                    } else {
                        tkHasMore = false;
                        tbAdapter.setFooterState(1);
                    }
                    tbAdapter.setContext(getActivity(), getActivity());
                    // tk results go into the shared tbAdapter, so they replace the tb list on
                    // screen.
                    tbAdapter.setData(tkResults);
                    recyclerView.setAdapter(tbAdapter);
                    RecyclerHelper.bindRecycler(recyclerView, tbLayoutManager, backTopButton, tbAdapter);
                    tbAdapter.setOnItemClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item) {
                            if (item instanceof TbGoodsSearchData.ResultsBean) {
                                TbGoodsSearchData.ResultsBean goodsJobs = (TbGoodsSearchData.ResultsBean) item;
                                new GoodsJumper(getActivity()).openTbGoods(getActivity(), goodsJobs, searchConfig.goodsJumpParam);
                            } else if (item instanceof TkSearchData.ResultsBean) {
                                TkSearchData.ResultsBean tkGoodsJobs = (TkSearchData.ResultsBean) item;
                                // Opens the item in the external app only if jumpType is 1,
                                // baichuanParam is non-empty and the named package is installed;
                                // otherwise openTkGoods handles it.
                                if (jumpType == 1 && !searchConfig.baichuanParam.isEmpty() && AppInstallChecker.isInstalled(getActivity(), "com.taobao.taobao")) {
                                    new GoodsJumper(getActivity()).openInTaobao(getActivity(), "" + tkGoodsJobs.getNum_iid(), searchConfig.searchParam);
                                } else {
                                    new GoodsJumper(getActivity()).openTkGoods(getActivity(), tkGoodsJobs);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A tk error is only logged; there is no further fallback and no message to the
                // user.
                Log.d("tag_", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };
        x.http().post(params, callback);
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.searchTb_recy);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.BGA_refreshLayout);
        backTopButton = (ImageView) view.findViewById(R.id.back_top);
        searchRelativeLayout = (AutoRelativeLayout) view.findViewById(R.id.relative);
        zongheButton = (RadioButton) view.findViewById(R.id.zonghe);
        zongheButton.setOnClickListener(this);
        timeButton = (RadioButton) view.findViewById(R.id.rb_time);
        timeButton.setOnClickListener(this);
        filterGroup = (RadioGroup) view.findViewById(R.id.filter_gp);
        sortLayout = (AutoLinearLayout) view.findViewById(R.id.ll_sort);
        aliOffIcon = (ImageView) view.findViewById(R.id.image_ali_off);
        aliOffIcon.setOnClickListener(this);
        aliOnIcon = (ImageView) view.findViewById(R.id.image_ali_on);
        aliOnIcon.setOnClickListener(this);
        aliTopLayout = (LinearLayout) view.findViewById(R.id.ll_ali_top);

        // The sort popup is inflated once here and reused; -1 and -2 are MATCH_PARENT and
        // WRAP_CONTENT, and true makes it focusable.
        filterPopupView = getActivity().getLayoutInflater().inflate(R.layout.filter_popup, null);
        filterPopup = new PopupWindow(filterPopupView, -1, -2, true);
        filterPopup.setTouchable(true);
        filterPopup.setOutsideTouchable(true);
        // An empty background drawable is set so that touches outside the popup dismiss it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));

        zongheText = (TextView) filterPopupView.findViewById(R.id.text_zh);
        zongheText.setOnClickListener(this);
        salesText = (TextView) filterPopupView.findViewById(R.id.text_sales);
        salesText.setOnClickListener(this);
        ascendingText = (TextView) filterPopupView.findViewById(R.id.text_ascending);
        ascendingText.setOnClickListener(this);
        descendingText = (TextView) filterPopupView.findViewById(R.id.text_descending);
        descendingText.setOnClickListener(this);

        // The default option is checked before any load runs.
        filterGroup.check(R.id.zonghe);

        loadingDialog = new LoadingDialog(getActivity(), "正在加载中");
        // Shown at once; only the ali path's callbacks dismiss it.
        loadingDialog.show();

        // Supplies searchParam, goodsJumpParam and baichuanParam to the tb and tk paths.
        searchConfig = new UserInfo(getActivity());


        tbAdapter = new GoodsResultAdapter<>();
        tbAdapter.setContext(getActivity(), getActivity());

        // This manager is attached only later, when bindRecycler runs on the tb and tk paths.
        tbLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(tbLayoutManager);

        tkLayoutManager = new CusGridLayoutManager(getActivity(), 1);
        // Replaces tbLayoutManager on the list, so the ali path starts with tkLayoutManager.
        recyclerView.setLayoutManager(tkLayoutManager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(0);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zonghe) {
            if (!filterPopup.isShowing()) {
                filterPopup.showAsDropDown(v);
            } else {
                filterPopup.dismiss();
            }
        } else if (v.getId() == R.id.rb_time) {
            sortType = 2;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_zh) {
            zongheButton.setText(zongheText.getText());
            filterPopup.dismiss();
            sortType = 0;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_sales) {
            zongheButton.setText(salesText.getText());
            filterPopup.dismiss();
            sortType = 9;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_ascending) {
            zongheButton.setText(ascendingText.getText());
            filterPopup.dismiss();
            sortType = 4;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.text_descending) {
            zongheButton.setText(descendingText.getText());
            filterPopup.dismiss();
            sortType = 3;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.image_ali_off) {
            aliOnIcon.setVisibility(View.VISIBLE);
            aliOffIcon.setVisibility(View.GONE);
            aliSource = 1;
            refreshLayout.beginRefreshing();
        } else if (v.getId() == R.id.image_ali_on) {
            aliOnIcon.setVisibility(View.GONE);
            aliOffIcon.setVisibility(View.VISIBLE);
            aliSource = 0;
            refreshLayout.beginRefreshing();
        }
    }
}
