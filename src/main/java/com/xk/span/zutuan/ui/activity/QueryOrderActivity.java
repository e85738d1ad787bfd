/*
 * Shows an order search field with a submit button, and a customer-service link in the title bar.
 * initView creates a UserInfo whose serviceContact fields decide whether the link is shown and are
 * passed to ActionLauncher when it is tapped. A TextWatcher switches the submit button between
 * clickable red and non-clickable gray as the field changes between non-empty and empty.
 */
package com.xk.span.zutuan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.ui.helper.ActionLauncher;

public class QueryOrderActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView mImageBack;
    protected TextView mTextTitle;
    protected TextView mTextRight;
    protected EditText mEditSearchOrder;
    protected Button mBtSubmit;
    private Handler mHandler = new Handler();
    /**
     * Created in initView, so it is ready before any click can reach onClick.
     */
    public UserInfo mGetPidData;
    public PrefsHelper mLoginTb;
    protected TextView mTextHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_query_order);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_Back) {
            finish();
        } else if (v.getId() == R.id.text_right) {
            // Both contact values go to the launcher as they are. One of them may be empty,
            // because the link is hidden only when both are.
            ActionLauncher.launch(QueryOrderActivity.this, mGetPidData.serviceContact, mGetPidData.serviceContactExtra);
        } else if (v.getId() == R.id.bt_submit) {
        }
    }

    private void initView() {
        //初始化控件
        mImageBack = (ImageView) findViewById(R.id.image_Back);
        mImageBack.setOnClickListener(this);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mTextRight = (TextView) findViewById(R.id.text_right);
        mTextRight.setOnClickListener(this);
        mEditSearchOrder = (EditText) findViewById(R.id.edit_search_order);
        mBtSubmit = (Button) findViewById(R.id.bt_submit);
        // Setting a click listener makes the button clickable, so it starts enabled until the
        // first text change.
        mBtSubmit.setOnClickListener(this);
        mTextHelp = (TextView) findViewById(R.id.text_help);
        //设置数据
        mTextRight.setText("我的客服?");
        mTextTitle.setText("我的积分");
        mGetPidData = new UserInfo(QueryOrderActivity.this);
        // Both values must be empty to hide the link. One non-empty value keeps it visible.
        if (TextUtils.isEmpty(mGetPidData.serviceContactExtra) && TextUtils.isEmpty(mGetPidData.serviceContact)) {
            mTextRight.setVisibility(View.GONE);
        }
        mLoginTb = new PrefsHelper(this,"loginTb");
        //根据输入内容切换提交按钮状态
        mEditSearchOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. For example, typing "1" makes the button clickable and
                // colors it #fc3c41, and deleting back to "" makes it non-clickable and gray.
                if(mEditSearchOrder.getText().toString().equals("")){
                    mBtSubmit.setClickable(false);
                    mBtSubmit.setBackgroundColor(Color.GRAY);
                }else{
                    mBtSubmit.setClickable(true);
                    mBtSubmit.setBackgroundColor(Color.parseColor("#fc3c41"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
