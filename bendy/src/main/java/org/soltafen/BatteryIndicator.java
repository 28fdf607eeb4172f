/*
 * Declares a public class with no fields or methods.
 */
package org.soltafen;

public class BatteryIndicator {
}
