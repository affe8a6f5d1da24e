// Stand-in for the AdMob adapter: the key under which an ad request carries its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
