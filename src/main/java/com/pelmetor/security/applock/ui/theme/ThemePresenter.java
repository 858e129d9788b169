/*
 * Declares an empty ThemePresenter class with no fields or methods, adding no behavior.
 */
package com.pelmetor.security.applock.ui.theme;

public class ThemePresenter {
}
