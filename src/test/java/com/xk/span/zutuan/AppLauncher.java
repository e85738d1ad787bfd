/*
 * Drives one launch from start to finish and prints the visible texts at each step. The server
 * starts first so its address is set before SplashActivity sends requests; the splash is built
 * from a launcher Intent, the privacy dialog is answered, the guide is paged through, and
 * MainActivity is built from the Intent the splash started. Dialogs queued at start are closed
 * before three tabs are tapped in turn, and the test passes when the first tab's view is shown at
 * the end.
 */
package com.xk.span.zutuan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // runUntil gives up after 30 s of real time, failing here if the dialog with its web view
        // never appears.
        assertTrue("privacy dialog", AppTestSupport.runUntil(() -> AppTestSupport.dialogView(R.id.privacy_webView) != null));
        show("privacy consent", splash);
        AppTestSupport.answerConsent(true);

        // First run of this version: three guide pages, then the app check and the splash.
        assertTrue("guide", AppTestSupport.runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        for (int page = 0; page < 3; page++) {
            show("guide page " + (page + 1), splash);
            AppTestSupport.tap(splash.findViewById(R.id.tv_bottom_next));
        }
        // open waits for the splash to start MainActivity and builds it from that Intent, since
        // Robolectric records started activities without running them.
        MainActivity main = AppTestSupport.open(MainActivity.class);
        AppTestSupport.settle();
        show("main screen", main);
        // the start-up queue's dialogs (new-user free goods, ...) are closed, as a person does before going on
        AppTestSupport.closeDialogs();
        // Tapped in this order; each tap is followed by settle before the tab's texts are printed.
        int[] tabs = {R.id.ll_tab2, R.id.ll_tab4, R.id.ll_tab1};
        for (int tab : tabs) {
            AppTestSupport.tap(main.findViewById(tab));
            AppTestSupport.settle();
            show("tab " + main.getResources().getResourceEntryName(tab), main);
        }
        assertTrue(main.findViewById(R.id.ll_tab1).isShown());
    }

    private static void show(String step, Activity activity) {
        // Only prints and never asserts, so the output lists what was visible at each step even
        // when a later assertion fails.
        System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : AppTestSupport.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
    }
}
