/*
 * Runs BaseUtils initialization only while the inherited sInited flag is unset; the performance
 * trace start and stop hooks do nothing.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

@SuppressLint("NewApi")
public class JavaToCppBridge extends BaseUtils {
	private static final String TAG = JavaToCppBridge.class.getSimpleName();


	@Override
	public void init(Activity activity) {
		if (!sInited) {
			Log.i(TAG, "init()");
			super.init(activity);

		}
	}


	public static void perfTraceStart(String traceName) {
	}

	public static void perfTraceStop(String traceName) {
	}
}
