/*
 * Shows the user's lucky-draw points screen: a list header with draw chances, points and action
 * buttons, above a paged list of draw records. onCreate inflates the header and footer, wires the
 * views, loads page one of records and sets up pull-to-refresh. onResume and each pull-down
 * re-fetch the points summary through getScoredData, which on success also asks for the lucky-draw
 * URL. Record paging state (pageNum, mBoolean) is shared between the refresh callbacks and the
 * initData reply handler. Replies are decoded with the model classes' parseFrom on the callback
 * thread, and view changes are posted through ThreadUtils.runOnUiThread.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.a.ApiUrls;
import com.xk.span.zutuan.common.a.PrefKeys;
import com.xk.span.zutuan.common.h.ThreadUtils;
import com.xk.span.zutuan.common.i.DensityUtil;
import com.xk.span.zutuan.common.i.ResponseCallback;
import com.xk.span.zutuan.common.i.SpUtils;
import com.xk.span.zutuan.common.i.UserConfig;
import com.xk.span.zutuan.common.i.a.RequestBuilder;
import com.xk.span.zutuan.common.i.b.HttpClient;
import com.xk.span.zutuan.common.ui.a.DialogUtils;
import com.xk.span.zutuan.common.ui.widget.ShapeTextView;
import com.xk.span.zutuan.module.share.a.ShareManager2;
import com.xk.span.zutuan.module.user.ui.a.DrawRecordAdapter;
import com.xk.span.zutuan.module.web.activity.LuckyDrawWebActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import model.AppShare;
import model.DrawRecordOuterClass;
import model.Drawinit;
import model.ExchangeDraw;

import okhttp3.Call;
import okhttp3.Response;

public class JifenActivity extends AppCompatActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    protected ImageView mImageBack;
    protected ListView mListOrder;
    protected TextView mTextTitle;
    protected TextView mTextRight;
    protected BGARefreshLayout mBGARefreshLayout;
    protected RelativeLayout mChaxunOrder;
    protected TextView mTvNum;
    protected ShapeTextView mTvDraw;
    protected ImageView mJifenInfor;
    protected TextView mTvJifen;
    protected ShapeTextView mCustvExchange;
    protected TextView mNoMore;
    private LinearLayout mLayoutLoad;
    /**
     * True when the last record page came back non-empty; load-more only proceeds while it is
     * true.
     */
    private boolean mBoolean;
    /**
     * One-based page index sent with each record request; reset to 1 on pull-down and stepped back
     * when a later page returns empty.
     */
    int pageNum=1;

    public DrawRecordAdapter adapter;
    public View rootHeader, rootFooter;
    /**
     * Stays null until the share-URL callback fires; the draw button does nothing until then.
     */
    private String mTargetUrl;
    /**
     * Draw chance, score and minimum score are written by getScoredData's reply and stay 0 until
     * the first successful summary.
     */
    private int mDrawChance;
    private int mDrawScore;
    private int mDrawMinScore;
    /**
     * Read from preferences in initView, falling back to "1", and sent as a header on every
     * request.
     */
    private String openid;
    public UserConfig mGetPidData;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_jifen);
        // Header and footer must be inflated before initView, which looks up views inside them;
        // initData needs the openid that initView loads.
        rootHeader = LayoutInflater.from(this).inflate(R.layout.header_jifen, null);
        rootFooter = LayoutInflater.from(this).inflate(R.layout.footer_comm, null);
        initView();
        initData();
        initRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first launch and on every return to this screen, so the points shown follow
        // changes made elsewhere, such as on the draw page.
        getScoredData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initRefresh() {
        // Registering this activity as delegate routes pull-down and pull-up to the two callbacks
        // below.
        mBGARefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mBGARefreshLayout.setIsShowLoadingMoreView(true);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 1 makes the reply handler clear the adapter before adding rows; the summary is
        // refreshed together with the list.
        pageNum = 1;
            getScoredData();
            initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing to load. Example: page 3 comes back
        // empty, so pageNum drops to 2 and mBoolean turns false; later pull-ups return false until
        // a pull-down loads records again.
        if (mBoolean) {
            pageNum = pageNum + 1;
            initData();
        } else {
            return false;
        }
        return true;
    }


    private void getDrawUrl() {
        // The callback only stores the target URL; nothing on screen changes.
        ShareManager2.getInstance().requestShareUrl(6, new ShareManager2.AppShareUrlListener() {
            @Override
            public void onGetAppShareUrlData(AppShare.AppShareModel data) {
                mTargetUrl = data.getTargetUrl();
            }
        });
    }

    private void initData() {
        // The body carries the current pageNum; the headers carry the route, an etag of "1" and
        // the openid.
        byte[] bytes = new RequestBuilder().buildDrawRecordRequest(pageNum);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", ApiUrls.DRAW_RECORD_LIST);
        headers.put("etag", "1");
        headers.put("openid", openid);

        HttpClient.post(bytes, headers, new ResponseCallback() {
            public byte[] mBytes;

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                super.onResponse(call, response);
                byte[] responseBytes = response.body().bytes();
                // A 205 reply is handled like a failure: the else branch only stops the spinners.
                if (response.isSuccessful() && response.code() != 205) {
                    DrawRecordOuterClass.DrawRecordData drawOrderList = DrawRecordOuterClass.DrawRecordData.parseFrom(responseBytes);
                    final List<DrawRecordOuterClass.DrawRecord> drawRecordList = drawOrderList.getDrawRecordList();
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an empty page the no-more footer replaces the loading footer and
                            // load-more is switched off.
                            if (drawRecordList.size() == 0) {
                                if (pageNum != 1)
                                    pageNum = pageNum - 1;

                                mBoolean = false;
                                mNoMore.setVisibility(View.VISIBLE);
                                mLayoutLoad.setVisibility(View.GONE);

                            } else {
                                mBoolean = true;
                                mNoMore.setVisibility(View.GONE);
                            }

                            // Rows are cleared only when page 1 brings data, so an empty page-1
                            // reply keeps the rows already shown.
                            if (pageNum == 1 && drawRecordList.size() > 0) {
                                adapter.clear();
                            }
                            adapter.addData(drawRecordList);
                            adapter.notifyDataSetChanged();
                            // Both calls are made because either the pull-up or the pull-down
                            // spinner may be running.
                            mBGARefreshLayout.endLoadingMore();
                            mBGARefreshLayout.endRefreshing();
                        }
                    });

                } else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBGARefreshLayout.endLoadingMore();
                            mBGARefreshLayout.endRefreshing();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBGARefreshLayout.endLoadingMore();
                        mBGARefreshLayout.endRefreshing();
                    }
                });
            }
        });
    }

    private void getScoredData() {
        byte[] bytes = new RequestBuilder().buildDrawInitRequest();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", ApiUrls.DRAW_INIT);
        headers.put("etag", "1");
        headers.put("openid", openid);

        HttpClient.post(bytes, headers, new ResponseCallback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                super.onResponse(call, response);
                // The three score fields are set on the callback thread and only read in the
                // posted runnable afterwards.
                if (response.isSuccessful() && response.code() != 205) {
                    byte[] mBytes = response.body().bytes();
                    Drawinit.DrawinitData drawinitData = Drawinit.DrawinitData.parseFrom(mBytes);
                    Drawinit.DrawResult drawResult = drawinitData.getDrawResult();
                    mDrawChance = drawResult.getDrawChance();
                    mDrawScore = drawResult.getDrawScore();
                    mDrawMinScore = drawResult.getDrawMinScore();
                    // The draw URL is requested only after a successful summary, so a failed
                    // summary also leaves mTargetUrl unset.
                    getDrawUrl();

                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The int is turned into a String because TextView.setText(int) would
                            // treat the number as a resource id.
                            mTvNum.setText(mDrawChance+"");
                            mTvJifen.setText(mDrawScore+"");
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_Back) {
            this.finish();
        } else if (v.getId() == R.id.chaxun_order) {

        } else if (v.getId() == R.id.text_right) {

              startActivity(new Intent(this,ExchangeListActivity.class));

        } else if (v.getId() == R.id.tv_draw) {
            // Ignored until getDrawUrl's callback has supplied a URL.
            if(!TextUtils.isEmpty(mTargetUrl))
            LuckyDrawWebActivity.goLuckyDraw(this, mTargetUrl);

        } else if (v.getId() == R.id.jifen_infor) {
            // The "myRecord" mode of the score dialog is given the minimum score.
            DialogUtils.showScoreDialog("myRecord",mDrawMinScore,this);
        } else if (v.getId() == R.id.custv_exchange) {
            // Exchange needs a score of at least the minimum. Example: with 80 points and a
            // minimum of 100 the "min" dialog shows; with 120 the confirm dialog opens.
            if(mDrawScore<mDrawMinScore){
                DialogUtils.showScoreDialog("min",mDrawMinScore,this);
            } else {
                dialogInfor();
            }
        }
    }

    private void dialogInfor() {
        // The custom layout is set on the window after show(), so it replaces the AlertDialog's
        // own content; the width is 300 dp converted to pixels.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.dp2px(300.0F);
        dialog.getWindow().setAttributes(params);

        window.setContentView(R.layout.dialog_my_record);
        Button button = (Button) window.findViewById(R.id.text_commit);
        TextView mTextContent = (TextView) window.findViewById(R.id.text_content);
        mTextContent.setText("满足积分兑换条件，是否确认兑换");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first, then the exchange request is sent.
                exchangeOrder();
            }
        });
    }

    private void exchangeOrder() {
        // The request sends the openid and the minimum score as the amount to exchange.
        byte[] bytes = new RequestBuilder().buildExchangeDrawRequest(openid, mDrawMinScore);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("url", ApiUrls.EXCHANGE_DRAW);
        headers.put("etag", "1");
        headers.put("openid", openid);

        HttpClient.post(bytes, headers, new ResponseCallback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                super.onResponse(call, response);
                byte[] mBytes = response.body().bytes();
                if (mBytes == null)
                    return;
                ExchangeDraw.ExchangeDrawData exchangeDrawData = ExchangeDraw.ExchangeDrawData.parseFrom(mBytes);
                final ExchangeDraw.ExchangeDrawResult exchangeDrawResult = exchangeDrawData.getExchangeDrawResult();

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 or 2 sets the shown points to "0" locally; the summary is not
                        // fetched again here, and any other status leaves the display as it was.
                        if (exchangeDrawResult.getExchangeStatus() == 1 || exchangeDrawResult.getExchangeStatus() == 2) {
                            mTvJifen.setText("0");
                        }

                        // The server message is a template. Example: "code {Code}" with exchange
                        // code "AB12" becomes "code AB12"; {WeiXin} is taken from the UserConfig
                        // created in initView.
                        String text = exchangeDrawResult.getMessage().replace("{Code}", exchangeDrawResult.getExchangeCode()).replace("{WeiXin}",mGetPidData.weixin);
                        // The exchange dialog receives the copy text, the exchange code and the
                        // filled-in message.
                        DialogUtils.showExchangeDialog(exchangeDrawResult.getCopyText(),JifenActivity.this,exchangeDrawResult.getExchangeCode(),text);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    private void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_Back);
        mImageBack.setOnClickListener(this);
        mListOrder = (ListView) findViewById(R.id.list_order);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextRight = (TextView) findViewById(R.id.text_right);
        mTextRight.setOnClickListener(this);
        mBGARefreshLayout = (BGARefreshLayout) findViewById(R.id.BGA_refreshLayout);

        mChaxunOrder = (RelativeLayout) rootHeader.findViewById(R.id.chaxun_order);
        mTvNum = (TextView) rootHeader.findViewById(R.id.tv_num);
        mTvDraw = (ShapeTextView) rootHeader.findViewById(R.id.tv_draw);
        mTvDraw.setOnClickListener(this);
        mJifenInfor = (ImageView)rootHeader.findViewById(R.id.jifen_infor);
        mJifenInfor.setOnClickListener(this);
        mTvJifen = (TextView) rootHeader.findViewById(R.id.tv_jifen);
        mCustvExchange = (ShapeTextView) rootHeader.findViewById(R.id.custv_exchange);
        mCustvExchange.setOnClickListener(this);

        mNoMore = (TextView) rootFooter.findViewById(R.id.no_more);
        mLayoutLoad = (LinearLayout) rootFooter.findViewById(R.id.layout_load);

        mTextTitle.setText("抽奖积分");
        mTextRight.setText("兑换记录");

        mGetPidData = new UserConfig();
        // Falls back to "1" when no openid is stored.
        openid = (String) SpUtils.get(this, PrefKeys.PrefKey.STRING_OPENID.key, "1", PrefKeys.PrefKey.STRING_OPENID.fileName);

        // The header and footer are added before setAdapter, which ListView on older Android
        // versions requires.
        mListOrder.addHeaderView(rootHeader);
        mListOrder.addFooterView(rootFooter);
        adapter = new DrawRecordAdapter(this);
        mListOrder.setAdapter(adapter);
    }
    /**
     * Lets any Context open this screen; FLAG_ACTIVITY_NEW_TASK is added for non-Activity
     * contexts, since Android needs it when starting an activity from outside an activity.
     */
    public static void goToPage(Context context) {
        Intent intent = new Intent(context, JifenActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
