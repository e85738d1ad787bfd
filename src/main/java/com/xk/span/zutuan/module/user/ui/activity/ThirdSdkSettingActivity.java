/*
 * Shows a fixed, read-only list of eight capability descriptions in a vertical RecyclerView. The
 * screen's layout is activity_third_sdk. initView looks up the list view, and initData then
 * attaches a linear layout manager and a ThirdSdkSettingAdapter and hands the adapter the rows
 * built by getData. initData relies on initView having stored the RecyclerView first; otherwise
 * setLayoutManager would be called on null.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.SettingBean;
import com.xk.span.zutuan.module.main.ui.adapter.ThirdSdkSettingAdapter;
import com.xk.span.zutuan.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ThirdSdkSettingActivity extends BaseXswActivity implements View.OnClickListener {

    /**
     * Starts the screen from an existing activity with a plain intent that carries no extras and
     * asks for no result.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ThirdSdkSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Changes the status bar before the content is set up: it is made transparent, and the
     * light-status-bar mode is switched on so its icons are drawn dark.
     */
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    public int initResId() {
        return R.layout.activity_third_sdk;
    }


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ThirdSdkSettingAdapter mThirdSdkSettingAdapter;

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initData() {
        // The list scrolls top to bottom and is not reversed, so rows appear in the same order
        // getData adds them.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mThirdSdkSettingAdapter = new ThirdSdkSettingAdapter();
        recyclerView.setAdapter(mThirdSdkSettingAdapter);
        mThirdSdkSettingAdapter.setNewData(getData());
    }


    /**
     * Builds every row in memory, with no network or storage access. Each row differs only in its
     * description text and in the sixth constructor argument, which counts up from 0 to 7 in list
     * order; every other argument is an empty string or 0. The adapter receives the rows in
     * exactly this order, so moving a block here reorders the screen.
     */
    private List<SettingBean.ShowItemsBean> getData() {
        List<SettingBean.ShowItemsBean> datas = new ArrayList<>();

        SettingBean.ShowItemsBean taobao = new SettingBean.ShowItemsBean("支持淘宝商品购买、淘宝授权", "", "", 0, "", 0, 0, "", 0);
        datas.add(taobao);

        SettingBean.ShowItemsBean jd = new SettingBean.ShowItemsBean("支持京东商品购买，拉起京东、京喜APP", "", "", 0, "", 1, 0, "", 0);
        datas.add(jd);

        SettingBean.ShowItemsBean share_weixin = new SettingBean.ShowItemsBean("支持商品的分享和微信登录", "", "", 0, "", 2, 0, "", 0);
        datas.add(share_weixin);

        SettingBean.ShowItemsBean quick_login = new SettingBean.ShowItemsBean("支持APP一键登录，注册", "", "", 0, "", 3, 0, "", 0);
        datas.add(quick_login);

        SettingBean.ShowItemsBean crash = new SettingBean.ShowItemsBean("支持APP崩溃统计", "", "", 0, "", 4, 0, "", 0);
        datas.add(crash);

        SettingBean.ShowItemsBean message = new SettingBean.ShowItemsBean("支持APP消息推送", "", "", 0, "", 5, 0, "", 0);
        datas.add(message);


        SettingBean.ShowItemsBean statistics = new SettingBean.ShowItemsBean("支持APP进行数据统计", "", "", 0, "", 6, 0, "", 0);
        datas.add(statistics);

        SettingBean.ShowItemsBean analysis = new SettingBean.ShowItemsBean("支持数据多维度分析", "", "", 0, "", 7, 0, "", 0);
        datas.add(analysis);

        return datas;
    }

}
