package com.selbevan.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * A ViewPager that turns its pages while they scroll. The adapter registers the object it made
 * for each position, so that the effect, and the adapter's destroyItem, can find the page.
 */
public class JazzyViewPager extends ViewPager {
	/**
	 * Pages are turned only while this is CubeOut; with no effect set, pages are never turned.
	 */
	public enum TransitionEffect {
		CubeOut
	}

	private TransitionEffect mEffect;
	/**
	 * Keyed by position, so registering again for a position replaces the earlier object, and
	 * registering null makes findViewFromObject return null there.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	/** The child that the adapter matches to the object registered at this position, or null. */
	public View findViewFromObject(int position) {
		Object obj = mObjs.get(position);
		if (obj == null) {
			return null;
		}
		// An adapter must be set before any object is registered, since getAdapter() is used here
		// unchecked.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (getAdapter().isViewFromObject(child, obj)) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (mEffect == TransitionEffect.CubeOut) {
			// The leaving page turns about its right edge, the entering one about its left edge,
			// as on the outside of a cube; a page at rest stands flat.
			boolean atRest = offset == 0;
			View left = findViewFromObject(position);
			View right = findViewFromObject(position + 1);
			if (left != null) {
				// Offset 0.25 turns the left page 22.5 degrees and the right page -67.5 degrees.
				turn(left, atRest ? 0 : 90 * offset, left.getWidth());
			}
			if (right != null) {
				turn(right, atRest ? 0 : -90 * (1 - offset), 0);
			}
		}
		// Runs after the turn, so the base class and its listeners see pages already turned.
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private void turn(View page, float degrees, float pivotX) {
		page.setPivotX(pivotX);
		page.setPivotY(page.getHeight() * 0.5f);
		page.setRotationY(degrees);
	}
}
