package com.sun.spot.peripheral;

/**
 * Stand-in for the SPOT device. Its radio address comes from the setting spot.address, in dotted
 * hex (default 0014.4F01.0000.0001).
 */
public class Spot {
    private static final Spot INSTANCE = new Spot();
    private final RadioPolicyManager radio = new RadioPolicyManager();

    public static Spot getInstance() {
        return INSTANCE;
    }

    public RadioPolicyManager getRadioPolicyManager() {
        return radio;
    }

    public static class RadioPolicyManager {

        public long getIEEEAddress() {
            return Long.parseUnsignedLong(System.getProperty("spot.address", "0014.4F01.0000.0001").replace(".", ""), 16);
        }

        /**
         * There is no transmitter here, so the power is not used.
         */
        public void setOutputPower(int power) {
        }
    }
}
