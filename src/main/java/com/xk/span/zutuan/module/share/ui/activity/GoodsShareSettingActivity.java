/*
 * Settings screen for sharing. The user picks the token symbol from a six-column grid and toggles
 * the poster-link mode. initData reads the account flags to decide whether the toggle is locked
 * and how it starts, then loads the remote symbol list into a list shared with the adapter. A
 * successful symbol save rewrites the preview, stores the symbol under user_tkl and posts it on
 * EventBus. A successful toggle saves the new poster-link value and posts it too.
 */
package com.xk.span.zutuan.module.share.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.RemoteTklSettingBean;
import com.xk.span.zutuan.bean.ResponseCodeBean;
import com.xk.span.zutuan.bean.ResponseData;
import com.xk.span.zutuan.bean.param.SetAppShareModelParam;
import com.xk.span.zutuan.bean.request.TklSymbolRequest;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.share.ui.adapter.GoodsShareSettingAdapter;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.AndroidUtils;
import com.xk.span.zutuan.utils.AppConfigUtils;
import com.xk.span.zutuan.utils.ClickUtils;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;
import com.xk.span.zutuan.widget.CustomBaseRecyclerView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsShareSettingActivity extends BaseXswActivity {

    private TextView tvTklPreshow;
    private CustomBaseRecyclerView crvTklSign;
    private TextView tv_title_des;
    private TextView tv_title_refresh;

    private ImageView swPosterLink;

    /**
     * The adapter is given this same list instance, so getTkleSettin clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private List<String> mdatas = new ArrayList<>();
    private GoodsShareSettingAdapter settingAdapter;
    /**
     * One request object is reused for every item click, and only its symbol is set before each
     * post.
     */
    TklSymbolRequest request = new TklSymbolRequest("");

    private String tkl;
    /**
     * Holds the first character of tkl until a save succeeds, then holds the chosen symbol.
     */
    private String selcetSign;

    CommonLoadingDialog loadingDialog;


    protected boolean isPosterLink = false;//是否可以点击设置海报链接
    /**
     * A value of 0 shows the off icon and any other value the on icon; this is also the index sent
     * when toggling.
     */
    protected int isPosterIndex = 0;
    protected String isPosterMsg = "";
    /**
     * Starts from the saved value and is set to the inverse of the sent index after each
     * successful toggle.
     */
    private int posterLink;

    @Override
    protected void initView() {
        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        tv_title_des.setText("设置");
        swPosterLink = findViewById(R.id.sw_poster_link);
        crvTklSign = findViewById(R.id.crv_tkl_sign);
        tvTklPreshow = findViewById(R.id.tv_tkl_preshow);

        crvTklSign.setGridVerticalLayoutManager(6);
        settingAdapter = new GoodsShareSettingAdapter(this, mdatas);
        settingAdapter.setOnItemClickListener(this);
        crvTklSign.setAdapter(settingAdapter);
        loadingDialog = new CommonLoadingDialog(this,"保存中...");
    }

    @Override
    protected void initListener() {
        super.initListener();
        ClickUtils.register(this).addOnClickLister().addView(findViewById(R.id.iv_back_now))
                .addView(findViewById(R.id.sw_poster_link))
                .submit();
    }

    @Override
    protected void initData() {
        tkl = getIntent().getStringExtra("tkl");
        posterLink = MGUserUtils.getPosterLink();
        // A missing or empty extra falls back to a fixed token, so setSwitch's substring and the
        // preview always have text.
        if (TextUtils.isEmpty(tkl)) {
            tkl = "$AAAAAAAA$";
        }
        // The flags are checked in the order MgAllowWechat, TkAllowWechat, UserAllowWechat. A
        // value of 1 means index 1 and a value of 2 means index 0, both with the toggle locked.
        // Only when neither of the first two flags is 1 or 2 does the toggle unlock, starting from
        // the user's own flag. For example, Mg 0 and Tk 2 give index 0, locked.
        Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<MGUserInfo>() {
            @Override
            public void onSuccess(MGUserInfo mgUserInfo) {
                // The reply can arrive after the screen has closed, and returning early keeps it
                // from touching that screen's views.
                if (AndroidUtils.isActivityFinished(GoodsShareSettingActivity.this))
                    return;
                if (mgUserInfo != null && mgUserInfo.UserInfo != null) {
                    MGUserInfo.MGAccount account = mgUserInfo.UserInfo;
                    isPosterMsg = account.AllowWechatMsg;
                    if (account.MgAllowWechat == 1) {
                        isPosterLink = false;
                        isPosterIndex = 1;
                    } else if (account.MgAllowWechat == 2) {
                        isPosterLink = false;
                        isPosterIndex = 0;
                    } else {
                        if (account.TkAllowWechat == 1) {
                            isPosterLink = false;
                            isPosterIndex = 1;
                        } else if (account.TkAllowWechat == 2) {
                            isPosterLink = false;
                            isPosterIndex = 0;
                        } else {
                            if (account.UserAllowWechat == 1) {
                                isPosterIndex = 1; //允许设置，默认淘链接
                            } else {
                                isPosterIndex = 0;//允许设置，默认官链接
                            }
                            isPosterLink = true;
                        }
                    }
                }
                getTkleSettin();//海报链接信息拿到之后获取悬浮前是默认的还是用户设置的，用户设置的需要负值给mdata
                // The preview and icon are refreshed only here, so if the account request fails
                // they keep their layout defaults.
                setSwitch();
            }

            @Override
            public void onException(Throwable throwable, int i) {

            }
        });
        // The symbol grid is loaded without waiting for the account request, and the account
        // callback loads it once more.
        getTkleSettin();
    }

    private void getTkleSettin() {
        Api.getUserApi().getTklSetting().compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<RemoteTklSettingBean>() {
            @Override
            public void onSuccess(RemoteTklSettingBean bean) {
                // Stored before any check, because onItemClick reads its IsMgDefault and Message.
                tklSetting = bean;
                // An empty current symbol leaves both the grid and the stored user_tkl unchanged.
                if(bean != null && !TextUtils.isEmpty(bean.TklSymbolCurrent)){
                    mdatas.clear();

                    for (int i = 0; i < bean.TklSymbolList.size(); i++) {
                        RemoteTklSettingBean.TklSymbolListBean item = bean.TklSymbolList.get(i);
                        if(!TextUtils.isEmpty(item.TklSymbol)){
                            mdatas.add(item.TklSymbol);
                        }

                        // The entry equal to TklSymbolCurrent is marked selected, using the loop
                        // index i.
                        if(bean.TklSymbolCurrent.equals(item.TklSymbol))
                            settingAdapter.setSelectPosition(i);
                    }
                    settingAdapter.notifyDataSetChanged();
                    AppConfigUtils.putString("user_tkl", bean.TklSymbolCurrent);
                }
            }

            @Override
            public void onException(Throwable throwable, int i) {

            }
        });
    }

    private void setSwitch() {
        // Takes the first character of the token as the current symbol.
        selcetSign = tkl.substring(0,1);
        tvTklPreshow.setText("效果预览：" + tkl);
        swPosterLink.setImageResource(isPosterIndex == 0 ? R.drawable.icon_ali_off : R.drawable.icon_ali_on);
    }

    protected RemoteTklSettingBean tklSetting;

    @Override
    public void onItemClick(View itemView, final int position) {
        super.onItemClick(itemView, position);
        // An IsMgDefault of 1 means the symbol cannot be changed, so the server's Message is shown
        // and nothing is posted.
        if (tklSetting.IsMgDefault != null && tklSetting.IsMgDefault == 1) {
            ToastUtils.showToast(tklSetting.Message);
            return;
        }
        // The highlight moves before the request is sent, so a failed save leaves the new item
        // selected.
        settingAdapter.setSelectPosition(position);
        final String sign = mdatas.get(position);
        request.setTklSymbol(sign);
        Api.getUserApi().postUserTklSetting(request).compose(RxUtil.<ResponseCodeBean>rxScheduler()).subscribe(new ProgressSubscriber<ResponseCodeBean>() {
            @Override
            public void onException(Throwable throwable, int i) {
                loadingDialog.close();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // The dialog opens at subscription and closes in both the success and the
                // exception callbacks.
                loadingDialog.show();
            }

            @Override
            public void onSuccess(ResponseCodeBean responseCodeBean) {
                loadingDialog.close();
                if (responseCodeBean == null) {
                    return;
                }
                if (responseCodeBean.code == 0) {
                    //修改用户设置的tkl符号为选中的标识
                    tkl = StringUtils.replaceTkl(tkl, sign);
                    tvTklPreshow.setText("效果预览：" + tkl);
                    selcetSign = sign;
                    AppConfigUtils.putString("user_tkl", selcetSign);
                    // With the fallback token the symbol is still stored, but no event is posted
                    // and no toast is shown.
                    if (tkl.contains("AAAAAAAA")) {
                        return;
                    }

                    EventBus.getDefault().post(new EventBusActions.ShareTklSign(selcetSign, tkl));
                    ToastUtils.showToast("保存成功");
                } else {
                    Toast.makeText(GoodsShareSettingActivity.this, responseCodeBean.msg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.iv_back_now:
                finish();
                break;
            case R.id.sw_poster_link:
                // While locked, a tap only shows the account's AllowWechat message.
                if (!isPosterLink) {
                    ToastUtils.showToast(isPosterMsg);
                    return;
                }
                // Sends the current index rather than the new one, and the success handler then
                // inverts it.
                changePosterLink(isPosterIndex);
                break;
        }
    }

    private void changePosterLink(final int index) {
        loadingDialog.show();
        Api.getUserApi().postUserAppShare(new SetAppShareModelParam(1, index)).compose(RxUtil.rxScheduler()).subscribe(new ProgressSubscriber<ResponseData>() {
            @Override
            public void onSuccess(ResponseData result) {
                loadingDialog.close();
                if (result != null) {
                    if (result.CheckResult == 1) {
                        // For example, sending index 0 stores 1, sets isPosterIndex to 1 and shows
                        // the on icon, while sending index 1 stores 0 and shows the off icon.
                        MGUserUtils.savePosterLink(index == 0 ? 1 : 0);
                        posterLink = index == 0 ? 1 : 0;
                        isPosterIndex = index == 0 ? 1 : 0;
                        swPosterLink.setImageResource(posterLink == 0 ? R.drawable.icon_ali_off : R.drawable.icon_ali_on);
                        ToastUtils.showToast(result.Message);
                        EventBus.getDefault().post(new EventBusActions.SharePosterAntiseal(posterLink));
                        return;
                    }
                }
                // A non-1 CheckResult shows the server message and leaves the state as it was; a
                // null result shows nothing.
                if (result == null) return;
                ToastUtils.showToast(result.Message);
            }

            @Override
            public void onException(Throwable throwable, int i) {
                loadingDialog.close();
                // On failure the icon and the stored value are left as they were.
                ToastUtils.showToast("海报防封设置保存失败！");
            }
        });
    }

    @Override
    public int initResId() {
        return R.layout.activity_goods_share_setting;
    }
}
