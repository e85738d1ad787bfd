/* Stand-in for the BeiZi ad SDK, which can't be had here: with no ad server there is never an ad
 * to fill, so loadAd reports onAdFailedToLoad(NO_FILL) on the main thread (unless cancelled) and
 * show has nothing to show. */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    public static final int NO_FILL = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final AdListener listener;
    private final long timeout;
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long timeout) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.timeout = timeout;
    }

    public void loadAd(int width, int height) {
        main.post(() -> {
            if (!cancelled && listener != null) {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    /** Nothing was loaded, so nothing is added to the container. */
    public void show(ViewGroup container) {
    }

    public void cancel(Context context) {
        cancelled = true;
        main.removeCallbacksAndMessages(null);
    }
}
