/*
 * Callback receiving the AreaDataBean chosen as the selected province.
 */
package com.xk.span.zutuan.module.user.interfaces;

import com.xk.span.zutuan.bean.AreaDataBean;

public interface OnSelectAttributionListener {
    void onSelected(AreaDataBean selectedProv);
}
