/*
 * Shows one parent fragment's orders as four paged tabs, each an OrderListFragment built with a
 * state code from 1 to 4 and the orderBelong argument, with tab titles from the order_state_list
 * string array. The pages are built once, by initFragmentData if the fragment is already visible
 * or by setUserVisibleHint once a view exists, and isInitFinish lets only the first of these two
 * paths run. A page loads its data through firstLoad when it is selected, and the first page loads
 * after a 200 ms delay. An OrderTimeEvent on the default EventBus pushes its filter values into
 * every page and refreshes the current one. onDestroyView resets all of this for the next view.
 */
package com.xk.span.zutuan.module.order.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswFragment
import com.xk.span.zutuan.bean.event.OrderTimeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TbOrderListFragment : BaseXswFragment() {


    private lateinit var viewPager: ViewPager
    private lateinit var orderList: Array<String>
    /**
     * The adapter holds this same list, so clearing or adding here changes what the pager shows.
     */
    private var fragments = ArrayList<OrderListFragment>()
    /**
     * Position of the selected page, so onTimeRefresh refreshes only that page.
     */
    private var index = 0
    /**
     * Last event received, handed to pages that are created after it arrived.
     */
    private var orderTimeEvent: OrderTimeEvent? = null
    private var isInitFinish = false
    private lateinit var tabLayout: TabLayout
    /**
     * Last value from setUserVisibleHint; initFragmentData builds pages only when it is true.
     */
    private var isFragmentVisible = false

    companion object {
        /**
         * The value is read back from arguments with a default of 0 when the pages are created.
         */
        fun newInstance(orderBelong: Int): TbOrderListFragment {
            val args = Bundle()
            args.putInt("orderBelong", orderBelong)
            val fragment = TbOrderListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        viewPager = findViewById(R.id.v_pager)
        tabLayout = findViewById(R.id.tab_order_list)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                index = position
                // The adapter's getItem returns fragments[position], so this index names the same
                // page the pager just selected.
                fragments[position].firstLoad()
            }
        })
    }

    override fun initFragmentData() {
        // Registration comes before the early returns, so it runs on every call; onDestroyView
        // unregisters.
        EventBus.getDefault().register(this)
        // The titles are loaded before the visibility check so that setUserVisibleHint can build
        // the adapter later without loading them again.
        orderList = viewPager.resources.getStringArray(R.array.order_state_list)
        if (!isFragmentVisible) return
        if (isInitFinish) return
        isInitFinish = true

        val orderBelong = arguments!!.getInt("orderBelong", 0)

        // Page order must match the title order, since the tab title at position n comes from
        // orderList[n].
        fragments.add(OrderListFragment.new(1, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(2, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(3, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(4, orderBelong, orderTimeEvent))

        viewPager.adapter = OrderPage(fragments, orderList, childFragmentManager)
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setupWithViewPager(viewPager)
        // With a limit of 4, all three other pages stay alive, so their loaded lists are kept
        // while the user switches tabs.
        viewPager.offscreenPageLimit = fragments.size
        // Page 0 is shown without a page change, so it is loaded here by hand.
        viewPager.postDelayed(object : Runnable {
            override fun run() {
                fragments[0].firstLoad()
            }
        }, 200)
    }


    /**
     * The page count comes from the titles and the pages from the list, so the title array must
     * not have more entries than the list.
     */
    class OrderPage(
        list: ArrayList<OrderListFragment>,
        title: Array<String>,
        fm: FragmentManager
    ) : FragmentStatePagerAdapter(fm) {
        private var list = list
        private var title = title
        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return title.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return title[position]
        }
    }

    override fun initResId(): Int {
        return R.layout.frgment_tb_list_order
    }


    /**
     * Only becoming visible with a view already built leads to building pages here; orderList must
     * have been set by initFragmentData first.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isFragmentVisible = isVisibleToUser
        if (!isVisibleToUser) return
        if (isInitFinish) return
        if (view == null) return
        isInitFinish = true

        val orderBelong = arguments!!.getInt("orderBelong", 0)

        fragments.add(OrderListFragment.new(1, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(2, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(3, orderBelong, orderTimeEvent))
        fragments.add(OrderListFragment.new(4, orderBelong, orderTimeEvent))

        viewPager.adapter = OrderPage(fragments, orderList, childFragmentManager)
        tabLayout.setSelectedTabIndicatorHeight(0)
        tabLayout.setupWithViewPager(viewPager)
        viewPager.offscreenPageLimit = fragments.size
        viewPager.postDelayed(object : Runnable {
            override fun run() {
                fragments[0].firstLoad()
            }
        }, 200)
    }

    /**
     * For example, with index 2 all four pages get the new time, range and phone and have isLoader
     * cleared, but only fragments[2] refreshes; before the pages exist, the event is just stored.
     */
    @Subscribe
    fun onTimeRefresh(timeEvent: OrderTimeEvent) {
        orderTimeEvent = timeEvent
        for (f in fragments) {
            f.orderTime = timeEvent.time
            f.startTime = timeEvent.startTime
            f.endTime = timeEvent.endTime
            f.fansPhone = timeEvent.phone
            f.isLoader = false
        }
        fragments.getOrNull(index)?.onRefresh()
    }

    /**
     * With no pages built yet, the loop does nothing.
     */
    fun orderInfoHideStatus(isHideOrderInfo: Boolean) {
        fragments?.let {
            for (f in fragments) {
                f.orderInfoHideStatus(isHideOrderInfo)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view needs its pages, adapter and tabs built again.
        isInitFinish = false
        // The adapter shares this list, so it is emptied here before new pages are added to it.
        fragments.clear()
        index = 0
        EventBus.getDefault().unregister(this)
    }
}
