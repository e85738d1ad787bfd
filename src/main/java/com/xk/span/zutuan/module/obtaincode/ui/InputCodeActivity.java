/*
 * Lets the user enter a login code, by hand or prefilled from a link, and look up the device it
 * belongs to. The button sends the code to the presenter's getDevice, and the answer comes back
 * through sendMessage, which posts it to MyHandler. A code of 0 means msg holds the deviceId, and
 * the handler then opens AsyncLoginActivity with the code and that deviceId; any other code shows
 * msg as a toast. The remaining view callbacks do nothing here, and getStatus reports false.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.MgActivityManager;
import com.xk.span.zutuan.utils.ToastUtils;

import java.lang.ref.WeakReference;

public class InputCodeActivity extends BaseXswActivity implements LoginActivityView {
    private EditText inpuCode;
    private Button getCode;
    public ImageView backIv;
    private TextView test;
    LoginActivityPresenterImpl loginActivityPresenterImpl;
    public Handler handlerUI;
    private static final int HANDLER_UI = 1;
    @Override
    protected void initView() {


        MgActivityManager.getInstance().addActivity(this);
        inpuCode = findViewById(R.id.input_code);
        getCode  = findViewById(R.id.get_code);
        test     = findViewById(R.id.test);
        backIv   = findViewById(R.id.back_iv);

        // Must exist before any presenter reply, since sendMessage posts to it without a null
        // check.
        handlerUI = new MyHandler(this);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loginActivityPresenterImpl = new LoginActivityPresenterImpl(this);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; whitespace-only input still counts as a code
                // and is sent.
                if(!inpuCode.getText().toString().equals("")){
                    // The first argument is left empty; only the code is supplied.
                    loginActivityPresenterImpl.getDevice("", inpuCode.getText().toString());
                }else{
                    ToastUtils.showToast("不能为空，请输入登录吗！");
                }
            }
        });
    }

    @Override
    protected void initData() {
        getIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared first so that a link without a code does not leave the previous code in the
        // field.
        inpuCode.setText("");
        getIntentData(intent);
    }

    public void getIntentData(Intent intent){
       // Falls back to getIntent() when passed null. Only a URI whose scheme contains xklogincheck
       // and that carries a code query parameter fills the field.
       Uri uri = null;
       if(intent != null){
           uri = intent.getData();
       }else{
           uri = getIntent().getData();
       }
       if(uri != null){
           String scheme = uri.getScheme();
           if(scheme != null && scheme.contains("xklogincheck")){
               String code = uri.getQueryParameter("code");
               if(code != null){
                   inpuCode.setText(code);
               }
           }
       }
    }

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
                case HANDLER_UI :
                    String content = (String) msg.obj;
                   if(msg.arg1 == 0) {
                       Intent intent = new Intent(InputCodeActivity.this, AsyncLoginActivity.class);
                       // The code is read from the field when the reply arrives, so an edit made
                       // while the lookup ran is what gets passed on.
                       intent.putExtra("code", inpuCode.getText().toString());
                       intent.putExtra("deviceId", content);
                       startActivity(intent);
                   }else{
                       ToastUtils.showToast(content);
                   }
                    break;
            }
        }
    }

    @Override
    public void setRun(boolean isRun) {

    }

    @Override
    public void sendMessage(String msg,int code) {
        Message message = Message.obtain();
        message.what = HANDLER_UI;
        message.obj = msg;
        message.arg1 = code;
        handlerUI.sendMessage(message);
    }

    @Override
    public void setImage(Bitmap bitmap) {

    }

    @Override
    public boolean getStatus() {
        return false;
    }

    @Override
    public int initResId() {
        return R.layout.activity_input_code;
    }
}
