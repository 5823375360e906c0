/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.rest), written from the app's calls: what a queue reports about
 * a request, on the main thread, in the order onStart, onSucceed or onFailed, onFinish.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

	void onStart(int what);

	void onSucceed(int what, Response<T> response);

	void onFailed(int what, Response<T> response);

	void onFinish(int what);
}
