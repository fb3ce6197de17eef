// Stand-in for the AdMob SDK's AdRequest, which no registry serves: a request for an ad.
package com.google.ads;

public class AdRequest {
	/**
	 * Only NETWORK_ERROR here; the SDK defines more codes.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
