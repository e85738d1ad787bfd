/*
 * Hosts a team screen with three TeamListFragment pages (all, direct and recommended fans) in a
 * ViewPager, and keeps the header title, the tutor contact row and a rule button in step with
 * them. initViewAndData builds the pages, tabs and click handlers, then page selection rewrites
 * the title from the selected fragment's counts and moves one shared scroll listener onto that
 * page's RecyclerView. A TeamEvent arriving through EventBus fills the title and the tutor's
 * WeChat contact, and attaches the scroll listener to the first page if none is attached yet. The
 * listener is handed this fragment, and listScrollStatusChange slides the rule button aside or
 * back. The tutor hide choice is persisted through AppConfigUtils under "team_hide_tutoy".
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.base.NavigationActivity
import com.xk.span.zutuan.bean.event.TeamEvent
import com.xk.span.zutuan.module.web.activity.MGWebActivity
import com.xk.span.zutuan.ui.fragment.ViewPagerFrgment
import com.xk.span.zutuan.utils.AnimationUtils
import com.xk.span.zutuan.utils.AppClipboardUtils
import com.xk.span.zutuan.utils.AppConfigUtils
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.PhoneBrandUtils
import com.xk.span.zutuan.widget.TextHideWhiteImage

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class TeamFragment : BaseFragment() {

    /**
     * 筛选的状态
     */
    private val orderState = ArrayList<String>()

    /**
     * One-based index of the selected page (selected page index plus one), so it lines up with
     * ALL_FANS, DIRECTLY_FANS and INDIRECT_FANS; it starts at 1 for the first page.
     */
    private var position = 1


    companion object {
        /**
         * 全部粉丝
         */
        const val ALL_FANS = 1
        /**
         * 直属粉丝
         */
        const val DIRECTLY_FANS = 2
        /**
         * 推荐粉丝
         */
        const val INDIRECT_FANS = 3

        /**
         * Lives in the companion, so every instance shares it; it carries the one-based selected
         * page to the search navigation.
         */
        var jumpIndex = 0
    }

    /**
     * The page whose RecyclerView currently has scrollListener attached; it stays null until the
     * first page change or TeamEvent.
     */
    private var currentListFragment: TeamListFragment? = null

    /**
     * -1 means the tutor number is shown in full, 1 means it is masked; loaded from config in
     * initViewAndData.
     */
    private var myTurorState = -1   //导师是否屏蔽
    private lateinit var ivHideImage: TextHideWhiteImage
    private lateinit var tvMyTutor: TextView
    private var wxNum = ""
    private var storeCountText = ""
    private var wxHideNum = ""

    override fun initResId(): Int = R.layout.fragment_team

    override fun initViewAndData() {
        // Balanced by unregister in onDestroyView; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this)
        val tabStore = getView<TabLayout>(R.id.tab_team)
        val viewPager = getView<ViewPager>(R.id.vp_pager)
        ivHideImage = getView(R.id.iv_hide_tutor)
        tvMyTutor = getView(R.id.tv_my_tutor)
        // The add order must match the orderState labels below, because the adapter pairs pages
        // and titles by index.
        frgments.add(TeamListFragment.new_(ALL_FANS,"", isSearch = false))
        frgments.add(TeamListFragment.new_(DIRECTLY_FANS,"", isSearch = false))
        frgments.add(TeamListFragment.new_(INDIRECT_FANS,"", isSearch = false))

        orderState.add("全部")
        orderState.add("直属粉丝")
        orderState.add("推荐粉丝")
        myTurorState=AppConfigUtils.getInt("team_hide_tutoy",-1)

        jumpIndex = position
        getView<View>(R.id.ll_home_pager_search)!!.setOnClickListener {
            NavigationActivity.Event.postType(tabStore!!.context, "frgment_my_team_serch_tag", jumpIndex)
        }
        getView<View>(R.id.iv_finsh)!!.setOnClickListener {
            activity?.finish()
        }
        getView<View>(R.id.tv_copy_tutor)!!.setOnClickListener {
            AppClipboardUtils.copyText(wxNum)
        }
        //跳转至直属粉丝
        getView<View>(R.id.fl_jump_zs)!!.setOnClickListener {
            NavigationActivity.Event.post(tabStore!!.context,"","frgment_directly_under")
        }
        // A true state shows the full number and stores -1; otherwise the masked number is shown
        // and 1 is stored, so the choice survives the next load.
        ivHideImage!!.setOnClickListener {
            if (ivHideImage!!.state) {
                tvMyTutor!!.text = "我的导师客服：$wxNum"
                AppConfigUtils.putInt("team_hide_tutoy",-1)
            } else {
                AppConfigUtils.putInt("team_hide_tutoy",1)
                tvMyTutor!!.text = "我的导师客服：$wxHideNum"
            }
        }
        // With three pages and a limit of three, every page stays alive, so
        // frgments[postin].recyclerView exists when a page is selected.
        viewPager.offscreenPageLimit = orderState.size
        viewPager.adapter = ViewPagerFrgment(frgments, orderState.toTypedArray(), childFragmentManager)
        tabStore.setupWithViewPager(viewPager)
        // Must run after setupWithViewPager, which creates the tabs that these custom views
        // replace.
        for ((i, _) in orderState.withIndex()) { //遍历tab
            val tab = tabStore.getTabAt(i)
            tab?.customView = getTabView(orderState[i])
        }

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // postin is zero-based: selecting the second tab gives postin 1, position 2, which is
            // DIRECTLY_FANS.
            override fun onPageSelected(postin: Int) {
                tabChangeLine(postin)
                position = postin + 1
                jumpIndex = position
                val fragment = frgments[postin] as TeamListFragment
                getView<View>(R.id.iv_jump)!!.visibility=View.GONE
                when (fragment.state) {
                    ALL_FANS -> {
                        val teamTitle=if (fragment.fansNum == 0) "还没有粉丝哦，快去邀请好友吧～" else "全部粉丝 ${fragment.fansNum}人"
                        getView<TextView>(R.id.tv_title)!!.text =teamTitle
                        getView<View>(R.id.fl_jump_zs)!!.visibility=View.GONE
                    }
                    DIRECTLY_FANS -> {
                        // The store count is appended only when it is non-zero and there are fans;
                        // for example storeCount 3 and fansNum 10 give "直属粉丝 10人(店长3人)".
                        if (fragment.storeCount != 0&&fragment.fansNum>0) {
                            storeCountText="(店长${fragment.storeCount}人)"
                            getView<View>(R.id.iv_jump)!!.visibility=View.GONE
                            getView<View>(R.id.fl_jump_zs)!!.visibility=View.VISIBLE
                        }
                        val teamTitle=if (fragment.fansNum == 0) "还没有粉丝哦，快去邀请好友吧～" else "直属粉丝 ${fragment.fansNum}人$storeCountText"
                        getView<TextView>(R.id.tv_title)!!.text =teamTitle
                    }
                    INDIRECT_FANS -> {
                        val teamTitle= if (fragment.fansNum == 0) "您还没有推荐粉丝哦，快去鼓励粉丝拉新吧~" else "推荐粉丝 ${fragment.fansNum}人"
                        getView<TextView>(R.id.tv_title)!!.text =teamTitle
                        getView<View>(R.id.fl_jump_zs)!!.visibility=View.GONE
                    }
                }
                // Moves the single scroll listener from the previous page's list to this one.
                addOnScrollListenner(fragment)
            }
        })
        // onPageSelected does not fire for the initial page, so the first tab is styled here.
        tabChangeLine(0)

        ivTeamRule=getView<View>(R.id.iv_team_rule)
        // The rule button is shown only on OPPO or OnePlus devices.
        if (PhoneBrandUtils.isOPPO()||PhoneBrandUtils.isOnePlus()){
            ivTeamRule.visibility=View.VISIBLE
        }else{
            ivTeamRule.visibility=View.GONE
        }
        ivTeamRule.setOnClickListener {
            MGWebActivity.goToPage(context,"file:///android_asset/team.html")
        }
        // Must be set before addOnScrollListenner runs, since the lateinit field would otherwise
        // throw on access.
        scrollListener= RecyclerViewOnScrollListener()
        scrollListener.fragment = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Detaches the listener so the last list no longer holds it after the view is gone.
        currentListFragment?.recyclerView?.removeOnScrollListener(scrollListener)
    }

    /**
     *  筛选按钮切换监听
     */
    private fun tabChangeLine(position: Int) {
        // The selected tab shows its underline and a 16sp title; all others hide it and drop to
        // 14sp.
        for ((i, tabText) in orderState.withIndex()) { //遍历tab
            val tab = getView<TabLayout>(R.id.tab_team)!!.getTabAt(i)
            val tabTopView = tab?.customView?.findViewById<View>(R.id.tv_tab_line)
            val title = tab?.customView?.findViewById<TextView>(R.id.tab_title_tv)

            if (position == i) {
                tabTopView?.visibility=View.VISIBLE
                title?.textSize = 16.0f
            } else {
                tabTopView?.visibility=View.GONE
                title?.textSize = 14.0f
            }
        }
    }

    private lateinit var scrollListener:RecyclerViewOnScrollListener
    private fun addOnScrollListenner(fragment: TeamListFragment) {
        // Removing before adding keeps the listener on one list only, and re-selecting the same
        // page does not attach it twice.
        currentListFragment?.recyclerView?.removeOnScrollListener(scrollListener)
        val recyclerView = fragment.recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        currentListFragment = fragment
    }

    private fun getTabView(currentPosition: String): View {
        // Inflated without a parent; the TabLayout adopts it when it is set as the tab's custom
        // view.
        val v = LayoutInflater.from(activity as Context).inflate(R.layout.tab_text, null)
        val title = v.findViewById<TextView>(R.id.tab_title_tv)
        title.text = currentPosition
        return v
    }

    @Subscribe
    fun layoutInfo(teamEvent: TeamEvent) {
        // Uses the all-fans wording whichever tab is selected.
        val teamTitle=if (teamEvent.fans == 0) "还没有粉丝哦，快去邀请好友吧～" else "全部粉丝 ${teamEvent.fans}人"
        getView<TextView>(R.id.tv_title)!!.text = teamTitle
        wxNum = teamEvent.wx
        // An empty WeChat id hides the whole copy row; otherwise the masked form is prepared and
        // the saved hide state chooses which number is shown.
        if (wxNum.isNotEmpty()) {
            getView<ViewGroup>(R.id.fl_copy)!!.visibility=View.VISIBLE
            wxHideNum = FormatUtils.formatUserTeamCodeHide()
            ivHideImage.setShow(myTurorState==-1)
            if (myTurorState==-1){
                tvMyTutor!!.text = "我的导师客服：$wxNum"
            }else{
                tvMyTutor!!.text = "我的导师客服：$wxHideNum"
            }
            getView<View>(R.id.tv_copy_tutor)!!.visibility = View.VISIBLE
            ivHideImage!!.visibility = View.VISIBLE
        } else {
            getView<ViewGroup>(R.id.fl_copy)!!.visibility=View.GONE
        }
        // Covers the case where no page change has happened yet, attaching the listener to the
        // first page.
        if (currentListFragment==null){
            addOnScrollListenner(frgments[0] as TeamListFragment)
        }
    }

    private var frgments:MutableList<Fragment> = arrayListOf()

    /**
     * True while the list is at rest, matching the rule button's starting position.
     */
    private var listSrollStop=true

    private lateinit var ivTeamRule:View

    fun listScrollStatusChange(stop:Boolean){
        // Repeated reports of the same state are ignored, so an animation starts only on a change;
        // stop false slides the button 68dp (converted to pixels) along X, stop true returns it to
        // 0.
        if (listSrollStop==stop) return
        listSrollStop=stop
        if (listSrollStop){
            AnimationUtils.animTranslationX(ivTeamRule,0)
        }else{
            AnimationUtils.animTranslationX(ivTeamRule,DensityUtil.dip2px(68f))
        }
    }

}
