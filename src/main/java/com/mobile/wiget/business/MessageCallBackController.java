/*
 * Moves messages from whatever thread calls MessageNotify onto the Android main thread and hands
 * them to listeners there. MessageNotify wraps the id and text in a Message and posts it to a
 * Handler bound to the main Looper. MyHandler then calls the logon-controller listener first and
 * the general listener second, skipping either one that is null. Both listener fields can be
 * swapped at any time through the setters, and each message goes to whichever listeners are set
 * when it is handled.
 */
package com.mobile.wiget.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MessageCallBackController {
	/**
	 * Both constructors assign this on the main Looper, so after construction it is not null.
	 */
	private Handler handler = null;
	private static final String TAG = "MessageCallBackController";
	private static final int MESSAGE_CALLBACK = 1;
	private MessageCallBackControllerListener mListener = null;
	private MessageCallBackControllerListener mListenerLogonController = null;

	public interface MessageCallBackControllerListener {
		public void MessageNotify(int messageid, String message,
								  int msglen, int userparam);
	}

	public void setOnRefreshListener(MessageCallBackControllerListener listener) {
		mListener = listener;
	}

	public void setOnRefreshListenerFromLogonController(
			MessageCallBackControllerListener listener) {
		mListenerLogonController = listener;
	}

	public MessageCallBackController(
			MessageCallBackControllerListener listener) {
		super();
		mListener = listener;
		handler = new MyHandler(Looper.getMainLooper());
	}

	public MessageCallBackController() {
		super();
		handler = new MyHandler(Looper.getMainLooper());
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Listeners get str.length() as the length and 0 as the user parameter, because the
			// msglen and userparam given to MessageNotify are not stored in the Message.
			case MESSAGE_CALLBACK: {
				int id = msg.arg1;
				// msg.obj has to be a non-null String, since its length is read below for both
				// listeners.
				String str = (String) msg.obj;
				if (mListenerLogonController != null) {
					mListenerLogonController.MessageNotify(id, str, str.length(),
							0);
				}
				if (mListener != null) {
					mListener.MessageNotify(id, str, str.length(), 0);
				}

			}
				break;
			default:
				break;
			}
		}
	}

	// 把消息转到主线程交给监听者
	void MessageNotify(int messageid, String message, int msglen, int userparam) {
		if (handler == null) {
			Log.e(TAG, "handler == null");
			return;
		}
		// A fresh Message is filled on each call, and sendMessage queues it, so the listeners run
		// later on the main thread rather than inside this call.
		Message msg = new Message();
		msg.what = MESSAGE_CALLBACK;
		msg.arg1 = messageid;
		msg.obj = message;
		handler.sendMessage(msg);
	}
}
