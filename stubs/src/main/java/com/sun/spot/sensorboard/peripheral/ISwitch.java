package com.sun.spot.sensorboard.peripheral;

/**
 * Stand-in for a push switch of the SPOT demo board.
 */
public interface ISwitch {
    boolean isOpen();

    void addISwitchListener(ISwitchListener listener);
}
