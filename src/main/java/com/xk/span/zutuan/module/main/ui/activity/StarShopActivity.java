/*
 * Lists a shop's goods in a paged grid or list, with pull-to-refresh and load-more. The shop id
 * from the intent picks the data type: 5 for a given shop, otherwise 1. When type 1 comes back
 * with nothing, loadData switches to type 2 and restarts at page 1. The loading flag, page,
 * dataType and sortType are shared by the refresh delegate, the order/filter listener and the
 * network callbacks, and the callbacks append results to the adapter on the UI thread. A failed
 * request rolls the page back and ends both refresh indicators.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.ApiUrls;
import com.xk.span.zutuan.common.util.DensityUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpClient;
import com.xk.span.zutuan.common.util.http.ResponseDecoder;
import com.xk.span.zutuan.common.ui.activity.BaseActivity;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;
import com.xk.span.zutuan.common.ui.widget.BaseRecyclerView;
import com.xk.span.zutuan.common.ui.widget.CommonGoodsOrderFilterLay;
import com.xk.span.zutuan.module.product.ui.adapter.GoodsAdapter;
import com.xk.span.zutuan.module.user.helper.InviteCodeHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.ShopInfor;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 星店数据
 */
public class StarShopActivity extends BaseActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate, CommonGoodsOrderFilterLay.OrderFilterListener {

    private BaseRecyclerView recyclerView; // 星店List
    private BGARefreshLayout refreshLayout; // refresh layout
    private GoodsAdapter adapter;
    private ImageView backTopButton; // 返回顶部
    private CommonGoodsOrderFilterLay orderFilterLayout; // order and filter layout

