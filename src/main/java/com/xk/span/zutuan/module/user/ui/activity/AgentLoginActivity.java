/*
 * Collects an agent account and password, posts them as a byte payload to the proxy-login
 * endpoint, and reacts to the parsed ProxyLogin reply. The HTTP callback runs off the main thread,
 * so it only parses bytes there; every toast, preference write and navigation step is posted to
 * mHandler. A success result (enum value 1) stores proxyRate and isLoginProxy in the "proxyLogin"
 * preferences, which AgentSetActivity reads on resume. It then either saves the token and hands
 * over to LoginHelper.login, or simply finishes.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.constants.AppConstants;
import com.xk.span.zutuan.common.util.LoginHelper;
import com.xk.span.zutuan.common.util.PreferenceUtil;
import com.xk.span.zutuan.common.util.PrefsHelper;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.http.HttpHelper;
import com.xk.span.zutuan.common.util.http.ResponseHandler;
import com.xk.span.zutuan.common.util.request.RequestBuilder;

import java.io.IOException;

import model.Pid;
import model.ProxyLogin;

import okhttp3.Call;
import okhttp3.Response;

public class AgentLoginActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView imageBack;
    protected TextView textTitle;
    protected EditText editAccount;
    protected EditText editPassword;
    protected Button buttonLogin;
    protected ScrollView svLogin;
    /**
     * Created together with the activity on the UI thread, so runnables posted to it from the
     * network callback run on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_agent_login);
        // initView must run after setContentView, because every widget lookup depends on that
        // layout.
        initView();
    }


    @Override
    public void onClick(View v) {
        //点击返回按钮
        if (v.getId() == R.id.image_Back) {
            finish();
            //点击登录按钮
        } else if (v.getId() == R.id.button_login) {
            // Both fields must be non-empty; whitespace-only input still passes, since the text is
            // not trimmed.
            if (!editAccount.getText().toString().isEmpty() && !editPassword.getText().toString().isEmpty()) {
                agentLogin();
            } else {
                Toast.makeText(AgentLoginActivity.this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void agentLogin() {
        //post传值内容
        RequestBuilder builder = new RequestBuilder(this);
        // The body is whatever RequestBuilder.build makes from the raw account and password; the
        // same bytes are handed to ResponseHandler.handle below.
        final byte[] bytes = builder.build(editAccount.getText().toString(), editPassword.getText().toString());
        HttpHelper.post(this, bytes, "http://app.service.example/api/proxylogin/active", new ResponseCallback() {

            public byte[] mBytes;

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                super.onResponse(call, response);
                // A null result means ResponseHandler did not yield usable bytes; nothing is
                // parsed and this method shows the user nothing.
                mBytes = ResponseHandler.handle(AgentLoginActivity.this, AgentLoginActivity.this, null, response, bytes);
                if (mBytes != null) {
                    ProxyLogin.ProxyLoginData proxyLoginData = ProxyLogin.ProxyLoginData.parseFrom(mBytes);
                    final ProxyLogin.LoginMessageModel loginMessageModel = proxyLoginData.getLoginMessageModel();
                    final Pid.BaoInfo bao = loginMessageModel.getBao();
                    // loginMessageModel and bao are final so this runnable can capture them; all
                    // view and navigation work happens inside it on the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //网络请求成功
                            String message = loginMessageModel.getMessage();
                            // The server message is shown for every parsed reply, failed logins
                            // included; the empty-string concatenation turns it into a String.
                            Toast.makeText(AgentLoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                            // Only result value 1 counts as success; any other value leaves this
                            // screen open after the toast.
                            if (loginMessageModel.getLoginResultEnum() == 1) {
                                // These two keys are exactly what AgentSetActivity reads in
                                // onResume to switch into its logged-in state.
                                PrefsHelper prefsHelper = new PrefsHelper(AgentLoginActivity.this, "proxyLogin");
                                prefsHelper.put("proxyRate", loginMessageModel.getProxyRate());
                                prefsHelper.put("isLoginProxy", true);
                                //获取token存到本地
                                if (!TextUtils.isEmpty(bao.getToken())) {
                                    // With a token, it is kept under "getConfig", the
                                    // BOOLEAN_IS_LOGIN preference is saved as false, and
                                    // LoginHelper.login takes over; this activity is not finished
                                    // on this path.
                                    PrefsHelper helper = new PrefsHelper(AgentLoginActivity.this, "getConfig");
                                    helper.put("token", bao.getToken());
                                    PreferenceUtil.save(AgentLoginActivity.this, AppConstants.PrefKey.BOOLEAN_IS_LOGIN.key, false, AppConstants.PrefKey.STRING_OPENID.name);
                                    LoginHelper.login(AgentLoginActivity.this);
                                } else {
                                    // Without a token the agent login still counts as done, so the
                                    // screen closes and the caller sees the stored flags.
                                    AgentLoginActivity.this.finish();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures get only the base callback's handling; no toast or retry is started
                // here.
                super.onFailure(call, e);
            }
        });
    }

    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_Back);
        imageBack.setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.text_title);
        editAccount = (EditText) findViewById(R.id.edit_account);
        editPassword = (EditText) findViewById(R.id.edit_password);
        buttonLogin = (Button) findViewById(R.id.button_login);
        buttonLogin.setOnClickListener(this);
        svLogin = (ScrollView) findViewById(R.id.sv_login);
    }
}
