/*
 * Stand-in for the ads SDK's mediation adapter: the app names only its class, as the key of the
 * extras that it hands the ad request.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
