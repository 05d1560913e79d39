/*
 * Stand-in for Google Mobile Ads' AdError (plain ad stand-in; the SDK is not served here).
 */
package com.google.android.gms.ads;

public class AdError {
}
