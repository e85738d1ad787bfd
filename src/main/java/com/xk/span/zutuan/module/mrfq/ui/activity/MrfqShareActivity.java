/*
 * Shows a paged list of share items in a pull-to-refresh list under a titled header with a back
 * button. Opening the screen starts a refresh, which after 300 ms sets page to 1 and calls
 * requestShareList; reaching the bottom raises page and calls it again while hasMore is true.
 * requestShareList first gets share settings from ShareDataManager, builds a request from page and
 * the target URL, posts it, and parses the protobuf reply. It then uses the handler to append
 * rows, clear them on page 1 and set the footer. Every write to page and hasMore happens in a
 * runnable posted to handler.
 */
package com.xk.span.zutuan.module.mrfq.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.http.HttpHelper;
import com.xk.span.zutuan.common.util.http.ResponseHandler;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.ui.widget.CusGridLayoutManager;
import com.xk.span.zutuan.module.mrfq.ui.adapter.MrfqShareAdapter;
import com.xk.span.zutuan.module.share.manager.ShareDataManager;

import java.io.IOException;
import java.util.List;

import model.AppShare;
import model.MrfqShare;

import okhttp3.Call;
import okhttp3.Response;

public class MrfqShareActivity extends AppCompatActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    protected ImageView backButton;
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected BGARefreshLayout refreshLayout;
    private MrfqShareAdapter adapter;
    /**
     * One-based page number; raised before a load-more request and lowered again when that request
     * fails or returns nothing, so it tracks the last page actually shown.
     */
    int page = 1;
    /**
     * Starts false, so load-more is refused until a reply has held a full page of 20 items.
     */
    private boolean hasMore;
    /**
     * Created with the activity, so posted runnables run on the main thread; network callbacks
     * post all list and page updates through it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_every_share);
        initViews();
        initRefresh();
        // This triggers onBGARefreshLayoutBeginRefreshing, so the first page loads without a pull;
        // initRefresh must run first so the delegate is already set.
        refreshLayout.beginRefreshing();
    }

    private void initRefresh() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    private void requestShareList() {
        ShareDataManager.getInstance().loadShare(this, handler, 2, new ShareDataManager.ShareCallback() {
            @Override
            public void finish(AppShare.AppShareModel appShareModel, List<AppShare.LinkInfo> linkInfoList) {
                String link = appShareModel.getTargetUrl();
                // page is read when the share settings arrive, so the request carries whatever
                // page value is current at that moment.
                final byte[] requestData = new RequestBuilder(MrfqShareActivity.this).buildRequest(page, link);
                HttpHelper.post(MrfqShareActivity.this, requestData, "http://app.shop.example/api/mrfqshare", new ResponseCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);
                        // A null result means the reply was not usable; page is then rolled back
                        // below.
                        byte[] responseBytes = ResponseHandler.handleResponse(MrfqShareActivity.this, MrfqShareActivity.this, refreshLayout, response, requestData);
                        if (responseBytes != null) {
                            MrfqShare.MrfqShareData data = MrfqShare.MrfqShareData.parseFrom(responseBytes);
                            final List mrfqShareResults = data.getMrfqShareResultList();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //不足20条说明已没有更多数据
                                    if (mrfqShareResults.size() < 20) {
                                        hasMore = false;
                                        adapter.setFooterState(1);
                                        // Example: page 3 returns 7 items, so hasMore becomes
                                        // false, the footer switches and the 7 items are appended;
                                        // if page 3 returns 0 items, page goes back to 2 and only
                                        // the load-more spinner is stopped.
                                        if (page != 1 && mrfqShareResults.size() == 0) {
                                            page--;
                                            refreshLayout.endLoadingMore();
                                            return;
                                        }
                                    } else {
                                        hasMore = true;
                                        adapter.setFooterState(0);
                                    }
                                    // Clearing only when page 1 brings at least one item keeps the
                                    // old rows visible if a refresh comes back empty.
                                    if (page == 1 && mrfqShareResults.size() > 0)
                                        adapter.clear();
                                    adapter.addItems(mrfqShareResults);
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.endRefreshing();
                                    refreshLayout.endLoadingMore();
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (page > 1) page--;
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes the load-more increment so the next attempt asks for the
                                // same page again; page 1 is never lowered to 0.
                                if (page > 1) page--;
                                refreshLayout.endRefreshing();
                                refreshLayout.endLoadingMore();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.image_Back:
                finish();
                break;
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.image_Back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.text_title);
        recyclerView = (RecyclerView) findViewById(R.id.recy);
        refreshLayout = ((BGARefreshLayout) findViewById(R.id.BGA_refreshLayout));
        titleView.setText("每日分享");
        // A single span makes the grid behave as a plain vertical list.
        CusGridLayoutManager gridLayoutManager = new CusGridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new MrfqShareAdapter();
        adapter.setActivity(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.release();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The page reset runs inside the delayed runnable, so it takes effect on the handler
        // thread just before the request is built.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                requestShareList();
            }
        }, 300);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout no load is in progress; returning true leaves its
        // loading view up until endLoadingMore is called in a reply or failure path.
        if (hasMore) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    page++;
                    requestShareList();
                }
            });
            return true;
        } else return false;
    }
}
