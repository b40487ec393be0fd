// Stand-in for the Alibaba Cloud real-person identity SDK (com.alibaba.security, no public artifact): reads the ambient light sensor once;
// a device without one reports -1.
package com.alibaba.security.biometrics.service.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads ambient light once: the first sensor event unregisters the listener and passes values[0]
 * to the callback; lacking an application, sensor service or light sensor gives -1 immediately.
 */
public class SensorGetter {
    private static final SensorGetter DEFAULT = new SensorGetter();

    public interface SensorCallback {
        void onGetSensorValue(float value);
    }

    public static SensorGetter getDefault() {
        return DEFAULT;
    }

    public void collectLightSensorInfo(final SensorCallback callback) {
        Context context = application();
        final SensorManager manager = context == null ? null : (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light == null) {
            callback.onGetSensorValue(-1f);
            return;
        }
        manager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                manager.unregisterListener(this);
                callback.onGetSensorValue(event.values[0]);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, light, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /** The running application (the SDK is never handed a Context here). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
