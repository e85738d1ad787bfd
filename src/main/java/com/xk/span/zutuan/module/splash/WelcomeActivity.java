/*
 * Acts as the launch screen: it first checks the saved version against the installed one and sends
 * first runs or upgrades to AppGuideActivity. Otherwise it reads the stored token from the
 * "getConfig" preferences; with no token it shows a non-cancellable code dialog, and with one it
 * submits at once. submitToken sends a serialized Pid.PidParams message and parses a Pid.PidData
 * reply, and for appNowType 0 to 2 applyPidData stores its fields and either opens MainActivity
 * directly or shows an ad image with a four-second countdown. Failures show the no-network layout,
 * and tapping it retries. The fields pidData, item and tagPlay are written by the request path and
 * read later by the countdown and click handlers.
 */
package com.xk.span.zutuan.module.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.constant.AppConstants;
import com.xk.span.zutuan.common.route.UrlRouter;
import com.xk.span.zutuan.common.util.device.DeviceInfo;
import com.xk.span.zutuan.common.util.GoodsJumper;
import com.xk.span.zutuan.common.util.net.HttpHelper;
import com.xk.span.zutuan.common.util.net.NetworkUtil;
import com.xk.span.zutuan.common.util.PreferenceUtil;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.Pid;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 【开屏界面】
 *
 */
