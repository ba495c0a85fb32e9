/*
 * Periodically samples the rotation-vector sensor and reports the latest orientation through a
 * PointReporter request. startPolling takes an interval in seconds from the session account and
 * schedules a PollTask on a Timer. Each tick installs a report callback and registers the
 * listener, whose first reading fires it once. Either outcome of the request unregisters the
 * listener and clears the registered and fired flags for the next tick.
 */
package com.alrerix.package_.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.config.InitResponse;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.util.GameSession;
import com.alrerix.package_.util.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class SensorPoller {

	public static SensorPoller instance;

	public final Activity activity;
	public boolean registered;
	public SensorManager sensorManager;
	public SensorEventListener sensorListener;
	public Runnable callback;

	public PollTask pollTask;
	public Timer timer;
	public boolean fired = false;

	public String azimuth = "0", pitch = "0", roll = "0";

	public SensorPoller(final Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only the first caller's activity is kept; later calls return the existing instance whatever
	 * they pass.
	 */
	public static SensorPoller getInstance(final Activity activity) {
		if (instance == null) {
			synchronized (SensorPoller.class) {
				if (instance == null) {
					instance = new SensorPoller(activity);
				}
			}
		}
		return instance;
	}

	public void stopPolling() {


		Log.i("SwPilingHelper", "stopPolling: ........");
		unregisterSensor(activity);
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// Nulling both matters because a cancelled Timer or TimerTask cannot be scheduled
			// again; startPolling recreates them only when null.
			if (pollTask != null) {
				pollTask.cancel();
				pollTask = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	public void startPolling() {
		Log.i("SwPilingHelper", "startPolling: ........");
		InitResponse initResponse = GameSession.getInstance().getAccount();

		if (initResponse != null) {
			if (TextUtils.isEmpty(initResponse.getTimePoint()) || "0".equals(initResponse.getTimePoint())) {
				return;
			}

			// The interval is whole seconds, so "60" gives a 60000 ms period; this parse sits
			// outside the try, so non-numeric text throws to the caller.
			int timeSec = Integer.parseInt(initResponse.getTimePoint());
			stopPolling();
			try {
				registerSensor(activity);
				if (timer == null) {
					timer = new Timer();
				}
				if (pollTask == null) {
					pollTask = new PollTask();
				}
				// Delay 0 runs the first poll at once; a negative interval makes schedule throw,
				// and the catch prints and swallows it.
				timer.schedule(pollTask, 0, 1000L * timeSec);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void pollSensor() {
		if (activity == null) {
			return;
		}

		setCallback(new Runnable() {
			@Override
			public void run() {

				Logger.logDebug("listenSensorValue  run ... ");

				RequestManager.requestWithDialog(new PointReporter(activity, "online", azimuth, pitch, roll), new ICallback<String>() {
					@Override
					public void onPositive(String result) {

						Log.i("SwPilingHelper", "onPositive: 打点成功");
						Logger.logDebug("onPositive: 打点成功");
						unregisterSensor(activity);
					}

					@Override
					public void onNegative(Bundle results) {
						Log.i("SwPilingHelper", "onPositive: 打点失败");
						Logger.logDebug("onPositive: 打点失败");
						unregisterSensor(activity);
					}

				}, false);


			}
		});

		// If the previous tick's request is still pending, the listener stays registered and fired
		// stays true, so this tick only swaps the callback.
		if (!registered) {
			registerSensor(activity);
		}
	}

	public final void unregisterSensor(final Activity activity) {
		fired = false;
		registered = false;
		if (sensorManager != null && sensorListener != null) {
			sensorManager.unregisterListener(sensorListener);
		}

	}

	public final void registerSensor(final Activity activity) {
		if (sensorManager == null) {
			sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		}
		// 如果手机不支持该传感器，处理错误
		if (sensorManager == null) {
			if (callback != null) {
				callback.run();
			}
			return;
		}
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
		// With no rotation-vector sensor, as with no sensor service, the callback runs at once, so
		// a report goes out with the stored angles, "0" until a reading arrives.
		if (sensor == null) {
			if (callback != null) {
				callback.run();
			}
			return;
		}
		if (sensorListener == null) {
			sensorListener = new SensorEventListener() {
				@Override
				public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
				}

				@Override
				public void onSensorChanged(final SensorEvent event) {
					if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
						// The 9-element array holds the 3x3 rotation matrix; getOrientation fills
						// azimuth, pitch and roll in radians, stored as degree strings such as
						// "45.0".
						float[] temp = new float[9];
						float[] values = new float[3];
						SensorManager.getRotationMatrixFromVector(temp, event.values);
						SensorManager.getOrientation(temp, values);
						azimuth = String.valueOf(Math.toDegrees(values[0]));
						pitch = String.valueOf(Math.toDegrees(values[1]));
						roll = String.valueOf(Math.toDegrees(values[2]));
					}
					// fired limits the callback to the first event after each registration;
					// unregisterSensor clears it.
					if (callback != null && !fired) {
						fired = true;
						callback.run();
					}
				}

			};
		}

		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		registered = true;
	}

	public final void setCallback(final Runnable callback) {
		Logger.logDebug("listenSensorValue ========== ");
		this.callback = callback;
	}

	public class PollTask extends TimerTask {
		public PollTask() {
		}

		@Override
		public void run() {
			try {
				// Exceptions are caught here so that one failed poll does not end the Timer's
				// thread.
				pollSensor();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



}
