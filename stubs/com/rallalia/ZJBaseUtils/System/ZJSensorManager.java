// Stand-in for ZJBaseUtils' ZJSensorManager (no registry serves it): proximity sensor and call state.
package com.rallalia.ZJBaseUtils.System;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ZJSensorManager implements SensorEventListener {

    public interface SensorProximityListener {
        void onProximityChanged(Boolean isNear);
    }

    public interface SensorCallListener {
        void onCallState(int state);
    }

    private static final ZJSensorManager instance = new ZJSensorManager();
    private SensorManager sensorManager;
    private TelephonyManager telephonyManager;
    private SensorProximityListener proximityListener;
    private PhoneStateListener phoneStateListener;

    public static ZJSensorManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        Context app = context.getApplicationContext();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void start(boolean useProximity, SensorProximityListener listener) {
        proximityListener = listener;
        if (useProximity) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // Call states are TelephonyManager.CALL_STATE_*; the current one comes first.
    public void setCallListener(SensorCallListener listener) {
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                listener.onCallState(state);
            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void stop() {
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Near: a reading below the sensor's maximum range.
        proximityListener.onProximityChanged(event.values[0] < event.sensor.getMaximumRange());
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
