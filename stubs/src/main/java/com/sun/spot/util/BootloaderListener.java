package com.sun.spot.util;

/**
 * Stand-in for the SPOT's bootloader listener thread. There is no bootloader to listen to here,
 * so the thread ends at once.
 */
public class BootloaderListener extends Thread {
}
