/*
 * Binds one team member per list row: phone, avatar, join date, activation badge, editable remark,
 * identity label, today's new-fans count and an authorization icon. Tapping the row's save button
 * passes three things to onItemClick: the remark EditText, the member and the row position. The
 * host can then read and save the typed remark. onItemClick has to be assigned before the first
 * save tap.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.TeamBean
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.module.user.utils.ProxyUtils
import com.xk.span.zutuan.utils.PhoneBrandUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class TeamAdapter(layutId: Int, val state: Int) : BaseQuickAdapter<TeamBean.TeamListBean, BaseViewHolder>(layutId){


    override fun convert(helper: BaseViewHolder, item: TeamBean.TeamListBean?) {
        val inputNickEd = helper.getView<EditText>(R.id.input_nick)
        helper.setText(R.id.tv_phone,item?.Mobile)
        helper.setVisible(R.id.tv_name,true)
        ImageLoaderUtils.loadCircleImage(mContext, item?.WexinTx,helper.getView<ImageView>(R.id.iv_hread))
        // Keeps only the text before the first space of CTime, so a value of the form 'day time'
        // shows just the day part.
        helper.setText(R.id.tv_time, item?.CTime?.substring(0, item.CTime!!.indexOf(" ")))
        helper.setVisible(R.id.tv_already_activate, item?.Status == 1)
        // Both branches set the text and the colour, because a recycled row would otherwise keep
        // the previous member's remark; an empty remark clears the box and uses the point_select
        // colour.
        if(TextUtils.isEmpty(item?.BeiZhu)){
            inputNickEd.setText("")
            inputNickEd.setTextColor(ContextCompat.getColor(mContext, R.color.point_select))
        }else{
            inputNickEd.setText(item?.BeiZhu)
            inputNickEd.setTextColor(ContextCompat.getColor(mContext, R.color.black))
        }
        helper.setVisible(R.id.tv_no_activate, false)
        helper.setVisible(R.id.tv_labe, true)
        helper.setVisible(R.id.tv_presne_number, true)
        helper.setVisible(R.id.iv_arrow, true)
        helper.setText(R.id.tv_name, item?.WexinNick)
        helper.setText(R.id.tv_labe, item?.ShenFen)
        // OPPO and OnePlus devices see 专属 in the label and all other devices see 直属, followed by
        // AddFansNum.
        helper.setText(R.id.tv_presne_number,"今日新增${if (PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) "专属" else "直属"}: ${item?.AddFansNum}人")
        // The icon image depends on the signed-in user's own type and proxy type, not on the
        // member; whether the icon shows at all is decided further down from IsAutho.
        if (MGUserUtils.getUserType() == 3
                || MGUserUtils.getUserType() == 4
                || MGUserUtils.getUserType() == 6
                || ProxyUtils.getProxyUserType() == 6
                || ProxyUtils.getProxyUserType() == 5
                || ProxyUtils.getProxyUserType() == 3
                || ProxyUtils.getProxyUserType() == 2) {
            helper.getView<ImageView>(R.id.iv_shouquan).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_valid))
        }else{
            helper.getView<ImageView>(R.id.iv_shouquan).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_souquan))
        }
        helper.addOnClickListener(R.id.fl_click_bg)
        // The listener is replaced on every bind, so it captures this row's item; adapterPosition
        // is read at tap time, which gives the row's current position.
        helper.getView<View>(R.id.tv_save_nick).setOnClickListener {
            if (item != null) {
                val inputNickEd = helper.getView<EditText>(R.id.input_nick)
                onItemClick.onClick(inputNickEd, item, helper.adapterPosition)
            }
        }
        if (item != null && item.IsAutho == 1) {
            helper.getView<ImageView>(R.id.iv_shouquan).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_shouquan).visibility = View.GONE
        }
        helper.getView<View>(R.id.tv_shouquan).visibility = helper.getView<View>(R.id.iv_shouquan).visibility   // its word 已授权 with it


    }


    lateinit var onItemClick: OnTeamItemClick

    public interface OnTeamItemClick {
        fun onClick(editText: EditText, item: TeamBean.TeamListBean, index: Int)
    }
}
