/*
 * Lets fragments show a toast dialog through their host activity; when the activity is not that
 * type, the message is dropped.
 */
package com.xk.span.zutuan.common.ui.fragment.base;

import com.xk.span.zutuan.common.ui.activity.base.BaseActivityWithToastDialog;

public class BaseFragmentWithToastDialog extends BaseFragment {
    
    public void showToast(String msg) {
	if (mActivity instanceof BaseActivityWithToastDialog) {
	    ((BaseActivityWithToastDialog) mActivity).showToastDialog(msg);
	}
    }
    
}
