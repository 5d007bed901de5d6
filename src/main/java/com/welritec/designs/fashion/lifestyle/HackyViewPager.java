package com.welritec.designs.fashion.lifestyle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returning false on that exception leaves the event with the page instead of failing the
	 * whole touch dispatch.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// A pinch-zoom in a page can leave the pager a pointer it no longer tracks.
			return false;
		}
	}
}
