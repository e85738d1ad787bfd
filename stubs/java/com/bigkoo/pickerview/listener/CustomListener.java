/* Stand-in for Android-PickerView's CustomListener, which is not served: called with the root of
 * the custom picker layout right after it is inflated. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
