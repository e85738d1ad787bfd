/* Stand-in for Android-PickerView's OnTimeSelectListener, which is not served: receives the picked
 * date when TimePickerView.returnData() is called. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
