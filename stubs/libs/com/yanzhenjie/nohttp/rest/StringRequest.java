/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.rest), written from the app's calls: a request whose answer
 * is the body as text, in the charset the server names (UTF-8 otherwise).
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest extends Request<String> {

	public StringRequest(String url) {
		this(url, RequestMethod.GET);
	}

	public StringRequest(String url, RequestMethod method) {
		super(url, method);
	}

	@Override
	protected String parseResponse(String contentType, byte[] body) {
		Charset charset = StandardCharsets.UTF_8;
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						charset = Charset.forName(part.substring(8).replace("\"", ""));
					} catch (RuntimeException ignored) {
					}
				}
			}
		}
		return new String(body, charset);
	}
}
