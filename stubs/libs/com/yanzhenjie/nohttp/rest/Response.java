/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.rest), written from the app's calls: the result of a request,
 * an HTTP answer (its code and parsed body) or the exception that stopped it.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

	private final int responseCode;
	private final T result;
	private final Exception exception;

	Response(int responseCode, T result, Exception exception) {
		this.responseCode = responseCode;
		this.result = result;
		this.exception = exception;
	}

	/** 服务器有应答且状态码为 2xx */
	public boolean isSucceed() {
		return exception == null && responseCode >= 200 && responseCode < 300;
	}

	public int responseCode() {
		return responseCode;
	}

	public T get() {
		return result;
	}

	public Exception getException() {
		return exception;
	}
}
