/*
 * Declares an empty public class with no fields or methods.
 */
package com.lansarel.mediaplayer;

public class DataBindingTriggerClass {}
