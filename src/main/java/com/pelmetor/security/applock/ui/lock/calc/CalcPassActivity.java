/*
 * Declares a class with no fields or methods.
 */
package com.pelmetor.security.applock.ui.lock.calc;

public class CalcPassActivity {
}
