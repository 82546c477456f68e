/*
 * Tracks whether the app's activities are in the foreground by debouncing resume and pause
 * callbacks on the main thread. Each resume or pause cancels its own pending runnable and reposts
 * it 800 ms later, so only the last event of a burst sets isForeground. XLAPIImpl registers an
 * instance in registerApp and calls detach before unregistering it.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ActivityLifeCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = Application.ActivityLifecycleCallbacks.class.getSimpleName();

    private static final int DELAYED = 800;

    private Context context;
    private boolean isForeground = false;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onPauseRunnable = () -> {
        if (isForeground) {
            isForeground = false;
        }
    };
    private Runnable onResumedRunnable = () -> {
        if (!isForeground) {
            isForeground = true;
        }
    };


    public ActivityLifeCallbacks(Context context) {
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Restarting the resume window does not cancel a pending pause update. A pause at t
        // followed by a resume at t+100 ms therefore runs both: the pause update runs at t+800 and
        // the resume update at t+900, which leaves the flag true.
        handler.removeCallbacks(onResumedRunnable);
        handler.postDelayed(onResumedRunnable, DELAYED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handler.removeCallbacks(onPauseRunnable);
        handler.postDelayed(onPauseRunnable, DELAYED);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Cancels both pending updates so that neither runs after the callbacks are unregistered.
     */
    public final void detach() {
        handler.removeCallbacks(onResumedRunnable);
        handler.removeCallbacks(onPauseRunnable);
        context = null;
    }

}
