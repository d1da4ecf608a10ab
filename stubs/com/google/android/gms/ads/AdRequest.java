package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads AdRequest in this project; it carries nothing.
 */
public class AdRequest {

    AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
