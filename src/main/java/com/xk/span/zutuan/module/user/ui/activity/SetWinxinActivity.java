/*
 * Lets the user enter and submit a Weixin account. The field is prefilled from the stored account,
 * and the commit button stays disabled while the field is empty. On commit the text goes to the
 * server. A result code of 0 saves the account locally, posts SettingChangeEvent(3), runs the
 * optional task report and shows the prompt group. The prompt's OK button broadcasts the entered
 * text as a WeixinUpdate and closes the screen.
 */
package com.xk.span.zutuan.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.constraint.Group;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.bean.CommonResponseInfo;
import com.xk.span.zutuan.bean.TaskParam;
import com.xk.span.zutuan.bean.event.SettingChangeEvent;
import com.xk.span.zutuan.bean.user.AddWxCodeParam;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;
import com.xk.span.zutuan.net.ProgressSubscriber;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StatusBarUtil;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.rxjava.RxUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SetWinxinActivity extends BaseXswActivity implements View.OnClickListener {
    private EditText mWeixinEt;
    private TextView mCommitTv;
    /**
     * Read from the "task" extra in initData. It is -1 when the screen is launched without one,
     * and only the value 1 triggers the task report.
     */
    private int taskType;
    private Group mPromptGroupV;

    public static void start(Activity activity, int taskType) {
        Intent intent = new Intent(activity,SetWinxinActivity.class);
        intent.putExtra("task",taskType);
        activity.startActivity(intent);
    }
    /**
     * Passes -1, so a successful commit from this entry point sends no task report.
     */
    public static void start(Activity activity){
        start(activity,-1);
    }
    @Override
    public void onPreCreate() {
        super.onPreCreate();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setAndroidNativeLightStatusBar(this,true);
    }

    @Override
    protected void initView() {
        mPromptGroupV = (Group) findViewById(R.id.group_prompt);
        mCommitTv = (TextView) findViewById(R.id.tv_commit);
        mWeixinEt = (EditText) findViewById(R.id.et_weixin);
        mCommitTv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The dialog background is registered here but matches no case in onClick, so taps on it
        // do nothing.
        findViewById(R.id.v_bg_dialog).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // Starts disabled; the listener below re-evaluates the state after every edit, enabling
        // the button for any non-empty text.
        mCommitTv.setEnabled(false);
        mWeixinEt.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                mCommitTv.setEnabled(s.toString().length()>0);
            }
        });
        // The text listener is already attached at this point, so prefilling a stored account
        // enables commit at once. The cursor is then moved to the end of the prefilled text.
        if (!TextUtils.isEmpty(MGUserUtils.getWeixinAccount())) {
            mWeixinEt.setText(MGUserUtils.getWeixinAccount());
            mWeixinEt.setSelection(mWeixinEt.getText().toString().length());
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        taskType = intent.getIntExtra("task", -1);

    }
    /**
     * Acts only when the screen was started with task 1. It reports TaskType 4 with SetType 0 and
     * toasts the server's message. A null reply is ignored silently, and errors are left to
     * ProgressSubscriber's own handling.
     */
    private void finishTask() {
        if (taskType == 1) {
            TaskParam.TaskRequest requestParam = new TaskParam.TaskRequest();
            requestParam.SetType = 0;
            requestParam.TaskType = 4;

            Api.getUserApi().setTask(requestParam)
                    .compose(RxUtil.rxScheduler())
                    .subscribe(new ProgressSubscriber<TaskParam.TaskBean>() {
                        @Override
                        public void onSuccess(TaskParam.TaskBean rsp) {
                            if (rsp == null) {
                                return;
                            }
                            ToastUtils.showToast(rsp.Msg);
                        }
                    });
        }
    }
    private void onCommitWeixin() {
        // The field is read when commit is tapped; since the button is enabled only for non-empty
        // text, an empty string is not sent from it.
        String wxCode = mWeixinEt.getText().toString();
        Api.getUserApi().commitWeixin(new AddWxCodeParam(wxCode))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<CommonResponseInfo>(){
                    @Override
                    public void onSuccess(CommonResponseInfo commonResponseInfo) {
                        // A null body and a thrown error both show the same busy-network toast.
                        // Otherwise the server's message is always toasted, whatever its code, and
                        // only code 0 continues.
                        if (commonResponseInfo==null){
                            ToastUtils.showToast("网络繁忙，请稍后再试");
                            return;
                        }
                        ToastUtils.showToast(commonResponseInfo.msg);
                        if (commonResponseInfo.code==0){
                            finishTask();
                            // The field is read again here, so the account saved is whatever the
                            // field holds when the reply arrives.
                            MGUserUtils.saveWXUserInfo(mWeixinEt.getText().toString());
                            EventBus.getDefault().post(new SettingChangeEvent(3));
                            mPromptGroupV.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable, int i) {
                        ToastUtils.showToast("网络繁忙，请稍后再试");
                    }
                });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                onCommitWeixin();
                break;
            case R.id.tv_ok:
                // Posts the field's current text as a WeixinUpdate before closing.
                EventBus.getDefault().post(new EventBusActions.WeixinUpdate(mWeixinEt.getText().toString()));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int initResId() {
        return R.layout.activity_set_weixin;
    }
}
