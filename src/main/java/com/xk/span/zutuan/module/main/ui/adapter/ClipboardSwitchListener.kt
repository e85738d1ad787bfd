/*
 * Click handler for the clipboard-access switch row. It reads the stored clipboard flag. When the
 * flag is on, it shows a two-button confirmation dialog before turning it off. When the flag is
 * off, it turns it on at once. Each path updates the flag through MGUserUtils, then the
 * description text and the switch icon that SettingAdapter passed in.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp

import org.greenrobot.eventbus.EventBus

class ClipboardSwitchListener(private val tvTitleDesc: TextView,private val switchImage: ImageView) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Read at click time rather than captured at bind time, so repeated taps see the latest
        // stored value.
        val clipboardOn = MGUserUtils.getClipboardStatus()
        if (clipboardOn) {

            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("确定要关闭剪切板的读取功能吗？关闭后你复制商品链接和口令进入美逛将无法进行识别哟!", "取消关闭", "继续关闭", object : SdkInitAndPrivacyHelp.ClickCallBack {
                override fun onClicked(type: Boolean) {
                    // Only a true result from the dialog callback stores false and shows the off
                    // icon; any other result leaves everything as it was.
                    if (type) {
                        MGUserUtils.setClipboardStatus(false)
                        tvTitleDesc.text = "开启后，支持识别和搜索商品"
                        switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                    }
                }
            })
        } else {
            MGUserUtils.setClipboardStatus(true)
            tvTitleDesc.text = "开启后，支持识别和搜索商品"
            switchImage.setImageResource(R.drawable.icon_search_ticket_on)
            // Only the enabling path posts ReadClipboard(true) on the default EventBus; disabling
            // posts nothing.
            EventBus.getDefault().post(EventBusActions.ReadClipboard(true))
        }
    }

}
