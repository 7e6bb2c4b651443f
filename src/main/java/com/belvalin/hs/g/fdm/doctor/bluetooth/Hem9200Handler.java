/*
 * Decodes blood-pressure notifications from devices whose address starts with a fixed prefix, and
 * reports systolic, diastolic and pulse rate rounded to whole numbers.
 */
package com.belvalin.hs.g.fdm.doctor.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class Hem9200Handler implements BleDeviceHandler {


    @Override
    public void parseCharacteristic(BluetoothGattCharacteristic characteristic, MeasurementListener listener) {
        // Only values exactly 18 bytes (0x12) long are decoded; any other length is ignored
        // without a log. Byte 0 is not read: offsets 1, 3 and 5 hold SFLOAT pressures, 7 to 13 a
        // timestamp with a 16-bit year, and 14 the pulse SFLOAT.
        if (characteristic.getValue() != null && characteristic.getValue().length == 0x12) {
            float systolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
            float diastolic = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
            float map = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 5);
            // The timestamp is only logged; the listener receives no time, so it cannot tell a
            // stored reading from a new one.
            int year = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 7);
            int month = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9);
            int day = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 10);
            int hour = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 11);
            int minute = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 12);
            int second = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 13);

            float pulseRate = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 14);
            Log.d("HEM9200LDevice", "收缩压:" + systolic);
            Log.d("HEM9200LDevice", "舒张压:" + diastolic);
            Log.d("HEM9200LDevice", "平均动脉压:" + map);
            Log.d("HEM9200LDevice", "心率:" + pulseRate);
            Log.d("HEM9200LDevice", "测量时间:" + year + "/" + month + "/" + day + " " + hour + ":" + minute + ":" + second);
            if (listener != null) {
                // Math.round gives the nearest int, so a systolic of 120.5 becomes 121 and 80.4
                // becomes 80; mean arterial pressure is logged only.
                listener.onMeasured(Math.round(systolic), Math.round(diastolic), Math.round(pulseRate));

            }
        }
    }

    @Override
    public boolean matchesDevice(BluetoothDevice device) {
        // Matches by address prefix alone; a device with a null or empty address never matches.
        return !TextUtils.isEmpty(device.getAddress()) && device.getAddress().startsWith("B0:49:5F");
    }
}
