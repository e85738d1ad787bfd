/*
 * Activity that receives WeChat client callbacks through the ShareSDK handler base class;
 * requests, responses and show-message events are ignored. When WeChat delivers a message, it
 * brings the app forward by starting the package's launch intent.
 */
package com.xk.span.zutuan.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

	}


	@Override
	public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// A null message is ignored, so only a real message relaunches the app.
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}
}
