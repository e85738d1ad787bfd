/*
 * Binds each order record into one R.layout.item_orders row, filling in its text, image, colors,
 * strike-through, presale block, badge, source line and tap-to-show hints. The field isHideInfo is
 * shared by every row. When it is set, the order number, status, income and source are replaced
 * with asterisks, and handlerOrder produces the masked order number. setNeedHandlerHideInfo loads
 * that flag from the common preferences, and setHideInfo changes it and rebinds all rows. Rows are
 * recycled, so convert sets the visibility, paint flags and listeners on every bind instead of
 * relying on earlier state.
 */
package com.xk.span.zutuan.module.order.adapter

import android.app.Activity
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.OrderBean
import com.xk.span.zutuan.module.order.activity.OrderSearchActivity
import com.xk.span.zutuan.module.product.utils.GoodsFromUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.module.user.utils.ProxyUtils
import com.xk.span.zutuan.utils.AppClipboardUtils
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.SpHelper
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils

class OrderAdapter :
    BaseQuickAdapter<OrderBean.ListBean, BaseViewHolder>(R.layout.item_orders) {


    //是否隐藏敏感信息
    private var isHideInfo = false
    /**
     * Passed unchanged to OrderSearchActivity.goPage when the search-more view is tapped.
     */
    private var selectedTime = ""

    /**
     * The field is read only when the click happens, so a new value takes effect without rebinding
     * any rows.
     */
    fun setSelectedTime(selectedTime: String) {
        this.selectedTime = selectedTime
    }

    /**
     * 设置是否绑定敏感信息开关 （TRUE：是 FALSE：否）
     * TRUE 需要在适配器中获取敏感信息 FALSE不需要在适配器操作
     */
    fun setNeedHandlerHideInfo(needHideInfo: Boolean) {
        // When false, isHideInfo keeps its current value and is not reset. When true, only a
        // stored value of 1 turns masking on, and any other value turns it off.
        if (needHideInfo) {
            isHideInfo =
                SpHelper.createCommon().getInt("orderInfoHideStatus") == 1     //判断敏感信息状态
        }
    }

    /**
     * 隐私信息隐藏状态(注:只有需要在适配器内需要隐藏的时候才可以调用这个方法，其他方法随便穿值要小心使用)
     * isHideInfo TRUE:隐藏 FALSE:显示
     */
    fun setHideInfo(isHideInfo: Boolean) {
        // Returns when the requested state already matches, so an unchanged state never triggers a
        // full notifyDataSetChanged.
        if ((this.isHideInfo && isHideInfo) || !this.isHideInfo && !isHideInfo) return
        this.isHideInfo = isHideInfo
        // Masking is applied only inside convert, so every visible row must be bound again.
        notifyDataSetChanged()
    }


    /**
     * The item is nullable, but the income and pay-money lines use !!, so those lines require a
     * non-null item with non-null amounts.
     */
    override fun convert(helper: BaseViewHolder, item: OrderBean.ListBean?) {

        helper?.apply {

            //下单时间
            setText(R.id.tv_order_down_time, item?.CTime)

            setText(R.id.tv_order_title, item?.Title)

            // The hint view and the help icon are captured by the click listeners below, which
            // show and hide the hint.
            val tvHint = helper.getView<TextView>(R.id.tv_hint)
            val ivIcon = helper.getView<View>(R.id.iv_help_icon)

            var tvOrderNumber = getView<TextView>(R.id.tv_order_number)//订单号
            val tvOrderPayState = helper.getView<TextView>(R.id.tv_order_pay_state)

            ImageLoaderUtils.loadRoundedImage(mContext, item?.ItemPic, helper.getView(R.id.iv_order_img), 6)
            // Example of masking: "1234567890123" is shown as "1234******123". Numbers of 7 or
            // fewer characters are shown as they are.
            tvOrderNumber.text = "订单号：" + if (isHideInfo) handlerOrder(item?.OrderNo) else item?.OrderNo

            // The listener is set again on each bind, so a recycled row copies the current item's
            // number, and it copies the raw number even while the display is masked.
            getView<RelativeLayout>(R.id.rl_order_number).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppClipboardUtils.copyText(item?.OrderNo)
                }

            })
            setText(
                R.id.tv_earning_time,
                if (TextUtils.isEmpty(item?.EarningTime)) "" else item?.EarningTime
            )
            setText(R.id.tv_order_remark, item?.Remark)
            setText(R.id.tv_receivedes, item?.ReceiveDes)

            // PayMoney goes through toInt before FormatUtils formats it.
            setText(R.id.tv_order_pay_money, "付款金额：¥" + FormatUtils.getNumber(item?.PayMoney!!.toInt()))//付款金额

            setText(
                R.id.tv_order_paystate,
                if (isHideInfo) "***" else item?.OrderStatus
            )//订单状态
            // Sets the color of the status text: statuses 2 and 3 use the main color, and every
            // other value, null included, uses the secondary text color.
            when (item?.OrderNumStatus) {
                2 -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_main))
                }
                3 -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_main))
                }
                4 -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_second_text))
                }
                5 -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_second_text))
                }
                6 -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_second_text))
                }
                else -> {
                    setTextColor(R.id.tv_order_paystate, ContextCompat.getColor(mContext, R.color.color_second_text))
                }
            }

            // The label chosen here fixes the span boundary used later: "结算收入：" is 5 characters
            // and "我的预估收入：" is 7. Changing either label means changing those span offsets too.
            when (item?.OrderNumStatus) {
                3 -> {
                    if (isHideInfo) {
                        tvOrderPayState.text = ("结算收入：¥***")
                    } else {
                        tvOrderPayState.text =
                            ("结算收入：¥" + FormatUtils.getNumber(item?.MyPredict!!.toInt()))
                    }
                }
                else -> {
                    if (isHideInfo) {
                        tvOrderPayState.text = ("我的预估收入：¥***")//页面金额
                    } else {
                        tvOrderPayState.text =
                            ("我的预估收入：¥" + FormatUtils.getNumber(item?.MyPredict!!.toInt()))//页面金额
                    }
                }
            }
            // The search-more entry is shown only when IsShowSameKuan is 1 and StringUtils does
            // not treat ItemId as null.
            if (item != null && item.IsShowSameKuan == 1) {
                if (StringUtils.isNull(item.ItemId)) {
                    setVisible(R.id.tv_search_more_order, false)
                } else {
                    setVisible(R.id.tv_search_more_order, true)
                }
            } else {
                setVisible(R.id.tv_search_more_order, false)
            }


            getView<View>(R.id.tv_search_more_order).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // mContext must be an Activity here. After finish() is called, goPage still
                    // runs, so the search page opens as the current page closes.
                    if (item!!.isFinsh) {
                        (mContext as Activity).finish()

                    }
                    OrderSearchActivity.goPage(mContext, selectedTime, item.ItemId)

                }

            })

            // Styles the income view that was filled in above. This must run after the text is
            // set, because the spans are built from the text the view already holds.
            when (item?.OrderNumStatus) {
                3 -> {
                    tvOrderPayState?.apply {
                        // Clears only the strike-through bit and keeps the other paint flags, so a
                        // recycled row that was struck through stops being struck through.
                        paintFlags =
                            paintFlags and android.graphics.Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        val spannable = SpannableString(tvOrderPayState.text)
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                            0,
                            5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Everything after the 5-character label, including the amount or the
                        // asterisks, gets the main color.
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)),
                            5,
                            tvOrderPayState.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvOrderPayState.text = spannable
                    }
                }
                4, 5 -> {
                    tvOrderPayState?.apply {
                        // Replaces all paint flags with the strike-through flag alone. The text
                        // stays plain, without the color spans used by the other statuses.
                        paintFlags = android.graphics.Paint.STRIKE_THRU_TEXT_FLAG;//中划线

                        // Two arguments select the holder's setTextColor rather than the one on
                        // TextView, so this colors tv_order_paystate (the status view) and not the
                        // income view.
                        setTextColor(
                            R.id.tv_order_paystate,
                            ContextCompat.getColor(mContext, R.color.color_second_text)
                        )
                    }
                }
                else -> {
                    tvOrderPayState?.apply {
                        // Setting the flags to 0 removes strike-through left over from a recycled
                        // row, along with every other paint flag.
                        paintFlags = 0
                        val spannable = SpannableString(tvOrderPayState.text)
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                            0,
                            7,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The amount after the 7-character estimate label gets the main color.
                        spannable.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_main)),
                            7,
                            tvOrderPayState.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        tvOrderPayState.text = spannable

                    }

                }
            }


            // Rewrites the title set earlier. The third argument is 1 only for presale items.
            if (item?.IsPreSell == 1) {
                GoodsFromUtils.shopIsPresell(
                    helper.getView(R.id.tv_order_title),
                    item?.Title,
                    1,
                    1
                )//插入预售图标
            } else {
                GoodsFromUtils.shopIsPresell(
                    helper.getView(R.id.tv_order_title),
                    item?.Title,
                    0,
                    1
                )
            }

            // Each of the four amounts is prefixed with PayName. When the block does not apply, it
            // is collapsed with GONE so it takes no space.
            if (item?.ShowPreSaleDes == 1) {//支持预售
                helper.getView<ViewGroup>(R.id.ll_presel_layout).visibility = View.VISIBLE
                val preSellType = item.PayName
                helper.getView<TextView>(R.id.tv_handsle).text =
                    preSellType + FormatUtils.getNumber(item.PreSellMoney)
                helper.getView<TextView>(R.id.tv_handsle_commins).text =
                    preSellType + FormatUtils.getNumber(item.PreSellRate)
                helper.getView<TextView>(R.id.tv_findl).text =
                    preSellType + FormatUtils.getNumber(item.LastSellMoney)
                helper.getView<TextView>(R.id.tv_findl_commins).text =
                    preSellType + FormatUtils.getNumber(item.LastSellRate)


            } else {//不支持预售
                helper.getView<ViewGroup>(R.id.ll_presel_layout).visibility = View.GONE
            }

            // An activity tip (OrderTip 3) takes priority and shows its remark. Otherwise, a user
            // of proxy type 6 tapping an order whose BuyerId equals its UserId sees the commission
            // and platform-subsidy split.
            getView<TextView>(R.id.tv_order_pay_state).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item != null && item.OrderTip == 3) {
                        //如果有活动
                        tvHint.setVisibility(View.VISIBLE)
                        tvHint.setText(item.OrderTipRemark ?: "")
                        // The hint hides itself after 3000 ms, but only if it is still shown at
                        // that moment.
                        tvHint.postDelayed(object : Runnable {
                            override fun run() {
                                if (tvHint.isShown()) tvHint.setVisibility(View.GONE)
                            }
                        }, 3000)
                    } else if (ProxyUtils.getProxyUserType() == 6 && item != null && item!!.BuyerId == item!!.UserId) {
                        //普通用户点击自己账号提示文字
                        tvHint.setVisibility(View.VISIBLE)
                        // Both parts are converted to Double and formatted separately and are
                        // joined with the fixed labels.
                        tvHint.setText("佣金" + "¥" + (item?.MyPredictBasic?.let { FormatUtils.getNumber(it.toDouble()) }) + " 平台补贴" + "¥" + (item?.MyPredictPlatform?.let {
                            FormatUtils.getNumber(
                                it.toDouble()
                            )
                        }))
                        tvHint.postDelayed(object : Runnable {
                            override fun run() {
                                if (tvHint.isShown()) tvHint.setVisibility(View.GONE)
                            }
                        }, 3000)
                    }
                }
            })

            //只有普通代理用户 点击领佣金闪电图标给提示文字
            if (item != null && item.OrderTip == 3) ivIcon.setVisibility(View.VISIBLE)
            else {
                // Without an activity tip, the icon shows only for proxy type 6 on orders that are
                // not status 4 or 5, whose BuyerId equals UserId, and that are not marked
                // IsNewManFree 1. This is the same case in which tapping produces the split hint.
                if (ProxyUtils.getProxyUserType() == 6) {
                    when (item?.OrderNumStatus) {
                        4, 5 -> {
                            ivIcon.setVisibility(View.GONE)
                        }
                        else -> {
                            if (item != null && item!!.BuyerId == item!!.UserId && item!!.IsNewManFree != 1) {
                                ivIcon.setVisibility(View.VISIBLE)
                            } else {
                                ivIcon.setVisibility(View.GONE)
                            }
                        }
                    }
                } else {
                    ivIcon.setVisibility(View.GONE)
                }
            }

            // Uses the same two cases as the income-view listener, so tapping the icon or the
            // income text shows the same hint.
            ivIcon.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (item != null && item!!.OrderTip == 3) {
                        //如果有活动
                        tvHint.setVisibility(View.VISIBLE)
                        tvHint.setText(item!!.OrderTipRemark ?: "")
                        tvHint.postDelayed(object : Runnable {
                            override fun run() {
                                if (tvHint.isShown()) tvHint.setVisibility(View.GONE)
                            }
                        }, 3000)
                    } else if (ProxyUtils.getProxyUserType() == 6 && item != null && item!!.BuyerId == item!!.UserId) {
                        //普通用户点击自己账号提示文字
                        tvHint.setVisibility(View.VISIBLE)
                        tvHint.setText("佣金" + "¥" + (item?.MyPredictBasic?.let { FormatUtils.getNumber(it.toDouble()) }) + " 平台补贴" + "¥" + (item?.MyPredictPlatform?.let {
                            FormatUtils.getNumber(
                                it.toDouble()
                            )
                        }))
                        tvHint.postDelayed(object : Runnable {
                            override fun run() {
                                if (tvHint.isShown()) tvHint.setVisibility(View.GONE)
                            }
                        }, 3000)
                    }
                }
            })
            // Both branches give GONE, so every bind hides a hint that a recycled row may have
            // left visible.
            if (tvHint.visibility == View.VISIBLE) tvHint.setVisibility(View.GONE)
            else tvHint.setVisibility(View.GONE)

            //状态提示
            val ivOrderstatusIcon = helper.getView<ImageView>(R.id.iv_orderstatus_icon)
            val tvStatusDes = helper.getView<TextView>(R.id.tv_status_des)
            // Badge priority is activity tip, then new-user free, then the coupon activity
            // (OrderActivityType 1). Only the coupon case also shows the status description.
            if (item != null && item.OrderTip == 3) {
                ivOrderstatusIcon.setImageResource(R.mipmap.order_act_lable)
                ivOrderstatusIcon.setVisibility(View.VISIBLE)
                tvStatusDes.setVisibility(View.GONE)
            } else if (item != null && item.IsNewManFree == 1) {
                ivOrderstatusIcon.setImageResource(R.mipmap.item_usernew_icon)
                ivOrderstatusIcon.setVisibility(View.VISIBLE)
                tvStatusDes.setVisibility(View.GONE)
            } else if (item != null && item.OrderActivityType == 1) {//有派券活动
                ivOrderstatusIcon.setImageResource(R.drawable.red_packet_bg)
                ivOrderstatusIcon.setVisibility(View.VISIBLE)
                tvStatusDes.setVisibility(View.VISIBLE)
            } else {
                // INVISIBLE rather than GONE keeps the badge's space in the layout.
                ivOrderstatusIcon.setVisibility(View.INVISIBLE)
                tvStatusDes.setVisibility(View.GONE)
            }
            //订单来源
            val tvSource = getView<TextView>(R.id.tv_order_source)
            // Registers the source view with BaseQuickAdapter's child-click handling, so taps on
            // it reach the adapter's item-child click listener.
            addOnClickListener(R.id.tv_order_source)
            if (TextUtils.isEmpty(item?.FromProMobile)) {
                tvSource.text = ("")
            } else {
                // The mask is always 11 asterisks, whatever the length of the real value.
                val source = if (isHideInfo) "***********" else item?.FromProMobile
                //判断是不是我的订单
                if (MGUserUtils.getUserId() != item?.BuyerId.toString()) {
                    tvSource.text = (Html.fromHtml("来源：<u>" + source + "</u>"))

                    val paint = tvSource.getPaint()
                    paint.setAntiAlias(true)
                } else {
                    tvSource.text = ("来源：" + source)
                    tvSource.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                }

            }

        }

    }

    /**
     * 订单号中间变星星处理
     * @param orderStr 订单号
     */
    private fun handlerOrder(orderStr: String?): String {
        // Blank or null input yields an empty string. The explicit null check after it lets
        // orderStr be used as non-null below.
        if (StringUtils.isNull(orderStr)) return ""
        if (orderStr == null) throw NullPointerException()
        // Keeps the first 4 and the last 3 characters and replaces only digits in between, so
        // letters in the middle stay visible. For example, "12345678" becomes "1234*678".
        return if (orderStr.length > 7) {
            val prefixStr = orderStr.substring(0, 4)
            var midStr = orderStr.substring(4, orderStr.length - 3)
            midStr = "\\d".toRegex().replace(midStr, "*")
            val suffixStr = orderStr.substring(orderStr.length - 3)
            prefixStr + midStr + suffixStr
        } else {
            orderStr
        }
    }

}
