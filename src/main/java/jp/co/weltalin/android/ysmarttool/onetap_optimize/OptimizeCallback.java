/*
 * Receives the end of an optimization run, with a flag set when nothing needed freeing.
 */
package jp.co.weltalin.android.ysmarttool.onetap_optimize;

import android.content.Context;

interface OptimizeCallback {
	void onComplete(Context context, boolean alreadyOptimized);
}
