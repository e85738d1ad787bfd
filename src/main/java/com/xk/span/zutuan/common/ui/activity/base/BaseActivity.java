/*
 * Base activity that logs each lifecycle step, optionally makes the status bar translucent, routes
 * both the back key and a back-button click through one overridable hook, and wraps toast helpers.
 * The translucent flag is read twice: in onCreate before the window is created, and again in
 * onContentChanged after the layout is set. There it also decides whether to apply
 * fitsSystemWindows and a black status bar. Subclasses change these flags through the setters.
 */
package com.xk.span.zutuan.common.ui.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.xk.span.zutuan.common.util.StatusBarUtil;
import com.xk.span.zutuan.common.ui.toast.ToastUtil;

/**
 * Activity基类，主要方法封装。
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";

    /**
     * When translucent status is on, onContentChanged sets a black status bar unless this is
     * cleared first.
     */
    private boolean needSetDefaultStatusColor = true;
    // 是否需要控制 android:fitsSystemWindows = true
    private boolean needFitsSystemWindow = true;
    /**
     * Off by default, so none of the status bar calls run unless a subclass turns this on.
     */
    private boolean needSetTranslucentStatus = false;

    /* -------------------------------------
     * 基本Activity的生命周期处理 开始
     * ------------------------------------- */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 透明状态栏需在 super.onCreate 之前设置
        if (needSetTranslucentStatus){
            // A subclass must call setNeedSetTranslucentStatus(true) before its own
            // super.onCreate, or this check still sees false.
            StatusBarUtil.setTranslucentStatus(this);
        }
        super.onCreate(savedInstanceState);
        Log.d(TAG, "BaseActivity 周期 onCreate -> this = " + this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "BaseActivity 周期 onStart -> this = " + this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "BaseActivity 周期 onStop -> this = " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "BaseActivity 周期 onResume -> this = " + this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "BaseActivity 周期 onPause -> this = " + this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "BaseActivity 周期 onDestroy -> this = " + this);
    }

    @Override
    public void finish() {
        super.finish();
    }
    /* -------------------------------------
    * 基本Activity的生命周期处理 结束
    * ------------------------------------- */


    @Override
    public void onContentChanged() {
        // Runs after setContentView, so the view tree exists when the StatusBarUtil calls below
        // run.
        super.onContentChanged();
        if (needSetTranslucentStatus) {
            // 如果需要 有通知栏状态的且设置需要 fitsSystemWindow == true
            if (needFitsSystemWindow) {
                StatusBarUtil.setFitsSystemWindows(this);
            }
            if (needSetDefaultStatusColor) {
                StatusBarUtil.setStatusBarColor(this, Color.BLACK);
            }
        }
    }


    /**
     * @param needSetDefaultStatusColor 需要默认的黑色状态栏
     */
    public void setNeedSetDefaultStatusColor(boolean needSetDefaultStatusColor) {
        this.needSetDefaultStatusColor = needSetDefaultStatusColor;
    }

    /**
     * 设置是否使用透明状态栏
     */
    public void setNeedSetTranslucentStatus(boolean needSetTranslucentStatus) {
        this.needSetTranslucentStatus = needSetTranslucentStatus;
    }

    /**
     * 设置需要 fitsSystemWindow，默认为 true
     * @see StatusBarUtil
     */
    public void setNeedFitsSystemWindow(boolean needFitsSystemWindow) {
        this.needFitsSystemWindow = needFitsSystemWindow;
    }

    /* ----------------------------
     *  BACK
     * ---------------------------- */

    /**
     * 退出Activity
     * @param v 点击View
     */
    public void goBack(View v) {
        // A hook that returns true consumes the click, and the activity stays open.
        if (!onClickBackBtnEvent()){
            finish();
        }
    }

    /**
     * 按下跳转返回按钮触发的事件
     * @return true 拦截处理 false 不拦截
     */
    public boolean onClickBackBtnEvent(){
        // Default lets back proceed; subclasses return true to handle it themselves.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Any exception from the hook or from the framework back handling is printed and
        // swallowed, so a back press cannot crash the activity.
        try {
            if (onClickBackBtnEvent()){
                return;
            }
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /* ----------------------------
     *  Toast
     * ---------------------------- */

    /**
     * 显示短Toast
     * @param msg 要显示的文本
     */
    public void showShortToast(String msg){
        ToastUtil.showShort(msg);
    }

    /**
     * 显示短Toast
     * @param msgId 要显示文本的资源ID
     */
    public void showShortToast(int msgId){
        ToastUtil.showShort(msgId);
    }

    /**
     * 显示长Toast
     * @param msg 要显示的文本
     */
    public void showLongToast(String msg){
        ToastUtil.show(msg,Toast.LENGTH_LONG);
    }

    /**
     * 显示长Toast
     * @param msgId 要显示文本的资源ID
     */
    public void showLongToast(int msgId){
        ToastUtil.show(msgId,Toast.LENGTH_LONG);
    }

    /** 判断是否已关闭 */
    protected boolean isActivityFinished() {
        // True both while finishing and after destruction, so callers can skip UI work in either
        // state.
        return isFinishing() || isDestroyed();
    }
}
