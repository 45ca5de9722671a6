/*
 * Checked exception for an unimplemented function; the no-argument form supplies a fixed default
 * message.
 */
package com.brabevio.VSMPException;

public class VSMPNotImplementException extends VSMPBaseException {
    public VSMPNotImplementException() {
        super("功能未实现!");
    }

    public VSMPNotImplementException(String message) {
        super(message);
    }

}
