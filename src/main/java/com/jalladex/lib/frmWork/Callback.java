/*
 * Empty type that Animator implements and uses for its listener field.
 */
package com.jalladex.lib.frmWork;

public interface Callback {
}