public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    Handler handler = new Handler();

    private EditText tokenEdit;
    private Dialog tokenDialog;
    private Button commitButton;

    /**
     * Created only once the ad image has loaded; the ad image and bottom layout click handlers
     * call it.
     */
    private CountDown countDownTimer;

    protected TextView timeText;
    protected RelativeLayout welcomeLayout;
    protected ImageView welcomeImage;
    protected RelativeLayout noNetLayout;

    protected LinearLayout guideLayout;

    /**
     * Created in initViews, so initViews must run before checkToken reads the token from it.
     */
    public PrefsHelper config;

    /**
     * Last parsed reply; assigned in the network callback and read by CountDown.onFinish to open
     * the main screen.
     */
    private Pid.PidData pidData;
    /**
     * Guide item from the last applied reply, passed to GoodsJumper when the ad image is tapped.
     */
    private Pid.ItemModel item;
    /**
     * True when no token was stored and the dialog path was taken; forwarded to MainActivity as
     * "tag_play".
     */
    boolean tagPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断版本号,必要时启动引导页面
        try {
            // No saved version, or one that differs from the installed versionName, means a first
            // run or an upgrade, so the guide opens and the return skips the layout and token
            // check. Any exception here falls through to the normal welcome screen.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            //获取版本号
            String versionName = packageInfo.versionName;
            //获取保存的版本号
            String version = new PrefsHelper(this, "isGuide").getString("version");
            //判断是否是第一次登录
            if (version == null || version.isEmpty() || (!version.equals(versionName))) {
                //跳转到引导页面
                startActivity(new Intent(this, AppGuideActivity.class));
                finish();
                return;
            }
        } catch (Exception e) {
        }

        super.setContentView(R.layout.activity_welcome);
        //初始化视图
        initViews();
        //检查校验码
        checkToken();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity when it finishes
        // while the dialog is still shown.
        if (tokenDialog != null) tokenDialog.dismiss();
    }

    //检查校验码
    private void checkToken() {
        //校验码为空
        if (config.getString("token").isEmpty()) {
            tagPlay = true;
            //显示输出校验码对话框
            showTokenDialog(this);
        } else {
            //通过发送请求，获取pid信息
            tagPlay = false;
            // An empty code marks the automatic path: there is no button to re-enable and no
            // dialog to dismiss, and an unsuccessful HTTP response shows the retry layout.
            submitToken("");
        }
    }

    //显示输出校验码对话框
    public void showTokenDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局
        View v = inflater.inflate(R.layout.dialog_gettoken, null);
        //找到dialog的布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_getToken);
        // 创建自定义样式的Dialog
        tokenDialog = new Dialog(context, R.style.loading_dialog);
        // 显示dialog
        if (context != null) tokenDialog.show();
        // 不可以用“返回键”取消
        tokenDialog.setCancelable(false);
        tokenDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        //提交按钮
        commitButton = (Button) v.findViewById(R.id.commit_code);
        //口令输入框
        tokenEdit = (EditText) v.findViewById(R.id.edit_token);
        //提交按钮的点击事件
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = tokenEdit.getText().toString();
                // Empty input is rejected locally and no request is sent.
                if (code.equals("")) {
                    Toast.makeText(WelcomeActivity.this, "口令为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled until the response or failure callback re-enables it, so repeated
                    // taps cannot send overlapping requests.
                    commitButton.setEnabled(false);
                    //通过发送请求，获取pid信息
                    submitToken(code);
                }
            }
        });


        //软键盘点击事件
        tokenEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果键盘事件触发了enter键，发送数据
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String code = tokenEdit.getText().toString();
                    if (code.equals("")) {
                        Toast.makeText(WelcomeActivity.this, "口令为空", Toast.LENGTH_SHORT).show();
                    } else {
                        commitButton.setEnabled(false);
                        //通过发送请求，获取pid信息
                        submitToken(code);
                    }
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
    }


    //通过发送请求，获取pid信息
    public void submitToken(final String code) {
        //获取分组id的值openid
        String openid = (String) PreferenceUtil.get(WelcomeActivity.this, AppConstants.PrefKey.STRING_OPENID.key, "1", AppConstants.PrefKey.STRING_OPENID.type);
        // When offline no request is built and the retry layout is shown instead.
        if (NetworkUtil.isConnected(this)) {

            //输出的口令，校验码，设备id
            Pid.PidParams pid = Pid.PidParams.newBuilder()
                    .setKouLing(code)
                    .setToken(config.getString("token"))
                    .setD(DeviceInfo.getDeviceId(this))
                    .build();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                pid.writeTo(baos);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //转成字节数组
            byte[] res = baos.toByteArray();
            // HttpHelper.postBytes receives the target url together with the etag and openid
            // values alongside the serialized body.
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "http://api.service.example/api/baoinfo");
            map.put("etag", "1");
            map.put("openid", openid);
            HttpHelper.postBytes(res, map, new ResponseCallback() {
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    super.onResponse(call, response);
                    // For a typed code the button is re-enabled after any response, successful or
                    // not, so the user can try again.
                    if (!code.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                commitButton.setEnabled(true);
                            }
                        });
                    }
                    if (response.isSuccessful()) {
                        InputStream stream = response.body().byteStream();
                        pidData = Pid.PidData.parseFrom(stream);

                        // Read here and captured by the runnable, which branches on it on the main
                        // thread.
                        int appNowType = pidData.getAppNowType();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cases 0, 1 and 2 are handled the same way. The dialog is
                                // dismissed only when a code was typed. For example, an automatic
                                // submit that gets type 1 goes straight to applyPidData with no
                                // dialog.
                                switch (appNowType) {
                                    case 0:
                                        if (!code.equals("")) {
                                            tokenDialog.dismiss();
                                            Toast.makeText(WelcomeActivity.this, "口令激活，正在进入APP", Toast.LENGTH_SHORT).show();
                                        }
                                        applyPidData(pidData);
                                        break;
                                    case 1:
                                        if (!code.equals("")) {
                                            tokenDialog.dismiss();
                                            Toast.makeText(WelcomeActivity.this, "口令激活，正在进入APP", Toast.LENGTH_SHORT).show();
                                        }
                                        applyPidData(pidData);
                                        break;
                                    case 2:
                                        if (!code.equals("")) {
                                            tokenDialog.dismiss();
                                            Toast.makeText(WelcomeActivity.this, "口令激活，正在进入APP", Toast.LENGTH_SHORT).show();
                                        }

                                        //保存数据
                                        applyPidData(pidData);
                                        break;
                                    // Rejected code. On the automatic path with no visible dialog,
                                    // the dialog is opened so the user can enter one; on the typed
                                    // path the open dialog stays.
                                    case 5:
                                        Toast.makeText(WelcomeActivity.this, "口令无效，请重新输入", Toast.LENGTH_SHORT).show();
                                        if (code.isEmpty() && (tokenDialog == null || !tokenDialog.isShowing())) {
                                            showTokenDialog(WelcomeActivity.this);
                                        }
                                        break;
                                    // Any other type changes nothing, and the screen stays as it
                                    // is.
                                    default:
                                        break;
                                }
                            }
                        });

                    } else if (code.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //请求失败时显示重试
                                noNetLayout.setVisibility(View.VISIBLE);
                                welcomeLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!code.isEmpty()) {
                                commitButton.setEnabled(true);
                            }
                            //无网络时显示
                            noNetLayout.setVisibility(View.VISIBLE);
                            welcomeLayout.setVisibility(View.GONE);
                            Toast.makeText(WelcomeActivity.this, "网络不稳定，请重试", Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            });
        } else {
            //无网络时显示
            noNetLayout.setVisibility(View.VISIBLE);
            welcomeLayout.setVisibility(View.GONE);
            Toast.makeText(this, "网络不可用，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //保存数据
    private void applyPidData(final Pid.PidData data) {

        // Each of these sub-messages is read from the reply, and their fields are copied into the
        // "getConfig" preferences below for other screens to read.
        Pid.BaoInfo info = data.getBaoInfo();
        Pid.TKInfo tkInfo = data.getTkInfo();
        Pid.TkSetInfo tkSet = data.getTkSet();
        Pid.GuideInfo guideInfo = data.getGuideInfo();
        Pid.Sign sign = data.getSign();
        Pid.ProxyInfo proxyInfo = data.getProxyInfo();

        // Kept for the ad image click, which opens this item.
        item = guideInfo.getItem();
        //存储请求的数据
        config.put("orderDayNum", tkSet.getOrderDayNum());
        config.put("inviteDayNum", tkSet.getInviteDayNum());
        config.put("inviteMinScore", tkSet.getInviteMinScore());
        config.put("openOrder", tkSet.getOpenOrder());
        config.put("openInvite", tkSet.getOpenInvite());
        config.put("orderMinScore", tkSet.getOrderMinScore());
        config.put("inviteDayNum", tkSet.getInviteDayNum());
        config.put("inviteUrl", tkSet.getInviteUrl());
        config.put("inviteShareUrl", tkSet.getInviteShareUrl());
        config.put("spiderUrl", tkSet.getSpiderUrl());
        config.put("inviteScore", tkSet.getInviteScore());
        config.put("isOpenProxy", proxyInfo.getIsOpenProxy());
        config.put("isOpenProxyLogin", proxyInfo.getIsOpenProxyLogin());
        config.put("appNowType", data.getAppNowType());
        config.put("isUseDetail",info.getIsUseDetail());
        config.put("appIco",info.getAppIco());
        config.put("jumpBC", data.getJumpBaiChuan());
        config.put("getApkUpdaeUrl", data.getApkUpdateUrl());
        config.put("remark", data.getRemark());
        config.put("isAutoJump", data.getIsAutoJump());
        config.put("videoUrl", data.getVideoUrl());
        config.put("videoPic", data.getVideoPic());
        config.put("apiType", info.getAppType());
        config.put("tkid", info.getTkId());
        // Stored as a Long rather than in the type returned by the getter.
        config.put("firstPid", Long.valueOf(info.getFirstPid()));
        config.put("androidPid", info.getAndroidPid());
        config.put("qq", info.getQq());
        config.put("wechat", info.getWeiXin());
        config.put("kouling", info.getKouLing());
        // Saving the returned token means the next launch takes the automatic path in checkToken.
        config.put("token", info.getToken());
        config.put("shareUrl", info.getShareUrl());
        config.put("shareyu", info.getShareYu());
        config.put("notShowALL", info.getNotShowAll());
        config.put("tjAppkey", info.getTkTJAndroidAppKey());
        config.put("tsAppkey", info.getTkTSAndroidAppKey());
        config.put("androidUrl", info.getAmdroidUrl());
        config.put("iosUrl", info.getIosUrl());
        config.put("orCode", info.getQrCode());
        config.put("todayName", info.getTodayName());
        config.put("starName", info.getStarName());
        config.put("signRule", info.getSignRule());
        config.put("sharePicUrl", info.getSharePicUrl());
        config.put("appKey", info.getAppKey());

        config.put("openSign", sign.getOpenSign());
        config.put("minSignScore", sign.getMinScore());
        config.put("guideInfo", guideInfo.getPic());
        if (tkInfo != null) {
            // The whole message is stored as text with save, and selected fields are also stored
            // under their own keys.
            config.save("tkinfo", tkInfo.toString());
            config.put("webUrl", tkInfo.getWebUrl());
            config.put("tkPid", tkInfo.getAndroidPid());
            config.put("nick", tkInfo.getNick());
            config.put("accessToken", tkInfo.getAccessToken());
            config.put("accessTokenTime", tkInfo.getAccessTokenTime());
            config.put("accessRefresh", tkInfo.getRefreshTokenTime());
        }
        Map<String,String> tkMap = data.getSpiderScriptMap();
        if(tkMap != null ){
            // Every entry writes the same two keys, so with several entries the values from the
            // last entry iterated remain.
            for (Map.Entry<String,String> entry:tkMap.entrySet()){
                config.put("orderIdCommitUrl", entry.getKey());
                config.put("orderIdCommitJsUrl", entry.getValue());
            }
        }
        //没有广告图时直接进入主页，否则加载广告图并开始倒计时
        if (config.getString("guideInfo").isEmpty() || config.getString("guideInfo") == null) {
            guideLayout.setVisibility(View.GONE);
            openMain(data);
            finish();
        } else {
            // If loading fails, onException still opens the main screen, so a broken image does
            // not block launch. Returning false lets Glide continue its default handling.
            Glide.with(MainApplication.getInstance()).load(config.getString("guideInfo")).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                    openMain(data);
                    finish();
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    // Counts down 4000 ms with a tick every 1000 ms, and onFinish opens the main
                    // screen.
                    countDownTimer = new CountDown(4 * 1000, 1000);
                    countDownTimer.start();

                    //显示底部信息、广告图片、可以点击
                    guideLayout.setVisibility(View.VISIBLE);
                    // Replaces the listener set in initViews. The timer is cancelled so it cannot
                    // fire onFinish a second time, onFinish is then run directly to open the main
                    // screen, and the item's target is opened on top.
                    welcomeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                            GoodsJumper jumper = new GoodsJumper(WelcomeActivity.this);
                            jumper.jump(WelcomeActivity.this, item);
                        }
                    });
                    return false;
                }
            }).into(welcomeImage);

            welcomeImage.setEnabled(true);
        }
    }

    //跳转到主页面，并处理外部链接
    private void openMain(Pid.PidData data) {
        // The main screen is started first, and then the intent that launched this activity is
        // checked for a link.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("pidData", data);
        intent.putExtra("tag_play", tagPlay);
        startActivity(intent);
        final Intent intent1 = getIntent();
        String action1 = intent1.getAction();
        // A VIEW intent whose URI scheme is "mg" is passed to UrlRouter as a string; if the router
        // handles it, this activity finishes.
        if (Intent.ACTION_VIEW.equals(action1)) {
            Uri data1 = intent1.getData();
            if (data1 != null && TextUtils.equals(data1.getScheme(), "mg")) {
                String thumb = data1.toString();
                Log.d("aaabbb", thumb);
                if (UrlRouter.handleUrl(WelcomeActivity.this, thumb)) {
                    finish();
                }
            }


        }
    }

    //初始化视图
    private void initViews() {
        welcomeImage = (ImageView) findViewById(R.id.welcome_image);
        // The activity is the shared click listener; onClick handles only the noNet and
        // linear_guide ids, and applyPidData later replaces this image's listener.
        welcomeImage.setOnClickListener(this);
        noNetLayout = (RelativeLayout) findViewById(R.id.noNet);
        noNetLayout.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.text_time);
        guideLayout = (LinearLayout) findViewById(R.id.linear_guide);
        guideLayout.setOnClickListener(this);
        welcomeLayout = (RelativeLayout) findViewById(R.id.rl_welcome);
        config = new PrefsHelper(this, "getConfig");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.noNet) {
            // The retry runs only if a connection exists; otherwise the tap does nothing and the
            // retry layout stays visible.
            if (NetworkUtil.isConnected(this)) {
                checkToken();
                noNetLayout.setVisibility(View.GONE);
                welcomeLayout.setVisibility(View.VISIBLE);
            }
        }else if (v.getId() == R.id.linear_guide) {
                // Tapping the bottom layout skips the rest of the countdown: the timer is
                // cancelled and its finish action is run directly.
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
    }

    //定时器
    class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms remaining shows "2".
            timeText.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            timeText.setText("0");
            // Opens the main screen with pidData stored by the last successful reply, then closes
            // this screen.
            openMain(pidData);
            finish();
        }
    }

}
