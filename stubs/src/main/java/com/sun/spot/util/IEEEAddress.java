package com.sun.spot.util;

/**
 * Stand-in for the SPOT SDK's radio address formatting.
 */
public class IEEEAddress {

    /**
     * The 64-bit address as four dot-separated groups of four upper-case hex digits.
     */
    public static String toDottedHex(long address) {
        String hex = String.format("%016X", address);
        return hex.substring(0, 4) + "." + hex.substring(4, 8) + "." + hex.substring(8, 12) + "." + hex.substring(12);
    }
}
