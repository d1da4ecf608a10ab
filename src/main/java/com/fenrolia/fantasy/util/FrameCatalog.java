package com.fenrolia.fantasy.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the frames live in the frame database, and the stickers the editors offer.
 */
public class FrameCatalog {
    // Database paths of the single and of the dual frames.
    public static final String SINGLE_FRAMES_PATH = "frames/single";
    /**
     * The same paths are read by SelectFrameActivity for its two modes.
     */
    public static final String DUAL_FRAMES_PATH = "frames/dual";

    /**
     * Drawable names of the stickers, in the order the sticker strip shows them.
     */
    public static ArrayList<String> getStickerNames() {
        // A new list on each call, so a caller may change it without affecting others. The names
        // must match drawable resources.
        return new ArrayList<>(Arrays.asList("sticker1", "sticker2", "sticker3", "sticker4"));
    }
}
