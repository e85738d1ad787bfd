/*
 * Binds second-level settings rows: a name, a status text, an arrow shown only when IsUrl is 1,
 * and an optional description line.
 */
package com.xk.span.zutuan.module.main.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.SettingBean

/**
 * 二级设置 adapter
 */
class SettingSecondAdapter : BaseQuickAdapter<SettingBean.ShowItemsBean, BaseViewHolder>(R.layout.item_second_settings){
    override fun convert(helper: BaseViewHolder, item: SettingBean.ShowItemsBean?) {
        helper.setText(R.id.tv_setting_name, item?.Name)
        helper.setText(R.id.tv_auth_tb_status, item?.DisplayText)
        helper.setVisible(R.id.iv_auth_tb_arrow, item != null && item.IsUrl == 1)
        val tvDec: TextView = helper.getView(R.id.tv_dec)
        // The description view is set to GONE when dec is null or empty, so rows without one take
        // no extra space.
        tvDec.visibility = if (TextUtils.isEmpty(item?.dec)) View.GONE else View.VISIBLE
        helper.setText(R.id.tv_dec, item?.dec)
    }

}
