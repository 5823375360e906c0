/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.error), written from the app's calls: a request failed because
 * connecting or reading timed out.
 */
package com.yanzhenjie.nohttp.error;

public class TimeoutError extends Exception {

	public TimeoutError(String message, Throwable cause) {
		super(message, cause);
	}
}
