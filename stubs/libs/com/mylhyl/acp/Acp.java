/*
 * Stand-in for the Acp permission library (com.mylhyl.acp), written from the app's calls: asks Android whether
 * each permission is granted and answers on the main thread, onGranted or onDenied with the denied ones.
 */
package com.mylhyl.acp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class Acp {

	private static Acp instance;
	private final Context context;

	private Acp(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized Acp getInstance(Context context) {
		if (instance == null) {
			instance = new Acp(context);
		}
		return instance;
	}

	public void request(AcpOptions options, final AcpListener listener) {
		final List<String> denied = new ArrayList<>();
		for (String permission : options.getPermissions()) {
			if (context.checkPermission(permission, Process.myPid(), Process.myUid())
					!= PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (denied.isEmpty()) {
				listener.onGranted();
			} else {
				listener.onDenied(denied);
			}
		});
	}
}
