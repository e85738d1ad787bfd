/*
 * Shows the user's settings as a RecyclerView list and sends the changes made from its switch rows
 * to the server. initViewAndData registers for EventBus events, wires the switch-account and
 * logout entries and shows the local list at once. It then starts network requests chosen by login
 * state. Each request callback rebuilds copyList from locatList, the server items and fixed rows,
 * and hands it to the shared settingAdapter. Switch toggles come back through the adapter's
 * SwitchListener into setCloseAppDownload or setUserOrderHideStatus. EventBus events rewrite row
 * labels in the adapter's data until onDestroyView unregisters.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.alibcprotocol.param.AlibcBizParams
import com.alibaba.alibcprotocol.param.AlibcDegradeType
import com.alibaba.alibcprotocol.param.AlibcShowParams
import com.alibaba.alibcprotocol.param.AlibcTaokeParams
import com.alibaba.alibcprotocol.param.OpenType
import com.baichuan.nb_trade.AlibcTrade
import com.xk.span.zutuan.BuildConfig
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.base.NavigationActivity
import com.xk.span.zutuan.bean.ResponseData
import com.xk.span.zutuan.bean.SettingBean
import com.xk.span.zutuan.bean.event.SettingChangeEvent
import com.xk.span.zutuan.bean.event.UserCancelEvent
import com.xk.span.zutuan.bean.order.UserOrderHideStatus
import com.xk.span.zutuan.bean.param.SetAppShareModelParam
import com.xk.span.zutuan.module.main.ui.adapter.SettingAdapter
import com.xk.span.zutuan.module.user.ui.activity.SwitchAccountActivity
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.NoNetworkException
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.AndroidUtils
import com.xk.span.zutuan.utils.FormatUtils
import com.xk.span.zutuan.utils.SdkInitAndPrivacyHelp
import com.xk.span.zutuan.utils.SpHelper
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Its layout provides a switch-account entry, a logout entry and a RecyclerView of setting rows.
 * All list state lives in settingAdapter, locatList and copyList.
 */
class UserSettingFrgment : BaseFragment() {

    companion object {
        /**
         * These are the type values that SettingAdapter passes to SwitchListener.switchChanger.
         * initViewAndData sends 0 to the share request and 1 to the order-hide request, and
         * ignores any other value.
         */
        const val SWITCH_TYPE_DOWNLOAD = 0
        const val SWITCH_TYPE_ORDER_HIDE = 1
    }

    /**
     * Holds the switch-account entry. initViewAndData hides it when no user is logged in.
     */
    private lateinit var llSwitch: LinearLayout
    /**
     * One adapter serves the whole fragment. Every request callback replaces its data with
     * setNewData, and changeAdapterText and changeAliPayText edit the rows they find in its data.
     */
    internal var settingAdapter = SettingAdapter()
    /**
     * Built during construction, so the invite code, create time, real-name state and Alipay
     * account it shows are read once, when the fragment object is created. For a logged-out user,
     * initViewAndData swaps its contents in place for the three logged-out rows. Every callback
     * copies it to the front of copyList.
     */
    private var locatList: MutableList<SettingBean.ShowItemsBean> = getLocatSetting()
    /**
     * Each request callback fills this list and hands it to the adapter as the data it shows. It is
     * emptied before each view's request, so a rebuilt view starts from an empty list.
     */
    private var copyList = CopyOnWriteArrayList<SettingBean.ShowItemsBean>()

    override fun initResId(): Int {
        return R.layout.frgment_setting_user
    }

