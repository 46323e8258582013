/*
 * Detects shakes from the accelerometer and reports their time to an OnShakeListener.
 * registerListener and unregisterListener must be paired by the host, usually in its resume and
 * pause callbacks. Each accepted event compares the new x, y and z readings with the previous ones
 * and scales the size of the change by the elapsed milliseconds. The listener fires when the
 * result reaches SPEED_SHRESHOLD.
 */
package com.raldelin.fun.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakePresenter implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastUpdateTime;

    private OnShakeListener onShakeListener;

    private final int SPEED_SHRESHOLD = 3000;//值越小摇动越敏感
    private final int UPTATE_INTERVAL_TIME = 50;

    public interface OnShakeListener {
        void onShake(long shakeTime);
    }

    public ShakePresenter(Activity activity, OnShakeListener onShakeListener) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.onShakeListener = onShakeListener;
    }

    public void registerListener() {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void unregisterListener() {
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Events closer than 50 ms to the last accepted one are dropped entirely and do not update
        // the stored readings.
        if (timeInterval < UPTATE_INTERVAL_TIME) return;
        lastUpdateTime = currentUpdateTime;

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: with 50 ms elapsed, a change of 10 on one axis gives 10/50*10000 = 2000, which
        // is below 3000, while a change of 15 gives exactly 3000 and fires. The first event after
        // construction compares against a time of 0, so the huge interval makes delta tiny and it
        // never fires.
        double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (delta >= SPEED_SHRESHOLD && onShakeListener != null) {
            onShakeListener.onShake(currentUpdateTime);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
