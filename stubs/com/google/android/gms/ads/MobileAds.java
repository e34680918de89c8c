/*
 * Stand-in for the ads SDK's MobileAds (no ads SDK is served here, and ad services are not
 * rebuilt): initialize does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
