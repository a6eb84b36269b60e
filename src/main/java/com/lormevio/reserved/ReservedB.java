/*
 * Declares an empty public class with no fields or methods.
 */
package com.lormevio.reserved;

public class ReservedB {

}
