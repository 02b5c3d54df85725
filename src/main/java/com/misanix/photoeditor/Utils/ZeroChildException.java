package com.misanix.photoeditor.Utils;

/**
 * Thrown when a centre-lock scroll view is filled but has no child container to put items in.
 */
public class ZeroChildException extends Exception {

    public ZeroChildException(String message) {
        super(message);
    }
}
