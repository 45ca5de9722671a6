package com.brabevio.ui;

/**
 * Told when location (GPS) is switched on or off while a scan screen is open.
 */
public interface GPS_Interface {
    void gpsSwitchState(boolean isOpen);
}
