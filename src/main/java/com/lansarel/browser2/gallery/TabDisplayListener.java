/*
 * Callback taking one flag, toDisplay, to show or hide a tab.
 */
package com.lansarel.browser2.gallery;

public interface TabDisplayListener {
    void displayTab(boolean toDisplay);
}
