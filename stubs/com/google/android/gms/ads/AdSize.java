// Stand-in for Google Mobile Ads' ad size: the 50 dp banner strip.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	private final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
	}
}
