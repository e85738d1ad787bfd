/*
 * A two-mode card-rights dialog. In TYPE_SHOW_HINT it shows a hint, and confirming calls the
 * fragment's goOpenCardPage and closes. The "already" link switches it to TYPE_ACTIVE_CARD, which
 * shows card-number and activation-code fields; confirming there passes the dialog and both
 * strings to conformInterestCard without closing. setFragment must be called before confirm is
 * tapped, or the listener throws NullPointerException. The confirm button's look follows both
 * fields, and a tap outside the focused field hides the keyboard.
 */
package com.xk.span.zutuan.module.category;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseAnimDialog;
import com.xk.span.zutuan.listener.SimpleEditTextListener;
import com.xk.span.zutuan.utils.DensityUtil;
import com.xk.span.zutuan.utils.Logger;
import com.xk.span.zutuan.utils.ResUtils;
import com.xk.span.zutuan.utils.SoftInputUtils;
import com.xk.span.zutuan.utils.StringUtils;
import com.xk.span.zutuan.utils.TextViewUtils;
import com.xk.span.zutuan.utils.statistics.GeTuiStatisticsUtils;
import com.xk.span.zutuan.widget.radius.RadiusTextView;

public class MGCardInterestsDialog extends BaseAnimDialog {

    /**
     * Mode values passed to setShowStyle; any value other than TYPE_SHOW_HINT behaves as
     * activation mode.
     */
    public static final int TYPE_SHOW_HINT = 0;
    public static final int TYPE_ACTIVE_CARD = 1;
    private TextView tvCardTitle;
    private TextView tvCardHint;
    private EditText etCardNum;
    private EditText etCardActive;
    private RadiusTextView tvCardConfirm;
    private TextView tvCardAlready;
    private ImageView idCardClose;

    /**
     * Set by setShowStyle even before inflation, then applied in inflateMainView.
     */
    private int currentDialogStyle = TYPE_SHOW_HINT;
    private SupperNavigationBaseFragment supperNavigationBaseFragment;

    public MGCardInterestsDialog(Context context) {
        super(context);
    }

    protected View inflateMainView(ViewGroup root_view, LayoutInflater inflater) {
        View dialogView = inflater.inflate(R.layout.supper_navigation_card_dialog, root_view);
        tvCardTitle = dialogView.findViewById(R.id.tv_card_title);
        tvCardHint = dialogView.findViewById(R.id.tv_card_hint);

        etCardNum = dialogView.findViewById(R.id.et_card_num);
        etCardActive = dialogView.findViewById(R.id.et_card_active);
        tvCardConfirm = dialogView.findViewById(R.id.tv_card_confirm);

        tvCardAlready = dialogView.findViewById(R.id.tv_card_already);
        idCardClose = dialogView.findViewById(R.id.iv_card_close);

        // Clearing this window flag lets the soft keyboard open for the dialog's edit fields.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        editTextRequestFocus(etCardNum);
        editTextRequestFocus(etCardActive);

        initListener();
        // Runs after the listeners are attached. In activation mode this already focuses the card
        // field and opens the keyboard.
        setShowStyle(currentDialogStyle);
        setCanceledOnTouchOutside(false);
        return dialogView;
    }

