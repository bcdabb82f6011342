/*
 * Stand-in for the ad network's SDK (not served; an ad service is not rebuilt).
 */
package com.facebook.ads;

public interface Ad {
}
