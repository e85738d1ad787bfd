/*
 * Shows the final result of a login attempt in two modes chosen by the type extra, which defaults
 * to 1. Type 1 shows the success image with a back button. Any other value shows the fail image
 * and keeps code and deviceId so the button can restart AsyncLoginActivity. onClick retries only
 * when type is exactly 2; otherwise it clears the code-entry screens from MgActivityManager by
 * name and finishes.
 */
package com.xk.span.zutuan.module.obtaincode.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.utils.MgActivityManager;

public class FailActivity extends BaseXswActivity implements View.OnClickListener{
    private ImageView backIv;
    private ImageView imageView;
    private TextView lable;
    private Button saveAlbum;
    private String inpuCode = "";
    private int type = -1;
    private String deviceId;
    private boolean isH5 = false;
    private RxPermissions rxPermissions;
    @Override
    protected void initView() {

        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);

        lable      = findViewById(R.id.lable);
        backIv     = findViewById(R.id.back_iv);
        saveAlbum  = findViewById(R.id.seave_album);
        imageView  = findViewById(R.id.image_view);

        saveAlbum.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getIntentData();
    }

    public void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            // The success image is the default; the else branch swaps in the fail image.
            imageView.setBackgroundResource(R.mipmap.success);
            // AsyncLoginActivity sends 1 for a successful login and 2 for a failure with a nonzero
            // code.
            type = intent.getIntExtra("type",1);
            String res    = intent.getStringExtra("res");
            if(type == 1 ){
                lable.setText(res);
                saveAlbum.setText("返回");
            }else{
                String code   = intent.getStringExtra("code");
                deviceId = intent.getStringExtra("deviceId");
                if(code != null) {
                    inpuCode = code;
                }
                imageView.setBackgroundResource(R.mipmap.fail);
                lable.setText(res);
                saveAlbum.setText("重新获取");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click before the switch below.
        super.onClick(v);
        switch (v.getId()){
            case R.id.seave_album:

                // Only type 2 retries, so a missing or other type value falls to the cleanup
                // branch.
                if(type == 2) {
                    Intent intent = new Intent(FailActivity.this, AsyncLoginActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("code", inpuCode);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                    finish();
                }else{
                    // Asks MgActivityManager to remove every tracked activity registered under
                    // these three names.
                    MgActivityManager.getInstance().removeAllActivityName("InputCodeActivity");
                    MgActivityManager.getInstance().removeAllActivityName("CodeInvalidActivity");
                    MgActivityManager.getInstance().removeAllActivityName("FailActivity");
                    finish();
                }
                break;

            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_async_login_fail;
    }
}
