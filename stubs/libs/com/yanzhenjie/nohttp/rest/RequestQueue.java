/*
 * Stand-in for NoHttp 1.1 (com.yanzhenjie.nohttp.rest), written from the app's calls: a queue of requests run by
 * worker threads; each listener hears onStart, onSucceed or onFailed, onFinish on the main thread. A cancelled
 * request reports nothing more, and a stopped queue runs nothing more.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

	private final ExecutorService workers;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

	public RequestQueue(int threadPoolSize) {
		workers = Executors.newFixedThreadPool(Math.max(1, threadPoolSize), r -> {
			Thread t = new Thread(r, "NoHttp-worker");
			t.setDaemon(true);
			return t;
		});
	}

	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		if (workers.isShutdown()) {
			return;
		}
		requests.add(request);
		workers.execute(() -> {
			if (request.isCanceled()) {
				requests.remove(request);
				return;
			}
			post(request, () -> listener.onStart(what));
			final Response<T> response = request.execute();
			finish(request, () -> {
				if (response.getException() == null) {
					listener.onSucceed(what, response);
				} else {
					listener.onFailed(what, response);
				}
				listener.onFinish(what);
			});
		});
	}

	private void post(final Request<?> request, final Runnable r) {
		mainHandler.post(() -> {
			if (!request.isCanceled()) {
				r.run();
			}
		});
	}

	private void finish(final Request<?> request, final Runnable r) {
		mainHandler.post(() -> {
			requests.remove(request);
			if (!request.isCanceled()) {
				r.run();
			}
		});
	}

	public void cancelBySign(Object sign) {
		for (Request<?> request : requests) {
			request.cancelBySign(sign);
		}
	}

	public void cancelAll() {
		for (Request<?> request : requests) {
			request.cancel();
		}
	}

	public void stop() {
		workers.shutdownNow();
	}
}
