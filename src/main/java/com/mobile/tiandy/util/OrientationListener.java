/*
 * Turns accelerometer and magnetic-field readings into a compass heading from 0 up to 360 degrees
 * and reports it to one listener. start registers this object for both sensors, and each event
 * overwrites the latest reading of its kind. The heading is then recomputed from the two latest
 * readings, and it is passed on only when it differs from the last one passed on by more than one
 * degree. stop unregisters both sensors, and does nothing if start never got the sensor service.
 */
package com.mobile.tiandy.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器，手机朝向(0~360 度)改变时回调
 */
public class OrientationListener implements SensorEventListener {

	private final Context context;
	private SensorManager sensorManager;
	private OnOrientationListener mOnOrientationListener;
	private final float[] gravity = new float[3];
	private final float[] geomagnetic = new float[3];
	private float lastX;

	public OrientationListener(Context context) {
		this.context = context;
	}

	public void start() {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) {
			return;
		}
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
		}
		if (magnetic != null) {
			sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			System.arraycopy(event.values, 0, gravity, 0, 3);
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			System.arraycopy(event.values, 0, geomagnetic, 0, 3);
		}
		float[] r = new float[9];
		// The matrix cannot be built until usable readings exist, e.g. while gravity is still
		// unset before the first accelerometer event, so such events are dropped.
		if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
			return;
		}
		float[] values = new float[3];
		SensorManager.getOrientation(r, values);
		// values[0] is the azimuth in radians from -π to π; adding 360 and taking the remainder
		// maps it to 0..360, so -90° becomes 270°.
		float x = ((float) Math.toDegrees(values[0]) + 360) % 360;
		// lastX starts at 0, so a first heading of 0.5° is not reported; a step from 359.5° to
		// 0.2° counts as 359.3° and is reported.
		if (Math.abs(x - lastX) > 1.0f) {
			lastX = x;
			if (mOnOrientationListener != null) {
				mOnOrientationListener.onOrientationChanged(x);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void setmOnOrientationListener(OnOrientationListener listener) {
		mOnOrientationListener = listener;
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
