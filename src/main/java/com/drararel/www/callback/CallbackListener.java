/*
 * Reports a request's outcome and passes back its request code, so one listener can tell several
 * requests apart.
 */
package com.drararel.www.callback;

/**
 * The result of a request that was sent with a request code.
 */
public interface CallbackListener {

	void onCallbackSuccessed(int requestCode, String result);

	void onCallbackFailed(int requestCode);
}
