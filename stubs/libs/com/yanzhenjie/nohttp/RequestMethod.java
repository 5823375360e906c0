/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp), written from the app's calls: the HTTP method of a request.
 */
package com.yanzhenjie.nohttp;

public enum RequestMethod {
	GET, POST
}
