/*
 * Click handler for the total-commission switch: it flips the local show-total flag in MGUserUtils
 * and sets the matching on or off icon.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.view.View
import android.widget.ImageView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.module.user.utils.MGUserUtils

class TotalRateSwitchListener(private val switchImage: ImageView) : View.OnClickListener {


    override fun onClick(v: View?) {
        // Read fresh on each tap, so the toggle keeps working without the adapter rebinding the
        // row.
        val isLocalShowTotalRate = MGUserUtils.isLocalShowTotalRate()
        if (isLocalShowTotalRate) {
            MGUserUtils.saveIsLocalShowTotalRate(false)
            switchImage.setImageResource(R.drawable.icon_search_ticket_off)
        } else {
            MGUserUtils.saveIsLocalShowTotalRate(true)
            switchImage.setImageResource(R.drawable.icon_search_ticket_on)
        }
    }
}
