package com.selbevan.jazzyviewpager;

import android.content.Context;
import android.widget.FrameLayout;

/** Holds one page of a JazzyViewPager as its first child. */
public class OutlineContainer extends FrameLayout {
	/**
	 * Only the Context constructor exists, so this cannot be inflated from XML.
	 */
	public OutlineContainer(Context context) {
		super(context);
	}
}
