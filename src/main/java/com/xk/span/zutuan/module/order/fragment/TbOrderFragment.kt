package com.xk.span.zutuan.module.order.fragment

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.LinearLayout

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.base.BaseXswFragment
import com.xk.span.zutuan.bean.NoticeContentBean
import com.xk.span.zutuan.bean.home.BaseAdBean
import com.xk.span.zutuan.bean.order.TbOrderBottomNoticeBean
import com.xk.span.zutuan.module.order.activity.OrderSeekActivity
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ApiService
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.AnimationUtils
import com.xk.span.zutuan.utils.DensityUtil
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.ItemClickJumpUtils
import com.xk.span.zutuan.utils.ListUtils
import com.xk.span.zutuan.utils.ResUtils
import com.xk.span.zutuan.utils.StringUtils
import com.xk.span.zutuan.utils.glide.ImageLoaderUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import com.xk.span.zutuan.widget.HorizontalScrollTextView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.BgPagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds the order screen: a three-page ViewPager of order lists driven by a MagicIndicator tab
 * bar, a floating find-order button, a banner icon and a bottom scrolling notice filled from two
 * network requests.
 */
class TbOrderFragment : BaseXswFragment() {

    private lateinit var llBottomNotice: LinearLayout
    private lateinit var bottomScrollTextView: HorizontalScrollTextView
    private lateinit var bottomScrollTextClose: ImageView
    private lateinit var magicIndicator: MagicIndicator
    lateinit var ivOrderRed: ImageView
    private lateinit var ivFoundOrder: View
    lateinit var vpPager: ViewPager
    private var commonNavigator: CommonNavigator? = null
    private lateinit var fragmentAdapter: FragmentStatePagerAdapter
    /**
     * Pages by position, read by the pager adapter's getItem and by orderInfoHideStatus;
     * instantiateItem swaps entries for restored instances so both reach the pages actually
     * attached.
     */
    private var fragments = ArrayList<TbOrderListFragment>()
    /**
     * Its size (3) sets the page count of both the pager adapter and the tab navigator, and each
     * entry is the title of the tab at the same index.
     */
    val orderState = arrayOf("全部订单", "自购订单", "粉丝订单")


    /**
     * Both initFragmentData and initListener read these lateinit views, so the lookups have to run
     * before either of them or they throw UninitializedPropertyAccessException.
     */
    override fun initView() {
        vpPager = findViewById(R.id.v_pager)
        ivOrderRed = findViewById(R.id.iv_order_red)
        magicIndicator = findViewById(R.id.tab_order_list)
        llBottomNotice = findViewById(R.id.ll_bottom_notice)
        bottomScrollTextView = findViewById(R.id.tv_bottom_notice)
        bottomScrollTextClose = findViewById(R.id.iv_bottom_notice)
        ivFoundOrder = findViewById(R.id.iv_found_order)

    }


    override fun initFragmentData() {
        // Registration here is paired with the unregister in onDestroyView;
        // orderListScrollStatusChange only receives events in between.
        EventBus.getDefault().register(this)
        // The pages are added before initFragmentAdapter runs because getItem indexes this list;
        // the argument 0, 1, 2 matches the tab position of each page.
        fragments.add(TbOrderListFragment.newInstance(0))
        fragments.add(TbOrderListFragment.newInstance(1))
        fragments.add(TbOrderListFragment.newInstance(2))
        initFragmentAdapter()
        // With a limit of 3 and only 3 pages, no page is ever outside the limit, so none is
        // destroyed while swiping between tabs.
        vpPager.offscreenPageLimit = fragments.size

        // The notice bar stays hidden unless handlerNotice finds a notice that matches the user
        // type.
        llBottomNotice.visibility = View.GONE


        bottomScrollTextClose.setOnClickListener {
            llBottomNotice.visibility = View.GONE
        }
        // The banner icon stays hidden until the banner request returns at least one ad.
        ivOrderRed.visibility = View.GONE
        isShowOrderRed()
        getOrderNotice()
    }


    override fun initListener() {
        ivFoundOrder.setOnClickListener {
            OrderSeekActivity.goPage(BaseXswActivity.context)
        }
    }

    private fun initFragmentAdapter() {
        fragmentAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return orderState.size
            }

