/*
 * Hosts the friend-invitation web page and feeds it data through a JavaScript bridge. While the
 * content view is being set, getValues builds a JSON object from intent extras, UserInfo, the app
 * label and a stored preference, and keeps it in mJsGetValues for the page to read. When the page
 * calls openInviteRecord, the bridge posts a message to mHandler. The handler then posts the
 * stored openid to the invite-list endpoint and turns the parsed results into a JSON array. It
 * sends that array, with InviteRecordViewActivity's class name, back through mHandler as a
 * start-activity message.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.common.config.AppConstants;
import com.xk.span.zutuan.common.util.PreferenceUtil;
import com.xk.span.zutuan.common.util.ResponseCallback;
import com.xk.span.zutuan.common.util.JsBridge;
import com.xk.span.zutuan.common.util.LogUtil;
import com.xk.span.zutuan.common.util.UserInfo;
import com.xk.span.zutuan.common.util.request.RequestBuilder;
import com.xk.span.zutuan.common.util.http.HttpHelper;
import com.xk.span.zutuan.common.ui.dialog.MessageDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.InviteList;

import okhttp3.Call;
import okhttp3.Response;

public class InviteWebViewActivity extends BaseWebViewActivity {

    public static final String TAG = "InviteWebViewActivity";
    //好友邀请 需要传递的参数
    public enum IntentParamsEnum{
        /**
         * Keys of the two int extras read in getValues; a missing extra reads as 0 and is sent to
         * the page as the string "0".
         */
        INVITE_NUM("invite_num"),
        INVITE_POINT("invite_point");
        public String value;
        IntentParamsEnum(String value){
            this.value = value;
        }
    }

    /**
     * Set once, by getValues during content view setup; it holds an empty string when the app
     * label resource cannot be found.
     */
    public String mJsGetValues; // 获取邀请好友的数据

    @Override
    void perSetContentView() {
        setContentView(R.layout.activity_invite_webview);
        // Filling mJsGetValues here means the value already exists whenever the page later asks
        // for it through the bridge.
        getValues();
    }

    @Override
    void saveBundle(Bundle savedInstanceState) {}

    @Override
    void perLoadUrl() {
        // With an empty or null mUrl nothing is loaded and the web view stays blank.
        if (!TextUtils.isEmpty(mUrl)){
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mImageBack = (ImageView) findViewById(R.id.image_Back);
        mTextRecord = (TextView) findViewById(R.id.text_record);
    }

    @Override
    void initViewEvents() {
        super.initViewEvents();
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    @Override
    void initHandler() {
        // Only the show-dialog and open-record codes are handled here, beyond the base handling;
        // messages are skipped once mWebView is null, and any exception is only logged.
        mHandler = new MyHandler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mWebView != null){
                    try{
                        int what = msg.what;
                        if (what == HandlerWhat.HANDLER_WHAT_SHOW_DIALOG.what){
                            MessageDialog messageDialog = new MessageDialog(InviteWebViewActivity.this);
                            messageDialog.setData((MessageDialog.DialogData) msg.obj);
                            messageDialog.show();
                        }else if (what == HandlerWhat.HANDLER_WHAT_OPEN_RECORD_ACTIVITY.what){//打开邀请记录页面
                            HashMap<String, String> mapParams = new HashMap<>();
                            mapParams.put("url", "https://app.shop.example/api/appset/invitelist");
                            mapParams.put("etag", "1");
                            // The openid falls back to "1" when no value is stored under that
                            // preference key.
                            mapParams.put("openid", (String) PreferenceUtil.get(getApplicationContext(), AppConstants.PrefKey.STRING_OPENID.key, "1", AppConstants.PrefKey.STRING_OPENID.type));
                            ResponseCallback callback = new ResponseCallback(){
                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    super.onResponse(call, response);
                                    // The response body is read fully and parsed as InviteListData
                                    // on the HTTP callback thread, not the UI thread.
                                    InviteList.InviteListData resultData = InviteList.InviteListData.parseFrom(response.body().bytes());
                                    Map<String , String> map = new HashMap();
                                    map.put(IntentParam.INTENT_PARAM_URL.value,"https://cdn.shop.example/app/appH5/detail.html");
                                    List<InviteRecordViewActivity.JsPortModel> jsModes = new ArrayList<>();
                                    // "[]" stays the value when the result or its list is null, so
                                    // the record page still gets a valid empty JSON array. With
                                    // two results, str becomes a two-element array of nick, create
                                    // time and score, the score already turned into a string.
                                    String str = "[]";
                                    if (resultData!=null&&resultData.getResultList()!=null) {
                                        for (InviteList.InviteListResult info : resultData.getResultList()){
                                            jsModes.add(new InviteRecordViewActivity.JsPortModel(info.getInviteNick(),info.getCreateTime(),info.getScore()+""));
                                        }
                                        Gson gson = new Gson();
                                        str = gson.toJson(jsModes);
                                    }
                                    map.put(InviteRecordViewActivity.IntentParam.INTENT_PARAM_JS_VALUES.value, str);
                                    Message message = Message.obtain();
                                    message.what = HandlerWhat.HANDLER_WHAT_START_ACTIVITY.what;
                                    message.obj = map;
                                    Bundle bundle = new Bundle();
                                    // The target class name travels under "clazz" and the whole
                                    // map, serialized as JSON, under "params"; the map is also
                                    // attached as message.obj.
                                    bundle.putString("clazz", InviteRecordViewActivity.class.getName());
                                    if (map != null){
                                        bundle.putString("params", new Gson().toJson(map));
                                    }
                                    message.setData(bundle);
                                    // Sending through mHandler moves the start request from the
                                    // callback thread back onto the handler's thread.
                                    mHandler.sendMessage(message);
                                }

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // Only the base handling runs, so no message is sent and the
                                    // record page does not open.
                                    super.onFailure(call, e);
                                }
                            };
                            HttpHelper.post(new RequestBuilder(InviteWebViewActivity.this).build(), mapParams, callback);
                        }
                    }catch (Exception e){
                        LogUtil.log(TAG, "" + e);
                    }
                }
            }

        };
    }

    //初始化JS调用端口
    @Override
    void initJsInterface() {
        // The annotated methods below are the ones the page's JavaScript can call.
        mJsInterface = new JsBridge(InviteWebViewActivity.this, mWebView, mHandler) {

            @JavascriptInterface
            public String getValues(){
                // Returns the string computed in getValues; it is not rebuilt per call.
                return mJsGetValues;
            }

            @JavascriptInterface
            public void openInviteRecord(){//h5页面邀请记录跳转
                // JavascriptInterface methods run on a WebView background thread, so the work is
                // handed to mHandler instead of being done here.
                mHandler.sendEmptyMessage(HandlerWhat.HANDLER_WHAT_OPEN_RECORD_ACTIVITY.what);
            }

        };
    }

    /**
     * 获取h5页面要显示的数据值
     */
    private void getValues(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // labelRes is the resource id of the application label, resolved to app_name below.
        int stringId = packageInfo.applicationInfo.labelRes;
        UserInfo userInfo = new UserInfo(this);
        try {
            // Argument order must match the JsPortModel constructor; the tb_id preference defaults
            // to an empty string.
            JsPortModel jsPortModel = new JsPortModel(""+getIntent().getIntExtra(IntentParamsEnum.INVITE_NUM.value,0) , ""+getIntent().getIntExtra(IntentParamsEnum.INVITE_POINT.value, 0), ""+userInfo.inviteLimit, ""+userInfo.singlePoint,getResources().getString(stringId), ""+userInfo.appIcon,(String) PreferenceUtil.get(getApplicationContext(), AppConstants.PrefKey.STRING_TB_ID.key, "", AppConstants.PrefKey.STRING_TB_ID.type),userInfo.shareUrl);
            Gson gson = new Gson();
            // Gson uses the field names as JSON keys, so an invite count of 3 is sent as
            // "invite_num":"3".
            mJsGetValues = gson.toJson(jsPortModel);
        } catch (Resources.NotFoundException e) {
            mJsGetValues = "";
        }

    }


    @Override
    protected void initWebView() {
        // Only delegates to the base setup.
        super.initWebView();
    }


    //页面数据值 类
    class JsPortModel {
        /**
         * Field names are the JSON keys the page reads, so renaming any of them changes what the
         * page receives; every value is carried as a string.
         */
        public String invite_num;//邀请人数
        public String invite_point;//邀请获得的点数
        public String invite_limit;
        public String single_point;//单次邀请获得积分
        public String app_name;//app 名字
        public String app_icon;//app 图标
        public String tb_id;//淘宝ID
        public String share_url;//分享的url地址
        public JsPortModel(String invite_num, String invite_point , String invite_limit , String single_point,String app_name, String app_icon, String tb_id, String share_url){
            this.invite_num = invite_num;
            this.invite_point = invite_point;
            this.invite_limit = invite_limit;
            this.single_point = single_point;
            this.app_name = app_name;
            this.app_icon = app_icon;
            this.tb_id = tb_id;
            this.share_url = share_url;
        }
    }
}
