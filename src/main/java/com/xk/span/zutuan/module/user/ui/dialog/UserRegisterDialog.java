/*
 * Shows a centered animated dialog with an inviter's icon and name and two buttons, cancel and
 * confirm. Both buttons record a custom statistics event and dismiss the dialog. Confirm also
 * posts a RegisterVefityEvent on the default EventBus, carrying the invite code, token and befId,
 * for subscribers of that event to handle. The constructor is private, so createDialog stores
 * every value before init reads the icon and name.
 */
package com.xk.span.zutuan.module.user.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.bean.event.RegisterVefityEvent;
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;

import org.greenrobot.eventbus.EventBus;

public class UserRegisterDialog extends BaseAnimDialog implements View.OnClickListener {
    private Context mContext;
    private int mBefId;
    private String mIcon;
    private String mName;
    private String mInviteCode;
    private String mToken;


    private UserRegisterDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected View inflateMainView(ViewGroup mDialogMainLay, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_user_register, mDialogMainLay, false);
        mDialogMainLay.addView(rootView);
        init(rootView);
        return rootView;
    }

    private void init(View rootView){
        TextView cancel = rootView.findViewById(R.id.cancel);
        TextView ok = rootView.findViewById(R.id.ok);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        ImageView icon = rootView.findViewById(R.id.icon);
        TextView name = rootView.findViewById(R.id.name);
        // mIcon and mName are the values that createDialog stored through setData.
        ImageLoaderUtils.loadImageNoDefault(getContext(), mIcon, icon);
        name.setText(mName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeAlertCancelClicked");
                dismiss();
                break;
            case R.id.ok:
                GeTuiStatisticsUtils.trackCustomEvent("_inviteCodeAlertConfirmClicked");
                dismiss();
                // The event is posted after dismiss, and its first argument is the constant 1.
                EventBus.getDefault().post(new RegisterVefityEvent(1, mInviteCode, mToken, mBefId));
                break;
            default:
                break;
        }
    }

    /**
     * The parameter order differs from createDialog's. createDialog takes inviteCode, icon, name,
     * token, befId, and passes them on here as icon, name, befId, inviteCode, token.
     */
    private void setData(String mIcon, String mName,int mBefId,String mInviteCode,String mToken) {
        this.mIcon = mIcon;
        this.mName = mName;
        this.mBefId =mBefId;
        this.mInviteCode = mInviteCode;
        this.mToken =mToken;
    }

    public static UserRegisterDialog createDialog(Context context,String inviteCode,String icon,String name,String token,int befId) {
        UserRegisterDialog verifyDialog = new UserRegisterDialog(context);
        verifyDialog.setData(icon,name,befId,inviteCode,token);
        // getWindow can return null, hence the check. When a window exists, its gravity is set to
        // CENTER right after construction.
        Window dialogWindow = verifyDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);
        }
        return verifyDialog;
    }
}