    /**
     * Registers with EventBus before anything else, so changeSetting can react while this view
     * exists. It shows the local list right away and clears copyList before starting the requests,
     * so each rebuild of the view starts from an empty merge list.
     */
    override fun initViewAndData() {
        EventBus.getDefault().register(this)
        llSwitch = mRootView.findViewById(R.id.ll_switch)
        mRootView.findViewById<TextView>(R.id.tv_switch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                SwitchAccountActivity.goToPage(context)
            }
        })
        mRootView.findViewById<TextView>(R.id.tv_logout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity is NavigationActivity) {
                    (activity as NavigationActivity).userLogout()
                }
            }
        })
        val rl_setting: RecyclerView = mRootView.findViewById(R.id.rl_setting)
        rl_setting.layoutManager = LinearLayoutManager(context)
        // Read once here and used for three choices: which local list to show, the flag passed to
        // the item click listener and which requests run.
        var hasUser = MGUserUtils.hasMGUser()
        if (!hasUser) {
            llSwitch.visibility = View.GONE
            locatList.clear()
            locatList.addAll(getUnLoginSetting())
        }
        settingAdapter.setNewData(locatList)
        rl_setting.adapter = settingAdapter
        rl_setting.addItemDecoration(SettingItemDecoration())
        // Switching the share row on sends 0 and switching it off sends 1, following
        // setCloseAppDownload's isClose meaning. The order-hide row sends 1 for on and 0 for off.
        settingAdapter.listener = object : SettingAdapter.SwitchListener {
            override fun switchChanger(type: Int, openStatus: Boolean) {
                when (type) {
                    SWITCH_TYPE_DOWNLOAD -> {
                        if (openStatus) {
                            setCloseAppDownload(0)
                        } else {
                            setCloseAppDownload(1)
                        }
                    }
                    SWITCH_TYPE_ORDER_HIDE -> {
                        setUserOrderHideStatus(if (openStatus) 1 else 0)
                    }
                }
            }
        }
        // The click handler receives the fragment and the login flag, so it can call back into
        // this fragment and tell logged-in lists from logged-out ones.
        settingAdapter.setOnItemClickListener(SettingItemClickListener(this,hasUser))
        copyList.clear()
        // A logged-in user gets two requests. getNetSetting rebuilds the row list, and
        // getUserOrderHideStatus only passes the hide flag to the adapter and redraws, without
        // touching copyList.
        if (hasUser) {
            getNetSetting()
            getUserOrderHideStatus()
        } else {
            getUnloginSetting()
        }
    }

    /**
     * @param isClose：1：关闭分享
     */
    private fun setCloseAppDownload(isClose: Int) {
        // The request carries the fixed first argument 2 and the chosen isClose value. When
        // CheckResult is 1, the value is saved through MGUserUtils, and getNetSetting later reads
        // it to fill the share row. Any other result shows the server message. That branch and
        // both failure callbacks redraw the list from the adapter's current data.
        Api.getUserApi().postUserAppShare(SetAppShareModelParam(2, isClose)).compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<ResponseData>() {
                    override fun onNext(result: ResponseData) {
                        // Stops here when the host activity has finished, so no local save or
                        // toast happens after the screen has closed.
                        if (AndroidUtils.isActivityFinished(activity)) {
                            return
                        }
                        if (result.CheckResult == 1) {
                            MGUserUtils.saveCloseAppDownload(isClose)
                        } else {
                            ToastUtils.showToast(result.Message)
                            settingAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onException(e: Throwable, code: Int) {

                        settingAdapter.notifyDataSetChanged()
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        super.onNetWorkException(exception)
                        settingAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * 查看订单
     */
    fun tbOrderAndCar() {
        // Builds the arguments for AlibcTrade.openByCode: the show params ask for native opening
        // with an H5 fallback and set a back URL, and the taoke params get an empty value. The
        // fragment's context is cast straight to Activity, so this must only be called while the
        // fragment is attached to an Activity. TradeCallback receives the outcome.
        val bizParams = AlibcBizParams()
        val alibcShowParams = AlibcShowParams()
        alibcShowParams.setBackUrl("alisdk://")
        alibcShowParams.setOpenType(OpenType.Native)
        alibcShowParams.setDegradeUrl("https://www.baidu.com")
        alibcShowParams.setDegradeType(AlibcDegradeType.H5)
        val alibcTaokeParams = AlibcTaokeParams("")

        AlibcTrade.openByCode(
                context as Activity,
                "appisvcode",
                bizParams,
                alibcShowParams,
                alibcTaokeParams,
                null,
                TradeCallback()
        )
    }

    /**
     * Builds the logged-out list. It requests server items with the fixed argument 2 and the app
     * version, merges them after the local rows and appends the privacy rows and the debug entry.
     * The error path builds the same list without server items.
     */
    fun getUnloginSetting() {

        Api.getGoodsJsonApi().getSettingItemsunLogin(2, AndroidUtils.getAppVersion()).compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<SettingBean>() {

                    override fun onNext(result: SettingBean) {
                        if (AndroidUtils.isActivityFinished(activity)) {
                            return
                        }
                        // The list shown is built from the local items first, then server items,
                        // then the fixed items added below.
                        copyList.addAll(locatList)
                        // A null ShowItems skips the merge, which leaves the local rows plus the
                        // fixed rows.
                        if (result.ShowItems != null) {
                            for (showItem in result.ShowItems) {
                                try {
                                    // Position is 1-based and items are inserted in server order,
                                    // so each insert shifts the rows after it. With 3 local rows,
                                    // an item with Position 2 goes to index 1. Position 0 (index
                                    // -1) or Position 10 throws IndexOutOfBoundsException, and the
                                    // catch appends that item at the end instead.
                                    copyList.add(showItem.Position - 1, showItem)
                                } catch (e: Exception) {
                                    copyList.add(showItem)
                                }
                            }
                        }

                        // The three privacy-related rows appear only once SdkInitAndPrivacyHelp
                        // reports privacy permission. This block is repeated in every callback of
                        // both list requests, so a change to these rows must be made in each copy.
                        if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                            copyList.add(SettingBean.ShowItemsBean(
                                    "个性推荐设置",
                                    "",
                                    "",
                                    1,
                                    "",
                                    22,
                                    1,
                                    "",
                                    1))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "允许访问剪切板",
                                    "",
                                    "",
                                    0,
                                    "",
                                    23,
                                    0,
                                    "",
                                    0))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "第三方SDK设置",
                                    "",
                                    "",
                                    1,
                                    "",
                                    24,
                                    1,
                                    "",
                                    1))
                        }
                        // Called after all other rows, so in debug and prerelease builds the
                        // environment entry is always the last row.
                        addModifyApiEntrance(copyList)
                        settingAdapter.setNewData(copyList)
                        settingAdapter.notifyDataSetChanged()
                    }

                    // Has no body, so this callback adds nothing to the list.
                    override fun onException(e: Throwable, code: Int) {

                    }
                    // super.onError runs first, keeping the base class's handling. The list then
                    // falls back to the local rows plus the fixed rows, without server items.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        copyList.addAll(locatList)

                        try {
                            if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                                copyList.add(SettingBean.ShowItemsBean(
                                        "个性推荐设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        22,
                                        1,
                                        "",
                                        1))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "允许访问剪切板",
                                        "",
                                        "",
                                        0,
                                        "",
                                        23,
                                        0,
                                        "",
                                        0))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "第三方SDK设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        24,
                                        1,
                                        "",
                                        1))
                            }

                            addModifyApiEntrance(copyList)
                            settingAdapter.setNewData(copyList)
                            settingAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {

                            if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                                copyList.add(SettingBean.ShowItemsBean(
                                        "个性推荐设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        22,
                                        1,
                                        "",
                                        1))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "允许访问剪切板",
                                        "",
                                        "",
                                        0,
                                        "",
                                        23,
                                        0,
                                        "",
                                        0))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "第三方SDK设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        24,
                                        1,
                                        "",
                                        1))
                            }
                            addModifyApiEntrance(copyList)
                            settingAdapter.setNewData(copyList)
                            settingAdapter.notifyDataSetChanged()
                        }
                    }
                })
    }

    /**
     * Builds the logged-in list in this order: local rows, server items at their Position, then
     * the share, order-hide and WiFi rows. The privacy rows follow when permission is granted,
     * then the total-commission row when its two conditions hold, and the debug entry comes last.
     */
    private fun getNetSetting() {
        Api.getUserApi().NetSetting().compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<SettingBean>() {
                    override fun onNext(result: SettingBean) {
                        // Stops here when the host activity has finished, so copyList and the
                        // adapter stay untouched after the screen has closed.
                        if (AndroidUtils.isActivityFinished(activity)) {
                            return
                        }
                        copyList.addAll(locatList)
                        if (result.ShowItems != null) {
                            for (showItem in result.ShowItems) {
                                try {
                                    // Insertion works as in getUnloginSetting: the 1-based
                                    // Position becomes an index, and any position outside the list
                                    // appends the item at the end instead.
                                    copyList.add(showItem.Position - 1, showItem)
                                } catch (e: Exception) {
                                    copyList.add(showItem)
                                }
                            }
                        }
                        // The third argument is "1" when the saved close state is 1 and "0"
                        // otherwise, so the row reflects the last value that setCloseAppDownload
                        // saved after a successful request.
                        copyList.add(SettingBean.ShowItemsBean(
                                "分享app",
                                "",
                                if (MGUserUtils.getCloseAppDownload() == 1)
                                    "1"
                                else
                                    "0",
                                1,
                                "",
                                15,
                                1,
                                "",
                                1))
                        copyList.add(SettingBean.ShowItemsBean(
                                "隐私设置-订单信息隐藏",
                                "",
                                "",
                                1,
                                "",
                                16,
                                1,
                                "",
                                1))

                        copyList.add(SettingBean.ShowItemsBean(
                                "WiFi自动下载",
                                "",
                                "",
                                0,
                                "",
                                17,
                                0,
                                "",
                                0))
                        if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                            copyList.add(SettingBean.ShowItemsBean(
                                    "个性推荐设置",
                                    "",
                                    "",
                                    1,
                                    "",
                                    22,
                                    1,
                                    "",
                                    1))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "允许访问剪切板",
                                    "",
                                    "",
                                    0,
                                    "",
                                    23,
                                    0,
                                    "",
                                    0))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "第三方SDK设置",
                                    "",
                                    "",
                                    1,
                                    "",
                                    24,
                                    1,
                                    "",
                                    1))
                        }
                        // Both conditions must hold. If getIsTkself() returns 1 but
                        // isShowTotalRate() is false, no total-commission row is added.
                        if(MGUserUtils.getIsTkself() == 1 && MGUserUtils.isShowTotalRate()) {
                            copyList.add(SettingBean.ShowItemsBean(
                                    "佣金展示设置-总佣金展示",
                                    "",
                                    "",
                                    1,
                                    "",
                                    25,
                                    1,
                                    "",
                                    1))

                        }
                        addModifyApiEntrance(copyList)
                        settingAdapter.setNewData(copyList)
                        settingAdapter.notifyDataSetChanged()
                    }

                    // The fallback keeps the local rows and the fixed rows but has no server
                    // items. super.onError runs first.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        copyList.addAll(locatList)

                        try {
                            copyList.add(SettingBean.ShowItemsBean(
                                    "分享app",
                                    "",
                                    if (MGUserUtils.getCloseAppDownload() == 1)
                                        "1"
                                    else
                                        "0",
                                    1,
                                    "",
                                    15,
                                    1,
                                    "",
                                    1))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "隐私设置-订单信息隐藏",
                                    "",
                                    "",
                                    1,
                                    "",
                                    16,
                                    1,
                                    "",
                                    1))
                            if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                                copyList.add(SettingBean.ShowItemsBean(
                                        "个性推荐设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        22,
                                        1,
                                        "",
                                        1))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "允许访问剪切板",
                                        "",
                                        "",
                                        0,
                                        "",
                                        23,
                                        0,
                                        "",
                                        0))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "第三方SDK设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        24,
                                        1,
                                        "",
                                        1))
                            }

                            if(MGUserUtils.getIsTkself() == 1 && MGUserUtils.isShowTotalRate()) {
                                copyList.add(SettingBean.ShowItemsBean(
                                        "佣金展示设置-总佣金展示",
                                        "",
                                        "",
                                        1,
                                        "",
                                        25,
                                        1,
                                        "",
                                        1))
                            }
                            addModifyApiEntrance(copyList)
                            settingAdapter.setNewData(copyList)
                            settingAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            copyList.add(SettingBean.ShowItemsBean(
                                    "分享app",
                                    "",
                                    if (MGUserUtils.getCloseAppDownload() == 1)
                                        "1"
                                    else
                                        "0",
                                    1,
                                    "",
                                    15,
                                    1,
                                    "",
                                    1))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "隐私设置-订单信息隐藏",
                                    "",
                                    "",
                                    1,
                                    "",
                                    16,
                                    1,
                                    "",
                                    1))
                            copyList.add(SettingBean.ShowItemsBean(
                                    "WiFi自动下载",
                                    "",
                                    "",
                                    0,
                                    "",
                                    17,
                                    0,
                                    "",
                                    0))
                            if(SdkInitAndPrivacyHelp.hasPrivacyPermission()){
                                copyList.add(SettingBean.ShowItemsBean(
                                        "个性推荐设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        22,
                                        1,
                                        "",
                                        1))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "允许访问剪切板",
                                        "",
                                        "",
                                        0,
                                        "",
                                        23,
                                        0,
                                        "",
                                        0))
                                copyList.add(SettingBean.ShowItemsBean(
                                        "第三方SDK设置",
                                        "",
                                        "",
                                        1,
                                        "",
                                        24,
                                        1,
                                        "",
                                        1))
                            }
                            if(MGUserUtils.getIsTkself() == 1 && MGUserUtils.isShowTotalRate()) {
                                copyList.add(SettingBean.ShowItemsBean(
                                        "佣金展示设置-总佣金展示",
                                        "",
                                        "",
                                        1,
                                        "",
                                        25,
                                        1,
                                        "",
                                        1))
                            }
                            addModifyApiEntrance(copyList)
                            settingAdapter.setNewData(copyList)
                            settingAdapter.notifyDataSetChanged()
                        }


                    }

                    // Has no body, so this callback changes nothing.
                    override fun onException(e: Throwable, code: Int) {

                    }

                })
    }

    /**
     * Reads the server's hide flag and passes IsHideOrder to the adapter, then redraws so the
     * order-hide row shows it.
     */
    private fun getUserOrderHideStatus() {
        Api.getUserApi().getUserOrderHideStatus().compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<UserOrderHideStatus>() {
                    override fun onNext(userOrderHideStatus: UserOrderHideStatus) {
                        settingAdapter.setUserOrderHideStatus(userOrderHideStatus.IsHideOrder)
                        settingAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * @param userOrderHideStatus 1表示打开，0表示关闭
     */
    fun setUserOrderHideStatus(userOrderHideStatus: Int) {
        // A non-zero code, an exception or a no-network failure each give the adapter the opposite
        // of the requested value. For example, if the user switches it on, 1 is sent; if the reply
        // has code 3, the adapter receives 0. Code 0 shows a toast that the change is opened or
        // closed and takes a few minutes to apply.
        Api.getUserApi().setUserOrderHideStatus(userOrderHideStatus)
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<ResponseData>() {
                    override fun onNext(responseData: ResponseData) {
                        if (responseData.code != 0) {
                            settingAdapter.setUserOrderHideStatus(if (userOrderHideStatus == 1) 0 else 1)
                            settingAdapter.notifyDataSetChanged()
                        } else {
                            if (userOrderHideStatus == 1) {
                                ToastUtils.showToast("已开启，预计10分钟内生效～")
                            } else {
                                ToastUtils.showToast("已关闭，预计10分钟内生效～")
                            }
                        }
                    }

                    override fun onException(throwable: Throwable?, code: Int) {
                        settingAdapter.setUserOrderHideStatus(if (userOrderHideStatus == 1) 0 else 1)
                        settingAdapter.notifyDataSetChanged()
                    }

                    override fun onNetWorkException(exception: NoNetworkException?) {
                        settingAdapter.setUserOrderHideStatus(if (userOrderHideStatus == 1) 0 else 1)
                        settingAdapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the posting thread. Because it redraws
     * the RecyclerView, events must be posted from the main thread. event.int picks which row to
     * change: 1 and 2 also save a state flag through MGUserUtils, and any other value does
     * nothing.
     */
    @Subscribe
    fun changeSetting(event: SettingChangeEvent) {
        when (event.int) {
            1    -> {
                changeAdapterText("收货地址", "修改")
                MGUserUtils.savAddressState(1)
            }
            2    -> {
                changeAdapterText("密码设置", "修改")
                MGUserUtils.saveChangePwdState(1)
            }
            3    -> changeAdapterText("团队管理微信号", "修改")
            4    -> changeAdapterText("登录手机号", "修改")
            5    -> changeAdapterText("支付宝提现账号", aliChangeText())
            // Sets the Alipay row's right-hand name to the saved account and its status text from
            // aliChangeText, in one redraw.
            6    -> changeAliPayText("支付宝提现账号", MGUserUtils.getAlipayAccount(), aliChangeText())
            else -> {
            }
        }
    }

    /**
     * Returns one of three labels. An empty saved account gives the fill-in label. A saved account
     * with auth state true gives the verified label, and a saved account with auth state false
     * gives the go-verify label.
     */
    private fun aliChangeText():String
    {
        return if (TextUtils.isEmpty(MGUserUtils.getAlipayAccount()))
            "去填写"
        else if (MGUserUtils.getAliPayAuthState())
            "已认证"
        else
            "去认证"
    }

    /**
     * Closes the host activity when the event arrives. The safe call makes this do nothing once
     * the fragment is detached and activity is null.
     */
    @Subscribe
    fun userCancel(e:UserCancelEvent)
    {
        activity?.finish()
    }

    /**
     * Matches rows by exact Name equality and updates every match. When nothing matches, no row
     * changes but the list still redraws. copyList.addAll copies references, so rows that came
     * from locatList are edited in locatList too.
     */
    private fun changeAdapterText(index: String, text: String) {
        val data = settingAdapter.data
        for (i in data) {
            if (i.Name == index) {
                i.DisplayText = text
            }
        }
        settingAdapter.notifyDataSetChanged()
    }

    /**
     * Works like changeAdapterText but sets both NameRight and DisplayText on every row whose Name
     * equals index.
     */
    private fun changeAliPayText(index: String, nameRight: String, text: String) {
        val data = settingAdapter.data
        for (i in data) {
            if (i.Name == index) {
                i.NameRight = nameRight
                i.DisplayText = text
            }
        }
        settingAdapter.notifyDataSetChanged()
    }

    /**
     * Pairs with the register call in initViewAndData, so each new view registers exactly once.
     * EventBus throws if the same subscriber registers twice.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds the logged-in local rows in display order. Each row's sixth constructor argument
     * differs, from 1 up to 14.
     */
    private fun getLocatSetting(): MutableList<SettingBean.ShowItemsBean> {
        val locatSetting = ArrayList<SettingBean.ShowItemsBean>()
        locatSetting.add(SettingBean.ShowItemsBean(
                "关于美逛",
                "",
                "版本 ${AndroidUtils.getAppVersion()}",
                1, "",
                1,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "我的邀请码",
                "",
                MGUserUtils.getInviteCode(),
                0,
                "",
                2,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "首次绑定手机号",
                "",
                MGUserUtils.getUserCreateTime(),
                0,
                "",
                3,
                1,
                "",
                1))
        // Reads the account from the "loginMG" preferences store. A missing account gives an empty
        // string, which leads to the fill-in label below.
        val aliAccount = SpHelper.create("loginMG").getString("alipayAccount", "")
        val realName = if (MGUserUtils.getRealNameStatus()) "已认证" else ""
        locatSetting.add(SettingBean.ShowItemsBean(
                "实名认证",
                "",
                realName,
                1,
                "",
                4,
                1,
                "", 1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "推送设置",
                "",
                "",
                1,
                "",
                5,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "账号设置",
                "",
                "去设置",
                1,
                "",
                6,
                1,
                "",
                1))
        // For example, an empty account gives the fill-in label. A saved account with auth state
        // false gives the not-verified label, and the row shows the account after
        // FormatUtils.formatAliAccount.
        val aliAuth = if (TextUtils.isEmpty(aliAccount))
            "去填写"
        else if (MGUserUtils.getAliPayAuthState())
            "已认证"
        else
            "未认证"
        locatSetting.add(SettingBean.ShowItemsBean(
                "支付宝提现账号",
                FormatUtils.formatAliAccount(aliAccount),
                aliAuth,
                1,
                "",
                8,
                1,
                "",
                1))

        locatSetting.add(SettingBean.ShowItemsBean(
                "清除缓存",
                "",
                "清除",
                0,
                "",
                12,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "意见反馈",
                "",
                "",
                1,
                "",
                14,
                1,
                "",
                1))

        return locatSetting
    }

    /**
     * Builds the three rows shown to a logged-out user. initViewAndData copies them into
     * locatList, and getUnloginSetting later merges server items into them.
     */
    private fun getUnLoginSetting(): MutableList<SettingBean.ShowItemsBean> {
        val locatSetting = ArrayList<SettingBean.ShowItemsBean>()
        locatSetting.add(SettingBean.ShowItemsBean(
                "关于美逛",
                "",
                "版本 ${AndroidUtils.getAppVersion()}",
                1,
                "",
                0,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "推送设置",
                "",
                "",
                1,
                "",
                5,
                1,
                "",
                1))
        locatSetting.add(SettingBean.ShowItemsBean(
                "清除缓存",
                "",
                "清除",
                0,
                "",
                12,
                1,
                "",
                1))
        return locatSetting
    }

    private fun addModifyApiEntrance(settingBean: MutableList<SettingBean.ShowItemsBean>) {
        // Adds the row only when BuildConfig.BUILD_TYPE is exactly "debug" or "prerelease". Any
        // other build type leaves the list unchanged. The row is appended to the list passed in,
        // which is changed in place.
        if ("debug" == BuildConfig.BUILD_TYPE || "prerelease" == BuildConfig.BUILD_TYPE) {
            settingBean.add(SettingBean.ShowItemsBean(
                    "修改环境",
                    "",
                    "",
                    0,
                    "",
                    4,
                    1,
                    "",
                    1))
        }
    }
}
