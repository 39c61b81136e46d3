/*
 * Declares an empty public class with no state or behaviour.
 */
package com.selvaria.relighting;

public class UIState {
}
