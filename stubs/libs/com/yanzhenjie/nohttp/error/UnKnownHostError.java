/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.error), written from the app's calls: a request failed because
 * the server's host name could not be resolved.
 */
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

	public UnKnownHostError(String message, Throwable cause) {
		super(message, cause);
	}
}
