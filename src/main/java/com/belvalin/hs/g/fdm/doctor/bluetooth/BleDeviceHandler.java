/*
 * Contract for one device type: matchesDevice decides which handler owns a device, and
 * parseCharacteristic turns its readings into listener calls.
 */
package com.belvalin.hs.g.fdm.doctor.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

public interface BleDeviceHandler {
    void parseCharacteristic(BluetoothGattCharacteristic characteristic, MeasurementListener listener);

    boolean matchesDevice(BluetoothDevice device);
}
