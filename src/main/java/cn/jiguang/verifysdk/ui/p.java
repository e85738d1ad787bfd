/*
 * Dialog that shows a web page under a title bar styled from a JVerifyUIConfig. The public
 * a(config, context) builds the layout on its first call only, then applies window options through
 * n.a and shows the dialog. a(url, title) then loads the page into the WebView and sets the title
 * text, so it needs the layout built first. Two calls into cn.jiguang.verifysdk.i.d go through
 * ThirdSdkAspect around advice using p$AjcClosure1 and p$AjcClosure3: one receives the new
 * WebView, the other loads the back-button Drawable. Both the title-bar button and the hardware
 * back key step back in WebView history while it has any.
 */
package cn.jiguang.verifysdk.ui;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import java.util.concurrent.atomic.AtomicBoolean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class p extends Dialog {
    /**
     * Static join point parts for the WebView call and the drawable call, set by ajc$preClinit in
     * the static initializer before any dialog exists.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * WebView created while building the layout; it stays null until the first a(config, context),
     * and a(url, title) dereferences it.
     */
    private WebView a;
    /**
     * Title text view, created in the title-bar builder.
     */
    private TextView b;
    /**
     * Flips to true on the first a(config, context), so b builds the content exactly once however
     * often the dialog is shown.
     */
    private AtomicBoolean c = new AtomicBoolean(false);

    static {
        ajc$preClinit();
    }

    public p(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a vertical root with the title bar on top and the WebView below; the WebView's
     * MATCH_PARENT height takes what the bar leaves.
     */
    private ViewGroup a(JVerifyUIConfig config) {
        try {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // -1 is MATCH_PARENT for both width and height.
            root.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

            // The bar's back action calls a(), which goes back in history or cancels the dialog.
            root.addView(a(getContext(), config, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    p.this.a();
                }
            }));

            a = new WebView(getContext());
            WebView webViewRef = a;
            // The join point records this dialog as the caller, no target because the call is
            // static, and the new WebView as its argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, webViewRef);
            ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
            Object[] args = {this, webViewRef, joinPoint};
            // The result is discarded because the intercepted call returns void; whether d.a runs
            // at all depends on the aspect.
            aspect.aroundJiGuangNetworkOperatorForPhone(
                    new p$AjcClosure1(args).linkClosureAndJoinPoint(4096));

            a.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams webLp = new LinearLayout.LayoutParams(-1, -1);
            root.addView(a, webLp);

            // View.setFitsSystemWindows exists from API 14; older devices skip it.
            if (Build.VERSION.SDK_INT >= 14) {
                root.setFitsSystemWindows(true);
            }
            return root;
        } catch (Throwable undeclared$) {
            // The title-bar builder declares Throwable; this rethrows it unchanged without a
            // throws clause on this method.
            throw rethrow$(undeclared$);
        }
    }

    private RelativeLayout a(Context context,
                             JVerifyUIConfig config,
                             View.OnClickListener backAction) throws Throwable {
        // Builds the title bar, centered title and back button; the button is either the config's
        // own view or a default ImageView.
        RelativeLayout titleBar = new RelativeLayout(context);

        int statusBarHeight = 0;
        // With a transparent status bar, the bar height and the top padding of the title and
        // default button include the status bar height; otherwise that height is 0.
        if (config.isPrivacyStatusBarTransparent()) {
            statusBarHeight = cn.jiguang.verifysdk.i.d.n(context);
        }

        RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(
                -1, n.a(context, statusBarHeight + 49.0f));
        barLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        titleBar.setLayoutParams(barLp);

        b = new TextView(context);
        // Single line, ellipsized at the end, so a title wider than n.a(context, 300.0f) is cut
        // off with an ellipsis.
        b.setMaxWidth(n.a(context, 300.0f));
        b.setSingleLine(true);
        b.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -2);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        b.setLayoutParams(titleLp);
        b.setTextSize(config.getDimensionUnit(), config.getPrivacyNavTitleTextSize());
        titleBar.addView(b);

        titleBar.setBackgroundColor(config.getPrivacyNavColor());
        b.setTextColor(config.getPrivacyNavTitleTextColor());
        b.getPaint().setFakeBoldText(config.isPrivacyNavTitleTextBold());
        // Integer division, matching the SDK's half-height offset
        float topPadding = statusBarHeight / 2;
        // With a status bar height of 25, topPadding is 12.0, not 12.5; with a height of 0, there
        // is no extra padding.
        b.setPadding(0, n.a(context, topPadding), 0, 0);

        // A config-supplied view is used as given, with none of the default layout rules or image
        // applied.
        View backBtn = config.getPrivacyNavReturnBtn();
        if (backBtn == null) {
            backBtn = new ImageView(context);
            RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(-2, -2);
            btnLp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            btnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            btnLp.setMargins(n.a(context, 12.0f), 0, 0, 0);
            backBtn.setLayoutParams(btnLp);
            backBtn.setBackgroundColor(Color.TRANSPARENT);
            backBtn.setPadding(0, n.a(context, topPadding), 0, 0);

            // TextUtils.isEmpty is true for null or "", so both get the default drawable name.
            String drawableName = config.getPrivacyNavReturnBtnPath();
            if (TextUtils.isEmpty(drawableName)) {
                drawableName = "umcsdk_return_bg";
            }

            // The join point records this dialog as the caller and the drawable name as its only
            // argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, drawableName);
            ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
            Object[] args = {this, drawableName, joinPoint};
            // The aspect returns the Drawable; on null the code falls back to the int that d.c
            // returns for the same name, passed to setImageResource.
            Drawable drawable = (Drawable) aspect.aroundJiGuangNetworkOperatorForPhone(
                    new p$AjcClosure3(args).linkClosureAndJoinPoint(4096));
            if (drawable != null) {
                ((ImageView) backBtn).setImageDrawable(drawable);
            } else {
                int resId = cn.jiguang.verifysdk.i.d.c(context, drawableName);
                ((ImageView) backBtn).setImageResource(resId);
            }
            ((ImageView) backBtn).setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The default image view needs to be clickable so the back action attached below can
            // receive taps.
            backBtn.setClickable(true);
        } else {
            // A View can have only one parent, so a supplied button still attached elsewhere is
            // detached first; otherwise addView below would throw IllegalStateException.
            ViewParent parent = backBtn.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(backBtn);
            }
        }

        // With a null action, the button gets no listener and taps do nothing here.
        if (backAction != null) {
            backBtn.setOnClickListener(backAction);
        }

        titleBar.addView(backBtn);
        return titleBar;
    }

    /**
     * Goes back one page while the WebView has history; with no history, or before the WebView
     * exists, it cancels the dialog.
     */
    private void a() {
        if (a != null && a.canGoBack()) {
            a.goBack();
        } else {
            cancel();
        }
    }

    /**
     * Body that p$AjcClosure1 runs if the aspect proceeds; only the WebView reaches d.a.
     */
    static final void a_aroundBody0(p dialog,
                                    WebView webView,
                                    JoinPoint joinPoint) {
        cn.jiguang.verifysdk.i.d.a(webView);
    }

    /**
     * Body that p$AjcClosure3 runs if the aspect proceeds; only the drawable name reaches d.a.
     */
    static final Drawable a_aroundBody2(p dialog,
                                        String drawableName,
                                        JoinPoint joinPoint) throws Throwable {
        return cn.jiguang.verifysdk.i.d.a(drawableName);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", p.class);

        // Describes the void d.a call that takes a WebView.
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a",
                        "cn.jiguang.verifysdk.i.d",
                        "android.webkit.WebView",
                        "arg0", "",
                        "void"), 0);

        // Describes the d.a call that takes a String and returns a Drawable.
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a",
                        "cn.jiguang.verifysdk.i.d",
                        "java.lang.String",
                        "arg0", "",
                        "android.graphics.drawable.Drawable"), 0);
    }

    /**
     * The order matters: Android requires requestWindowFeature(1), FEATURE_NO_TITLE, before
     * setContentView. setContentView(a(config)) creates the WebView that the settings calls then
     * use, which is why this runs only once.
     */
    private void b(JVerifyUIConfig config, Context context) {
        requestWindowFeature(1);
        getWindow().setFeatureDrawableAlpha(0, 0);
        setContentView(a(config));

        WebSettings settings = a.getSettings();
        cn.jiguang.verifysdk.i.d.b(settings);
        a(settings, context, config.isPrivacyViewDarkMode());

        a.setWebChromeClient(new WebChromeClient());
        // Setting any WebViewClient makes the WebView load clicked links itself instead of handing
        // them to another app.
        a.setWebViewClient(new WebViewClient() {});
        a.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The && chain runs handled() only for a back key press down while history exists;
                // it then returns true to consume the key, and otherwise false leaves it to the
                // dialog.
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && p.this.a.canGoBack()
                        && handled();
            }

            private boolean handled() {
                p.this.a.goBack();
                return true;
            }
        });
    }

    /**
     * On API 29 and up, sets the WebView's force-dark mode. When isDarkMode is false, or the
     * system night mode is not MODE_NIGHT_YES (2), it is FORCE_DARK_OFF (0); FORCE_DARK_ON (2) is
     * used only when both ask for dark. For example, isDarkMode true with night mode MODE_NIGHT_NO
     * gives off. Below API 29 nothing is set.
     */
    public void a(WebSettings settings, Context context, boolean isDarkMode) {
        // "uimode" is the value of Context.UI_MODE_SERVICE; night mode is read even when
        // isDarkMode makes it irrelevant.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService("uimode");
        int nightMode = uiModeManager.getNightMode();
        if (!isDarkMode) {
            if (Build.VERSION.SDK_INT >= 29) {
                settings.setForceDark(0);
            }
        } else if (nightMode == 2) {
            if (Build.VERSION.SDK_INT >= 29) {
                settings.setForceDark(2);
            }
        } else if (Build.VERSION.SDK_INT >= 29) {
            settings.setForceDark(0);
        }
    }

    /**
     * Builds the content on the first call only, then reapplies window options and shows the
     * dialog on every call.
     */
    public void a(JVerifyUIConfig config, Context context) {
        // getAndSet returns the previous value, so only the call that flips c from false to true
        // builds the layout.
        if (!c.getAndSet(true)) {
            b(config, context);
        }

        // Runs on every show, so changed config values reach the window even when the layout is
        // reused; the sixth argument is always false here.
        n.a(getWindow(),
                config.isPrivacyStatusBarHidden(),
                config.isPrivacyStatusBarTransparent(),
                config.isNavTransparent(),
                config.isPrivacyStatusBarColorWithNav(),
                false,
                config.isPrivacyStatusBarDarkMode(),
                config.isPrivacyVirtualButtonTransparent(),
                config.getPrivacyNavColor(),
                config.getPrivacyVirtualButtonColor(),
                config.isNavBarDarkMode(),
                config.isVirtualButtonHidden());

        super.show();
    }

    /**
     * Needs a(config, context) to have run first, because the WebView is null until then; the
     * title is set only if the title view exists.
     */
    public void a(String url, String title) {
        a.loadUrl(url);
        if (b != null) {
            b.setText(title);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast checks nothing and the
        // throwable propagates unchanged; this never returns normally.
        throw (T) thrown;
    }
}
