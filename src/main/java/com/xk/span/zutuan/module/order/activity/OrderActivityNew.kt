/*
 * Shows an order screen with a left-hand menu of entries and a right-hand container that holds
 * either a native order fragment or a web fragment for the chosen entry. After the menu is
 * fetched, configMenu prepends a fixed native entry, marks group boundaries, fills the adapter and
 * selects the native fragment; later item clicks go through switchFragment. A fold state saved
 * through MGUserUtils decides whether the list is clipped to nine rows or grows to fit the right
 * panel. EventBus delivers time and register-date events between registration in initData and
 * unregistration in onDestroy, and a shared preference flag drives the amount hide toggle on both
 * click and resume.
 */
package com.xk.span.zutuan.module.order.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renj.guide.RGuideViewManager
import com.renj.guide.highlight.RHighLightPageParams
import com.renj.guide.highlight.RHighLightViewParams
import com.renj.guide.highlight.callback.OnHLDecorInflateListener
import com.renj.guide.highlight.type.HighLightShape
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.OrderMenuBean
import com.xk.span.zutuan.bean.TkNoticeBean
import com.xk.span.zutuan.bean.event.OrderTimeEvent
import com.xk.span.zutuan.bean.event.UserRegisterDateEvent
import com.xk.span.zutuan.module.order.adapter.OrderMenuAdapter
import com.xk.span.zutuan.module.order.fragment.TbOrderFragment
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.module.web.fragment.MGWebFSFragment
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.ActivityUtils
import com.xk.span.zutuan.utils.DateUtils
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.ExecUtils
import com.xk.span.zutuan.utils.MainThreadHolder
import com.xk.span.zutuan.utils.SmartSearchUtils
import com.xk.span.zutuan.utils.SpHelper
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import com.xk.span.zutuan.widget.TkNoticeTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OrderActivityNew : BaseXswActivity() {

    private lateinit var recyclerView: RecyclerView
    /**
     * Created at construction so initView can attach it and the click listener reads the same
     * instance's data.
     */
    private val adapter: OrderMenuAdapter = OrderMenuAdapter()
    /**
     * Number of rows added by configMenu; compared with foldCount to decide whether the fold
     * control appears, and multiplied by 45dp for the unfolded height.
     */
    private var allCount: Int = 0
    /**
     * Rows visible while folded; at 45dp per row the folded list is dip2px(405) tall.
     */
    private val foldCount: Int = 9
    private var isFold: Boolean = true
    /**
     * Null until the first switchFragment, so the first call always counts as a change and fetches
     * the notice.
     */
    private var isTb: Boolean? = null
    /**
     * Created once and then only shown or hidden, so its state survives switches to web entries.
     */
    private var tbFragment: TbOrderFragment? = null
    /**
     * Replaced with a new instance on every web entry selection.
     */
    private var otherFragment: MGWebFSFragment? = null
    private lateinit var llFold: LinearLayout
    private lateinit var tvFold: TextView
    private lateinit var ivFold: ImageView
    private lateinit var llRight: LinearLayout
    private lateinit var ivTime: View
    private lateinit var ivSearch: View
    private lateinit var ivInfoHide: ImageView
    private lateinit var tvInfoHide: TextView

    override fun initView() {
        initPageStatusView(findViewById(R.id.ll_content))
        recyclerView = findViewById(R.id.left_recycle_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        llFold = findViewById(R.id.ll_fold)
        tvFold = findViewById(R.id.tv_fold)
        ivFold = findViewById(R.id.iv_fold)
        llRight = findViewById(R.id.ll_right)
        ivTime = findViewById(R.id.iv_time)
        ivSearch = findViewById(R.id.iv_search)
        ivInfoHide = findViewById(R.id.iv_info_hide)
        tvInfoHide = findViewById(R.id.tv_info_hide)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        if (intent != null) {
            // Stored in the companion object, so the value is shared by every instance and stays 0
            // when the extra is absent.
            FROM_TYPE = intent.getIntExtra("fromType", 0)
        }
        // Read before the menu request so configMenu and the height logic use the saved fold
        // state.
        isFold = MGUserUtils.isOrderFold()
        showLoadingView()
        getMenu()
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        llFold.setOnClickListener {
            isFold = !isFold
            MGUserUtils.saveIsOrderFold(isFold)
            // updateFold runs first because the unfolded height subtracts llFold's layout height,
            // which updateFold sets to 41.5dp or 30dp.
            updateFold()
            updateRecyclerViewHeight()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            adapter.itemClick(bean)
            switchFragment(bean.isTb, bean.pageUrl)
        }
        // Passes the last values received from events, which are an empty string and null if none
        // arrived.
        ivTime.setOnClickListener { TimeSelectedActivity.goToPage(this, 0, userRegisterDate, orderTimeEvent) }
        ivSearch.setOnClickListener {
            // The search preset is the event's time text if present, otherwise the year and month
            // of its start time, and stays empty without a time event.
            var str = ""
            if (orderTimeEvent != null) {
                if (StringUtils.isNotNull(orderTimeEvent?.time)) {
                    str = orderTimeEvent!!.time
                } else {
                    str = DateUtils.formatDateToYearMonth(orderTimeEvent?.startTime)
                }
            }
            OrderSearchActivity.goPage(this, str, "0")
        }
        ivInfoHide.setOnClickListener {
            val spHelper = SpHelper.createCommon()
            // Status 0 means amounts are shown; each click flips the stored value, swaps icon and
            // label, tells the native fragment, and commits once after either branch.
            val status = spHelper.getInt("orderInfoHideStatus", 0)
            if (status == 0) {
                spHelper.putInt("orderInfoHideStatus", 1)
                ivInfoHide.setImageResource(R.mipmap.order_hide)
                tvInfoHide.text = "显示金额"
                tbFragment?.orderInfoHideStatus(true)
            } else {
                spHelper.putInt("orderInfoHideStatus", 0)
                ivInfoHide.setImageResource(R.mipmap.order_show)
                tvInfoHide.text = "隐藏金额"
                tbFragment?.orderInfoHideStatus(false)
            }
            spHelper.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        val spHelper = SpHelper.createCommon()
        // Reapplies the stored flag on every resume so the icon, label and native fragment match
        // it when the user returns.
        val status = spHelper.getInt("orderInfoHideStatus")
        if (status == 0) {
            ivInfoHide.setImageResource(R.mipmap.order_show)
            tvInfoHide.text = "隐藏金额"
            tbFragment?.orderInfoHideStatus(false)
        } else {
            ivInfoHide.setImageResource(R.mipmap.order_hide)
            tvInfoHide.text = "显示金额"
            tbFragment?.orderInfoHideStatus(true)
        }
        if (notShowSearchDialog == 0) {
            SmartSearchUtils.clipboardSearch(this)
        }
    }

    private var userRegisterDate: String = ""
    @Subscribe
    fun userRegisterDate(event: UserRegisterDateEvent) {
        userRegisterDate = event.userRegisterDate
    }

    private var orderTimeEvent: OrderTimeEvent? = null
    @Subscribe
    fun onOrderTimeEvent(timeEvent: OrderTimeEvent) {
        this.orderTimeEvent = timeEvent
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getMenu() {
        // The response holds menu groups; an empty list shows the empty view, and network failures
        // show a different view from other errors.
        Api.getJsonApi().getUserOrderMenuList(MGUserUtils.getUserToken())
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<OrderMenuBean>() {

                    override fun onSuccess(t: OrderMenuBean) {
                        val dataList = t.data
                        if (dataList.isEmpty()) {
                            showEmptyView()
                        } else {
                            showContentView()
                            configMenu(dataList)
                        }
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        showNetErrorView()
                    }

                    override fun onException(throwable: Throwable?, code: Int) {
                        showExceptionView()
                    }
                })
    }

    /**
     * Example: groups [[a,b],[],[c]] give [native,a,b,c]; b gets a separator because its group is
     * not last, the empty group is skipped, and c gets none.
     */
    private fun configMenu(data: List<List<OrderMenuBean.ListBean>>) {
        val newData = ArrayList<OrderMenuBean.ListBean>()
        val tb = OrderMenuBean.ListBean()
        tb.isTb = true
        newData.add(tb)
        data.forEachIndexed { index, beans ->
            if (beans.isNotEmpty()) {
                if (index != data.size - 1) {
                    beans.last().showSeparator = true
                }
                newData.addAll(beans)
            }
        }
        // With the example above this adds 4; a total of 9 or less hides the fold control.
        allCount += newData.size
        if (allCount > foldCount) {
            llFold.visibility = View.VISIBLE
            updateFold()
        } else {
            llFold.visibility = View.GONE
        }
        // Height is fixed before data arrives, and the native fragment is selected as the default
        // page.
        updateRecyclerViewHeight()
        adapter.setNewData(newData)
        switchFragment(true, null)
    }

    private fun updateFold() {
        // Folded state rotates the arrow 180 degrees and uses a taller 41.5dp control to fit the
        // two-line label; unfolded uses 30dp.
        ivFold.rotation = if (isFold) 180F else 0F
        tvFold.text = if (isFold) "全部\n平台" else "收起"
        val params = llFold.layoutParams
        params.height = DensityUtil.dip2px(if (isFold) 41.5F else 30F)
        llFold.layoutParams = params
    }

    private fun updateRecyclerViewHeight() {
        val params = recyclerView.layoutParams
        if (isFold) {
            // While folded the height is 405dp whatever the number of rows.
            params.height = DensityUtil.dip2px(foldCount * 45)
        } else {
            // llRight has no height before its first layout pass, so the method retries every 10ms
            // until it is measured.
            if (llRight.height <= 0) {
                MainThreadHolder.postDelayed({ updateRecyclerViewHeight() }, 10)
                return
            } else {
                // Example at density 1: llRight 1000px, fold 30px gives 1000-30-10-34=926; 12 rows
                // want 540, so 540 is used.
                val padding = DensityUtil.dip2px(17F * 2)
                val wantHeight = DensityUtil.dip2px(allCount * 45)
                val realHeight = llRight.height - llFold.layoutParams.height - DensityUtil.dip2px(10F) - padding
                params.height = minOf(wantHeight, realHeight)
            }
        }
        recyclerView.layoutParams = params
    }

    private fun switchFragment(isTb: Boolean, url: String?) {
        hiddenButtons(!isTb)
        val transaction = supportFragmentManager.beginTransaction()
        if (isTb) {
            // Added to the container only on first use; later calls just show it.
            if (tbFragment == null) {
                tbFragment = TbOrderFragment.newInstance()
                transaction.add(R.id.fl_container, tbFragment!!)
            }
            transaction.show(tbFragment!!)
            if (otherFragment != null) {
                transaction.hide(otherFragment!!)
            }
            // Allows committing after the activity state is saved instead of throwing.
            transaction.commitAllowingStateLoss()
        } else {
            // The previous web fragment is removed so each selection loads a fresh page for its
            // URL.
            if (otherFragment != null) {
                transaction.remove(otherFragment!!)
            }
            // Example: "page" becomes "page?mini=1", "page?a=1" becomes "page?a=1&mini=1"; null,
            // empty or already marked URLs pass through unchanged.
            val realUrl = if (url != null && url.isNotEmpty() && !url.contains("mini=1")) {
                // 未带 mini=1 时追加
                if (url.contains("?")) {
                    "$url&mini=1"
                } else {
                    "$url?mini=1"
                }
            } else {
                url
            }
            otherFragment = MGWebFSFragment.newInstance(this, realUrl)
            transaction.add(R.id.fl_container, otherFragment!!)
            transaction.show(otherFragment!!)
            if (tbFragment != null) {
                transaction.hide(tbFragment!!)
            }
            transaction.commitAllowingStateLoss()
        }
        // The notice is refetched only when moving between native and web kinds, with type 2 for
        // native and 3 for web; the guide is offered only on entering native.
        if (this.isTb != isTb) {
            // 切换
            getTkNotice(if (isTb) 2 else 3)
            if (isTb) {
                showOrderInfoShowGuide()
            }
        }
        this.isTb = isTb
    }

    /**
     * Time, search and amount toggle apply only to the native page, so they are hidden for web
     * entries.
     */
    private fun hiddenButtons(hidden: Boolean) {
        val visibility = if (hidden) View.GONE else View.VISIBLE
        ivTime.visibility = visibility
        ivSearch.visibility = visibility
        ivInfoHide.visibility = visibility
        tvInfoHide.visibility = visibility
    }

    private fun getTkNotice(type: Int) {
        Api.getGoodsJsonApi().getTkNotice(MGUserUtils.getUserToken(), type)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<TkNoticeBean>() {
                    override fun onNext(data: TkNoticeBean) {
                        // The safe call skips the update if the notice view is not found.
                        findViewById<TkNoticeTextView>(R.id.tv_tk_notice)?.setData(data)
                    }
                })
    }

    private fun showOrderInfoShowGuide() {
        // The flag is written before the 500ms delay, so the guide is offered at most once even if
        // the screen closes before it appears.
        if (SpHelper.createCommon().getInt("orderInfoHideStatusGuide") == 1) {
            return
        }
        val helper = RGuideViewManager.createHighLightViewHelp()
        SpHelper.createCommon().putInt("orderInfoHideStatusGuide", 1).commit()
        ExecUtils.handler.postDelayed({
            // Automatic removal is off, so the guide stays until its own button is tapped.
            val params1 = RHighLightPageParams.create(this)
                    .setAutoRemoveAndShowNextView(false)
            val params2 = RHighLightViewParams.create()
                    .setHighView(R.id.iv_info_hide)
                    .setHighLightShape(HighLightShape.RECTANGULAR)
                    .setBorderShow(false)
                    .setRadius(6)
                    .setDecorLayoutId(R.layout.order_hide_guide)
                    .setOnHLDecorInflateListener(object : OnHLDecorInflateListener {
                        override fun onInflateFinish(inflateView: View) {
                            inflateView.findViewById<View>(R.id.tv_order_guide).setOnClickListener {
                                helper.removeHighLightView()
                            }
                        }
                    })
                    .setOnHLDecorPositionCallback { _, _, rect, marginInfo ->
                        marginInfo?.topMargin = rect?.bottom?.minus(DensityUtil.dip2px(4F))
                    }
            helper
                    .addHighLightView(params1, params2)
                    .showHighLightView()
        }, 500L)
    }

    companion object {
        var FROM_TYPE = 0
        fun goPage(context: Context, fromType: Int) {
            // The fromType extra is read back in initData into FROM_TYPE.
            val intent = Intent(context, OrderActivityNew::class.java)
            intent.putExtra("fromType", fromType)
            ActivityUtils.intentAddNewTask(context, intent)
            context.startActivity(intent)
        }
    }

    /**
     * Layout inflated by the base activity before initView looks up these views.
     */
    override fun initResId(): Int = R.layout.order_activity_new
    override fun isWhiteBgStatus(): Boolean = true
}
