/*
 * Shows the team list under a tab bar, with a single 全部 tab backed by a state-1 TeamListFragment.
 * It registers with EventBus when its views are set up and unregisters in onDestroyView. The
 * TeamEvent that tab can post after loading its first page is delivered to layoutInfo.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.bean.event.TeamEvent
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamStoreFragment : BaseFragment() {
    private val orderState = ArrayList<String>()
    private var position = 1
    private var wxNum = ""
    private var storeCountText = ""
    private var frgments: MutableList<Fragment> = ArrayList()

    override fun initViewAndData() {
        EventBus.getDefault().register(this)
        val tabLayout = getView(R.id.tab_team) as TabLayout
        val vpTeam = getView(R.id.vp_pager) as ViewPager
        frgments.add(TeamListFragment.new_(1, "", false))
        orderState.add("全部")
        // Tab titles are taken from orderState by position, so it must stay index-aligned with
        // frgments.
        vpTeam.adapter = ViewPagerFrgment(frgments, orderState.toTypedArray(), childFragmentManager)
        tabLayout.setupWithViewPager(vpTeam)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun initResId(): Int {
        return R.layout.fragment_team
    }

    @Subscribe
    fun layoutInfo(teamEvent: TeamEvent) {

    }
}
