// Stand-in for Google Mobile Ads' banner view (no ad service here): a plain empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Always BANNER, whatever size the view was set up with.
	 */
	public AdSize getAdSize() {
		return AdSize.BANNER;
	}

	public void loadAd(AdRequest request) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
