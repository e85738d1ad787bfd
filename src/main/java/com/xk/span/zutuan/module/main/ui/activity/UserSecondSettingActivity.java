/*
 * Second-level settings screen listing account items. initData first builds four local items in
 * showItemsBeans and gives that list to the adapter. It then fetches server items and inserts each
 * at its 1-based Position. Tapping an item with a non-empty Url routes it through MGRouter;
 * otherwise its Name selects a screen to open or a WeChat flow to run. The WeChat branch depends
 * on the head state and the stored bind flag. After a successful server call it edits that item's
 * dec and DisplayText in place, saves the bind flag and sets the static UserFragment.isRefreshWx.
 */
package com.xk.span.zutuan.module.main.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.SettingBean;
import com.xk.span.zutuan.bean.UpdataWxBean;
import com.xk.span.zutuan.bean.event.UpdataWxPicParam;
import com.xk.span.zutuan.bean.param.WxLoginParam;
import com.xk.span.zutuan.module.main.ui.adapter.SettingSecondAdapter;
import com.xk.span.zutuan.module.user.ui.activity.ChangePasswordActivity;
import com.xk.span.zutuan.module.user.ui.activity.SetWinxinActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileOldActivity;
import com.xk.span.zutuan.module.user.ui.fragment.UserFragment;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.WXUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.router.MGRouter;
import com.xk.span.zutuan.utils.SpHelper;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 2级设置
 */
