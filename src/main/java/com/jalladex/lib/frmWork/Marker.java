/*
 * Empty type used for the listener a RepeatTask can hold.
 */
package com.jalladex.lib.frmWork;

public interface Marker {
}
