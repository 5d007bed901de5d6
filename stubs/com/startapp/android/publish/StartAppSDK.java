// Stand-in for the ad service's set-up: it contacts no server.
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
	/**
	 * Both IDs are ignored, whereas the real init uses them.
	 */
	public static void init(Context context, String devId, String appId) {
	}
}
