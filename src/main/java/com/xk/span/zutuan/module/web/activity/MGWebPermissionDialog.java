/*
 * Shows a full-screen dialog that asks for the location permissions listed by PermissionsUtils as
 * soon as its content view is inflated, and closes itself when the request ends. Instances come
 * from createSearchDialog, which refuses unusable contexts and attaches the OnPermissionResult
 * listener. The request goes through RxPermissions on the hosting activity. When the stream
 * completes or fails, the listener is called, a still-missing permission is recorded as denied,
 * and the dialog dismisses.
 */
package com.xk.span.zutuan.module.web.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.PermissionsDialog;
import com.xk.span.zutuan.utils.PermissionsUtils;

import java.util.ArrayList;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class MGWebPermissionDialog extends BaseAnimDialog {

    private PermissionsUtils.OnPermissionResult mOnPermissionResult;
    /**
     * Must be a FragmentActivity by inflation time, because init casts it to FragmentActivity for
     * RxPermissions and to Activity for the later permission check; createSearchDialog only checks
     * for Activity.
     */
    private Context mContext;

    public MGWebPermissionDialog(Context context) {
        super(context, R.style.base_fade_anim_dialog);
        mContext = context;
    }

    @Override
    protected View inflateMainView(ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_location_permission_layout, container, false);
        // Inflated with attachToRoot false and then added explicitly, so the view is attached to
        // the container exactly once.
        container.addView(view);
        // The request starts here, during inflation, and reads mOnPermissionResult at that moment;
        // a listener set after inflation is not passed along.
        init(view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getDisplayRealHeightPixels()); // 适配虚拟按键高度
        // Drawing system bar backgrounds and clearing the translucent-status flag are both needed
        // for setStatusBarColor below to take effect; the colour is black with alpha 0xcc.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//透明状态栏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        getWindow().setStatusBarColor(Color.parseColor("#cc000000"));
    }

    private void init(View view) {
        ArrayList<PermissionsDialog.PermissionBean> permissionBeanList = new ArrayList<>();
        String[] permissions = PermissionsUtils.getInstance().permissionListByType(PermissionsUtils.TYPE_LOCATION, permissionBeanList);
        // With no location permissions to ask for, no request is made, so nothing in this class
        // calls the listener or dismisses the dialog.
        if (permissions.length <= 0) {
            return;
        }
        //开始请求
        permissionsRequest(new RxPermissions((FragmentActivity) mContext),
                16, permissions, ((Activity) mContext), mOnPermissionResult);
    }

    /**
     * 权限请求
     *
     * @param rxPermissions 权限库【Rx】实例对象
     * @param permissionType 权限类型
     * @param permissions 权限list【多个逐个弹框请求】
     * @param context 上下文
     * @param result 请求结束回调
     */
    @SuppressLint("CheckResult")
    private void permissionsRequest(final RxPermissions rxPermissions,
                                    final int permissionType,
                                    final String[] permissions,
                                    final Activity context,
                                    PermissionsUtils.OnPermissionResult result){
        // Held in a local so the anonymous handlers below can dismiss the dialog, since this
        // inside them means the handler. requestEachCombined emits a single Permission for the
        // whole array; all result handling happens when the stream errors or completes.
        MGWebPermissionDialog dialog = this;
        rxPermissions.requestEachCombined(permissions)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        boolean showSystemDialog = false;
                        if (permission.granted) {
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            showSystemDialog = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Error and completion do the same three steps in the same order: notify the
                    // listener, save the deny state for permissionType if hasPermission still
                    // reports it missing, then dismiss. As a result, the listener runs before that
                    // state is saved.
                    @Override
                    public void accept(Throwable e) throws Exception {
                        //回调结果
                        if (result != null) {
                            result.onPermissionsResult();
                        }
                        Logger.e("permissionsRequest ", e.getMessage());
                        if(!PermissionsUtils.getInstance().hasPermission(context, permissionType)){
                            PermissionsUtils.getInstance().savePermissonDenyState(permissionType);
                        }
                        //发生异常,自动消失
                        dialog.dismiss();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        //回调结果
                        if (result != null) {
                            result.onPermissionsResult();
                        }
                        Logger.e("permissionsRequest ", "onComplete");
                        if(!PermissionsUtils.getInstance().hasPermission(context, permissionType)){
                            PermissionsUtils.getInstance().savePermissonDenyState(permissionType);
                        }
                        //请求结束,自动消失
                        dialog.dismiss();
                    }
                });
    }

    private void setPermissionAuthListener(PermissionsUtils.OnPermissionResult onPermissionResult) {
        mOnPermissionResult = onPermissionResult;
    }

    /**
     * Returns null instead of a dialog when the context is not an Activity, or the activity is
     * finishing or destroyed, so callers must null-check before showing it.
     */
    public static MGWebPermissionDialog createSearchDialog(Context context, PermissionsUtils.OnPermissionResult onPermissionResult) {
        if (!(context instanceof Activity)) {
            return null;
        }

        Activity activity = (Activity) context;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            MGWebPermissionDialog dialog = new MGWebPermissionDialog(context);
            dialog.setPermissionAuthListener(onPermissionResult);
            return dialog;
        } else {
            return null;
        }
    }
}
