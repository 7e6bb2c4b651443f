/*
 * Receives one finished blood-pressure reading as rounded whole numbers.
 */
package com.belvalin.hs.g.fdm.doctor.bluetooth;

public interface MeasurementListener {
    void onMeasured(Integer systolic, Integer diastolic, Integer pulseRate);
}