    /**
     * Set at the start of each loadData and cleared when its response or failure is handled;
     * refresh, load-more and list-mode switching are refused while it is true.
     */
    private boolean loading;
    /**
     * Sent with every request: 1 by default, 5 when a shop id is given, and 2 after type 1
     * returned nothing.
     */
    private int dataType = 1;
    /**
     * A 1-based page number, reset to 1 by a refresh or by the type 2 fallback and increased by
     * load-more.
     */
    private int page = 1;
    /**
     * The order last chosen in the order/filter layout, 0 until it reports one; a refresh is
     * needed to apply it.
     */
    private int sortType = 0;
    /**
     * A value of 0 means no shop id was passed, which keeps dataType at 1.
     */
    private int shopId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_star_shop);
        Intent intent = getIntent();
        if (intent != null)
            shopId = intent.getIntExtra("outId",0);

        // Type 5 is chosen for a given shop; the same rule is applied again on every refresh.
        if (shopId != 0)
            dataType = 5;

        // initViews creates the adapter and finds the refresh layout, which setupRefresh and the
        // first loadData both use, so this order must hold.
        initViews();
        setupRefresh();
        loadData();
    }

    /**
     * initialize views
     */
    private void initViews() {
        findViewById(R.id.image_leftBack).setOnClickListener(this);
        TextView textViewTitle = (TextView) findViewById(R.id.star_title);
        recyclerView = (BaseRecyclerView) findViewById(R.id.recy_star); //获取控件ID
        refreshLayout = (BGARefreshLayout) findViewById(R.id.BGA_refreshLayout);
        backTopButton = (ImageView) findViewById(R.id.back_top);
        backTopButton.setOnClickListener(this);
        orderFilterLayout = (CommonGoodsOrderFilterLay) findViewById(R.id.fl_gof); // order and filter
        orderFilterLayout.setOrderFilterListener(this);

        String inviteCode = InviteCodeHelper.getInviteCode();
        // A non-empty invite code becomes the title, but a set shop id overwrites it just below.
        if (!TextUtils.isEmpty(inviteCode))
            textViewTitle.setText(inviteCode);
        if (shopId !=0)
            textViewTitle.setText("");
        recyclerView.setGridLayout(2, 1, false);
        // In grid mode each row has 10 dp at the screen edges and 7.5 dp on each side of the
        // column gap, so the two columns sit 15 dp apart.
        final int innerDividerW = DensityUtil.dpToPx(7.5f);
        final int outerDividerW = DensityUtil.dpToPx(10.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The list mode is read on every layout pass, so switching modes changes the
                // offsets without adding the decoration again.
                super.getItemOffsets(outRect, view, parent, state);
                // no spacing in list mode
                if (orderFilterLayout.getListMode() == 2) {
                    return;
                }
                // Even positions form the left column, with the outer gap on the left and the
                // inner gap on the right; odd positions mirror that. Position 3, for example, gets
                // left 7.5 dp and right 10 dp.
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.right = innerDividerW;
                    outRect.left = outerDividerW;
                } else {
                    outRect.left = innerDividerW;
                    outRect.right = outerDividerW;
                }
            }
        });

        // The adapter starts empty; each loadData response adds to it.
        adapter = new GoodsAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                // There is no layout manager before one is set, and then nothing can be measured.
                if (null == lm)
                    return;

                int firstVisibleItemPosition = 0;
                // GridLayoutManager extends LinearLayoutManager, so the grid check comes first;
                // both branches read the first visible position the same way.
                if (lm instanceof android.support.v7.widget.GridLayoutManager) {
                    android.support.v7.widget.GridLayoutManager glm = (android.support.v7.widget.GridLayoutManager) lm;
                    firstVisibleItemPosition = glm.findFirstVisibleItemPosition();
                } else if (lm instanceof android.support.v7.widget.LinearLayoutManager) {
                    android.support.v7.widget.LinearLayoutManager llm = (android.support.v7.widget.LinearLayoutManager) lm;
                    firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                }

                // The back-to-top button shows from position 9 on: a first visible position of 9
                // shows it, and 8 hides it.
                if (firstVisibleItemPosition > 8) {
                    backTopButton.setVisibility(View.VISIBLE);
                } else {
                    backTopButton.setVisibility(View.GONE);
                }
            }
        });

        // This listener replaces the activity as the button's click listener; a click hides the
        // button and jumps straight to the first item.
        backTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backTopButton.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onOrderChanged(int order) {
        // The new order takes effect through the refresh, which restarts from page 1 with the
        // adapter cleared.
        sortType = order;
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onListModeChanged(int listMode) {
        // The change is applied only when no request is running; see switchListMode.
        switchListMode(listMode);
    }

    private void setupRefresh() {
        refreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which the next line makes visible.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.setIsShowLoadingMoreView(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh that arrives during a request is ended at once, so two requests never run
        // together and append twice.
        if (loading) {
            refreshLayout.endRefreshing();
            return;
        }
        // Page and data type return to their starting values, which undoes an earlier fallback to
        // type 2.
        page = 1;
        dataType = 1;
        if (shopId != 0)
            dataType = 5;
        else
            dataType = 1;
        // Clearing must come before loadData, because the response announces only the items added
        // after the current count.
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Load-more is refused while a request runs, so the page is not advanced twice for one
        // response; returning false reports that nothing started.
        if (!loading) {
            page++;
            loadData();
            return true;
        }
        return false;
    }

    /**
     * 获取星店数据
     */
    public void loadData() {
        // Set before the request goes out, so refresh and load-more are blocked until a callback
        // clears it.
        loading = true;
        final byte[] requestData =
                new RequestBuilder().buildShopInfo(page, dataType, shopId, sortType, 0);
        HttpClient.post(requestData,ApiUrls.SHOP_INFO_URL,
                new ResponseCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        super.onResponse(call, response);

                        // Once the activity is finishing or destroyed, the callback returns
                        // without touching any state or view.
                        if (isFinishing() || isDestroyed())
                            return;
                        // Cleared before any fallback, so the nested loadData calls below can set
                        // it again.
                        loading = false;
                        // If decoding fails, the current items stay and only the indicators end.
                        byte[] decodeRs = ResponseDecoder.decode(response, requestData);
                        if (null == decodeRs) {
                            endLoading();
                            return;
                        }

                        ShopInfor.ShopInfoData decodeShopInfo = ShopInfor.ShopInfoData.parseFrom(decodeRs);
                        // A null parse result, a null list and an empty type 1 list all follow one
                        // rule: type 1 retries as type 2 from page 1, while other types only end
                        // the indicators.
                        if (null == decodeShopInfo) {
                            if (dataType == 1) {
                                // nothing for type 1: reload with type 2 from the first page
                                dataType = 2;
                                page = 1;
                                // The fallback runs directly from the callback; this response adds
                                // nothing to the adapter.
                                loadData();
                            } else {
                                endLoading();
                            }
                            return;
                        }
                        final List datas = decodeShopInfo.getDataList();
                        if (null == datas) {
                            if (dataType == 1) {
                                // nothing for type 1: reload with type 2 from the first page
                                dataType = 2;
                                page = 1;
                                loadData();
                            } else {
                                endLoading();
                            }
                            return;
                        }
                        // An empty list for type 2 or 5 falls through, adds nothing and ends the
                        // indicators.
                        if (dataType == 1 && datas.isEmpty()) {
                            // nothing for type 1: reload with type 2 from the first page
                            dataType = 2;
                            page = 1;
                            loadData();
                            return;
                        }
                        // The date time comes from each response and is handed to the adapter
                        // before its items.
                        final String dateTime = decodeShopInfo.getDateTime();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setDateTime(dateTime);
                                // The count is read before and after setItems, and only growth is
                                // announced. For example, 20 items before and 40 after gives
                                // notifyItemRangeInserted(20, 20); no growth announces nothing.
                                int positionStart = adapter.getItemCount();
                                adapter.setItems(datas);
                                int itemCount = adapter.getItemCount();
                                if (itemCount > positionStart) {
                                    adapter.notifyItemRangeInserted(positionStart, itemCount - positionStart);
                                }
                                // Both indicators end here, since either a refresh or a load-more
                                // may have started this request.
                                refreshLayout.endLoadingMore();
                                refreshLayout.endRefreshing();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // The same check as in onResponse, so a closed activity is left untouched.
                        if (isFinishing() || isDestroyed())
                            return;
                        // the next load-more asks for the failed page again
                        if (page > 1) page--;
                        // Cleared before the indicators end, so the next pull or load-more is
                        // accepted.
                        loading = false;
                        endLoading();
                        // Items loaded before the failure stay in the list.
                        ToastUtil.show("");
                    }
                });
    }

    /**
     * end the refresh and load-more, on the main thread
     */
    private void endLoading() {
        // Posted to the UI thread because its callers are the network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
    }

    /**
     * switch list mode
     */
    private void switchListMode(int listMode) {
        // The list mode is not switched while a request runs; a toast is shown instead.
        if (loading) {
            ToastUtil.show("");
            return;
        }

        // The adapter learns the mode before the layout manager changes, so rebinding uses the new
        // mode. Mode 1 is a two-column grid and mode 2 a single-column list; any other value
        // changes only the adapter.
        adapter.setListMode(listMode);
        if (listMode == 1) {
            recyclerView.setGridLayout(2, 1, false);
        } else if (listMode == 2) {
            recyclerView.setLinearLayout(1, false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled here, and it closes the page.
        switch (view.getId()) {
            case R.id.image_leftBack:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // intentionally empty: super is not called, so fragment state is not saved
    }

    /**
     * Start the activity
     */
    public static void start(Context context, int shopId) {
        Intent intent = new Intent(context, StarShopActivity.class);
        // The key matches the one onCreate reads; no new-task flag is set, so an Activity context
        // is expected.
        intent.putExtra("outId",shopId);
        context.startActivity(intent);
    }
}
