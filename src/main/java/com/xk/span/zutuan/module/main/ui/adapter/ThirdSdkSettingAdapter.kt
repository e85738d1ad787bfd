/*
 * Binds each row of a settings list to an on/off switch for one third-party SDK, choosing the
 * row's behaviour by matching its Name text exactly. For each of seven known names it shows the
 * row, writes a fixed title and SDK label, and draws the switch icon from a flag read through
 * MGUserUtils. It also installs a click handler that re-reads that flag. Switching on saves
 * immediately; switching off first shows a two-button confirmation dialog from
 * SdkInitAndPrivacyHelp and saves false only when the user confirms. Any other name, or a null
 * item, collapses the row.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.SettingBean
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp
import com.xk.span.zutuan.utils.SpHelper

/**
 * Every row inflates the same item_settings layout, so one view holder type serves all SDK rows.
 * Only the when branch in convert makes the rows differ.
 */
class ThirdSdkSettingAdapter : BaseQuickAdapter<SettingBean.ShowItemsBean, BaseViewHolder>(R.layout.item_settings) {
    /**
     * Holds a single listener at a time, set through setListener; it starts as null.
     */
    private var listener: SwitchListener? = null


    var userOrderHideStatus: Int = 0

    /**
     * Replaces any previously stored listener rather than adding a second one.
     */
    fun setListener(listener: SwitchListener) {
        this.listener = listener
    }

