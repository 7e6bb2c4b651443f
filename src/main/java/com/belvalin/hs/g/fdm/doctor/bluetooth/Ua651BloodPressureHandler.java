/*
 * Decodes blood-pressure notifications from devices whose advertised name starts with a fixed
 * prefix, skips readings marked by one raw value, and reports rounded pressures and pulse.
 */
package com.belvalin.hs.g.fdm.doctor.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Ua651BloodPressureHandler implements BleDeviceHandler {
    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic, MeasurementListener listener) {
        if (characteristic.getValue() != null) {
            // Bit 0x02 of the first byte selects the pulse offset used below: a flag of 0x02 reads
            // the pulse at 14, and a flag of 0x00 reads it at 7.
            int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            boolean isPulseRateIsPresent = (flag & 0x02) == 0x02;
            // The raw 16-bit word at offset 1 is checked before decoding; when it equals 2047,
            // only an abnormal-value message is logged and nothing is reported.
            int test = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
            if (test == 2047) {
                Log.d("ANDUA651Device", "测量值异常!");
            } else {
                float systolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
                float diastolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
                float map = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 5);
                float pulseRate = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, isPulseRateIsPresent ? 14 : 7);
                Log.d("ANDUA651Device", "收缩压:" + systolic);
                Log.d("ANDUA651Device", "舒张压:" + diastolic);
                Log.d("ANDUA651Device", "平均动脉压:" + map);
                Log.d("ANDUA651Device", "心率:" + pulseRate);
                if (listener != null) {
                    // Rounded to the nearest int in the same way as the other handler; mean
                    // arterial pressure is logged only.
                    listener.onMeasured(Math.round(systolic), Math.round(diastolic), Math.round(pulseRate));
                }
            }
        }
    }

    @Override
    public boolean matchesDevice(BluetoothDevice device) {
        // Matches by name prefix; a device whose name is not yet known never matches, even though
        // its address is.
        return !TextUtils.isEmpty(device.getName()) && device.getName().startsWith("A&D_UA-651BLE");
    }

}
