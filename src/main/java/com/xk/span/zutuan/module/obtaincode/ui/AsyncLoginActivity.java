/*
 * Drives one QR-code login attempt and routes the user to a result screen. initView resets the
 * screen, reads code and deviceId from the intent, and creates handlerUI before the presenter.
 * Only after that does it call httpRequset, because the presenter's callbacks post to that
 * handler. The presenter reports back through setImage, which shows the code image and an expiry
 * time, and through sendMessage, whose result reaches MyHandler. There the label is updated, and
 * jumpToPage runs at once if this screen is on top or is deferred to onRestart otherwise. isRun
 * blocks a second request until the presenter clears it through setRun.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.DateUtils;
import com.xk.span.zutuan.utils.MgActivityManager;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.saveFileUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AsyncLoginActivity extends BaseXswActivity implements LoginActivityView, View.OnClickListener {
    private ImageView backIv;
    private ImageView imageView;
    private TextView lable;
    private TextView time;
    private Button saveAlbum;
    LoginActivityPresenterImpl loginActivityPresenterImpl;
    public Handler handlerUI;
    private String deviceId = "";
    private String inpuCode = "";
    /**
     * True while a login request is in flight; httpRequset sets it and the presenter clears it
     * through setRun.
     */
    volatile boolean isRun = false;
    /**
     * Reported to the presenter by getStatus; true from init until onDestroy.
     */
    volatile boolean isExist = false;
    private Bitmap tempBitmap;
    private static final int HANDLER_UI = 1;
    private RxPermissions rxPermissions;
    /**
     * -100 marks that no result is waiting; MyHandler stores a real code here when the screen is
     * not in front, and onRestart replays it.
     */
    private int tempCode = -100;
    private String tempMsg = "";
    private boolean isJump = false;
    private static final int HANDLER_TOAST = 2;
    /**
     * Taken once in initView; when MainActivity is absent, isForeground treats this screen as
     * always in front.
     */
    private boolean isMainActivityExist = false;

    @Override
    protected void initView() {
        MgActivityManager.getInstance().addActivity(this);
        isMainActivityExist = MgActivityManager.getInstance().isActivityExist("MainActivity");
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        lable = findViewById(R.id.lable);
        backIv = findViewById(R.id.back_iv);
        saveAlbum = findViewById(R.id.seave_album);
        imageView = findViewById(R.id.image_view);
        time = findViewById(R.id.time);
        init();
        getIntentData();
        handlerUI = new MyHandler(this);
        loginActivityPresenterImpl = new LoginActivityPresenterImpl(this);
        saveAlbum.setOnClickListener(this);
        backIv.setOnClickListener(this);
        httpRequset();
    }

    @SuppressLint("CheckResult")
    public void saveBitmap() {

        final AsyncLoginActivity activity = this;

        // Once write permission is granted, saves a capture of the whole window's decor view
        // rather than tempBitmap. Success or failure is posted as HANDLER_TOAST, so the toast is
        // shown from handlerUI's looper whatever thread the save calls back on.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            View view = activity.getWindow().getDecorView();
                            view.setDrawingCacheEnabled(true);
                            saveFileUtils.saveBitmap(activity, view.getDrawingCache(), new saveFileUtils.CallBack() {
                                @Override
                                public void toBack() {
                                    Message message = Message.obtain();
                                    message.what = HANDLER_TOAST;
                                    message.obj = "保存成功！";
                                    activity.handlerUI.sendMessage(message);
                                }

                                @Override
                                public void fail() {
                                    Message message = Message.obtain();
                                    message.what = HANDLER_TOAST;
                                    message.obj = "保存失败！";
                                    activity.handlerUI.sendMessage(message);
                                }
                            });
                        } else {
                            ToastUtils.showToast("被永久拒绝授权，请手动授予APP写权限");
                        }
                    }
                });
    }

    /**
     * Resets result state and shows the placeholder image with blank expiry text; clearing isRun
     * here lets the following httpRequset start.
     */
    public void init() {
        tempCode = -100;
        tempMsg = "";
        isJump = false;
        isExist = true;
        isRun = false;
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.codes));
        time.setText("二维码将在xx:xx:xx失效，请尽快登录");
        saveAlbum.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the intent that started the activity, so the code and deviceId
        // are both read from the new intent.
        Intent inte = getIntent();
        // Screen state is reset before the new extras are read, so a new intent missing code or
        // deviceId leaves the placeholder shown and sends no request.
        init();
        if (inte != null) {
            String code = intent.getStringExtra("code");
            deviceId = intent.getStringExtra("deviceId");
            if (code != null && deviceId != null) {
                inpuCode = code;
                httpRequset();
            }
        }
    }

    public void httpRequset() {
        // Only one request runs at a time; a second call while isRun is true just shows a toast.
        if (!isRun) {
            isRun = true;
            loginActivityPresenterImpl.initLogin(deviceId, inpuCode);
        } else {
            ToastUtils.showToast("还在运行，请稍候在点！");
        }
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String code = intent.getStringExtra("code");
            // deviceId is replaced even when the extra is absent, so it may become null, while
            // inpuCode keeps its prior value.
            deviceId = intent.getStringExtra("deviceId");
            if (code != null) {
                inpuCode = code;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seave_album:
                saveBitmap();
                break;

            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Replays a result that arrived while another activity was on top; isJump is cleared first
        // so the replay fires only once.
        if (isJump && tempCode != -100) {
            isJump = false;
            jumpToPage(tempMsg, tempCode);
        }
    }

    /**
     * Picks the next screen from the message text first and uses the code only as a fallback.
     * Example: ("二维码已经失效", 5) opens CodeInvalidActivity with code and deviceId for a retry, while
     * ("other", 0) opens nothing and this screen stays.
     */
    public void jumpToPage(String msg, int code) {
        if (msg.equals("登录成功")) {
            Intent intent = new Intent(AsyncLoginActivity.this, FailActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("res", msg);
            startActivity(intent);
            finish();
        } else if (msg.equals("二维码已经失效")) {
            Intent intent = new Intent(AsyncLoginActivity.this, CodeInvalidActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("code", inpuCode);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("res", msg);
            startActivity(intent);
            finish();
        } else {
            // True for every nonzero code, -1 included.
            if (code == -1 || code != 0) {
                Intent intent = new Intent(AsyncLoginActivity.this, FailActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("code", inpuCode);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("res", msg);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 判断界面所在的Activity是否为当前Activity（MainActivity不存在时也视为是）
     */
    public boolean isForeground(Context context, String activityName) {
        if (context == null || TextUtils.isEmpty(activityName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task's top activity, and the name test is a substring match on its
        // short class name.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (cpn.getShortClassName().contains(activityName) || isMainActivityExist == false) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setRun(boolean isRun) {
        this.isRun = isRun;
    }

    @Override
    public void sendMessage(String msg, int code) {
        Message message = Message.obtain();
        message.what = HANDLER_UI;
        message.obj = msg;
        message.arg1 = code;
        handlerUI.sendMessage(message);
    }

    @Override
    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        tempBitmap = bitmap;
        // 3 * 60 * 1000 = 180000 ms, so the shown expiry is three minutes from now.
        String dateFormat = DateUtils.getDateFormatHour(System.currentTimeMillis() + 3 * 60 * 1000);
        time.setText("二维码将在" + dateFormat + "失效，请尽快登录");
        saveAlbum.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean getStatus() {
        return isExist;
    }

    @Override
    public int initResId() {
        return R.layout.activity_async_login;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so getStatus reports false once teardown begins.
        isExist = false;
        super.onDestroy();
    }

    /**
     * An inner class that reads and writes the activity's fields directly; the weak reference is
     * only checked for null before each message.
     */
    public class MyHandler extends Handler {

        WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_UI:
                    String content = (String) msg.obj;
                    int code = msg.arg1;
                    lable.setText(content);
                    // Hands off now if this screen is in front; otherwise the result waits for
                    // onRestart.
                    if (isForeground(AsyncLoginActivity.this, "AsyncLoginActivity")) {
                        jumpToPage(content, code);
                    } else {
                        tempCode = code;
                        tempMsg = content;
                        isJump = true;
                    }
                    break;
                case HANDLER_TOAST:
                    String content1 = (String) msg.obj;
                    ToastUtils.showToast(content1);
                    break;
            }
        }
    }
}
