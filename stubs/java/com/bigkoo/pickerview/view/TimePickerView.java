/* Stand-in for Android-PickerView's TimePickerView, which is not served. It inflates the custom
 * layout, finds its wheels by the ids timepicker/year/month/day/hour/min/second (creating any that
 * are missing), and keeps year, month, day, hour, minute and second inside the range date. Each
 * wheel change is reported to the OnTimeSelectChangeListener; returnData() hands the date to the
 * OnTimeSelectListener. Shown in a dialog (isDialog) or added to the decor view. */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final WheelView[] wheels = new WheelView[6];
    private final List<List<Integer>> values = new ArrayList<>();
    private final int[] value = new int[6], start = new int[6], end = new int[6];
    private Dialog dialog;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        Context context = builder.context;
        rootView = new FrameLayout(context);
        View content = builder.layoutRes != 0
                ? LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false) : new LinearLayout(context);
        content.setBackgroundColor(builder.bgColor);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout timePicker = find(content, "timepicker") instanceof LinearLayout
                ? (LinearLayout) find(content, "timepicker") : null;
        if (timePicker == null) {
            timePicker = new LinearLayout(context);
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).addView(timePicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        for (int i = 0; i < 6; i++) {
            values.add(new ArrayList<Integer>());
            View found = find(content, IDS[i]);
            WheelView wheel = found instanceof WheelView ? (WheelView) found : null;
            if (wheel == null && builder.type[i]) {
                wheel = new WheelView(context);
                timePicker.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (wheel == null) {
                continue;
            }
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheel.setCyclic(false);
            wheel.setTextSize(builder.contentTextSize);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setTextColorOut(builder.textColorOut);
            wheel.setCenterColor(builder.centerColor);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setDividerWidth(builder.dividerWidth);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setItemsVisibleCount(builder.itemVisibleCount);
            wheel.setLabel(builder.labels[i]);
            wheel.setTextXOffset(builder.textXOffset[i]);
            final int field = i;
            wheel.setOnItemSelectedListener(index -> onWheelSelected(field, index));
            wheels[i] = wheel;
        }
        Calendar s = builder.startDate, e = builder.endDate;
        if (s == null) {
            s = Calendar.getInstance();
            s.set(1900, 0, 1, 0, 0, 0);
        }
        if (e == null) {
            e = Calendar.getInstance();
            e.set(2100, 11, 31, 23, 59, 59);
        }
        read(s, start);
        read(e, end);
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }
        rootView.setOnClickListener(v -> {
            if (options.outSideCancelable) {
                dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    private static View find(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private static void read(Calendar c, int[] out) {
        for (int i = 0; i < 6; i++) {
            out[i] = c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
    }

    /** Moves the wheels to the given date, kept inside the range. */
    public void setDate(Calendar date) {
        read(date, value);
        refresh(0);
    }

    /** Rebuilds the items of the wheels from field {@code from} on and clamps their values. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true, atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= value[j] == start[j];
                atEnd &= value[j] == end[j];
            }
            int lo = atStart ? start[i] : (i == 1 || i == 2 ? 1 : 0);
            int hi = atEnd ? end[i] : i == 1 ? 12 : i == 2 ? daysOf(value[0], value[1]) : i == 3 ? 23 : 59;
            hi = Math.max(lo, hi);
            List<Integer> items = values.get(i);
            items.clear();
            int step = i == 4 ? options.stepLength : 1;
            for (int v = lo; v <= hi; v += step) {
                items.add(v);
            }
            int index = 0;
            for (int k = 0; k < items.size(); k++) {
                if (items.get(k) <= value[i]) {
                    index = k;
                }
            }
            value[i] = items.get(index);
            if (wheels[i] != null) {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(new ArrayList<>(items)));
                wheels[i].setCurrentItem(index);
            }
        }
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void onWheelSelected(int field, int index) {
        value[field] = values.get(field).get(index);
        refresh(field + 1);
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getDate());
        }
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value[1] - 1, value[2], value[3], value[4], value[5]);
        return c.getTime();
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The view argument is always null here; the library's picker passes the view whose
            // click asked for the date.
            options.timeSelectListener.onTimeSelect(getDate(), null);
        }
    }

    public void setKeyBackCancelable(boolean cancelable) {
        keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void show() {
        show(true);
    }

    /**
     * withAnim is ignored: the picker appears at once either way, while the library's picker plays
     * its enter animation when the flag is true.
     */
    public void show(boolean withAnim) {
        if (isShowing()) {
            return;
        }
        if (options.isDialog) {
            if (dialog == null) {
                dialog = new Dialog(options.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(rootView);
                dialog.setCancelable(keyBackCancelable);
                dialog.setCanceledOnTouchOutside(options.outSideCancelable);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.gravity = options.dialogGravity;
                    lp.x = options.dialogMarginH;
                    lp.y = options.dialogMarginV;
                    window.setAttributes(lp);
                }
            }
            dialog.show();
            return;
        }
        ViewGroup parent = options.decorView;
        if (parent == null) {
            Activity activity = activityOf(options.context);
            parent = activity == null ? null : (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (parent != null) {
            parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (keyBackCancelable) {
                rootView.requestFocus();
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The picker goes at once, with no exit animation, unlike the library's picker, which animates
     * out before it is removed.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
