// Stand-in for the AdMob SDK's InterstitialAd, which no registry serves. There is no ad service
// here: loadAd tells the listener that no ad was received, isReady stays false, show shows nothing.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;

	/**
	 * Arguments ignored; the SDK keeps them.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return false;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NETWORK_ERROR);
	}

	public void show() {
	}
}
