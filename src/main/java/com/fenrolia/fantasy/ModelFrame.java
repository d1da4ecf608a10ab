package com.fenrolia.fantasy;

/**
 * One frame record of the frame database: the frame image, its thumbnail and, for dual frames, the
 * layout code that names the two photo slots.
 */
public class ModelFrame {
    /**
     * Only the dual editor reads dir, as the layout code of its two photo slots.
     */
    private String url;
    private String fthumburl;
    private String dir;

    public String getUrl() {
        return url;
    }

    public String getFthumburl() {
        return fthumburl;
    }

    public String getDir() {
        return dir;
    }
}
