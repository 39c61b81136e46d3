// Stand-in for Nokia's HEIF reader: its checked exception.
package com.nokia.heif;

public class Exception extends java.lang.Exception {
    public Exception(String message) {
        super(message);
    }
}
