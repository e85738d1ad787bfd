/*
 * Shows the expired-code notice passed in the res extra and offers a retry. getIntentData copies
 * code and deviceId from the intent into fields. The retry button starts AsyncLoginActivity with
 * those values, then finishes this screen so it does not stay under the new attempt.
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

public class CodeInvalidActivity extends BaseXswActivity implements View.OnClickListener{
    private ImageView backIv;
    private ImageView imageView;
    private TextView lable;
    private Button saveAlbum;
    private String inpuCode = "";
    private int type = 1;
    private String deviceId;
    private RxPermissions rxPermissions;
    @Override
    protected void initView() {
        // Registered so that FailActivity can later ask MgActivityManager to remove screens of
        // this name.
        MgActivityManager.getInstance().addActivity(this);
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        lable      = findViewById(R.id.lable);
        backIv     = findViewById(R.id.back_iv);
        saveAlbum  = findViewById(R.id.seave_album);
        imageView  = findViewById(R.id.image_view);
        getIntentData();
        saveAlbum.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    public void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            String code   = intent.getStringExtra("code");
            // inpuCode keeps its empty default when the extra is missing, while deviceId may end
            // up null.
            if(code != null) {
                inpuCode = code;
            }
            deviceId = intent.getStringExtra("deviceId");
            imageView.setBackgroundResource(R.mipmap.success);
            type = intent.getIntExtra("type",1);
            String res    = intent.getStringExtra("res");
            imageView.setBackgroundResource(R.mipmap.codes);
            lable.setText(res);
            saveAlbum.setText("重新获取");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.seave_album:
                // type 1 is sent along with the retry; AsyncLoginActivity reads only code and
                // deviceId.
                Intent intent  = new Intent(CodeInvalidActivity.this,AsyncLoginActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("code",inpuCode);
                intent.putExtra("deviceId",deviceId);
                startActivity(intent);
                finish();
                break;

            case R.id.back_iv:
                // Back finishes without starting a new attempt.
                finish();
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_code_invalid;
    }
}
