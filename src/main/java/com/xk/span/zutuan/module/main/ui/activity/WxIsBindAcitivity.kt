/*
 * Shows why a binding check failed, using the message passed in the starting intent. The back and
 * acknowledge buttons close the page, and the service button routes to customer service.
 */
package com.xk.span.zutuan.module.main.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.router.MGRouter
import com.xk.span.zutuan.utils.ActivityUtils
import com.xk.span.zutuan.utils.StatusBarUtil

/**
 * 微信绑定校验未通过时的提示页：显示服务器返回的说明，可联系客服处理
 */
class WxIsBindAcitivity : BaseXswActivity() {

    companion object {
        private const val EXTRA_MSG = "msg"

        fun start(context: Context, msg: String?) {
            val intent = Intent(context, WxIsBindAcitivity::class.java)
            ActivityUtils.intentAddNewTask(context, intent)
            // The message may be null; initData then shows the default text.
            intent.putExtra(EXTRA_MSG, msg)
            context.startActivity(intent)
        }
    }

    override fun initResId(): Int {
        return R.layout.activity_wx_is_bind
    }

    override fun initView() {
        StatusBarUtil.setActivityLightWhite(this)
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_know)?.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_service)?.setOnClickListener {
            MGRouter.route(this, "mg://activity?action=toService")
        }
    }

    override fun initData() {
        val msg = intent.getStringExtra(EXTRA_MSG)
        // Without the text view the page still opens and just shows no message.
        val tvMsg = findViewById<TextView>(R.id.tv_wx_bind_msg) ?: return
        // A null or empty message falls back to the built-in explanation.
        tvMsg.text = if (TextUtils.isEmpty(msg)) "当前微信账号暂时无法使用，请联系客服处理" else msg
    }
}
