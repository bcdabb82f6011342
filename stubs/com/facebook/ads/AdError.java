/*
 * Stand-in for the ad network's SDK (not served): the error of a load that brought no ad.
 */
package com.facebook.ads;

public class AdError {
}