            // FragmentStatePagerAdapter calls this only when no saved fragment exists for the
            // position.
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            // A page restored from saved state replaces the list entry at its position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = super.instantiateItem(container, position)
                // Without this swap, orderInfoHideStatus would call fresh instances that are not
                // on screen after a state restore.
                if (page is TbOrderListFragment) fragments[position] = page
                return page
            }
        }

        commonNavigator = CommonNavigator(context)
        commonNavigator!!.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return orderState.size
            }

            // Normal and selected colors are both white, so the selected look comes only from
            // titleView.isSelected together with the background selector; tab 0 starts selected to
            // match the pager's first page.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var view = BgPagerTitleView(context, R.drawable.selector_order_tab_bg).apply {
                    normalColor = ResUtils.getColor(R.color.white)
                    selectedColor = ResUtils.getColor(R.color.white)
                    titleView.apply {
                        textSize = 11f
                        text = orderState[index]
                        isSelected = index == 0
                    }
                    // The title state is updated here as well as in onPageSelected, because
                    // tapping the tab that is already current changes no page and so fires no
                    // page-selected callback.
                    setOnClickListener {
                        vpPager?.currentItem = index
                        updatePagerTitleState(index)
                    }

                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                var indicator = LinePagerIndicator(context).apply {
                    // Uses the match-edge mode of LinePagerIndicator.
                    mode = LinePagerIndicator.MODE_MATCH_EDGE
                }
                return indicator
            }
        })
        // Adjust mode spreads the tabs over the navigator's full width rather than letting it
        // scroll.
        commonNavigator?.isAdjustMode = true
        vpPager.adapter = fragmentAdapter
        magicIndicator.navigator = commonNavigator
        // The indicator is not bound to the pager directly, so every pager callback is forwarded
        // to keep the line and the titles in step with swipes.
        vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
                updatePagerTitleState(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }

    /**
     * Marks exactly one title selected. For example index 1 sets titles 0 and 2 to false and title
     * 1 to true; the type check also skips positions where no BgPagerTitleView is returned.
     */
    fun updatePagerTitleState(index: Int) {
        commonNavigator?.apply {
            var size = orderState.size
            for (i in 0 until size) {
                val pagerTitleView = getPagerTitleView(i)
                if (pagerTitleView is BgPagerTitleView) {
                    pagerTitleView.titleView.isSelected = index == i
                }
            }
        }
    }

    /**
     * The bottom notice is only changed inside onNext; if the request yields no value the bar
     * keeps the GONE state set in initFragmentData.
     */
    private fun getOrderNotice() {
        val userApi: ApiService = Api.getUserApi()
        userApi.getTbOrderBottomNotice()
            .compose(RxUtil.rxScheduler())
            .subscribe(object : ProgressSubscriber<TbOrderBottomNoticeBean>() {
                override fun onNext(tbOrderBottomNoticeBean: TbOrderBottomNoticeBean) {
                    handlerNotice(tbOrderBottomNoticeBean)
                }
            })
    }

    /**
     * Picks the notice by user type: 0 uses MfNotice, 1 or 2 use HhrNotice, and 3, 4 or 5 use
     * DzNotice. The chosen notice must be non-null and its Title must pass StringUtils.isNotNull.
     * Otherwise the bar is hidden: for user type 4 with a null DzNotice it is hidden even if
     * MfNotice has a title, and any other type value always hides it.
     */
    private fun handlerNotice(tbOrderBottomNoticeBean: TbOrderBottomNoticeBean) {
        val userType = MGUserUtils.getUserType()
        if (userType == 0 && tbOrderBottomNoticeBean.MfNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.MfNotice.Title)) {
            val mfNotice: NoticeContentBean = tbOrderBottomNoticeBean.MfNotice
            bottomScrollTextView.setText(mfNotice.Title)
            // The listener captures this notice, so a tap opens the jump target of the notice
            // shown, even if the bar is later hidden.
            bottomScrollTextView.setOnClickListener {
                ItemClickJumpUtils.scrollNoticeClick(
                    context,
                    mfNotice.JumpType,
                    mfNotice.TargetUrl,
                    mfNotice.Title,
                    mfNotice.Content
                )
            }
            llBottomNotice.visibility = View.VISIBLE
        } else if ((userType == 1 && tbOrderBottomNoticeBean.HhrNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.HhrNotice.Title) ||
                    userType == 2 && tbOrderBottomNoticeBean.HhrNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.HhrNotice.Title))
        ) {
            val mfNotice: NoticeContentBean = tbOrderBottomNoticeBean.HhrNotice
            bottomScrollTextView.setText(mfNotice.Title)
            bottomScrollTextView.setOnClickListener {
                ItemClickJumpUtils.scrollNoticeClick(
                    context,
                    mfNotice.JumpType,
                    mfNotice.TargetUrl,
                    mfNotice.Title,
                    mfNotice.Content
                )
            }
            llBottomNotice.visibility = View.VISIBLE
        } else if ((userType == 3 && tbOrderBottomNoticeBean.DzNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.DzNotice.Title) ||
                    userType == 4 && tbOrderBottomNoticeBean.DzNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.DzNotice.Title) || userType == 5 && tbOrderBottomNoticeBean.DzNotice != null && StringUtils.isNotNull(tbOrderBottomNoticeBean.DzNotice.Title))
        ) {
            val mfNotice: NoticeContentBean = tbOrderBottomNoticeBean.DzNotice
            bottomScrollTextView.setText(mfNotice.Title)
            bottomScrollTextView.setOnClickListener {
                ItemClickJumpUtils.scrollNoticeClick(
                    context,
                    mfNotice.JumpType,
                    mfNotice.TargetUrl,
                    mfNotice.Title,
                    mfNotice.Content
                )
            }
            llBottomNotice.visibility = View.VISIBLE
        } else {
            llBottomNotice.visibility = View.GONE
        }
    }

    /**
     * Requests banner group 1 and uses only the first ad of the list; an empty result hides the
     * icon.
     */
    private fun isShowOrderRed() {
        Api.getGoodsJsonApi().getOrderRedBanner(1)
            .compose(RxUtil.rxScheduler())
            .subscribe(object : ProgressSubscriber<List<BaseAdBean>>() {
                override fun onNext(baseAdBeans: List<BaseAdBean>) {
                    if (ListUtils.notEmpty(baseAdBeans)) {
                        val bean = baseAdBeans[0]
                        ivOrderRed.visibility = View.VISIBLE
                        // When the fragment has no activity the image load is skipped, but the
                        // icon is still made visible and clickable.
                        activity?.let {
                            ImageLoaderUtils.loadImageNoDefault(
                                this@TbOrderFragment,
                                bean.PicUrl,
                                ivOrderRed
                            )
                        }
                        ivOrderRed.setOnClickListener {
                            // The whole ad bean is handed to adClick, which decides where the tap
                            // leads.
                            ItemClickJumpUtils.adClick(activity, bean)
                        }
                    } else {
                        ivOrderRed.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * 订单列表滚动时把查找订单按钮移出，停止后移回
     */
    @Subscribe
    fun orderListScrollStatusChange(event: EventBusActions.OrderListScrollStatusChange) {
        // Only events with type 0 move the button; every other type is ignored.
        if (event.type == 0) {
            if (event.newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Once the list is idle the button slides back to its resting offset of 0.
                AnimationUtils.animTranslationX(ivFoundOrder, 0)
            } else {
                // While the list is scrolling, the button is shifted 68dp along the x axis,
                // converted to pixels first.
                AnimationUtils.animTranslationX(ivFoundOrder, DensityUtil.dip2px(68f))
            }
        }
    }

    /**
     * 通知各订单列表页更新底部信息的隐藏状态
     *
     * @param isHideOrderInfo 是否隐藏底部信息
     */
    fun orderInfoHideStatus(isHideOrderInfo: Boolean) {
        // This reaches all three pages, including off-screen ones, because the offscreen limit
        // keeps them alive and instantiateItem keeps the list current.
        fragments.forEach {
            it.orderInfoHideStatus(isHideOrderInfo)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering in onDestroyView rather than onDestroy stops events from arriving once the
        // views they animate are gone.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * No arguments are set; everything the fragment needs is built in initFragmentData.
         */
        fun newInstance(): TbOrderFragment {
            val tbOrderFragment = TbOrderFragment()
            return tbOrderFragment
        }
    }

    override fun initResId(): Int {
        // This layout must contain every id looked up in initView, or findViewById fails there.
        return R.layout.frgment_tb_order
    }
}
