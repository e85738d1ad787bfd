/*
 * Callback that reports a click by passing the clicked View.
 */
package com.xk.span.zutuan.module.product.ui.listener

import android.view.View

interface OnItemViewClickListener {
    fun onItemViewClick(view: View)
}
