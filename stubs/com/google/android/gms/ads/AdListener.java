/*
 * Stand-in for the ads SDK, which no registry serves: the members that the app calls, serving no
 * ad and never calling a listener back.
 */
package com.google.android.gms.ads;

public class AdListener {

	// Never called here, as no ad loads.
	public void onAdLoaded() {
	}
}
