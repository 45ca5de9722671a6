/*
 * Checked exception for a failed data query; the no-argument form supplies a fixed default
 * message.
 */
package com.brabevio.VSMPException;

public class VSMPQueryDataException extends VSMPBaseException {
    public VSMPQueryDataException() {
        super("数据查询失败!");
    }

    public VSMPQueryDataException(String message) {
        super(message);
    }


}
