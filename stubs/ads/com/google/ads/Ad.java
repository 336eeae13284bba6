/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members the app calls.
 */
package com.google.ads;

public interface Ad {
}