    private void initListener() {

        // Each watcher reads the other field from its view, so the button always reflects both
        // inputs.
        etCardNum.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeButtonStyle(s.toString(), TextViewUtils.getText(etCardActive));
            }
        });

        etCardActive.addTextChangedListener(new SimpleEditTextListener() {
            @Override
            public void afterTextChanged(Editable s) {
                changeButtonStyle(s.toString(), TextViewUtils.getText(etCardNum));
            }
        });

        idCardClose.setOnClickListener(v -> dismiss());

        tvCardAlready.setOnClickListener(v -> {
            setShowStyle(TYPE_ACTIVE_CARD);
            GeTuiStatisticsUtils.trackCustomEvent("_rightsCardAlertHandledClicked");
        });

        // In activation mode the dialog stays open here; the fragment receives the dialog itself
        // together with both entered strings.
        tvCardConfirm.setOnClickListener(v -> {
            if (currentDialogStyle == TYPE_SHOW_HINT) {
                supperNavigationBaseFragment.goOpenCardPage();
                dismiss();
            } else {
                supperNavigationBaseFragment.conformInterestCard(MGCardInterestsDialog.this,
                        TextViewUtils.getText(etCardNum), TextViewUtils.getText(etCardActive));
            }
        });
    }

    private void changeButtonStyle(String cardNum, String activeNum) {
        // The button is grey while isNull reports the pair as missing. Otherwise it is drawn with
        // a two-colour shader from #F4DDB6 to #E9B966.
        if (StringUtils.isNull(cardNum, activeNum)) {
            tvCardConfirm.setBackgroundColor(ResUtils.getColor(R.color.color_second_text2));
        } else {
            tvCardConfirm.setShaderInfo(10, new int[]{Color.parseColor("#F4DDB6"), Color.parseColor("#E9B966")}, 220);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On ACTION_DOWN the keyboard is hidden when SoftInputUtils judges the tap to fall
            // outside the attached focused view, and normal dispatch follows. Other actions, and
            // exceptions from this block, fall through to the fallback below.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v != null
                        && getCurrentFocus().getWindowToken() != null
                        && SoftInputUtils.isShouldHideInput(v, ev)) {
                    SoftInputUtils.hideSoftInput(v);
                }
                return super.dispatchTouchEvent(ev);
            }
        } catch (IllegalArgumentException e) {
            Logger.i(e.toString());
        } catch (Exception e) {
            Logger.i(e.toString());
        }

        // Mirrors Dialog's default dispatch: the window handles the event first, then
        // onTouchEvent. An exception from the window counts as not handled.
        boolean handled = false;
        try {
            handled = getWindow().superDispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return handled || onTouchEvent(ev);
    }

    /**
     * Focusable-in-touch-mode is set first so that requestFocus can succeed when the field is
     * tapped.
     */
    private void editTextRequestFocus(EditText et) {
        et.setOnClickListener(view -> {
            et.setFocusableInTouchMode(true);
            et.requestFocus();
            SoftInputUtils.showSoftInput(et);
        });
    }

    protected int getDialogWidth() {
        return DensityUtil.dip2px(310);
    }

    public MGCardInterestsDialog setShowStyle(int style) {
        currentDialogStyle = style;
        if (tvCardTitle == null) {
            return this;
        }
        if (currentDialogStyle == TYPE_SHOW_HINT) {
            tvCardTitle.setText("美逛卡权益");
            tvCardConfirm.setText("立刻免费办理");
            etCardNum.setVisibility(View.GONE);
            etCardActive.setVisibility(View.GONE);
            tvCardAlready.setVisibility(View.VISIBLE);
            tvCardHint.setVisibility(View.VISIBLE);
        } else {
            // Entering activation mode resets the button to grey until a text change runs
            // changeButtonStyle again.
            tvCardConfirm.setBackgroundColor(ResUtils.getColor(R.color.color_second_text2));
            tvCardTitle.setText("填写激活码激活所有权益");
            tvCardConfirm.setText("立刻激活");
            tvCardAlready.setVisibility(View.GONE);
            tvCardHint.setVisibility(View.GONE);
            etCardNum.setVisibility(View.VISIBLE);
            etCardActive.setVisibility(View.VISIBLE);
            etCardNum.setFocusableInTouchMode(true);
            etCardNum.requestFocus();
            SoftInputUtils.showSoftInput(etCardNum);
        }
        return this;
    }

    public MGCardInterestsDialog setFragment(SupperNavigationBaseFragment fragment) {
        supperNavigationBaseFragment = fragment;
        return this;
    }

    /**
     * Lets callers chain setShowStyle and setFragment before the dialog is shown.
     */
    public static MGCardInterestsDialog newInstance(Context context) {
        return new MGCardInterestsDialog(context);
    }
}
