/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.rest), written from the app's calls: one HTTP request over
 * HttpURLConnection. Parameters go in the query string (GET), as a form (POST) or as multipart/form-data when
 * multipart is enabled or a File is added; a cancel sign lets a queue cancel it.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parameters gather in insertion order, and repeated keys are kept, until execute runs the whole
 * request on the caller's thread. execute keeps the open connection in a volatile field so that
 * cancel, called from another thread, can disconnect it mid-transfer. A response with status 400
 * or above is read from the error stream, and every status is passed to parseResponse. Failures
 * never throw: each one comes back as a Response with code -1 and a NetworkError, TimeoutError,
 * UnKnownHostError or the RuntimeException itself.
 */
public abstract class Request<T> {

	private final String url;
	private final RequestMethod method;
	private final List<Map.Entry<String, Object>> params = new ArrayList<>();
	private boolean multipart;
	private Object cancelSign;
	private int connectTimeout = 10 * 1000;
	private int readTimeout = 10 * 1000;
	private volatile boolean canceled;
	private volatile HttpURLConnection connection;

	protected Request(String url, RequestMethod method) {
		this.url = url;
		this.method = method;
	}

	public void add(String key, String value) {
		params.add(new AbstractMap.SimpleEntry<String, Object>(key, value == null ? "" : value));
	}

	public void add(String key, int value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, long value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, double value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, boolean value) {
		add(key, String.valueOf(value));
	}

	public void add(String key, File file) {
		params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
		multipart = true;
	}

	public void setMultipartFormEnable(boolean enable) {
		multipart = enable;
	}

	public void setConnectTimeout(int ms) {
		connectTimeout = ms;
	}

	public void setReadTimeout(int ms) {
		readTimeout = ms;
	}

	public void setCancelSign(Object sign) {
		cancelSign = sign;
	}

	/** 标记相同时取消本请求 */
	public void cancelBySign(Object sign) {
		if (sign != null && sign == cancelSign) {
			cancel();
		}
	}

	void cancel() {
		canceled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	boolean isCanceled() {
		return canceled;
	}

	protected abstract T parseResponse(String contentType, byte[] body);

	/** Runs the request on the calling thread. */
	Response<T> execute() {
		try {
			boolean post = method == RequestMethod.POST;
			String target = url;
			if (!post && !params.isEmpty()) {
				target += (url.contains("?") ? "&" : "?") + formBody();
			}
			HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
			connection = c;
			c.setConnectTimeout(connectTimeout);
			c.setReadTimeout(readTimeout);
			c.setRequestMethod(method.name());
			c.setUseCaches(false);
			if (post) {
				c.setDoOutput(true);
				if (multipart) {
					String boundary = "----NoHttpFormBoundary" + System.nanoTime();
					c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					try (OutputStream out = c.getOutputStream()) {
						writeMultipart(out, boundary);
					}
				} else {
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					try (OutputStream out = c.getOutputStream()) {
						out.write(formBody().getBytes(StandardCharsets.UTF_8));
					}
				}
			}
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			byte[] body = in == null ? new byte[0] : readAll(in);
			T result = parseResponse(c.getContentType(), body);
			c.disconnect();
			return new Response<>(code, result, null);
		} catch (UnknownHostException e) {
			return new Response<>(-1, null, new UnKnownHostError(e.getMessage(), e));
		} catch (SocketTimeoutException e) {
			return new Response<>(-1, null, new TimeoutError(e.getMessage(), e));
		} catch (IOException e) {
			return new Response<>(-1, null, new NetworkError(e.getMessage(), e));
		} catch (RuntimeException e) {
			return new Response<>(-1, null, e);
		} finally {
			connection = null;
		}
	}

	private String formBody() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> p : params) {
			if (p.getValue() instanceof File) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode((String) p.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private void writeMultipart(OutputStream out, String boundary) throws IOException {
		for (Map.Entry<String, Object> p : params) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
			if (p.getValue() instanceof File) {
				File file = (File) p.getValue();
				head.append("; filename=\"").append(file.getName()).append("\"\r\n")
						.append("Content-Type: ").append(mimeType(file.getName())).append("\r\n\r\n");
				out.write(head.toString().getBytes(StandardCharsets.UTF_8));
				try (InputStream in = new FileInputStream(file)) {
					out.write(readAll(in));
				}
			} else {
				head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append((String) p.getValue());
				out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
	}

	private static String mimeType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (n.endsWith(".png")) {
			return "image/png";
		} else if (n.endsWith(".mp4")) {
			return "video/mp4";
		}
		return "application/octet-stream";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = input.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}
}
