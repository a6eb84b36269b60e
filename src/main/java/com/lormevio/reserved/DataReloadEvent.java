/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.lormevio.reserved;

public class DataReloadEvent {
}
