/*
 * Wraps a single CheckBox inflated from layout_checkbox and reports its clicks to one optional
 * listener. The listener gets the whole widget rather than the inner box, so callers can tell
 * several instances apart. Text, checked state and the trimmed label are read and written straight
 * through to the inner CheckBox, which is set once any constructor returns.
 */
package com.xk.span.zutuan.module.user.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.xk.span.zutuan.R;

public class AccountCancelCheckBox extends FrameLayout{
    private onCheckClick checkClick;
    public interface onCheckClick{
        void onCheckClick(View clickButton);
    }
    private CheckBox checkBox;
    /**
     * The one- and two-argument constructors chain down to the three-argument one, so initView
     * runs exactly once on every creation path.
     */
    public AccountCancelCheckBox(@NonNull Context context) {
        this(context,null);
    }

    public AccountCancelCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AccountCancelCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context){
        // With attachToRoot true the returned view is this FrameLayout itself, so the lookup below
        // searches the freshly inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_checkbox, this,true);
        checkBox = rootView.findViewById(R.id.checkbox);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The listener is read at click time, so setCheckClick may be called at any point;
               // with none set a click only toggles the box.
               if(checkClick!=null){
                   checkClick.onCheckClick(AccountCancelCheckBox.this);
               }
            }
        });
    }

    public void setCheckClick(onCheckClick click){
        checkClick = click;
    }

    public void setCheckBoxText(String text){
        checkBox.setText(text);
    }

    public void setCheckState(boolean isCheck){
        checkBox.setChecked(isCheck);
    }
    public boolean isCheck(){
        return checkBox.isChecked();
    }

    public String getText(){
       return checkBox.getText().toString().trim();
    }
}
