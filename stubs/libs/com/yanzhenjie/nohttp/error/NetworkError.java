/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.error), written from the app's calls: a request failed because
 * the network could not be reached (connection refused or lost).
 */
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

	public NetworkError(String message, Throwable cause) {
		super(message, cause);
	}
}
