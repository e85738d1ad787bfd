/*
 * Hosts one fragment chosen by a string tag from the launching Intent, and runs the logout flow.
 * The companion's post methods build that Intent. On startup initView styles the status bar and
 * registers for EventBus events. initData then sets the title and calls initFrgment, which asks
 * getFrgments for the fragment; getFrgments also adjusts the title bar, the status bar and
 * isSearch. Logout starts from userLogout's dialog or from an AppCleanLoginInfo event. Both reach
 * cleanDeviceInfo, which asks the server to clear the device and wipes local user data, either at
 * once or after the reply.
 */
package com.xk.span.zutuan.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.xk.span.zutuan.R
import com.xk.span.zutuan.bean.push.GetDeviceInfoBean
import com.xk.span.zutuan.bean.push.GetDeviceInfoParams
import com.xk.span.zutuan.common.ui.dialog.AppAlertDialog
import com.xk.span.zutuan.module.main.ui.fragment.TeamFragment
import com.xk.span.zutuan.module.main.ui.fragment.TeamSearchFragment
import com.xk.span.zutuan.module.main.ui.fragment.TeamStoreListFragment
import com.xk.span.zutuan.module.main.ui.fragment.UserSettingFrgment
import com.xk.span.zutuan.module.search.ui.fragment.HomeJdFrgment
import com.xk.span.zutuan.module.search.ui.fragment.HomeJdHotFragment
import com.xk.span.zutuan.module.search.ui.fragment.HomeJdNineFragment
import com.xk.span.zutuan.module.search.ui.fragment.HomePddFrgment
import com.xk.span.zutuan.module.search.ui.fragment.HomePddHotFragment
import com.xk.span.zutuan.module.search.ui.fragment.HomePddNineFragment
import com.xk.span.zutuan.module.user.ui.fragment.LoginoutAccountFragment
import com.xk.span.zutuan.module.user.utils.MGPushUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.module.user.utils.PidDataUtils
import com.xk.span.zutuan.module.user.utils.ProxyUtils
import com.xk.span.zutuan.module.user.utils.WXUserUtils
import com.xk.span.zutuan.module.web.fragment.MGWebFragment
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.ui.fragment.PhoneCodeExplainFragment
import com.xk.span.zutuan.ui.fragment.TaobaoVerifyFragment
import com.xk.span.zutuan.utils.AppClipboardUtils
import com.xk.span.zutuan.utils.EventBusActions
import com.xk.span.zutuan.utils.PhoneBrandUtils
import com.xk.span.zutuan.utils.StatusBarUtil
import com.xk.span.zutuan.utils.rxjava.RxUtil

import kotlinx.android.synthetic.main.naviagtion_activity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 所有的 Frgment 都放到这里来
 *
 * 之后请尽量不用共用该类,做统计的时候不好处理,并且各个模块共用，导致很混乱。而应该直接新建Activity
 */
@Deprecated("之后尽量不用共用该类,做统计的时候不好处理,并且各个模块共用，导致很混乱。而应该直接新建Activity")
class NavigationActivity : BaseXswActivity() {
    /**
     * Starts true and becomes false only in the three team branches of getFrgments; onResume then
     * sets notShowSearchDialog to 1 before super.onResume() runs.
     */
    private var isSearch = true

