/*
 * Binds the settings list rows, using each row's Name text to pick between a plain
 * label-and-status entry and a switch. Every switch row uses the same sub-layout under
 * rl_item_rootview, with the same ImageView, title and description views; that block is shown only
 * for switch names and hidden for other rows. The clipboard, WiFi update and total-commission
 * switches keep their own state through MGUserUtils or AppConfigUtils. The order-hide and share
 * switches instead report through SwitchListener, so the host assigns listener and seeds the
 * order-hide state with setUserOrderHideStatus before rows are bound.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.SettingBean
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.AppConfigUtils
import com.xk.span.zutuan.utils.ExecUtils
import com.xk.span.zutuan.utils.download.DownloadApkService

class SettingAdapter : BaseQuickAdapter<SettingBean.ShowItemsBean, BaseViewHolder>(R.layout.item_settings) {

    /**
     * Order-hide switch state, where 0 shows off and 1 shows on. The switch click flips it in
     * place, so later rebinds draw the icon the user last chose.
     */
    private var userOrderHideStatus: Int = 0

    /**
     * Takes effect on the next bind of the order-hide row; it does not refresh the list itself.
     */
    fun setUserOrderHideStatus(status: Int) {
        userOrderHideStatus = status
    }

    /**
     * Must be set before any order-hide or share switch is tapped, or reading the lateinit
     * property throws.
     */
    lateinit var listener: SwitchListener

    /**
     * Common text and the arrow are set for every row first. The arrow shows only when IsUrl is 1,
     * so a null item gets no arrow and null texts. A null Name becomes an empty string and falls
     * to the else branch.
     */
    override fun convert(helper: BaseViewHolder, item: SettingBean.ShowItemsBean?) {

        helper.setText(R.id.tv_setting_name, item?.Name)
        helper.setText(R.id.tv_auth_tb_status, item?.DisplayText)
        helper.setText(R.id.tv_name_right, item?.NameRight)
        helper.setVisible(R.id.iv_auth_tb_arrow, item != null && item.IsUrl == 1)
        val show: ViewGroup = helper.getView(R.id.rl_item_rootview)
        when (item?.Name
                ?: "") {
            "实名认证" -> {
                // Real-name row: no switch block, and the status text is drawn in link blue.
                show.visibility = View.GONE
                helper.setTextColor(R.id.tv_auth_tb_status, ContextCompat.getColor(mContext, R.color.color_link_blue))
            }
            "支付宝提现账号" -> {
                show.visibility = View.GONE
                // Status text is gray when no Alipay account is stored or its auth state is false;
                // it is blue only when both are present.
                if (TextUtils.isEmpty(MGUserUtils.getAlipayAccount()) || !MGUserUtils.getAliPayAuthState()) {
                    helper.setTextColor(R.id.tv_auth_tb_status, ContextCompat.getColor(mContext, R.color.setting_state_gray))
                } else {
                    helper.setTextColor(R.id.tv_auth_tb_status, ContextCompat.getColor(mContext, R.color.color_link_blue))
                }
            }
            "允许访问剪切板" -> {
                show.visibility = View.VISIBLE
                val switchImage = helper.getView<ImageView>(R.id.switch_app_download)
                val startTips = helper.getView<TextView>(R.id.title_download)
                val title = helper.getView<TextView>(R.id.tv_title_desc)
                startTips.text = "允许访问剪切板"
                // The description is the same in both states; only the icon follows the flag.
                var clipboardOn = MGUserUtils.getClipboardStatus()
                if (clipboardOn) {
                    title.text = "开启后，支持识别和搜索商品"
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                } else {
                    title.text = "开启后，支持识别和搜索商品"
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }
                // A new listener per bind replaces the earlier one, so a recycled row does not
                // keep a handler tied to views from an earlier bind.
                switchImage.setOnClickListener(ClipboardSwitchListener(title,switchImage))

            }
            "隐私设置-订单信息隐藏" -> {
                show.visibility = View.VISIBLE
                val switchImage = helper.getView<ImageView>(R.id.switch_app_download)
                val startTips = helper.getView<TextView>(R.id.title_download)
                val title = helper.getView<TextView>(R.id.tv_title_desc)
                startTips.text = "隐私设置-订单信息隐藏"
                title.text = "开启设置后，您的订单信息将会得到隐私保护"
                // Values other than 0 and 1 leave the icon as it was.
                when (userOrderHideStatus) {
                    0 -> switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                    1 -> switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Example: a tap at status 1 sets it to 0, shows the off icon and calls
                        // switchChanger(1, false); type 1 tells the host which switch changed.
                        if (userOrderHideStatus == 1) {
                            userOrderHideStatus = 0
                            switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                            listener?.switchChanger(1, false)
                        } else {
                            userOrderHideStatus = 1
                            switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                            listener?.switchChanger(1, true)
                        }
                    }

                })
            }
            "WiFi自动下载" -> {
                show.visibility = View.VISIBLE
                val switchImage = helper.getView<ImageView>(R.id.switch_app_download)
                val startTips = helper.getView<TextView>(R.id.title_download)
                val title = helper.getView<TextView>(R.id.tv_title_desc)
                startTips.text = "自动更新美逛APP"
                // The wifiDownload key defaults to true, so with nothing stored the row shows
                // WiFi-only updating as on.
                val wifiDownload = AppConfigUtils.getBoolean("wifiDownload", true)
            if (wifiDownload) {
                title.text = "仅WiFi网络自动更新APP"
                switchImage.setImageResource(R.drawable.icon_search_ticket_on)
            } else {
                title.text = "从不自动更新APP"
                switchImage.setImageResource(R.drawable.icon_search_ticket_off)
            }
                switchImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        //wifi自动下载状态切换
                        if (AppConfigUtils.getBoolean("wifiDownload", true)) {
                            // Turning off stops DownloadApkService and hands ClearApkDirTask to
                            // ExecUtils.runOnNewThread, which deletes the APK directory.
                            AppConfigUtils.putBoolean("wifiDownload", false)
                            title.text = "从不自动更新APP"
                            switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                            //stop download
                            DownloadApkService.stop(mContext)
                            //clear download apk
                            ExecUtils.runOnNewThread(ClearApkDirTask)
                        } else {
                            // Turning back on only saves the flag and updates the views; no
                            // download is started here.
                            AppConfigUtils.putBoolean("wifiDownload", true)
                            title.text = "仅WiFi网络自动更新APP"
                            switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        }

                    }
                })
            }
            "佣金展示设置-总佣金展示" -> {
                show.visibility = View.VISIBLE
                val switchImage = helper.getView<ImageView>(R.id.switch_app_download)
                val startTips = helper.getView<TextView>(R.id.title_download)
                val title = helper.getView<TextView>(R.id.tv_title_desc)
                startTips.text = "佣金展示设置-总佣金展示"
                title.text = "开启设置后，搜索弹窗将显示商品总佣金"


                // The else-if test is simply the negation, so exactly one of the two icons is set.
                val isLocalShowTotalRate = MGUserUtils.isLocalShowTotalRate()
                if (isLocalShowTotalRate) {
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                } else if (!isLocalShowTotalRate) {
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }
                // TotalRateSwitchListener reads and writes the same MGUserUtils flag on each tap.
                switchImage.setOnClickListener(TotalRateSwitchListener(switchImage))
            }
            "分享app" -> {
                show.visibility = View.VISIBLE
                val switchImage = helper.getView<ImageView>(R.id.switch_app_download)
                val startTips = helper.getView<TextView>(R.id.title_download)
                val title = helper.getView<TextView>(R.id.tv_title_desc)
                startTips.text = "分享商品带APP下载"
                title.text = "设置开启或关闭后，10分钟生效"
                // A stored 0 shows the icon on and 1 shows it off; any other value keeps the
                // current icon.
                val closeAppDownload = MGUserUtils.getCloseAppDownload()
                when (closeAppDownload) {
                    0 -> switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                    1 -> switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }
                switchImage.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Unlike the order-hide switch, nothing is stored here. The icon flips,
                        // and switchChanger(0, true) is sent when the flag is 1, otherwise
                        // switchChanger(0, false). The next tap reads whatever flag value the host
                        // has saved by then.
                        if (MGUserUtils.getCloseAppDownload() == 1) {
                            switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                            listener?.switchChanger(0, true)
                        } else {
                            switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                            listener?.switchChanger(0, false)
                        }
                    }
                })
            }
            else ->{
                // Any unmatched name, including a null one, hides the switch block and grays the
                // status text.
                show.visibility = View.GONE
                helper.setTextColor(R.id.tv_auth_tb_status, ContextCompat.getColor(mContext, R.color.setting_state_gray))
            }
        }
    }

    /**
     * Callback for the switches the adapter does not persist: type 0 is the share switch, type 1
     * the order-hide switch, and openStatus is the new on state.
     */
    interface SwitchListener {
        fun switchChanger(type: Int, openStatus: Boolean)
    }
}
