/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp), written from the app's calls: makes request queues and
 * string requests. Needs no initialisation.
 */
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class NoHttp {

	private static final int DEFAULT_THREADS = 3;

	public static RequestQueue newRequestQueue() {
		return newRequestQueue(DEFAULT_THREADS);
	}

	public static RequestQueue newRequestQueue(int threadPoolSize) {
		return new RequestQueue(threadPoolSize);
	}

	public static Request<String> createStringRequest(String url) {
		return new StringRequest(url);
	}

	public static Request<String> createStringRequest(String url, RequestMethod method) {
		return new StringRequest(url, method);
	}
}
