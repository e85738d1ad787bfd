/*
 * Shows a protocol page: the 'data' intent extra is rendered as HTML in a TextView that scrolls
 * itself, and the back icon closes the activity.
 */
package com.xk.span.zutuan.module.main.ui.dialog

import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.ImageView
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity

class ProtocolsDetailsActivity : BaseXswActivity() {

    override fun initData() {
        val titleText = intent.getStringExtra("title")
        val html = intent.getStringExtra("data")
        findViewById<TextView>(R.id.tv_title_des).text = titleText
        // A missing 'data' extra is rendered as empty text rather than passed as null.
        findViewById<TextView>(R.id.tv_title_des).text = Html.fromHtml(html ?: "")
        findViewById<TextView>(R.id.tv_title_des).setMovementMethod(ScrollingMovementMethod.getInstance())
    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initResId(): Int = R.layout.activity_protocols_details
}
