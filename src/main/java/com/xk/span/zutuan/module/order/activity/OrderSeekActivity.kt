/*
 * Screen where the user types an order number and submits it to the user API. The submit button
 * follows whether the field has text. A zero response code shows the server message and closes the
 * screen, and any other code opens an error dialog with the entered number. initView must find the
 * views before initListener attaches the text watcher and click handler to them.
 */
package com.xk.span.zutuan.module.order.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.ResponseCodeBean
import com.xk.span.zutuan.bean.request.OrderRequest
import com.xk.span.zutuan.common.ui.widget.CommonTitle
import com.xk.span.zutuan.listener.SimpleEditTextListener
import com.xk.span.zutuan.module.order.dialog.OrderSeekErrorDialog
import com.xk.span.zutuan.module.order.other.CurveOrderBgView
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.ActivityUtils
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

class OrderSeekActivity : BaseXswActivity() {
    override fun isWhiteBgStatus() = true

    companion object {
        /**
         * Passes the intent through ActivityUtils.intentAddNewTask before starting it, so whatever
         * that helper changes is in place when the activity launches.
         */
        fun goPage(context: Context) {
            val intent = Intent(context, OrderSeekActivity::class.java)
            ActivityUtils.intentAddNewTask(context, intent)
            context.startActivity(intent)
        }
    }

    lateinit var inputOrder: EditText
    lateinit var tvCommit: TextView

    override fun initView() {
        val curveBgView: CurveOrderBgView = findViewById(R.id.curveBgView)
        curveBgView.exampleColor = ContextCompat.getColor(curveBgView.context, R.color.colorAccent)
        // Redraw is requested after the color change so the curved background shows the accent
        // color.
        curveBgView.invalidate()
        inputOrder = findViewById(R.id.input_order)
        tvCommit = findViewById(R.id.tv_commit)
    }

    override fun initData() {
        notShowSearchDialog = 1
    }

    override fun initListener() {
        val commonTitle: CommonTitle = findViewById(R.id.common_title)
        commonTitle.setOnBackClickListener(View.OnClickListener {
            finish()
        })
        inputOrder.addTextChangedListener(object : SimpleEditTextListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The button is enabled when the field holds at least one character, so deleting
                // the last character disables it; a null sequence also enables it.
                tvCommit.isEnabled = s == null || s.isNotEmpty()
            }
        })
        tvCommit.setOnClickListener(View.OnClickListener {
            Api.getUserApi().postRiverorder(OrderRequest(inputOrder.text.toString().trim()))
                    .compose(RxUtil.rxScheduler()).subscribe(object : ProgressSubscriber<ResponseCodeBean>() {
                        override fun onNext(t: ResponseCodeBean) {
                            // Code 0 is the only success path: the server message is toasted and
                            // the screen closes.
                            if (t.code == 0) {
                                ToastUtils.showToast(t.msg)
                                finish()
                            } else {
                                // The dialog gets the trimmed number, while its fragment tag uses
                                // the untrimmed text.
                                OrderSeekErrorDialog.newInstance(inputOrder.text.toString().trim())
                                        .show(supportFragmentManager, inputOrder.text.toString())
                            }
                        }

                        override fun onException(e: Throwable, code: Int) {

                        }
                    })
        })
    }

    override fun initResId() = R.layout.order_seek_fragment
}
