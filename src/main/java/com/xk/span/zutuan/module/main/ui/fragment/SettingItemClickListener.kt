/*
 * Handles taps on settings rows. The row is read from the adapter's data by position. A row with a
 * Url is opened by link, through the system or through MGRouter. Otherwise the row's Name picks a
 * page, after a login check for rows that need a user. hasUser is fixed when the listener is built
 * and is not refreshed here.
 */
package com.xk.span.zutuan.module.main.ui.fragment

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xk.span.zutuan.bean.SettingBean
import com.xk.span.zutuan.module.auth.UserCertifyActivity
import com.xk.span.zutuan.module.main.ui.activity.AboutMgActivity
import com.xk.span.zutuan.module.main.ui.activity.UserSecondSettingActivity
import com.xk.span.zutuan.module.setting.PushSettingActivity
import com.xk.span.zutuan.module.user.ui.activity.AddressSettingActivity
import com.xk.span.zutuan.module.user.ui.activity.FeedbackActivity
import com.xk.span.zutuan.module.user.ui.activity.NewBindAliAccountActivity
import com.xk.span.zutuan.module.user.ui.activity.RecommendedActivity
import com.xk.span.zutuan.module.user.ui.activity.SetWinxinActivity
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity
import com.xk.span.zutuan.module.user.ui.activity.UserResetMobileOldActivity
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.router.MGRouter
import com.xk.span.zutuan.utils.AppClipboardUtils
import com.xk.span.zutuan.utils.ExecUtils
import com.xk.span.zutuan.utils.FileUtils
import com.xk.span.zutuan.utils.ToastUtils

/**
 * 设置列表的点击：服务器下发的条目按 Url 跳转（JumpType 2 交给系统打开，如钉钉），本地条目按名称打开对应页面。
 * 开关条目（分享app、订单隐藏、WiFi下载、剪切板、总佣金）由 SettingAdapter 自己处理。
 */
class SettingItemClickListener(private val fragment: UserSettingFrgment, private val hasUser: Boolean) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A fragment no longer attached to an activity has none, and the tap is ignored.
        val activity = fragment.activity ?: return
        // An out-of-range position or a row of another type is ignored as well.
        val item = adapter?.data?.getOrNull(position) as? SettingBean.ShowItemsBean ?: return
        if (!TextUtils.isEmpty(item.Url)) {
            if (item.JumpType == 2) {
                try {
                    // If no installed app can handle the link, startActivity throws; the catch
                    // turns that into a toast.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.Url)))
                } catch (e: Exception) {
                    ToastUtils.showToast("未安装对应应用")
                }
            } else {
                MGRouter.route(activity, item.Url)
            }
            return
        }
        // Rows without a Url or a Name do nothing.
        val name = item.Name ?: return
        // The about page (its name starts with "关于"), push settings and cache clearing work
        // without a user.
        val needUser = !name.startsWith("关于") && name != "推送设置" && name != "清除缓存"
        // Short-circuit order means needMGUserLogin is only called for rows that need a user while
        // hasUser is false. When it returns true, the tap stops here.
        if (needUser && !hasUser && MGUserUtils.needMGUserLogin(activity)) {
            return
        }
        // Checked before the when, which only matches whole names, because the about row is
        // matched by prefix.
        if (name.startsWith("关于")) {
            AboutMgActivity.goPage(activity)
            return
        }
        when (name) {
            "我的邀请码" -> AppClipboardUtils.copyText(item.DisplayText, "邀请码已复制")
            "实名认证" -> activity.startActivity(Intent(activity, UserCertifyActivity::class.java))
            "推送设置" -> PushSettingActivity.goToPage(activity)
            "账号设置" -> activity.startActivity(Intent(activity, UserSecondSettingActivity::class.java))
            "支付宝提现账号" -> NewBindAliAccountActivity.goToPage(activity)
            "收货地址" -> AddressSettingActivity.goToPage(activity)
            "团队管理微信号" -> SetWinxinActivity.start(activity)
            "登录手机号" -> UserResetMobileOldActivity.goToPage(activity)
            "清除缓存" -> clearCache()
            "意见反馈" -> FeedbackActivity.goToPage(activity)
            "个性推荐设置" -> RecommendedActivity.start(activity)
            "第三方SDK设置" -> ThirdSdkSettingActivity.start(activity)
            else -> {
                // Taobao orders and cart open through Baichuan.
                if (name.contains("淘宝订单") || name.contains("购物车")) {
                    // Names matching neither text fall through and do nothing.
                    fragment.tbOrderAndCar()
                }
            }
        }
    }

    /**
     * 清除图片内存缓存和应用缓存目录（含图片磁盘缓存、网页缓存）
     */
    private fun clearCache() {
        // Nothing is cleared if the fragment has no context.
        val context = fragment.context ?: return
        // Glide's memory cache is cleared on the calling main thread. The file cache is cleared on
        // a new thread so disk work stays off the main thread, and the toast is posted back to
        // main once it is done.
        Glide.get(context).clearMemory()
        ExecUtils.runOnNewThread(Runnable {
            FileUtils.clearAppFileCache()
            ExecUtils.runOnMain(Runnable { ToastUtils.showToast("清除成功") })
        })
    }
}
