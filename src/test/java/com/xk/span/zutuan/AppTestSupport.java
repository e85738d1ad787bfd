/*
 * Helpers that let Robolectric tests run the app against a StubServer and act on it as a person
 * would. Time moves only when the main looper runs: runFor idles it in 100 ms steps of its clock
 * while checking a condition against real time, and runUntil, settle, nextStarted and quiet are
 * built on it. setUp records every ActivityController it builds so that closeScreens can destroy
 * the screens after the test. tap checks that a view is shown, has an area, sits inside its window
 * and is not covered, then sends a down and an up through the window root; the finders walk shown
 * view trees and shown dialogs.
 */
package com.xk.span.zutuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xk.span.zutuan.base.NavigationActivity;
import com.xk.span.zutuan.bean.user.MGUserInfo;
import com.xk.span.zutuan.module.main.ui.activity.MainActivity;
import com.xk.span.zutuan.module.splash.SplashActivity;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.net.Api;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import zutuan.server.StubServer;

/**
 * The host's part for tests: the stand-in server on this machine, the app's setting pointed at it, and the main looper
 * run while the app waits on the network or its own timers.
 */
public final class AppTestSupport {

    /**
     * One server shared by every test in the JVM; only freshServer replaces it.
     */
    private static StubServer server;
    /**
     * Every controller built by setUp in the current test, in build order; closeScreens empties
     * it.
     */
    private static final List<ActivityController<?>> built = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per test JVM and points the app at it. */
    public static synchronized StubServer server() {
        // The new server's baseUrl goes into the zutuan.server system property before any later
        // step sends app requests.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("zutuan.server", server.baseUrl());
        }
        return server;
    }

    /** A new server holding the seed data only, for a test class that counts what the seed holds. */
    public static synchronized StubServer freshServer() {
        if (server != null) {
            waitForRequests();   // the app's open requests end on the old server, not as errors in the next test
            server.stop();
            server = null;
        }
        // server() starts the new instance and sets the property to its address.
        return server();
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 30 s of real time (a slow machine's). */
    public static boolean runUntil(BooleanSupplier condition) {
        return runFor(30000, condition);
    }

    /** Waits until the app starts the given screen (other starts are passed over) and returns its Intent. */
    public static Intent nextStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        // The lambda stores the Intent in a one-element array because it cannot assign a local;
        // assertTrue fails the test once 30 s pass without it.
        assertTrue(screen.getSimpleName() + " started", runUntil(() -> (found[0] = nextStartedNow(screen)) != null));
        return found[0];
    }

    /** The given screen's Intent if the app has started it by now (other starts are passed over), else null. */
    public static Intent nextStartedNow(Class<?> screen) {
        Intent next;
        // getNextStartedActivity removes each Intent it returns, so starts that are passed over
        // are consumed and later calls do not see them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component are skipped.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Lets the app finish what it started (requests, posted work) for two seconds. */
    public static void settle() {
        // A condition that is never true makes runFor use all of its 2 s of real time; the looper
        // clock moves 100 ms each step, so more app time than that may pass.
        runFor(2000, () -> false);
    }

    private static boolean runFor(long millis, BooleanSupplier condition) {
        // The deadline is real time while each step moves the looper clock by 100 ms, so on a fast
        // machine the app's clock runs further than the deadline, and on a slow one less far.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor runs the main-thread work due within the next 100 ms of the looper clock,
            // which fires the app's delayed posts and timers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short real sleep gives background threads (network calls) time to post their
                // results to the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up, which is reported as the condition not
                // being met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts a person sees: the activity's visible text views, then those of the dialogs shown over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // The activity's window is read first, then each shown dialog in the order ShadowDialog
        // lists them.
        if (activity != null && activity.getWindow() != null) {
            collect(activity.getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here; texts
        // are trimmed, and blank ones skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The launcher's start: SplashActivity from the home screen, consent agreed, the guide paged through, main built. */
    public static MainActivity launch() {
        server();
        // what the last test's app left open is answered, and the dialogs its late answers queue are closed, before
        // this start: its dismissals would otherwise reset the one-at-a-time dialog queue of this start's main screen
        closeDialogs();
        // setUp records the controller so closeScreens destroys the splash as well.
        SplashActivity splash = setUp(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        answerConsent(true);
        passGuide(splash);
        MainActivity main = open(MainActivity.class);
        settle();
        return main;
    }

    /** Answers the first-run privacy consent once its page has loaded (the host's web view reports that). */
    public static void answerConsent(boolean agree) {
        assertTrue("privacy dialog", runUntil(() -> dialogView(R.id.privacy_webView) != null));
        WebView page = (WebView) dialogView(R.id.privacy_webView);
        // The client's onPageFinished is called directly with the last loaded url, so the dialog
        // is in its page-loaded state before the button is tapped.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        tap(dialogView(agree ? R.id.tv_privacy_agree : R.id.tv_privacy_cancel));
    }

    /** Pages through the first-run guide with its next button. */
    public static void passGuide(SplashActivity splash) {
        assertTrue("guide", runUntil(() -> splash.findViewById(R.id.tv_bottom_next).isShown()));
        // Three taps, one per guide page; a different page count would leave the guide open or
        // make tap fail on a hidden button.
        for (int page = 0; page < 3; page++) {
            tap(splash.findViewById(R.id.tv_bottom_next));
        }
    }

    /** A returning user's stored session, as the splash keeps it after a login: token, then the server's user info. */
    public static void logIn(String mobile, String token) {
        server();
        // blockingFirst makes the user-info request below synchronous on the test thread, after
        // mobile and token have been stored.
        MGUserUtils.saveUserInfo(mobile, token, "bao-mg-home-03", "", false);
        MGUserInfo info = Api.getUserApi().getMGUserInfo(MGUserUtils.getDefaultCode()).blockingFirst();
        MGUserUtils.saveUserInfo(info.UserInfo);
        MGUserUtils.saveUserId(String.valueOf(info.UserInfo.UserId));
        // RelationInfo may be null; only then are the relation fields not stored.
        if (info.RelationInfo != null) {
            MGUserUtils.saveRelationInfo(info.RelationInfo.RelationId, info.RelationInfo.RelationPId,
                    info.RelationInfo.RelationUrl, info.RelationInfo.IsNotChannel);
        }
    }

    /** Waits for the app to start the given screen and builds it, as the system would. */
    public static <T extends Activity> T open(Class<T> screen) {
        return build(nextStarted(screen), screen);
    }

    public static <T extends Activity> T build(Intent intent, Class<T> screen) {
        return setUp(Robolectric.buildActivity(screen, intent));
    }

    private static <T extends Activity> T setUp(ActivityController<T> screen) {
        // Recorded before setup(), which runs create, start, resume and visible in one step.
        built.add(screen);
        return screen.setup().get();
    }

    /**
     * Ends the screens built in this test, the newest first, as the app's process ends after a person's use: their
     * onDestroy lets go of what they hold (event subscriptions, timers), which the next tests' app would otherwise
     * share with them.
     */
    public static void closeScreens() {
        // Newest first, so a screen is destroyed before the one that started it; remove leaves the
        // list empty for the next test.
        for (int i = built.size() - 1; i >= 0; i--) {
            built.remove(i).close();
        }
    }

    /**
     * Taps the view as a person does: scrolled into view where it sits in a scrolling container, it must be shown, be
     * a few px wide and tall, have its centre inside its window and not be covered by another view that takes touches
     * there; then a touch goes down and up at that centre through the window's root.
     */
    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        // Pending main-thread work runs first so that layout and bindings match what a person
        // would see.
        shadowOf(Looper.getMainLooper()).idle();
        if (dialogOver(view) != null) {
            runUntil(() -> dialogOver(view) == null);   // a person waits while a passing dialog (loading) is up
        }
        String name = name(view);
        assertTrue(name + " is not shown", view.isShown());
        Rect visible = new Rect();
        // When the centre is off screen, requestRectangleOnScreen asks the scrolling parents to
        // bring the whole view in, and 200 ms of looper time let the scroll finish.
        if (!view.getGlobalVisibleRect(visible) || !visible.contains(centre(view)[0], centre(view)[1])) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // Views under 8 px on either side count as having no area.
        assertTrue(name + " has no area: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() >= 8 && view.getHeight() >= 8);
        View root = view.getRootView();
        int[] at = centre(view);
        // After any scroll, the centre must lie inside both the root's bounds and the view's
        // visible rectangle.
        assertTrue(name + " lies outside its window", at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight()
                && view.getGlobalVisibleRect(visible) && visible.contains(at[0], at[1]));
        View target = hit(root, at[0], at[1]);
        // A covered view is centred in its nearest scroller and hit-tested again, but only when
        // that scroll actually moved it (dy not 0).
        if (covers(target, view) && scrollToMiddle(view)) {
            at = centre(view);
            target = hit(root, at[0], at[1]);
        }
        if (covers(target, view)) {
            fail(name + " is covered by " + name(target));
        }
        // A dialog still up after the wait at the start fails the tap, and the message names the
        // dialog's class and texts.
        Dialog over = dialogOver(view);
        if (over != null) {
            fail(name + " is covered by the dialog " + over.getClass().getSimpleName() + " " + texts(over.getWindow().getDecorView()));
        }
        // Both events share one down time, and the up comes 50 ms later, well under the long-press
        // timeout, so the pair reads as a tap.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0);
        // Dispatched through the root, so every parent's interception and the view's own handlers
        // run as for a real touch.
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Work posted by the click, such as the view's posted performClick, runs before tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A dialog shown over the view's screen (and over the view's own dialog, where it sits in one), which takes all touches; or null. */
    private static Dialog dialogOver(View view) {
        View root = view.getRootView();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // from ends up just past the last dialog whose window is the view's own, so only dialogs
        // shown after that one count as over the view.
        int from = 0;
        for (int i = 0; i < shown.size(); i++) {
            from = shown.get(i).getWindow() != null && shown.get(i).getWindow().getDecorView() == root ? i + 1 : from;
        }
        for (Dialog dialog : shown.subList(from, shown.size())) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView() != root
                    && activityOf(dialog.getContext()) == activityOf(view.getContext())) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached, and gives null when none is
        // found.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static boolean covers(View target, View view) {
        // The hit view covers the target only when it is a different view and neither contains the
        // other, so a hit on the view's own parent or child counts as reaching it.
        return target != null && target != view && !contains(target, view) && !contains(view, target);
    }

    /** Scrolls the view's nearest scrolling parent so the view sits in its middle, as a person scrolls a covered control up. */
    private static boolean scrollToMiddle(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // Only the first scrolling ancestor is used; scrolling containers further up are not
            // tried.
            if (parent instanceof RecyclerView || parent instanceof ScrollView || parent instanceof NestedScrollView) {
                // Example: a view centre at y 1500 and a scroller centre at y 900 give scrollBy(0,
                // 600), which moves the view up by 600.
                int dy = centre(view)[1] - centre(parent)[1];
                parent.scrollBy(0, dy);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return dy != 0;
            }
        }
        return false;
    }

    /** The view's centre in its window. */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner; half the size is added, rounded down by
        // integer division.
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** The view that a touch at (x, y) of the group reaches first: the topmost child that takes touches there. */
    private static View hit(View view, float x, float y) {
        // x and y are relative to this view; a view that is out of bounds or not VISIBLE takes no
        // touch, and its children are not tested.
        if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, because later children draw on top and get
            // touches first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // Converts to the child's coordinates by adding the parent's scroll and
                // subtracting the child's position and translation; scale and rotation are not
                // applied.
                View found = hit(child, x + group.getScrollX() - child.getLeft() - child.getTranslationX(),
                        y + group.getScrollY() - child.getTop() - child.getTranslationY());
                if (found != null) {
                    return found;
                }
            }
        }
        // A view whose children all miss still counts when it is clickable, long-clickable or one
        // of these scrolling or touch-consuming types.
        boolean takesTouches = view.isClickable() || view.isLongClickable() || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ViewPager || view instanceof WebView;
        return takesTouches ? view : null;
    }

    private static boolean contains(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Ids of 0 or below, such as View.NO_ID, have no resource name to look up.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "no id";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + "(" + id + ")" + text;
    }

    /** The shown view with this id in the shown dialogs, or null. */
    public static View dialogView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check skips dialogs from the ShadowDialog list that are no longer up.
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown text view reading exactly this text in the shown dialogs, or null. */
    public static TextView dialogText(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.isShowing() ? findText(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The shown view with this id under root, or null. */
    public static View find(View root, int id) {
        // isShown also checks ancestors, so a hidden view ends the search for its whole subtree.
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view reading exactly this text under root, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        // Compares the whole text exactly, with no trimming, unlike onScreenText.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text view reading exactly this text on the activity's screen or its dialogs, or null. */
    public static TextView text(Activity activity, String text) {
        TextView found = findText(activity.getWindow().getDecorView(), text);
        // The activity's own screen is searched before its dialogs.
        return found != null ? found : dialogText(text);
    }

    /** Scrolls the list a row at a time until a shown text view under it contains part; returns it (fails if none). */
    public static TextView scrollToText(RecyclerView list, String part) {
        TextView[] found = new TextView[1];
        // Rows may still be arriving: each pass scrolls through the rows the list holds by then.
        runUntil(() -> {
            // Each row is checked before it is scrolled to, so the pass where row equals
            // getItemCount checks the list after it has been scrolled to the last row.
            for (int row = 0; row <= list.getAdapter().getItemCount(); row++) {
                if ((found[0] = textContaining(list, part)) != null) {
                    return true;
                }
                list.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // A false return lets runUntil run the looper and start a new pass from the top, for
            // rows that arrive later, until 30 s have passed.
            return false;
        });
        assertNotNull("no row shows \"" + part + "\"", found[0]);
        return found[0];
    }

    /** The first shown text view under root whose text contains part, or null. */
    public static TextView textContaining(View root, String part) {
        if (!root.isShown()) {
            return null;
        }
        // A substring match on the untrimmed text; the first match in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textContaining(((ViewGroup) root).getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view under root that matches and lies (at least partly) inside the window, not on a page beside a pager's current one; or null. */
    public static View onScreen(View root, Predicate<View> match) {
        // getGlobalVisibleRect returns false when the view lies wholly outside its window or its
        // clipping parents, as pages beside a ViewPager's current one do; the subtree is then
        // skipped.
        if (!root.isShown() || !root.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text view on screen (as onScreen) reading this text, trimmed as a person reads it; or null. */
    public static TextView onScreenText(View root, String text) {
        // The view's text is trimmed but the argument is not, so the argument must already be
        // trimmed.
        return (TextView) onScreen(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text));
    }

    /** Draws the screen once, as the display does each frame, so a running page change of a pager moves on; true. */
    public static boolean frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the tree runs each child's computeScroll, which moves a pager's running scroll
        // animation on.
        root.draw(new Canvas(frame));
        frame.recycle();   // its ~10 MB of native pixels stay after a drawing until recycled, GC or not
        // Always true, so frame can serve as a runUntil condition that draws a frame at every
        // step.
        return true;
    }

    /** The clipboard's text, or "". */
    public static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cm.getPrimaryClip();
        // With no clip or no items the result is ""; a first item with null text gives "null"
        // through String.valueOf.
        return data == null || data.getItemCount() == 0 ? "" : String.valueOf(data.getItemAt(0).getText());
    }

    /** A stored user who has read the current protocols: launcher -> Mine tab -> settings gear, the server's rows shown. */
    public static Activity settings(String mobile, String token) {
        logInAgreed(mobile, token);
        MainActivity main = launch();
        // Dialogs are closed before each tap because tap fails while a dialog stays over the view.
        closeDialogs();
        tap(main.findViewById(R.id.ll_tab4));
        closeDialogs();
        tap(main.findViewById(R.id.tv_setting));
        // The settings gear starts NavigationActivity, which open waits for and builds.
        Activity settings = open(NavigationActivity.class);
        // the server's rows replace the first list (a tap in between is dropped): a person waits for them
        assertTrue(runUntil(() -> text(settings, "收货地址") != null));
        waitForRequests();   // a late answer (order-hide state) rebinds the rows, and a tap before the next frame is lost
        return settings;
    }

    /** A settings row, the list scrolled (as a person swipes) until it shows. */
    public static TextView row(Activity settings, String name) {
        RecyclerView list = settings.findViewById(R.id.rl_setting);
        // Each false step scrolls by half the list's height, then runUntil idles the looper so the
        // new rows are laid out; the assertion fails after 30 s.
        assertTrue(name, runUntil(() -> {
            if (text(settings, name) != null) {
                return true;
            }
            list.scrollBy(0, list.getHeight() / 2);
            return false;
        }));
        // Looked up again because the lambda cannot return the view it found.
        return text(settings, name);
    }

    /**
     * Closes the dialogs shown over the app with the back key, as a person does before going on, until no request of
     * the app is open and no dialog has come for 30 turns of its looper (one that back doesn't close stays).
     */
    public static void closeDialogs() {
        quiet(true);
    }

    /** Runs the app until no request of it is open for 30 turns of its looper (3 s of its clock): what the screen waits for has come. */
    public static void waitForRequests() {
        quiet(false);
    }

    private static void quiet(boolean closeDialogs) {
        // quiet counts the running calls of this OkHttp client's dispatcher as the app's open
        // requests.
        okhttp3.Dispatcher requests = com.xk.span.zutuan.net.OkHttpUtils.getPureOkHttpClient().dispatcher();
        // Count of quiet looper steps in a row, kept in an array so the lambda can change it.
        int[] quiet = {0};
        runFor(15000, () -> {
            boolean closed = false;
            // A copy is iterated because closing a dialog may change ShadowDialog's list; with
            // closeDialogs false no dialog is touched.
            for (Dialog dialog : closeDialogs ? new ArrayList<>(ShadowDialog.getShownDialogs()) : new ArrayList<Dialog>()) {
                if (dialog.isShowing()) {
                    // A full back press, key-down then key-up, since a dialog handles back on the
                    // key-up.
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    // Only a dialog that really closed counts, so one that ignores back never
                    // resets the count.
                    closed |= !dialog.isShowing();
                }
            }
            // A closed dialog or a running call resets the count to 0; 30 quiet steps in a row end
            // the wait, each step idling 100 ms of looper clock. After 15 s of real time it stops
            // without failing.
            quiet[0] = closed || requests.runningCallsCount() > 0 ? 0 : quiet[0] + 1;
            return quiet[0] >= 30;
        });
    }

    /** A new user registers on their own phone with the inviter's code, as the register page sends it (code asked, then given). */
    public static void register(String mobile, String inviteCode) throws Exception {
        post("/api/mgappuser/user/registercode", "{\"Mobile\":\"" + mobile + "\"}");
        // The code is the server's record of the last code sent to this mobile; the JSON is built
        // by concatenation, so mobile and codes must contain no quotes.
        post("/api/mgappuser/user/register", "{\"Mobile\":\"" + mobile + "\",\"InviteCode\":\"" + inviteCode + "\",\"Code\":\""
                + server().lastCode(mobile) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        // Goes straight to the server over HttpURLConnection, outside the app's network stack;
        // only the status code is read, not the body.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Any status other than 200 fails with the path as the message.
        assertTrue(path, c.getResponseCode() == 200);
    }

    /** The view's top in its window. */
    public static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** logIn of a returning user who has agreed to the current protocols already (no privacy-update notice comes). */
    public static void logInAgreed(String mobile, String token) {
        logIn(mobile, token);
        agreeProtocols();
    }

    /** The stored user has agreed to the current protocols on the server, as the app's update notice records it. */
    public static void agreeProtocols() {
        com.xk.span.zutuan.bean.param.UpdateProtocolParam read = new com.xk.span.zutuan.bean.param.UpdateProtocolParam();
        // Reads the current notice's Id from the server, then marks it as read for the stored
        // user; both calls block the test thread.
        read.Id = Api.getUserApi().getProtocolNotice().blockingFirst().Id;
        Api.getUserApi().setProtol(read).blockingFirst();
    }
}
