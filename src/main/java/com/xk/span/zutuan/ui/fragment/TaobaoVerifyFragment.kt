/*
 * Lets a user whose bound phone number is no longer usable prove their identity through a Taobao
 * or an Alipay authorization. On setup it asks the server which channels the account has
 * authorized, selects those tiles and hides their pop icons. Only a selected tile opens its
 * confirmation dialog. The Taobao path may log out first, then shows the Alibc login and posts the
 * returned nick. The Alipay path gets an auth code and posts that instead. Either success stores
 * the returned Sign under its own key and opens VerifyResultActivity with the response, tagged 0
 * for Taobao or 1 for Alipay.
 */
package com.xk.span.zutuan.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.alibclogin.AlibcLogin
import com.alibaba.alibcprotocol.callback.AlibcLoginCallback
import com.alibaba.fastjson.JSON
import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseFragment
import com.xk.span.zutuan.bean.AliAuthBean
import com.xk.span.zutuan.bean.AuthChannelsBean
import com.xk.span.zutuan.bean.ResponseData
import com.xk.span.zutuan.bean.TbVerifyBean
import com.xk.span.zutuan.bean.param.VerifyAliPayParam
import com.xk.span.zutuan.common.ui.dialog.VerifyAlertDialog
import com.xk.span.zutuan.module.user.utils.BcUtils
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.ui.activity.VerifyResultActivity
import com.xk.span.zutuan.utils.AliPayUtils
import com.xk.span.zutuan.utils.AppConfigUtils
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil
import okhttp3.MediaType
import okhttp3.RequestBody

class TaobaoVerifyFragment : BaseFragment() {

	lateinit var rlTbVerify: FrameLayout
	lateinit var rlZfbVerify: FrameLayout
	lateinit var ivTbPop: ImageView
	lateinit var ivZfbPop: ImageView

	override fun initViewAndData() {
		// Both dialogs are built before the views are bound. Cancel only dismisses, while confirm
		// starts the Alipay authorization without dismissing the dialog here.
		val zfbVerifyDialog = VerifyAlertDialog.createAlertDialog(activity, "提示", "即将打开支付宝进行身份验证，请确保您的手机支付宝已登录之前认证的支付宝提现账号", "取消验证", "继续前往验证", VerifyAlertDialog.OnSweetClickListener { dialog ->
			dialog.dismiss()
		}, VerifyAlertDialog.OnSweetClickListener { it ->
			verifyAliCodeAuth()
		})
		val tbVerifyDialog = VerifyAlertDialog.createAlertDialog(activity, "提示", "即将打开淘宝通过授权进行身份验证，请确保您的手机淘宝已登录之前授权的淘宝账号", "取消验证", "继续前往验证", VerifyAlertDialog.OnSweetClickListener { dialog ->
			dialog.dismiss()
		}, VerifyAlertDialog.OnSweetClickListener { it ->
			val alibc = AlibcLogin.getInstance()
			// Log out of any existing Taobao session first so the user picks the account to verify
			if (alibc.isLogin) {
				// If logout fails, the message is shown and the flow stops, because openTb runs
				// only from the logout success callback.
				AlibcLogin.getInstance().logout(object : AlibcLoginCallback {

					override fun onSuccess(session: String?, nick: String?) {
						openTb()
					}


					override fun onFailure(code: Int, msg: String?) {
						ToastUtils.showToast(msg)
					}
				})
			} else {
				openTb()
			}

		})
		rlTbVerify = getView(R.id.rl_tb_verify)
		rlZfbVerify = getView(R.id.rl_zfb_verify)
		ivTbPop = getView(R.id.iv_tb_pop)
		ivZfbPop = getView(R.id.iv_zfb_pop)
		val tvTextPhone = getView<TextView>(R.id.tv_text_phone)
		// Until getUserAuthState has marked a tile selected, clicks on it do nothing, so a channel
		// the server reports as unauthorized never reaches its dialog.
		rlTbVerify.setOnClickListener {
			if (rlTbVerify.isSelected) {
				tbVerifyDialog.show()
			}
		}
		rlZfbVerify.setOnClickListener {
			if (rlZfbVerify.isSelected) {
				zfbVerifyDialog.show()
			}
		}
		tvTextPhone.text = "如果您绑定的手机号码" + MGUserUtils.getUserMobile() + "确认已不可使用，可通过以下方式验证身份信息后修改绑定手机号码"
		getUserAuthState()
	}

	internal fun openTb() {
		// On login, the session and nick go to BcUtils first, then the nick is sent for
		// verification. A null nick is sent as an empty string.
		AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
			override fun onSuccess(session: String?, nick: String?) {
				BcUtils.afterLoginTB(session, nick)
				verifyTbAccount(nick ?: "")
			}

			override fun onFailure(code: Int, msg: String?) {
				ToastUtils.showToast(msg)
			}
		})
	}

	private fun getUserAuthState() {
		Api.getUserApi().getCheckAuthState().compose(RxUtil.rxScheduler()).subscribe(object : ProgressSubscriber<AuthChannelsBean>(activity) {
			override fun onNext(data: AuthChannelsBean) {
				rlTbVerify.isSelected = data.isTbAuth
				rlZfbVerify.isSelected = data.isAliAuth
				// The pop icon stays visible only for a channel that is not authorized.
				ivZfbPop.visibility = if (rlZfbVerify.isSelected) View.GONE else View.VISIBLE
				ivTbPop.visibility = if (rlTbVerify.isSelected) View.GONE else View.VISIBLE
			}
		})
	}


	private fun verifyAliCodeAuth() {
		AliPayUtils.authPay(activity, object : AliPayUtils.AliAuthCallback() {
			override fun onSuccess(data: AliAuthBean?) {
				super.onSuccess(data)
				verifyAliAuth(data?.auth_code.toString())
			}
		})
	}

	private fun verifyAliAuth(code: String) {
		val request = VerifyAliPayParam.VerifyAliPayRequest()
		request.code = code
		Api.getUserApi().postVerifyAliPay(request).compose(RxUtil.rxScheduler()).subscribe(object : ProgressSubscriber<ResponseData>(activity, true, "加载中...") {
			override fun onNext(data: ResponseData) {
				// The Sign is stored under an Alipay-specific key, separate from the Taobao one.
				// ItemPlatform 1 marks this response as the Alipay channel for the result screen.
				AppConfigUtils.putString("user_ali_update_sing", data.Sign)
				data.ItemPlatform = 1
				startActivity(Intent(activity, VerifyResultActivity::class.java).putExtra("data", data))
			}

		})
	}

	private fun verifyTbAccount(nick: String) {
		val tbVerifyBean = TbVerifyBean()
		tbVerifyBean.nick = nick
		val jsonStr = JSON.toJSONString(tbVerifyBean)
		// The nick is serialized with fastjson and sent as a raw application/json body, unlike the
		// Alipay call, which passes a request object.
		val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr)
		Api.getUserApi().verifyTbAccount(body).compose(RxUtil.rxScheduler()).subscribe(object : ProgressSubscriber<ResponseData>(activity, true, "加载中...") {
			override fun onNext(data: ResponseData) {
				AppConfigUtils.putString("user_tb_update_sing", data.Sign)
				data.ItemPlatform = 0
				startActivity(Intent(activity, VerifyResultActivity::class.java).putExtra("data", data))
			}

			// With an empty override, this subscriber adds no handling of its own when the Taobao
			// verification request fails.
			override fun onException(throwable: Throwable, code: Int) {
			}
		})
	}

	override fun initResId(): Int {
		return R.layout.tb_verify_fragment
	}
}
