/*
 * Shows a paged vertical list of material items. Each page is requested directly by page number,
 * and the loading flag and pageIndex are driven by the BGARefreshLayout refresh and load-more
 * callbacks. The HTTP callback closes the refresh indicators, parses the protobuf result and, on
 * the main thread, either replaces the adapter contents for page 1 or appends later pages. A
 * back-to-top button appears once the first visible row is past the fifth, and the overridden
 * loadData hook starts the first load through the refresh header.
 */
package com.xk.span.zutuan.module.main.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.fragment.base.BaseFragmentInVP;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.module.main.ui.adapter.MaterialAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.OKSMaterial;

import okhttp3.Call;
import okhttp3.Response;

public class OKSMaterialFragment extends BaseFragmentInVP implements BGARefreshLayout.BGARefreshLayoutDelegate {

    protected BaseRecyclerView recyclerView;
    private View backTopView;
    protected BGARefreshLayout refreshLayout;

    private MaterialAdapter adapter;

    /**
     * One-based page number; a refresh sets it to 1, a load-more increments it, and a failure on a
     * page above 1 rolls it back.
     */
    private int pageIndex = 1;

    /**
     * True from the start of loadData3 until its HTTP callback runs; it keeps refresh and
     * load-more from overlapping.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_oks_material,container,false);
        // initViews must come first because initRefreshLayout uses the refreshLayout it finds.
        initViews(v);
        initRefreshLayout();
        return v;
    }

    private void initRefreshLayout() {
        // Routes pull-to-refresh and load-more gestures to the delegate callbacks below.
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mActivity,true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // While a page is loading, a refresh request only closes the header instead of starting a
        // second request.
        if (loading) {
            this.refreshLayout.endRefreshing();
            return;
        }
        pageIndex = 1;
        loadData3();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (!loading) {
            // For example, with page 2 shown this asks for page 3; returning false while busy
            // means no load began.
            pageIndex++;
            loadData3();
            return true;
        }
        return false;
    }

    private void loadData3(){
        loading = true;
        // The request body carries only the page number, so each call depends on pageIndex having
        // been set by one of the delegate callbacks.
        byte[] data = new RequestBuilder().buildMaterialRequest(pageIndex);
        HttpClient.post(data, ApiUrls.OKS_MATERIAL, new ResponseCallback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Cleared before any check, so each early return below still allows the next
                // refresh or load-more.
                loading = false;
                super.onResponse(call, response);
                if (isActivityFinished()) return;
                // Indicators are closed on every response before the status and body are examined.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                });
                // A failed status, null body bytes or a null parse result each show a toast and
                // keep the current list.
                if (!response.isSuccessful()) {
                    ToastUtil.show("");
                    return;
                }
                byte[] bytes = response.body().bytes();
                if (bytes == null) {
                    ToastUtil.show("");
                    return;
                }

                final OKSMaterial.OKSMaterialResult result = OKSMaterial.OKSMaterialResult.parseFrom(bytes);
                if (result == null) {
                    ToastUtil.show("");
                    return;
                }
                final List list = result.getMaterialDataList();
                // An empty page only toasts and still reaches the UI block, so a refresh that
                // returns nothing empties the list.
                if (list == null || list.isEmpty()) {
                    ToastUtil.show("");
                }
                //主线程操作
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 redraws the whole list; later pages notify only the appended
                        // range. For example, 10 shown plus 10 new gives pos1 10 and pos2 20, so
                        // rows 10 to 19 are inserted.
                        if (pageIndex == 1) {
                            adapter.clear();
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            int pos1 = adapter.getItemCount();
                            adapter.addData(list);
                            int pos2 = adapter.getItemCount();
                            // No notification is sent when the page added nothing.
                            if (pos2 > pos1) {
                                adapter.notifyItemRangeInserted(pos1, pos2 - pos1);
                            }
                        }
                    }
                });
            }
            @Override
            public void onFailure(Call call, final IOException e) {
                super.onFailure(call, e);
                // the next load-more asks for the failed page again
                if (pageIndex > 1) pageIndex--;
                // Reset after the page rollback, so the next load-more re-requests the page that
                // failed.
                loading = false;
                //网络请求失败
                if (isActivityFinished()) return;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }
                });
            }
        });
    }

    private void initViews(View v){
        recyclerView = (BaseRecyclerView) v.findViewById(R.id.recy);
        backTopView = v.findViewById(R.id.back_top);
        refreshLayout = (BGARefreshLayout) v.findViewById(R.id.BGA_refreshLayout);
        final LinearLayoutManager llmgr = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(llmgr);
        // Starts with an empty list; rows come only from the response callback.
        adapter = new MaterialAdapter(mActivity,new ArrayList<>(0));
        this.recyclerView.setAdapter(adapter);

        //backtop显示控制
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = llmgr.findFirstVisibleItemPosition();
                // Evaluated on each scroll event: a first visible position above 4 shows the
                // button, and 4 or less hides it.
                if (firstVisibleItemPosition > 4) {
                    backTopView.setVisibility(View.VISIBLE);
                } else {
                    backTopView.setVisibility(View.GONE);
                }
            }
        });
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and jumps to the top without animation; the scroll listener
                // keeps it hidden at position 0.
                backTopView.setVisibility(View.GONE);
                llmgr.scrollToPositionWithOffset(0, 0);
            }
        });
    }

    /**
     * Creates the fragment with no arguments.
     */
    public static OKSMaterialFragment lazyLoad(){
        OKSMaterialFragment fragment = new OKSMaterialFragment();
        return fragment;
    }

    @Override
    protected void loadData() {
        // Shows the refresh header, which runs onBGARefreshLayoutBeginRefreshing and loads page 1.
        refreshLayout.beginRefreshing();
    }
}
