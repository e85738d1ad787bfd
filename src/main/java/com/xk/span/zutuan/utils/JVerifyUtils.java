/*
 * Builds the one-tap phone login and registration screens for the JVerification SDK, and gates
 * that SDK's start-up behind a privacy notice and a stored on/off switch. showSdkInitDialogTip is
 * the public entry point. It shows the notice once, records consent in the "thirdSdkPrivacy"
 * preferences, then hands off to initJiguangialog. initJiguangialog either initialises the SDK
 * through initJVerify or offers to open the third-party SDK settings screen. initJVerify keeps the
 * static isJiGuangInit flag so that a successful init happens once per process, and each step
 * reports through an InitCallBack; the two Builder methods only produce page configurations and
 * read no init state.
 */
package com.xk.span.zutuan.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.taobao.windvane.util.DPUtil;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PrivacyBean;

import com.xk.span.zutuan.MainApplication;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.base.BaseXswActivity;
import com.xk.span.zutuan.module.user.ui.activity.ThirdSdkSettingActivity;
import com.xk.span.zutuan.module.user.ui.activity.UserLoginRegisterActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUtils {

    /**
     * Set only inside the init callback when the SDK reports code 8000. After that, initJVerify
     * answers true at once; being static, it lasts for the whole process.
     */
    private static boolean isJiGuangInit;

    /**
     * 自定义登录页
     */
    public static JVerifyUIConfig.Builder JgVerifyUiPhoneLogin(Context context, int fromPage, String codes, boolean needRelogin) {
        // 添加自定义view
        TextView textView = new TextView(context);
        // The "use another number" link is placed absolutely: 32dp tall, 310dp from the top of the
        // page and centred horizontally.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(32));
        layoutParams.topMargin = DensityUtil.dip2px(310);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#554D4D"));
        // The unit is COMPLEX_UNIT_PX, so the 13dp size is first converted with
        // DensityUtil.dip2px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(13));
        // Tapping this view, which is registered with addCustomView at the end of the chain, opens
        // UserLoginRegisterActivity with page type 0 and the caller's fromPage, codes and
        // needRelogin.
        textView.setText("使用其它号码登录");
        textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);


        // Back arrow for the agreement pages' navigation bar, with 15dp padding on the left, top
        // and right and none at the bottom.
        ImageView imageView = new ImageView(context);
        int imageViewSisze = DensityUtil.dip2px(15);
        imageView.setPadding(imageViewSisze, imageViewSisze, imageViewSisze, 0);
        imageView.setImageResource(R.drawable.back_left_black);

        // Each PrivacyBean pairs a bracketed title with an agreement page address. The {domain}
        // placeholder is replaced with PidDataUtils.getH5Domain() when the config is built, so a
        // domain change applies only to configs built afterwards.
        List<PrivacyBean> privacyBeanList = new ArrayList<>();
        privacyBeanList.add(new PrivacyBean("《美逛用户协议》", UrlReplace.urlReplace("https://{domain}/ishare/wxsf/zcxy.html", "{domain}", PidDataUtils.getH5Domain()), "和"));
        privacyBeanList.add(new PrivacyBean("《隐私政策》", UrlReplace.urlReplace("https://{domain}/ishare/wxsf/yszc.html", "{domain}", PidDataUtils.getH5Domain()), "、"));

        // 自定义授权页配置
        return new JVerifyUIConfig.Builder()
                // 标题
                .setNavText("登录")
                .setNavColor(Color.WHITE)
                .setNavTextColor(0xff1F1F1F)
                .setNavTextSize(17)
                .setNavReturnImgPath("back_left_black")
                // logo
                .setLogoWidth(94)
                .setLogoHeight(94)
                .setLogoImgPath("ic_mg_avatar")
                .setLogoOffsetY(90)//logo初始位置距离导航栏的距离
                // 手机号码
                .setNumberColor(0xff1F1F1F)
                // 叙述文字
                .setSloganTextColor(R.color.color_8c)
                /**
                 *以上是导航栏以上的配置
                 **/
                // 一键登录
                .setLogBtnHeight(40)
                .setLogBtnText("本机号码一键登录")
                //设置协议普通文字和协议条款的文字颜色
                .setAppPrivacyColor(0xffB7B7B7, 0xffFE1D4F)
                //协议条款
                //协议勾选框默认不勾选
                .setPrivacyState(false)
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(32)
                .setPrivacyWithBookTitleMark(true)
                //设置协议页面导航栏配置
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavTitleTextColor(Color.BLACK)
                .setPrivacyStatusBarDarkMode(true)
                .setAppPrivacyNavTitle1("服务条款").setAppPrivacyNavTitle2("服务条款")
                .setPrivacyNavReturnBtn(imageView)
                .setPrivacyText("您已阅读并同意", "并使用本机号码登录")
                .setPrivacyNameAndUrlBeanList(privacyBeanList)
                // 一键登录按钮
                .setLogBtnImgPath("ic_bg_commit_weixin_selector")
                .setCheckedImgPath("login_off")
                .setUncheckedImgPath("login_on")
                .enableHintToast(true, Toast.makeText(context, "请阅读并同意相关协议", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxSize(DPUtil.dip2px(6))
                .setPrivacyOffsetY(DensityUtil.dip2px(35))
                .setPrivacyCheckboxHidden(false)
                //使用其它号码登录
                .addCustomView(textView, true, (context1, v) -> UserLoginRegisterActivity.goToPage(context, 0, fromPage, codes, needRelogin));
    }


    /**
     * 极光一键注册
     */
    public static JVerifyUIConfig.Builder JgVerifyUiPhoneRegister(Context context) {
        // 添加自定义view
        ImageView imageView = new ImageView(context);
        // Uses the same back arrow and agreement list as the login builder; this page differs in
        // its titles and has no custom "other number" view.
        int imageViewSisze = DensityUtil.dip2px(15);
        imageView.setPadding(imageViewSisze, imageViewSisze, imageViewSisze, 0);
        imageView.setImageResource(R.drawable.back_left_black);

        List<PrivacyBean> privacyBeanList = new ArrayList<>();
        privacyBeanList.add(new PrivacyBean("《美逛用户协议》", UrlReplace.urlReplace("https://{domain}/ishare/wxsf/zcxy.html", "{domain}", PidDataUtils.getH5Domain()), "和"));
        privacyBeanList.add(new PrivacyBean("《隐私政策》", UrlReplace.urlReplace("https://{domain}/ishare/wxsf/yszc.html", "{domain}", PidDataUtils.getH5Domain()), "、"));
        // The Builder is returned unbuilt, so callers can still chain further settings before
        // building it.
        return new JVerifyUIConfig.Builder()
                // 标题
                .setNavText("注册")
                .setNavColor(Color.WHITE)
                .setNavTextColor(0xff1F1F1F)
                .setNavTextSize(17)
                .setNavReturnImgPath("back_left_black")
                // logo
                .setLogoWidth(94)
                .setLogoHeight(94)
                .setLogoImgPath("ic_mg_avatar")
                .setLogoOffsetY(90)//logo初始位置距离导航栏的距离
                .setNumberColor(0xff1F1F1F)
                .setSloganTextColor(R.color.color_8c)
                /**
                 *以上是导航栏以上的配置
                 **/
                // 一键注册
                .setLogBtnHeight(40)
                .setLogBtnText("本机号码一键注册")
                //设置协议普通文字和协议条款的文字颜色
                .setAppPrivacyColor(0xffB7B7B7, 0xffFE1D4F)
                //协议勾选框默认不勾选
                .setPrivacyState(false)
                .setPrivacyTextSize(12)
                .setPrivacyWithBookTitleMark(true)
                //设置协议页面导航栏配置
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavTitleTextColor(Color.BLACK)
                .setPrivacyStatusBarDarkMode(true)
                .setAppPrivacyNavTitle1("服务条款").setAppPrivacyNavTitle2("服务条款")
                .setPrivacyNavReturnBtn(imageView)
                .setPrivacyNameAndUrlBeanList(privacyBeanList)
                .setPrivacyText("您已阅读并同意", "并使用本机号码登录")
                .setLogBtnImgPath("ic_bg_commit_weixin_selector")
                .setCheckedImgPath("login_off")
                .setUncheckedImgPath("login_on")
                .setPrivacyOffsetX(32)
                .enableHintToast(true, Toast.makeText(context, "请阅读并同意相关协议", Toast.LENGTH_SHORT))
                .setPrivacyCheckboxSize(DPUtil.dip2px(6))
                .setPrivacyOffsetY(DensityUtil.dip2px(35))
                .setPrivacyCheckboxHidden(false);
    }

    /**
     * 极光SDK已开启时进行初始化，否则弹窗引导用户前往第三方SDK设置页打开
     */
    private static void initJiguangialog(Application context, Activity activity, SdkInitAndPrivacyHelp.InitCallBack back) {
        // The stored switch from the third-party SDK settings page, which showSdkInitDialogTip
        // sets to true after consent. When it is on, the SDK is initialised and its result passed
        // straight to back.
        if (MGUserUtils.getjiguangSdkInitStatus()) {
            initJVerify(context, flag -> {
                if (back != null) {
                    back.initResult(flag);
                }
            });
        } else {
            // With the switch off, a two-button dialog says one-tap login and registration will
            // not work. Confirming opens ThirdSdkSettingActivity and back is not called on that
            // path; declining reports false.
            SdkInitAndPrivacyHelp.ShowSdkInitDialogWithTwoButtom("你还没有打开极光的SDK将会导致你无法进行正常进行一键登录和注册，请前往设置-第三方SDK设置进行打开", "", "前往打开", flag -> {
                if (flag) {
                    ThirdSdkSettingActivity.start(activity);
                } else {
                    if (back != null) {
                        back.initResult(false);
                    }
                }
            });
        }
    }

    /**
     * Reads two facts from the "thirdSdkPrivacy" preferences: whether the notice was ever
     * accepted, and whether the "jiguang" key used by the newer settings page exists yet.
     */
    public static void showSdkInitDialogTip(SdkInitAndPrivacyHelp.InitCallBack back) {
        boolean flag = SpHelper.create("thirdSdkPrivacy").getBoolean("hasShowJiguangInitPrivacy");
        boolean isNewConfigNoConfig = SpHelper.contain("thirdSdkPrivacy", "jiguang");
        //为了适配当前统一第三方sdk设置页面，兼容老的状态
        if (flag && !isNewConfigNoConfig) {
            // A user who accepted the notice before the "jiguang" key existed is treated as having
            // switched the SDK on, so they are not asked again.
            MGUserUtils.setjiguangSdkInitStatus(true);
        }
        // showMessage stays null once the notice has been accepted, which selects the direct
        // branch below. Example: on first use the flag is false and the notice is shown; on later
        // uses the flag is true and the flow goes straight to initJiguangialog.
        Spanned showMessage = null;
        if (!flag) {
            showMessage = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为满足您目前正在使用的服务场景需要,以便于我们向你提供一键登录和一键注册服务。需要您提供部分设备信息给以下开发工具包提供方( SDK 等),具体获取信息内容(字段)、服务场景及开发工具包服务提供方的相关信息.可通过阅读我们提供的<a href=\"" + UrlReplace.urlReplace("https://{domain}/ishare/wxsf/sdk.html", "{domain}", PidDataUtils.getH5Domain()) + "\">个人信息共享清单</a>进行查看</br>。<br>"
                    + "&nbsp;&nbsp;&nbsp;&nbsp;- (极光SDK)</br>"
                    + "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;请知悉,若您不想使用该服务,可通过APP-设置-第三方SDK进行设置,若您设置为关闭后,则相关服务则无法进行,且上述信息也不再允许开发工具包提供方进行收集。</br>");
        }
        if (showMessage != null) {
            // Both branches need a live BaseXswActivity.context to host the dialog; if that
            // activity is finished, nothing happens and back is never called.
            if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                // Consent is recorded only when the one-button dialog reports true and the notice
                // had not been accepted before.
                SdkInitAndPrivacyHelp.ShowSdkInitDialogWithOneButtom(StringSpannableUtils.getLinkText(showMessage, BaseXswActivity.context), flag1 -> {
                    //用户确定SDK隐私声明后  回调是知道或者确定按钮的时候才默认记为已弹出隐私说明，后续如果取消初始化 只需要更改Spce值即可
                    if (flag1 && !flag) {
                        // Order matters here. The shown flag and the SDK switch are saved before
                        // initJiguangialog runs, because it reads the switch through MGUserUtils
                        // and would otherwise show the "go to settings" dialog instead of
                        // initialising.
                        SpHelper.create("thirdSdkPrivacy").putBoolean("hasShowJiguangInitPrivacy", true).commit();
                        MGUserUtils.setjiguangSdkInitStatus(true);
                        // The application context goes to the SDK init, while the current activity
                        // is kept for starting the settings screen if it is needed.
                        initJiguangialog(MainApplication.getAppContext(), BaseXswActivity.context, flag2 -> {
                            if (back != null) {
                                back.initResult(true);
                            }
                        });
                    }
                });
            }
        } else {
            if (BaseXswActivity.isActivityNotFinished(BaseXswActivity.context)) {
                // Notice already accepted: go straight to the switch check and init.
                initJiguangialog(MainApplication.getAppContext(), BaseXswActivity.context, flag1 -> {
                    if (back != null) {
                        back.initResult(true);
                    }
                });
            }
        }
    }

    /**
     * Once isJiGuangInit is set, calls return true without touching the SDK. Before the first
     * init, data collection is authorised with JCollectionAuth.setAuth; init then reports
     * asynchronously through its listener.
     */
    private static void initJVerify(Application app, SdkInitAndPrivacyHelp.InitCallBack back) {
        if (isJiGuangInit) {
            if (back != null) {
                back.initResult(true);
            }
            return;
        }
        JCollectionAuth.setAuth(app, true);
        JVerificationInterface.setDebugMode(true);
        JVerificationInterface.init(app, (code, result) -> {
            Logger.d("init -> code = " + code + " result = " + result);
            // Only code 8000 counts as success. Any other code is logged, passed to BuglyUtils as
            // a caught exception and reported as false, and it leaves isJiGuangInit false so the
            // next call tries again.
            if (code == 8000) {
                isJiGuangInit = true;
                if (back != null) {
                    back.initResult(true);
                }
            } else {
                BuglyUtils.postCatchedException(new Throwable("init -> code = " + code + " result = " + result));
                if (back != null) {
                    back.initResult(false);
                }
            }
        });
    }
}