public class UserSecondSettingActivity extends BaseXswActivity {
    private RecyclerView rlSetting;
    /**
     * Created with the field so that initView can attach it before any data exists.
     */
    private SettingSecondAdapter secondAdapter = new SettingSecondAdapter();
    /**
     * The code adds to this list after passing it to setNewData and then only calls
     * notifyDataSetChanged, so it relies on the adapter showing this same list. Positional add
     * throws IndexOutOfBoundsException for an index outside 0..size, which initData handles.
     */
    private CopyOnWriteArrayList<SettingBean.ShowItemsBean> showItemsBeans = new CopyOnWriteArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setActivityLightWhite(this);
        findViewById(R.id.ivShareBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlSetting = (RecyclerView)findViewById(R.id.rl_setting);
        rlSetting.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rlSetting.setAdapter(secondAdapter);
        secondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SettingBean.ShowItemsBean item = (SettingBean.ShowItemsBean) adapter.getData().get(position);
                // A non-empty Url takes precedence over the Name switch, for local and server
                // items alike.
                if (!TextUtils.isEmpty(item.Url)) {
                    MGRouter.route(UserSecondSettingActivity.this, item.Url);
                } else {
                    // Names must match exactly the strings set in getLoatData or sent by the
                    // server; any unmatched name does nothing.
                    switch (item.Name) {
                        case "密码设置":
                            startActivity(new Intent(BaseXswActivity.context, ChangePasswordActivity.class));
                            break;
                        case "登录手机号":
                            UserResetMobileOldActivity.goToPage(UserSecondSettingActivity.this);
                            break;
                        case "团队管理微信号":
                            SetWinxinActivity.start(UserSecondSettingActivity.this);
                            break;
                        case "微信绑定":
                            //更新头像
                            if (MGUserUtils.getHeadState() == 2) {
                                WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Credentials are read back from the "loginWX" SpHelper
                                        // store after a successful login. If either the refresh
                                        // token or the unionid is empty, the request is skipped
                                        // and an "authorization info empty" toast is shown.
                                        SpHelper wxSpHelper = SpHelper.create("loginWX");
                                        String refreshToken = wxSpHelper.getString("refreshToken", "");
                                        String unionid = wxSpHelper.getString("unionid", "");
                                        if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(unionid)) {
                                            UpdataWxPicParam updataWxPicParam = new UpdataWxPicParam(unionid, refreshToken);
                                            String json = JSON.toJSONString(updataWxPicParam);
                                            // The parameter object is serialized with fastjson and
                                            // sent as a UTF-8 JSON body.
                                            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                                            Api.getUserApi().updataWxPic(body)
                                                    .compose(RxUtil.rxScheduler())
                                                    .subscribe(new ProgressSubscriber<UpdataWxBean>() {
                                                        @Override
                                                        public void onSuccess(UpdataWxBean data) {
                                                            // CheckResult 1 shows a success toast, and any other
                                                            // value shows the server's Message. The refresh flag
                                                            // is set in both cases.
                                                            if (data.CheckResult==1){
                                                                ToastUtils.showToast("更新成功");
                                                            }else {
                                                                ToastUtils.showToast(data.Message);
                                                            }
                                                            UserFragment.isRefreshWx=true;
                                                        }
                                                    });
                                        } else {
                                            ToastUtils.showToast("授权信息为空");
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {
                                //绑定
                                if (MGUserUtils.getHasBindWX() == 1) {
                                    WXUserUtils.logoutWX(null);
                                    Api.getUserApi().WxUnBind()
                                            .compose(RxUtil.rxScheduler())
                                            .subscribe(new ProgressSubscriber<ResponseData>() {
                                                @Override
                                                public void onSuccess(ResponseData data) {
                                                    // On success, every item named "微信绑定" (WeChat
                                                    // binding) goes back to the "去绑定" (go bind) label
                                                    // with an empty description, and the bind flag is
                                                    // saved as 0. The server Message is toasted on
                                                    // success and on failure.
                                                    if (data.CheckResult == 1) {
                                                        for (SettingBean.ShowItemsBean bean : secondAdapter.getData()) {
                                                            if (bean.Name.equals("微信绑定")) {
                                                                bean.dec = "";
                                                                bean.DisplayText = "去绑定";
                                                                MGUserUtils.saveHasBindWX(0);
                                                            }
                                                        }
                                                        secondAdapter.notifyDataSetChanged();
                                                        UserFragment.isRefreshWx = true;
                                                    }
                                                    ToastUtils.showToast(data.Message);
                                                }
                                            });
                                } else {
                                    // When not bound, the flow logs in to WeChat and then binds
                                    // the account on the server with the stored credentials.
                                    WXUserUtils.loginWX(new WXUserUtils.WXLoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            SpHelper wxSpHelper = SpHelper.create("loginWX");
                                            String refreshToken = wxSpHelper.getString("refreshToken", "");
                                            String unionid = wxSpHelper.getString("unionid", "");
                                            if (!TextUtils.isEmpty(refreshToken) && !TextUtils.isEmpty(unionid)) {
                                                // The request takes refreshToken first and unionid
                                                // second, which is the reverse of the
                                                // UpdataWxPicParam constructor above.
                                                WxLoginParam.WxLoginRequest wxLoginRequest = new WxLoginParam.WxLoginRequest(refreshToken, unionid);
                                                Api.getUserApi().wxBind(wxLoginRequest)
                                                        .compose(RxUtil.rxScheduler())
                                                        .subscribe(new ProgressSubscriber<ResponseData>() {
                                                            @Override
                                                            public void onSuccess(ResponseData data) {
                                                                if (data.CheckResult == 1) {
                                                                    for (SettingBean.ShowItemsBean bean : secondAdapter.getData()) {
                                                                        if (bean.Name.equals("微信绑定")) {
                                                                            // The description becomes the userName from the same
                                                                            // store, and the label becomes "解绑" (unbind). The
                                                                            // first load in getLoatData labels a bound account
                                                                            // "已绑定" (bound) instead.
                                                                            bean.dec = wxSpHelper.getString("userName", "");
                                                                            bean.DisplayText = "解绑";
                                                                        }
                                                                    }
                                                                    MGUserUtils.saveHasBindWX(1);
                                                                    secondAdapter.notifyDataSetChanged();
                                                                    UserFragment.isRefreshWx = true;
                                                                } else {
                                                                    // Only a failed bind is toasted; success just
                                                                    // refreshes the row.
                                                                    ToastUtils.showToast(data.Message);
                                                                }
                                                            }
                                                        });
                                            } else {
                                                ToastUtils.showToast("授权信息为空!");
                                            }

                                        }

                                        @Override
                                        public void onFailure() {

                                        }
                                    });
                                }
                            }
                            break;
                        case "账号注销":
                            MGRouter.route(UserSecondSettingActivity.this, item.Url);
                            break;
                    }
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Local items go into the list before the request is sent and before the list is handed to
        // the adapter.
        getLoatData();
        Api.getUserApi()
                .getSettingItems2(1)
                .compose(RxUtil.rxScheduler())
                .subscribe(new ProgressSubscriber<SettingBean>() {
                    @Override
                    public void onSuccess(SettingBean data) {
                        // With no response or no ShowItems, only the four local items are shown.
                        if (data == null || data.ShowItems == null) {
                            return;
                        }
                        for (SettingBean.ShowItemsBean item : data.ShowItems) {
                            try {
                                // Position is 1-based. With the 4 local items present, Position 3
                                // goes to index 2, ahead of the third local item. Position 9 gives
                                // index 8, which is more than the size of 4, so the add throws and
                                // the catch appends the item instead. A Position of 0 or less also
                                // ends up appended. Each insert shifts later indices, so the order
                                // of the server items matters.
                                showItemsBeans.add(item.Position - 1, item);
                            } catch (Exception e) {
                                showItemsBeans.add(item);
                            }
                        }
                        secondAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        // This runs right after the request is sent, before the callback, so the local items
        // appear at once and server items are added later.
        secondAdapter.setNewData(showItemsBeans);
    }

    /**
     * Builds the local rows. Each dec is assigned after construction because it is not part of the
     * constructor arguments used here.
     */
    private void getLoatData() {
        // Shows "修改" (modify) when the password state is 1, otherwise "去设置" (go set).
        SettingBean.ShowItemsBean passwordInfo = new SettingBean.ShowItemsBean("密码设置", "", MGUserUtils.getChangePwdState() == 1 ? "修改" : "去设置", 1, "", 6, 1, "", 1);
        passwordInfo.dec = "";
        showItemsBeans.add(passwordInfo);
        SettingBean.ShowItemsBean phoneInfo = new SettingBean.ShowItemsBean("登录手机号", "", "修改", 1, "", 10, 1, "", 1);
        showItemsBeans.add(phoneInfo);
        phoneInfo.dec = "";
        String wxNum = MGUserUtils.getWeixinAccount();
        // The label becomes "修改" (modify) once a WeChat account is stored, otherwise "去设置" (go
        // set). The dec prompts that it helps mentors and support contact the user.
        SettingBean.ShowItemsBean wxCount = new SettingBean.ShowItemsBean("团队管理微信号", "去设置", (!TextUtils.isEmpty(wxNum)) ? "修改" : "去设置", 1, "", 9, 1, "", 1);
        wxCount.dec = "便于导师客服联系您";
        showItemsBeans.add(wxCount);

        //微信绑定
        String displayText = "";
        // The same head-state and bind-flag checks decide the click branch in initView. Head state
        // 2 gives "更新头像" (update avatar); otherwise bind flag 1 gives "已绑定" (bound), and anything
        // else gives "去绑定" (go bind).
        if (MGUserUtils.getHeadState() == 2) {
            displayText = "更新头像";
        } else {
            if (MGUserUtils.getHasBindWX() == 1) {
                displayText = "已绑定";
            } else {
                displayText = "去绑定";
            }
        }
        SettingBean.ShowItemsBean weixinBindInfo = new SettingBean.ShowItemsBean("微信绑定", "", displayText, 1, "", 11, 1, "", 1);
        // The stored WeChat nickname is shown as the row's description.
        weixinBindInfo.dec = WXUserUtils.getWXNick();
        showItemsBeans.add(weixinBindInfo);
    }

    @Override
    public int initResId() {
        return R.layout.activity_second_setting;
    }
}
