/*
 * An RxJava Observer base class for network calls that ties each subscription to an optional
 * presenter and an optional loading dialog. onSubscribe hands the Disposable to the presenter, if
 * one was given, and posts a task to ExecUtils.handler that builds and shows the dialog, either at
 * once or after NET_REQUEST_TIME in intelligent mode. onComplete and onError remove that pending
 * task and close the dialog, so a fast response never shows it. onNext forwards to onSuccess and
 * turns anything thrown there into an onError call. onError sorts failures into onNetWorkException
 * or onException, which subclasses override along with onSuccess.
 */
package com.xk.span.zutuan.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.xk.span.zutuan.base.mvp.IBasePresenter;
import com.xk.span.zutuan.common.ui.widget.CommonLoadingDialog;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.utils.BuglyHttpInterfaceUtils;
import com.xk.span.zutuan.utils.ExecUtils;
import com.xk.span.zutuan.utils.ToastUtils;
import com.xk.span.zutuan.utils.exception.CrashException;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 用于ProgressDialog 的订阅者
 */
public abstract class ProgressSubscriber<T> implements Observer<T> {
    /**
     * Every constructor sets this explicitly; when false, onSubscribe schedules no dialog at all.
     */
    private boolean isShowProgressDialog = true;//是否显示ProgessDialog
    /**
     * Only matters when isShowProgressDialog is true: it picks a NET_REQUEST_TIME delay instead of
     * zero before the dialog appears.
     */
    private boolean isIntelligentShowProgressDialog = false;//是否智能显示ProgressDialog
    /**
     * With a null context, initProgressDialog builds nothing, so no dialog ever shows even if
     * showing is requested.
     */
    private Context mContext;
    /**
     * Created lazily on the first scheduled show and reused after that.
     */
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Null or empty falls back to the default loading label in initProgressDialog.
     */
    private String text;
    private Disposable disposable;
    private IBasePresenter<?> iBasePresenter;
    /**
     * Pending show task, kept so onError and onComplete can cancel it before it runs.
     */
    private Runnable mRunnable;
    /**
     * Delay in milliseconds passed to postDelayed when intelligent showing is on.
     */
    private final int NET_REQUEST_TIME = 500;

    //不智能 不开启progressDia
    public ProgressSubscriber(IBasePresenter<?> iBasePresenter) {
        this.iBasePresenter = iBasePresenter;
        this.isShowProgressDialog = false;

    }


    //不智能 开启progressDia
    public ProgressSubscriber(IBasePresenter<?> iBasePresenter, Context mContext) {
        this.iBasePresenter = iBasePresenter;
        this.mContext = mContext;
        this.isShowProgressDialog = true;
    }

    //不智能 开启progressDia
    public ProgressSubscriber(IBasePresenter<?> iBasePresenter, Context mContext, String text) {
        this.iBasePresenter = iBasePresenter;
        this.mContext = mContext;
        this.isShowProgressDialog = true;
        this.text = text;
    }


    /**
     * Passing false here keeps the context but suppresses the dialog.
     */
    public ProgressSubscriber(IBasePresenter<?> iBasePresenter, Context mContext, boolean isShowProgressDialog) {
        this.iBasePresenter = iBasePresenter;
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
    }

    /**
     * With both flags true, the dialog appears only if the request is still running 500 ms after
     * subscription.
     */
    public ProgressSubscriber(IBasePresenter<?> iBasePresenter, Context mContext, boolean isShowProgressDialog, boolean isIntelligentShowProgressDialog) {
        this.iBasePresenter = iBasePresenter;
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
        this.isIntelligentShowProgressDialog = isIntelligentShowProgressDialog;
    }

    public ProgressSubscriber(IBasePresenter<?> iBasePresenter, Context mContext, boolean isShowProgressDialog, String text) {
        this.iBasePresenter = iBasePresenter;
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
        this.text = text;
    }

    //不智能 不开启progressDia
    public ProgressSubscriber() {
        isShowProgressDialog = false;
    }

    //不智能 开启progressDia
    public ProgressSubscriber(Context mContext) {
        this.mContext = mContext;
        this.isShowProgressDialog = true;
    }

    //不智能 开启progressDia
    public ProgressSubscriber(Context mContext, String text) {
        this.mContext = mContext;
        this.isShowProgressDialog = true;
        this.text = text;
    }


    public ProgressSubscriber(Context mContext, boolean isShowProgressDialog) {
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
    }

    public ProgressSubscriber(Context mContext, boolean isShowProgressDialog, boolean isIntelligentShowProgressDialog) {
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
        this.isIntelligentShowProgressDialog = isIntelligentShowProgressDialog;
    }

    public ProgressSubscriber(Context mContext, boolean isShowProgressDialog, String text) {
        this.mContext = mContext;
        this.isShowProgressDialog = isShowProgressDialog;
        this.text = text;
    }


    /**
     * 只捕获异常  不要实现onNext方法
     *
     * @param t
     */
    @Override
    public void onNext(@NonNull T t) {
        // Catching here keeps an exception from subscriber code out of the stream and sends it
        // through the same dialog cleanup and error dispatch as a network failure.
        try {
            onSuccess(t);
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            StringBuilder builder = new StringBuilder();
            builder.append(e.getClass() + ":" + e.getMessage());
            builder.append("\n");
            // At most five frames are kept, so a 12-frame trace gives the class and message line
            // plus five frame lines.
            for (int i = 0; i < stackTrace.length && i < 5; i++) {
                builder.append(stackTrace[i]);
                builder.append("\n");
            }
            onError(new CrashException(builder.toString()));
        }
    }

