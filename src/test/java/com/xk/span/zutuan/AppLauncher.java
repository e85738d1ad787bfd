package com.xk.span.zutuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person launches it, with Robolectric as its host: the stand-in server on this machine, the
 * launcher activity through the real MainApplication, then the privacy consent, the guide, the app check and the
 * splash into MainActivity and its tabs. Prints what the screen shows at each step ({@code mvn test -Dtest=AppLauncher}).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launchReachesTheMainScreenAndItsTabs() {
        AppTestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show("splash", splash);

        // The consent dialog shows its buttons once its page has loaded: the host's web view reports that.
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> find(R.id.tv_privacy_agree) != null));
        WebView webPage = (WebView) find(R.id.privacy_webView);
        shadowOf(webPage).getWebViewClient().onPageFinished(webPage, shadowOf(webPage).getLastLoadedUrl());
        show("privacy consent", splash);
        find(R.id.tv_privacy_agree).performClick();

        // First run of this version: three guide pages, then the app check and the splash.
        assertTrue("guide", AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        for (int page = 0; page < 3; page++) {
            show("guide page " + (page + 1), splash);
            splash.findViewById(R.id.tv_bottom_next).performClick();
        }
        Intent[] next = new Intent[1];
        assertTrue("MainActivity started", AppTestSupport.runUntil(() -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && MainActivity.class.getName().equals(next[0].getComponent().getClassName());
        }));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppTestSupport.settle();
        show("main screen", main);
        int[] tabs = {R.id.ll_tab2, R.id.ll_tab4, R.id.ll_tab1};
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            AppTestSupport.settle();
            show("tab " + main.getResources().getResourceEntryName(tab), main);
        }
        assertTrue(main.findViewById(R.id.ll_tab1).isShown());
    }

    private static View find(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static void show(String step, Activity activity) {
        System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppTestSupport.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