    companion object Event {
        /**
         * The key value "title" is also read as a literal in initTitle, so the two must stay
         * equal.
         */
        private val TITLE = "title"
        private val TITLE_RIGHT = "title_right"
        private val FRGMENT_TAG = "frgment_tag"
        private val FRGMENT_TIME = "FRGMENT_TIME"
        private val FRGMENT_ITEMID = "FRGMENT_ITEMID"
        private val FRGMENT_TYPE = "FRGMENT_TYPE"

        /**
         * Delegates with an empty titleRight, so only the title and tag reach the Intent.
         */
        fun post(context: Context, title: String = "", tag: String) {
            post(context, title, tag, "")
        }

        fun post(context: Context, tag: String) {
            post(context, "", tag, "")
        }

        /**
         * A non-Activity context, such as a Service or the Application, has no task to start into.
         * Without FLAG_ACTIVITY_NEW_TASK, Android refuses startActivity from such a context.
         */
        fun post(context: Context, title: String = "", tag: String, titleRight: String = "") {
            val intent = Intent(context, NavigationActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(TITLE, title)
            intent.putExtra(TITLE_RIGHT, titleRight)
            intent.putExtra(FRGMENT_TAG, tag)
            context.startActivity(intent)
        }

        /**
         * Sets no title extra, so the title bar stays empty unless the chosen branch in
         * getFrgments sets its own text.
         */
        fun postItemId(context: Context, orderTime: String, tag: String, itemId: Long) {
            val intent = Intent(context, NavigationActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(FRGMENT_TAG, tag)
            intent.putExtra(FRGMENT_TIME, orderTime)
            intent.putExtra(FRGMENT_ITEMID, itemId)
            context.startActivity(intent)
        }

        /**
         * The Int is stored under FRGMENT_TYPE.
         */
        fun postType(context: Context, tag: String, type: Int) {
            val intent = Intent(context, NavigationActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(FRGMENT_TAG, tag)
            intent.putExtra(FRGMENT_TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Registering here lets userCleanLoginInfo receive AppCleanLoginInfo events on the main thread
     * while this activity is registered.
     */
    override fun initView() {
        initStatusBarStyle(true, R.color.color_white)
        EventBus.getDefault().register(this)
    }

    /**
     * initTitle must run before initFrgment: many branches overwrite the text. For example,
     * post(ctx, "X", "frgment_user_tag") shows "设置", not "X".
     */
    override fun initData() {
        initTitle()
        initFrgment()
    }

    override fun initResId(): Int {
        return R.layout.naviagtion_activity
    }

    private fun initStatusBarStyle(isDark: Boolean, colorId: Int) {
        StatusBarUtil.setStatusBarStyle(this@NavigationActivity, isDark, true, colorId)
    }

    private fun initTitle() {
        // With no extras this yields null, and a TextView given null shows empty text.
        val title = intent?.extras?.getString("title", "")
        tv_title_des.text = title
        iv_title_back.setOnClickListener {
            finish()
        }
    }

    /**
     * For the team tags this marks the search dialog as suppressed on every resume, not just the
     * first.
     */
    override fun onResume() {
        if (!isSearch) {
            notShowSearchDialog = 1
        }
        super.onResume()
    }

    /**
     * 初始化帧内容
     */
    private fun initFrgment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The fragment is chosen and the title is set before the transaction commits; the tag
        // "title" is fixed and does not depend on which fragment was picked. A fragment restored
        // after recreation is kept, so no second one is added over it.
        val fragment = getFrgments()
        if (fm.findFragmentByTag("title") == null) ft.add(R.id.layout_container, fragment, "title")
        ft.commit()
    }

    private fun getFrgments(): Fragment {
        // getFrgments runs even when a restored fragment is kept, so its title and status-bar
        // changes still apply after recreation. A missing tag is null, matches no branch and falls
        // through to MGWebFragment.
        val index = intent.getStringExtra(FRGMENT_TAG)
        when (index) {
            "frgment_change_phone_tag" -> {
                tv_title_des.text = "安全验证"
                return TaobaoVerifyFragment()
            }

            "frgment_code_explain_tag" -> {
                tv_title_des.text = "无法获取验证码解决办法"
                return PhoneCodeExplainFragment()
            }

            "frgment_directly_under" -> {
                // On OPPO or OnePlus phones this reads "我的专属店长"; on all others, "我的直属店长".
                tv_title_des.text = "我的" + (if (PhoneBrandUtils.isOPPO() || PhoneBrandUtils.isOnePlus()) "专属" else "直属") + "店长"
                isSearch = false
                return TeamStoreListFragment.new_()
            }
            "frgment_my_team_tag" -> {
                isSearch = false
                // The bar is made visible explicitly here, while other branches either leave it as
                // the layout defines it or hide it.
                title_bar.visibility = View.VISIBLE
                tv_title_des.text = "我的粉丝"
                v_line.visibility = View.GONE
                iv_right.visibility = View.VISIBLE
                iv_right.setOnClickListener {
                    // Opens a second NavigationActivity on top with the search tag. This activity
                    // is the context, so no NEW_TASK flag is added.
                    post(this, "", "frgment_my_team_serch_tag")
                }
                return TeamFragment()
            }
            "frgment_my_team_serch_tag" -> {
                isSearch = false
                title_bar.visibility = View.GONE
                val fragment = TeamSearchFragment()
                val bundle = Bundle()
                // TeamFragment.jumpIndex is read once, at creation, and passed as "fansType".
                // Later changes to it do not reach this fragment.
                bundle.putInt("fansType", TeamFragment.jumpIndex)
                fragment.arguments = bundle
                return fragment
            }
            "frgment_user_tag" -> {
                tv_title_des.text = "设置"
                return UserSettingFrgment()
            }

            "frgment_user_loginoutaccount_tag" -> {
                // The text is set, but the bar is hidden on the next line, so the title does not
                // show.
                tv_title_des.text = "账户注销"
                title_bar.visibility = View.GONE

                return LoginoutAccountFragment()
            }

            "frgment_home_jd_tag" -> {
                // All six JD and PDD branches take the same three steps: hide the title bar,
                // restyle the status bar with jd_home_bg and isDark false, then lay content out
                // under the status bar. Only the fragment class differs.
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomeJdFrgment()
            }

            "frgment_home_jd_99_tag" -> {
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomeJdNineFragment()
            }

            "frgment_home_jd_hot_tag" -> {
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomeJdHotFragment()
            }

            "frgment_home_pdd_tag" -> {
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomePddFrgment()
            }

            "frgment_home_pdd_99_tag" -> {
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomePddNineFragment()
            }


            "frgment_home_pdd_hot_tag" -> {
                title_bar.visibility = View.GONE
                initStatusBarStyle(false, R.color.jd_home_bg)
                setStateTextWith()
                return HomePddHotFragment()
            }

            else -> {
            }
        }
        // The fallback for any unknown or missing tag; it is created with no arguments.
        return MGWebFragment()
    }

    /**
     * Does nothing below API 23. The flag is assigned, not combined, so it replaces every system
     * UI flag set on the decor view before this call.
     */
    fun setStateTextWith() {
        // 内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }


    /**
     * app注销
     */
    fun userLogout() {
        // Cancel only dismisses the dialog. Confirm calls cleanDeviceInfo(true), which waits for
        // the server reply, then clears data and closes this activity.
        AppAlertDialog.createAlertDialog(this, "提示", "确认退出吗", "取消", "确定",
                AppAlertDialog.OnSweetClickListener { sweetAlertDialog -> sweetAlertDialog.dismiss() },
                AppAlertDialog.OnSweetClickListener { sWeetDialog ->
                    cleanDeviceInfo(true)
                    sWeetDialog.dismiss()
                }).show()
    }

    /**
     * Both event fields pass straight through, so whoever posts the event decides whether to wait
     * for the server and whether to close this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userCleanLoginInfo(cleanLoginInfo: EventBusActions.AppCleanLoginInfo) {
        cleanDeviceInfo(cleanLoginInfo.needCloseActivity, cleanLoginInfo.cleanImmediately)
    }

    /**
     * Public entry point for the normal path: wait for the server reply, then clean up; needCloseActivity decides
     * whether this activity closes afterwards.
     */
    fun cleanDeviceInfo(needCloseActivity: Boolean) {
        cleanDeviceInfo(needCloseActivity, false)
    }
    /**
     * Cleanup runs exactly once: when immediately is true it runs right after the request is sent,
     * and both callbacks skip it; otherwise it waits for onNext or onException, so a failed server
     * call still logs the user out locally. If needCloseActivity is true, finish() runs inside cleanup.
     */
    private fun cleanDeviceInfo(needCloseActivity: Boolean, immediately: Boolean) {
        // AppLoginOut is posted only after every local store and the clipboard text are cleared,
        // and finish() is the last step.
        val cleanInfo = {
            MGUserUtils.clearAppCache()
            MGUserUtils.clearUserInfo()
            ProxyUtils.clearProxyInfo()
            PidDataUtils.clearPidData()
            AppClipboardUtils.cleanCopyText()
            WXUserUtils.logoutWX(null)
            EventBus.getDefault().post(EventBusActions.AppLoginOut())
            if (needCloseActivity) {
                finish()
            }
        }
        //通知后台退出
        Api.getUserApi()
                .clearDevice(GetDeviceInfoParams(MGPushUtils.getPushDeviceToken()))
                .compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<GetDeviceInfoBean>(this@NavigationActivity, true, "正在退出登录") {
                    // The reply body is ignored; any reply counts as success for the cleanup.
                    override fun onNext(deviceInfoBean: GetDeviceInfoBean) {
                        if (!immediately) {
                            cleanInfo()
                        }
                    }

                    // Runs on a failed request too, so local logout does not depend on the server
                    // accepting it.
                    override fun onException(e: Throwable, code: Int) {
                        if (!immediately) {
                            cleanInfo()
                        }
                    }
                })
        //不需要等待的
        if (immediately) {
            // Runs as soon as subscribe returns, without waiting for onNext or onException. If
            // needCloseActivity is true, the activity finishes here.
            cleanInfo()
        }
    }

    /**
     * Replaces the default back handling, so back closes the activity outright even when its
     * fragment manager holds back-stack entries.
     */
    override fun onBackPressed() {
        finish()
    }
}