    /**
     * 需要重写的地方
     */
    public void onSuccess(@NonNull T t) {

    }

    @Override
    public void onError(Throwable e) {
        //隐藏进度条
        if (null !=mRunnable) {
            ExecUtils.handler.removeCallbacks(mRunnable);
            mRunnable=null;
        }
        dismissProgressDialog();
        // The no-network case returns early, so it skips the error reporting at the end of this
        // method.
        if (e instanceof NoNetworkException) {
            onNetWorkException((NoNetworkException) e);
            return;
        } else if (e instanceof HttpException) {
            //其它异常
            if (((HttpException) e).code() == 601) {
                try {
                    Response<?> response = ((HttpException) e).response();
                    BufferedSource source = response.errorBody().source();
                    // Requesting Long.MAX_VALUE buffers the whole body, and reading from a clone
                    // leaves the buffered bytes in place.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    // The charset is UTF-8 unless the body's content type declares another.
                    Charset UTF8 = IOUtils.UTF8;
                    MediaType contentType = response.errorBody().contentType();
                    if (contentType != null) {
                        UTF8 = contentType.charset(UTF8);
                    }
                    String tips = buffer.clone().readString(UTF8);
                    ToastUtils.showToast(JSONObject.parseObject(tips).getString("msg"));
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // Runs even if reading the body threw an IOException, because that exception is
                // caught just above.
                onException(e, 601);
            } else {
                onException(e, -1);
            }
        } else {
            //其它异常
            onException(e, -1);
        }

        //上传bugly给后台
        if(MGUserUtils.getbuglySdkInitStatus()){
            BuglyHttpInterfaceUtils.updateBugly(e);
        }


    }


    /**
     * 没网络时
     *
     * @param e
     */
    protected void onNetWorkException(NoNetworkException e) {
        // Default reaction; subclasses override it to handle the offline case themselves.
        ToastUtils.showToast("手机无网络");
    }

    /**
     * 网络错误时
     *
     * @param e
     * @param code
     */
    protected void onException(Throwable e, int code) {
    }

    /**
     * 取消订阅关系
     */
    public void dispose() {
        // The disposable stays null until onSubscribe runs, so calling this earlier does nothing.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }

    /**
     * 执行完成
     */
    @Override
    public void onComplete() {
        // Same cleanup as onError: cancel a show that has not happened yet, then close any visible
        // dialog.
        if (null !=mRunnable) {
            ExecUtils.handler.removeCallbacks(mRunnable);
            mRunnable=null;
        }
        // 隐藏进度条
        dismissProgressDialog();
    }

    /**
     * @param d
     */
    @Override
    public void onSubscribe(Disposable d) {
        // 流程到了onSubscribe即开始执行事件的时候 就开始显示进度条
        disposable = d;
        // The presenter receives the Disposable through addDisposable, so the subscription is also
        // known outside this object.
        if (null != iBasePresenter) {
            //将d放入到presenter 的管理
            iBasePresenter.addDisposable(disposable);
        }

        //显示进度条
        if (isShowProgressDialog) {
            // Building and showing both run inside the posted task, so the dialog is created only
            // if the task is not removed first.
            mRunnable = () -> {
                initProgressDialog();
                showProgressDialog();
            };
            //智能显示 消耗时间在NET_REQUEST_TIME之后才显示ProgressDialog
            ExecUtils.handler.postDelayed(mRunnable, isIntelligentShowProgressDialog ? NET_REQUEST_TIME : 0);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 取消进度
     */
    public void onCancelProgress() {
        // Called from the dialog's cancel listener, so cancelling the dialog also disposes the
        // subscription; disposable is set by onSubscribe before any dialog exists.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissProgressDialog();
    }


    /**
     * 隐藏进度条
     */
    public void dismissProgressDialog() {
        // On the main thread the dialog is closed directly; otherwise the same check is posted to
        // ExecUtils.handler.
        if (ExecUtils.isMainThread()) {
            if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
                commonLoadingDialog.close();
            }
        } else {
            ExecUtils.handler.post(() -> {
                if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
                    commonLoadingDialog.close();
                }
            });
        }

    }

    /**
     * 初始化
     */
    private void initProgressDialog() {
        // Builds the dialog only once; if mContext is null the field stays null and
        // showProgressDialog does nothing.
        if (commonLoadingDialog == null && mContext != null) {
            commonLoadingDialog = new CommonLoadingDialog(mContext);
            // A cancelable dialog can be dismissed by the user, and the cancel listener then
            // disposes the request through onCancelProgress.
            commonLoadingDialog.setCancelable(true);
            if (TextUtils.isEmpty(text)) {
                commonLoadingDialog.setText("加载中...");
            } else {
                commonLoadingDialog.setText(text);
            }
            commonLoadingDialog.setOnCancelListener(dialog -> onCancelProgress());
        }

    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // A dialog is not shown for an Activity that is finishing or destroyed, since its window
        // is going away.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (ExecUtils.isMainThread()) {
            // The isShowing check keeps a repeated call from showing the dialog twice.
            if (commonLoadingDialog != null && !commonLoadingDialog.isShowing()) {
                commonLoadingDialog.show();
            }
        } else {
            ExecUtils.handler.post(() -> {
                if (commonLoadingDialog != null && !commonLoadingDialog.isShowing()) {
                    commonLoadingDialog.show();
                }
            });
        }


    }
}
