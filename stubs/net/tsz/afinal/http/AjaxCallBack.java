// Stand-in for the afinal HTTP library's callback (the library is not served): the request
// runs on a worker thread and these methods are called on the main thread.
package net.tsz.afinal.http;

/**
 * The afinal callback also reports progress through onLoading, which this one lacks.
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
