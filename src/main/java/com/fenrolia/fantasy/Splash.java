package com.fenrolia.fantasy;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.fantasy.dual.photo.frames.R;

/**
 * The launcher screen: shows the app's name until the application is ready, then SplashNavigator
 * opens the main menu.
 */
public class Splash extends AppCompatActivity {
    /**
     * Created on the main thread, so the navigator runs there.
     */
    final Handler handler = new Handler();
    final SplashNavigator splashRunnable = new SplashNavigator(this);
    // Milliseconds between the checks of PhotoFrameApplication.isReady.
    int delay = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The first check runs only after the delay, even when the application is already ready.
        handler.postDelayed(splashRunnable, delay);
    }
}
