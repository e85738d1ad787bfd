/*
 * Shows the user's exchange records in a paged ListView inside a SmartRefreshLayout, starting with
 * an automatic refresh when the screen opens. Pull-to-refresh resets pageNum to 1 and load-more
 * advances it; both then call initData, which requests one page with the user token and two
 * BcUtils values and passes the rows to ExchangeListAdapter. pageNum and mBoolean hold the shared
 * paging state: an empty page clears mBoolean and shows the footer's no-more text, and an empty or
 * failed later page rolls pageNum back.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.bean.draw.DrawExchangeRecordBean;
import com.xk.span.zutuan.module.user.ui.adapter.ExchangeListAdapter;
import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.NoNetworkException;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.ListUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.ArrayList;

public class ExchangeListActivity extends AppCompatActivity implements View.OnClickListener {


    protected ImageView mImageBack;
    protected TextView mTextTitle;
    protected TextView mTextRight;
    protected ListView mListExchange;
    protected SmartRefreshLayout mRefreshLayout;
    public ExchangeListAdapter adapter;
    public View rootFooter;

    protected LinearLayout mFooter;
    protected TextView mNoMore;
    /**
     * Page that initData requests; it starts at 1 and stays at 1 or more, because it is only
     * decremented when it is not 1.
     */
    int pageNum = 1;
    /**
     * Whether the last page returned rows; load-more only requests while this is true. It starts
     * false, so load-more before the first successful load just stops the spinner.
     */
    private boolean mBoolean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_echange_list);
        // The footer is inflated before initView, which reads no_more and footer out of it and
        // attaches it to the list.
        rootFooter = LayoutInflater.from(this).inflate(R.layout.footer_comm, null);
        initView();
        initRefresh();
        // autoRefresh fires onRefresh, which loads page 1.
        mRefreshLayout.autoRefresh();
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no more data, pageNum is left unchanged and the load-more spinner is
                // stopped at once.
                if(mBoolean){
                    pageNum++;
                    initData();
                }else{
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                initData();
            }
        });

    }

    private void initData() {
        //获取兑换(中奖)记录/兑换码
        Api.getUserApi().getDrawExChangeRecord(MGUserUtils.getUserToken() , BcUtils.getTBNick(), BcUtils.getTBOpenId(), pageNum)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<ArrayList<DrawExchangeRecordBean>>(){

                    @Override
                    public void onSuccess(ArrayList<DrawExchangeRecordBean> bean) {
                        // Example: on page 3 an empty result sets pageNum back to 2 and clears
                        // mBoolean, so later load-more gestures stop without a request.
                        if(ListUtils.isEmpty(bean)){
                            if(pageNum != 1){
                                pageNum --;
                            }
                            mBoolean = false;
                            mNoMore.setVisibility(View.VISIBLE);
                        }else{
                            mBoolean = true;
                            mNoMore.setVisibility(View.GONE);
                        }
                        // Old rows are cleared only for a non-empty first page, so a refresh that
                        // returns nothing leaves the previous rows in place.
                        if(pageNum == 1){
                            if(bean.size()>0){
                                adapter.clearDatas();
                            }
                        }
                        adapter.setData(bean);
                        adapter.notifyDataSetChanged();
                        // Both spinners are stopped whichever gesture started the request.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onException(Throwable e, int ext) {
                        // On an error the rows stay; a failed later page undoes the increment from
                        // onLoadMore, so the next attempt asks for the same page again.
                        if(pageNum != 1){
                            pageNum --;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    protected void onNetWorkException(NoNetworkException networkException) {
                        // Network failures go to the same handler with ext -1, so the page
                        // rollback and the spinner stop apply to them too.
                        super.onNetWorkException(networkException);
                        onException(networkException, -1);
                    }
                });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back image is handled; clicks from any other view are ignored.
        if (id == R.id.image_Back) {
            finish();
            return;
        }

    }

    private void initView()  {

        mImageBack = (ImageView) findViewById(R.id.image_Back);
        mImageBack.setOnClickListener(this);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextRight = (TextView) findViewById(R.id.text_right);
        mListExchange = (ListView) findViewById(R.id.list_exchange);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mTextRight.setVisibility(View.GONE);
        mNoMore = rootFooter.findViewById(R.id.no_more);
        mFooter = (LinearLayout) rootFooter.findViewById(R.id.footer);
        mTextTitle.setText("兑换记录");
        adapter = new ExchangeListAdapter(this);
        // The footer is added before setAdapter, so the list wraps the adapter with it.
        mListExchange.addFooterView(rootFooter);
        mListExchange.setAdapter(adapter);
    }

}
