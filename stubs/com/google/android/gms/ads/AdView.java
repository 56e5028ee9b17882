// Stand-in for the ad SDK's AdView (no registry here serves the ad SDK): a plain strip where the
// banner would stand. No ad is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * The SDK loads a banner here; this stub loads nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
