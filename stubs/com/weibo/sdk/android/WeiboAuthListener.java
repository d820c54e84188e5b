// Stand-in for the Sina weibo SDK (a closed sign-in service): told the sign-in's token.
package com.weibo.sdk.android;

import android.os.Bundle;

/**
 * Sina's listener also has onCancel, onError and onWeiboException, which this one lacks.
 */
public interface WeiboAuthListener {

	/** values holds access_token, expires_in and uid. */
	void onComplete(Bundle values);
}
