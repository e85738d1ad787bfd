/*
 * A screen that searches orders by typed text within one month, with the list and the search
 * itself handled by an OrderSearchListFragment. initView binds the views that initListener and
 * initData then use, so it must run before them. initData registers with EventBus, reads the
 * launch extras, picks the layout, and creates both the fragment and the month dialog. The
 * EventBus handlers re-run the search when the month changes, show the result count and slide the
 * found-order button as the list scrolls. Whether amounts are shown is stored under
 * "orderInfoHideStatus" and flipped here.
 */
package com.xk.span.zutuan.module.order.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.event.OrderSearchSumEvent
import com.xk.span.zutuan.bean.event.OrderSearchTimeEvent
import com.xk.span.zutuan.listener.SimpleEditTextListener
import com.xk.span.zutuan.module.order.fragment.OrderSearchListFragment
import com.xk.span.zutuan.module.order.other.OrderTimeUtils
import com.xk.span.zutuan.utils.ActivityUtils
import com.xk.span.zutuan.utils.AnimationUtils
import com.xk.span.zutuan.utils.DateUtils
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.SpHelper
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderSearchActivity : BaseXswActivity() {
    lateinit var orderListFragment: OrderSearchListFragment
    lateinit var tvSumInt: TextView
    lateinit var editText: EditText
    private lateinit var ivFoundOrder: View
    lateinit var tvSearch: View
    lateinit var inputDelect: View
    lateinit var ivBg: View
    lateinit var tvBg: View
    private lateinit var tvTime: TextView
    lateinit var llSearchOrder: LinearLayout
    lateinit var rlSearchTongKuan: RelativeLayout
    /**
     * Month being searched; it stays empty until initData fills it from the "orderTime" extra or
     * the current month, and changeNowTime keeps it in step with the label.
     */
    private var selectTime = ""
    /**
     * A value that is non-empty and not "0" switches initData to the same-item layout.
     */
    private var itemId = ""

    lateinit var ivInfoHide:ImageView
    lateinit var tvInfoHide: TextView

    override fun initView() {
        tvSumInt = findViewById<TextView>(R.id.tv_equal_sum)
        editText = findViewById(R.id.et_search_input)
        ivFoundOrder = findViewById(R.id.iv_found_order)
        tvSearch = findViewById(R.id.tv_search)
        inputDelect = findViewById(R.id.iv_search_input_delect)
        ivBg = findViewById(R.id.iv_bg)
        tvBg = findViewById(R.id.tv_bg_title)
        tvTime = findViewById(R.id.tv_time)
        llSearchOrder = findViewById(R.id.ll_search_order)
        rlSearchTongKuan = findViewById(R.id.rl_search_tongkuan)

        ivInfoHide = findViewById(R.id.iv_info_hide)
        tvInfoHide = findViewById(R.id.tv_info_hide)
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        inputDelect.setOnClickListener { editText.setText("") }
        findViewById<View>(R.id.iv_select_time).setOnClickListener {
            monthSelectedDialog.show()
        }
        editText.addTextChangedListener(object : SimpleEditTextListener() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                super.onTextChanged(s, start, before, count)
                // A null text falls to the else branch, so the delete icon stays visible.
                if (s != null && s.isEmpty())
                    inputDelect.visibility = View.GONE
                else
                    inputDelect.visibility = View.VISIBLE
            }
        })
        ivFoundOrder.setOnClickListener { OrderSeekActivity.goPage(context) }
        tvSearch.setOnClickListener {

            // The background is hidden and isJump cleared even when the input then turns out to be
            // blank.
            hideBg()
            orderListFragment.isJump = false
            // Whitespace-only input such as "  " trims to empty and only shows the toast.
            val sequence = editText.text.trim()
            if (TextUtils.isEmpty(sequence)) {
                ToastUtils.showToast("请输入内容")
                return@setOnClickListener
            }
            orderListFragment.search(sequence.toString(), selectTime)
        }
        ivInfoHide.setOnClickListener {
            // Stored 0 means amounts are shown and 1 means hidden. A tap flips the value, so 0
            // becomes 1 with the hide icon and the label "显示金额". The label always names the action
            // the next tap will take.
            val sp = SpHelper.createCommon()
            val hideStatus = sp.getInt("orderInfoHideStatus", 0)
            if(hideStatus==0){//隐藏
                sp.putInt("orderInfoHideStatus",1)
                ivInfoHide.setImageResource(R.mipmap.order_hide)
                tvInfoHide.text = "显示金额"
                orderListFragment.orderInfoHideStatus(true)
            }else{//显示
                sp.putInt("orderInfoHideStatus",0)
                ivInfoHide.setImageResource(R.mipmap.order_show)
                tvInfoHide.text = "隐藏金额"
                orderListFragment.orderInfoHideStatus(false)
            }
            // Both branches share this single commit after their putInt.
            sp.commit()
        }
    }

    override fun initData() {
        EventBus.getDefault().register(this)

        notShowSearchDialog = 1
        if (intent != null) {
            // Either extra may be missing; a missing one is read as empty, which the empty/"0"
            // test below treats as the plain layout.
            itemId = intent.getStringExtra("itemId") ?: ""
            selectTime = intent.getStringExtra("orderTime") ?: ""
        }
        try {
            // For itemId "123" the month picker and search bar are hidden and the count line is
            // shown. For "" or "0" the reverse layout is used.
            if (StringUtils.isNotNull(itemId) && !TextUtils.equals("0", itemId)) {
                findViewById<View>(R.id.iv_select_time).visibility = View.GONE
                rlSearchTongKuan.visibility = View.VISIBLE
                llSearchOrder.visibility = View.GONE
                tvSumInt.visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.iv_select_time).visibility = View.VISIBLE
                rlSearchTongKuan.visibility = View.GONE
                llSearchOrder.visibility = View.VISIBLE
                tvSumInt.visibility = View.GONE
            }
        } catch (e: Exception) {
        }

        // No month came with the intent, so the current month is searched.
        if (StringUtils.isNull(selectTime)) {
            selectTime = DateUtils.getMonthOfDateTime()
        }
        changeNowTime(selectTime)
        // The fragment is added only here, so every listener and handler that touches
        // orderListFragment depends on initData having run.
        orderListFragment = OrderSearchListFragment.new(1, selectTime, 0, itemId)
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_team_list, orderListFragment).commit()
        // The dialog opens preset to selectTime and works in "yyyy-MM".
        monthSelectedDialog = OrderTimeUtils.newInstance()
            .initOrderTimeDialog(this, false, true, selectTime, "yyyy-MM")

        val sp = SpHelper.createCommon()
        // Startup only restores the icon and label from the stored flag, using the same 0 = shown
        // and 1 = hidden mapping as the toggle.
        val hideStatus = sp.getInt("orderInfoHideStatus")
        if(hideStatus==0) {//显示
            ivInfoHide.setImageResource(R.mipmap.order_show)
            tvInfoHide.text = "隐藏金额"
        }else{//隐藏
            ivInfoHide.setImageResource(R.mipmap.order_hide)
            tvInfoHide.text = "显示金额"
        }

    }

    private lateinit var monthSelectedDialog: OrderTimeUtils

    private fun hideBg() {

        ivBg.visibility = View.GONE
        tvBg.visibility = View.GONE
    }

    companion object {
        /**
         * @param  selectTime 订单时间
         */
        fun goPage(context: Context,selectTime: String,itemId: String) {
            val intent = Intent(context, OrderSearchActivity::class.java)
            intent.putExtra("orderTime", selectTime)
            intent.putExtra("itemId", itemId)
            ActivityUtils.intentAddNewTask(context, intent)
            context.startActivity(intent)

        }
    }

    override fun initResId(): Int {
        return R.layout.order_search_activity
    }

    override fun isWhiteBgStatus(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in initData, so events stop reaching a finished screen.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    fun onTimeRefresh(timeEvent: OrderSearchTimeEvent) {
        val sequence = editText.text.trim()
        if (TextUtils.isEmpty(sequence.trim().toString())) {
            ToastUtils.showToast("请输入订单号")
            return
        } else {
            hideBg()
            orderListFragment.isJump = false
            val sequence = editText.text.trim()


                changeNowTime(timeEvent.time)
                orderListFragment.search(sequence.toString(), timeEvent.time)


        }
    }

    @Subscribe
    fun onOrderCunt(oder: OrderSearchSumEvent) {
        // Shows selectTime rather than a time from the event. For i = 5 the count line reads "共查询到
        // 5 笔订单".
        tvTime.text = StringBuilder("当前查询月份：" +selectTime)
        tvSumInt.text = "共查询到 " + oder.i + " 笔订单"
        hideBg()

    }

    /**
    列表滚动状态变化时，同步动画滚动按钮
    @param event
     */
    @Subscribe
    fun orderListScrollStatusChange(event: EventBusActions.OrderListScrollStatusChange) {
        // Only type 1 events move the button. State 0 slides it back to its place, and any other
        // state pushes it 68dp to the side.
        if (event.type==1) {
            if(event.newState==0)
                AnimationUtils.animTranslationX(ivFoundOrder, 0)
            else
                AnimationUtils.animTranslationX(ivFoundOrder, DensityUtil.dip2px(68f))
        }

    }


    /**
     * Keeps the field and the month label in step, so later searches and the count handler use the
     * month that is shown.
     */
    private fun changeNowTime(timeString: String) {
        selectTime = timeString


            tvTime.setText("当前查询月份："+timeString)



    }


}
