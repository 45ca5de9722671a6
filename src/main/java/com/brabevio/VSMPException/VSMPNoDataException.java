/*
 * Checked exception for missing data; the no-argument form supplies a fixed default message.
 */
package com.brabevio.VSMPException;

public class VSMPNoDataException extends VSMPBaseException {
    public VSMPNoDataException() {
        super("数据不存在!");
    }

    public VSMPNoDataException(String message) {
        super(message);
    }


}
