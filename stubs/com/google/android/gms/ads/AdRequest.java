/*
 * Stand-in for Google Mobile Ads' AdRequest: the ad SDK is not served here, and no ad service is
 * rebuilt. A request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
