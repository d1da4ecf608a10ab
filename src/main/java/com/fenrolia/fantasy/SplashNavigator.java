/*
 * Polls PhotoFrameApplication.isReady from the splash screen. When the flag is set, it opens
 * MainActivity and finishes the splash. Otherwise it re-posts the splash's own runnable on the
 * splash handler after delay and checks again on the next run.
 */
package com.fenrolia.fantasy;

import android.content.Intent;

class SplashNavigator implements Runnable {
    final Splash splash;

    SplashNavigator(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        if (PhotoFrameApplication.isReady) {
            Intent intent = new Intent(this.splash, MainActivity.class);
            this.splash.startActivity(intent);
            this.splash.finish();
            return;
        }
        this.splash.handler.postDelayed(this.splash.splashRunnable, this.splash.delay);
    }
}
