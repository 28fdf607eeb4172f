package com.sun.spot.util;

/**
 * Stand-in for the SPOT SDK's utilities: only sleep is used.
 */
public class Utils {

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
