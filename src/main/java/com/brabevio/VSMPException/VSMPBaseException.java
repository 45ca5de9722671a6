/*
 * Checked exception that the other VSMP exception types extend; its four constructors pass their
 * arguments straight to Exception.
 */
package com.brabevio.VSMPException;

public class VSMPBaseException extends Exception {
    public VSMPBaseException() {
        super();
    }

    public VSMPBaseException(String message) {
        super(message);
    }

    public VSMPBaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public VSMPBaseException(Throwable cause) {
        super(cause);
    }
}
