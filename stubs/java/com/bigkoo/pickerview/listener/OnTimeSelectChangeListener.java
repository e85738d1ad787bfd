/* Stand-in for Android-PickerView's OnTimeSelectChangeListener, which is not served: receives the
 * date each time a wheel of the time picker settles on a new item. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
