/*
 * Stand-in for the AdMob SDK (an ad service, not rebuilt here): only the members the app calls.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
	}
}
