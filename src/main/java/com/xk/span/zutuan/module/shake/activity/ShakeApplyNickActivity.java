package com.xk.span.zutuan.module.shake.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.utils.EventBusActions;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: Add or edit nick names
 */
public class ShakeApplyNickActivity extends BaseXswActivity {
    private ImageView ivBack;
    private RadiusTextView tvNickFinish;
    private EditText etNick;
    private TextView tvNickLength;

    /**
     * go to page
     *
     * @param context
     * @param nickName
     */
    public static void goPage(Context context, String nickName) {
        Intent intent = new Intent(context, ShakeApplyNickActivity.class);
        intent.putExtra("nick", nickName);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvNickFinish = (RadiusTextView) findViewById(R.id.tv_nick_finish);
        etNick = (EditText) findViewById(R.id.et_nick);
        tvNickLength = (TextView) findViewById(R.id.tv_nick_length);
    }

    @Override
    protected void initData() {
        String nickName = getIntent().getStringExtra("nick");
        if(StringUtils.isNotNull(nickName)){
            etNick.setText(nickName);
            // The limit counts bytes in the platform default charset, not characters, so multibyte
            // characters use up more of the 25.
            tvNickLength.setText(nickName.getBytes().length+"/25");
        }else{
            etNick.setText("");
        }
        tvNickFinish.setEnabled(StringUtils.isNotNull(nickName));
        etNick.requestFocus();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(v -> finish());
        // Clears any length filters from the layout so that the byte check below is the only
        // limit.
        etNick.setFilters(new InputFilter[0]);
        etNick.addTextChangedListener(new SimpleEditTextListener() {
            /**
             * @param s Changed content
             * @param start Starting position of changed text
             * @param before Length of the old text that was replaced
             * @param count Length of the new text
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Counted in bytes to match the "/25" counter shown in initData.
                 int contentLength=s.toString().getBytes().length;
                if(contentLength<=25){
                    tvNickLength.setText(contentLength+"/25");
                }else{
                    //drop the newly inserted characters, whole code points, from their end to prevent input past the limit
                    int end = start + count;
                    int cut = end;
                    CharSequence charSequence = s;
                    while (cut > start && charSequence.toString().getBytes().length > 25) {
                        cut = Math.max(start, Character.offsetByCodePoints(s, cut, -1));
                        charSequence = s.subSequence(0, cut).toString() + s.subSequence(end, s.length());
                    }
                    // setText triggers this listener again, so text still over 25 bytes then loses
                    // characters from the end until it fits.
                    etNick.setText(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input keeps the finish button disabled, but the nick is posted
                // untrimmed.
                if(StringUtils.isNotNull(s.toString().trim())){
                    tvNickFinish.setEnabled(true);
                    // The cursor moves to the end only once the text fits, because setText puts
                    // the cursor at the start.
                    if(s.toString().getBytes().length<=25){
                        etNick.setSelection(s.length());
                    }
                }else{
                    tvNickFinish.setEnabled(false);
                }
            }
        });
        tvNickFinish.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventBusActions.ShakeApplyNick(etNick.getText().toString()));
            finish();
        });
    }
    @Override
    public int initResId() {
        return R.layout.shake_apply_nick_activity;
    }
}