    /**
     * Called by BaseQuickAdapter each time a row is bound, including when a recycled view is
     * reused for another position. Every branch must therefore set visibility, icon and click
     * handler again, or the row would keep values from the item it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: SettingBean.ShowItemsBean?) {
        // These three texts are written before the name is matched, so even rows that end up
        // hidden get them; with a null item the safe calls pass null text.
        helper.setText(R.id.tv_setting_name, item?.Name)
        helper.setText(R.id.tv_auth_tb_status, item?.DisplayText)
        helper.setText(R.id.tv_name_right, item?.NameRight)

        // The arrow shows only when IsUrl is exactly 1. A null item or any other value, such as 0
        // or 2, hides it.
        helper.setVisible(R.id.iv_auth_tb_arrow, item != null && item.IsUrl == 1)

        // This is the same view as tv_auth_tb_status set above; it is only recoloured, in the
        // fallback branch.
        var tvDesc = helper.getView<TextView>(R.id.tv_auth_tb_status)

        // The cast fails with ClassCastException if the layout's switch_app_download view is not
        // an ImageView.
        val switchImage = helper.getView<View>(R.id.switch_app_download) as ImageView

        val downLoadTitle = helper.getView<View>(R.id.title_download) as TextView
        val descTitle = helper.getView<View>(R.id.tv_title_desc) as TextView

        // The row root's visibility is set in every branch. The known branches restore VISIBLE
        // after a recycled view may have been set to GONE by the fallback branch.
        val rootView = helper.getView<ViewGroup>(R.id.rl_item_rootview)
        // Keys must equal the Name sent with the item character for character. Each branch then
        // writes its own key back as the displayed title.
        when (item?.Name) {
            //个推
            "支持APP消息推送" -> {
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持APP消息推送"
                descTitle.text = "个推 SDK"
                // The icon mirrors the stored flag at bind time: false draws the off icon and true
                // draws the on icon.
                val initStatus = MGUserUtils.getgetuiSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                // setOnClickListener replaces the handler left by an earlier bind. The handler
                // re-reads the flag at click time instead of using the bound value, so a second
                // tap sees the state saved by the first.
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getgetuiSdkInitStatus()
                    if(!initStatus){
                        // Turning on needs no confirmation. The icon is switched first and then
                        // the flag is saved, both on the click.
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setgetuiSdkInitStatus(true)
                    }else{
                        // Turning off only shows the dialog here. Icon and flag stay on until the
                        // callback reports a confirmation.
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行个推的SDK关闭 将会导致你无法收到APP的重要消息推送和收益推送，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                // A cancelled dialog arrives as false and leaves both the on icon
                                // and the stored flag unchanged.
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setgetuiSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持商品的分享和微信登录" -> {
                // Same enable-now, confirm-to-disable flow as the push row, but read and written
                // through the mob flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持商品的分享和微信登录"
                descTitle.text = "MOB SDK"
                val initStatus = MGUserUtils.getmobSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    // Read at click time for the same reason as in the push row, so repeated taps
                    // alternate correctly.
                    val initStatus = MGUserUtils.getmobSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setmobSdkInitStatus(true)
                    }else{
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行MOB的SDK关闭 将会导致你无法进行商品的分享和微信登录，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setmobSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持APP一键登录，注册" -> {
                // Same flow, backed by the jiguang flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持APP一键登录，注册"
                descTitle.text = "极光 SDK"
                val initStatus = MGUserUtils.getjiguangSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getjiguangSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setjiguangSdkInitStatus(true)
                    }else{
                        // The cancel label comes before the continue label in every dialog call,
                        // and the continue label is the one that confirms turning off.
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行极光的SDK关闭 将会导致 将会导致你无法进行一键登录和注册，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setjiguangSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持数据多维度分析" -> {
                // Same flow, backed by the GS flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持数据多维度分析"
                descTitle.text = "个像 SDK"
                val initStatus = MGUserUtils.getGSSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getGSSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setGSSdkInitStatus(true)
                    }else{
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行个像SDK关闭 将会降低商品推荐与个人喜好相关度，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setGSSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持京东商品购买，拉起京东、京喜APP"->{
                // Same flow, backed by the kepler flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持京东商品购买，拉起京东、京喜APP"
                descTitle.text = "京东开普勒SDK"
                val initStatus = MGUserUtils.getkeplerSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getkeplerSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setkeplerSdkInitStatus(true)
                    }else{
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行京东开普勒的SDK关闭 将会导致你无法进行正常京东的商品购买，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setkeplerSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持淘宝商品购买、淘宝授权"->{
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持淘宝商品购买、淘宝授权"
                descTitle.text = "阿里百川SDK"
                // Runs on every bind of this row, before the flag is read; its return value is not
                // kept.
                SpHelper.create("thirdSdkPrivacy")
                // The flag comes from MGUserUtils, not from the SpHelper call above.
                val initStatus = MGUserUtils.getAlibaichuanSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getAlibaichuanSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setAlibaichuanSdkInitStatus(true)
                    }else{
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行阿里百川的SDK关闭 将会导致你无法进行正常淘宝的商品购买和淘宝授权，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setAlibaichuanSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }

            }
            "支持APP进行数据统计"->{
                // Same flow, backed by the umeng flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持APP进行数据统计"
                descTitle.text = "UEMNG SDK"
                val initStatus = MGUserUtils.getumengSdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getumengSdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setumengSdkInitStatus(true)
                    }else{
                        // Confirming here writes false through setumengSdkInitStatus only. The
                        // other SDK flags are untouched.
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行UEMNG的SDK关闭 将会降低商品推荐与个人喜好相关度，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setumengSdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            "支持APP崩溃统计"->{
                // Same flow, backed by the bugly flag accessors.
                rootView.visibility = View.VISIBLE
                downLoadTitle.text = "支持APP崩溃统计"
                descTitle.text = "BUGLY SDK"
                val initStatus = MGUserUtils.getbuglySdkInitStatus()
                if(initStatus == false){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                }else if(initStatus == true){
                    switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                }
                switchImage.setOnClickListener {
                    val initStatus = MGUserUtils.getbuglySdkInitStatus()
                    if(!initStatus){
                        switchImage.setImageResource(R.drawable.icon_search_ticket_on)
                        MGUserUtils.setbuglySdkInitStatus(true)
                    }else{
                        SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("如果进行BUGLY的SDK关闭 将会导致你无法进行APP的崩溃原因统计，是否要继续关闭该SDK？", "取消关闭", "继续关闭",object :
                                SdkInitAndPrivacyHelp.ClickCallBack {
                            override fun onClicked(isConfirmed: Boolean) {
                                // As in every branch, only an explicit confirmation turns the icon
                                // off and saves false.
                                if(isConfirmed == true){
                                    switchImage.setImageResource(R.drawable.icon_search_ticket_off)
                                    MGUserUtils.setbuglySdkInitStatus(false)
                                }
                            }
                        })
                    }
                }
            }
            else -> {
                // GONE rather than INVISIBLE, so unmatched or null items take up no space in the
                // list.
                rootView.visibility = View.GONE
                // The colour is resolved through ContextCompat from the adapter's context, and
                // only the fallback branch applies it.
                tvDesc.setTextColor(ContextCompat.getColor(mContext, R.color.setting_state_gray))
            }
        }

    }

    /**
     * Callback contract stored through setListener, passing an integer type and the new on/off
     * state.
     */
    interface SwitchListener {
        fun switchChanger(type: Int, openStatus: Boolean)
    }
}
