package com.xk.span.zutuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import zutuan.server.StubServer;

/**
 * The host's part for tests: the stand-in server on this machine, the app's setting pointed at it, and the main looper
 * run while the app waits on the network or its own timers.
 */
public final class AppTestSupport {

    private static StubServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per test JVM and points the app at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("zutuan.server", server.baseUrl());
        }
        return server;
    }

    /** A new server holding the seed data only, for a test class that counts what the seed holds. */
    public static synchronized StubServer freshServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        return server();
    }

    /** Runs the main looper (and its clock) until the condition holds; false after 15 s of real time. */
    public static boolean runUntil(BooleanSupplier condition) {
        return runFor(15000, condition);
    }

    /** Waits until the app starts the given screen (other starts are passed over) and returns its Intent. */
    public static Intent nextStarted(Class<?> screen) {
        Intent[] found = new Intent[1];
        assertTrue(screen.getSimpleName() + " started", runUntil(() -> (found[0] = nextStartedNow(screen)) != null));
        return found[0];
    }

    /** The given screen's Intent if the app has started it by now (other starts are passed over), else null. */
    public static Intent nextStartedNow(Class<?> screen) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** Lets the app finish what it started (requests, posted work) for two seconds. */
    public static void settle() {
        runFor(2000, () -> false);
    }

    private static boolean runFor(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The texts a person sees: the activity's visible text views, then those of the dialogs shown over it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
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
}
