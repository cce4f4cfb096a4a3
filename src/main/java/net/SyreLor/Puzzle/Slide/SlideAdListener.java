/*
 * Listens for interstitial ad closes and requests a fresh ad on main's interstitialAd whenever
 * none is loaded, keeping one queued.
 */
package net.SyreLor.Puzzle.Slide;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class SlideAdListener extends AdListener {
	final SlideMain main;
	SlideAdListener(SlideMain main) {
		super();
		this.main = main;
	}
	
	@Override
	public void onAdClosed() {
		if (!main.interstitialAd.isLoaded()) {
			AdRequest interstitialRequest = new AdRequest.Builder().build();
			main.interstitialAd.loadAd(interstitialRequest);
		}
	}
}
