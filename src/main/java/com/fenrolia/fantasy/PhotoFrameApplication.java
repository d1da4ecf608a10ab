package com.fenrolia.fantasy;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The application: holds the finished picture between screens, the frame size and the text
 * colours, and tells the splash screen when it is ready.
 */
public class PhotoFrameApplication extends Application {
    // Polled by SplashNavigator; set once onCreate has set the application up.
    public static boolean isReady = false;
    private static PhotoFrameApplication instance;

    /**
     * Bitmaps stay here until clearCache runs or the same key is put again. All access goes
     * through the object lock.
     */
    private final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private ArrayList<Integer> colors;
    int frameWidth;
    int frameHeight;

    public static PhotoFrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        // Index 0 is the one light colour, which takes black text on a filled background; every
        // other colour is dark enough for white text.
        colors = new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK, Color.parseColor("#D32F2F"),
                Color.parseColor("#1976D2"), Color.parseColor("#388E3C"), Color.parseColor("#7B1FA2"),
                Color.parseColor("#E64A19"), Color.parseColor("#5D4037"), Color.parseColor("#455A64")));
        isReady = true;
    }

    /**
     * The list itself is returned, so a change by one caller is seen by every later reader.
     */
    public ArrayList<Integer> getColors() {
        return colors;
    }

    public synchronized void clearCache() {
        bitmapCache.clear();
    }

    public synchronized void putBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    public synchronized Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * The size is only stored; readers use frameWidth and frameHeight directly.
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }
}
