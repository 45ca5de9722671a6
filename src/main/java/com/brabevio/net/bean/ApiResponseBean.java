/*
 * Wraps a single string result, and it is Serializable without a serialVersionUID, so its stream
 * identity shifts whenever the class shape changes.
 */
package com.brabevio.net.bean;

import java.io.Serializable;

public class ApiResponseBean implements Serializable {
    private String return_value;

    public String getReturn_value() {
        return return_value;
    }

    public void setReturn_value(String return_value) {
        this.return_value = return_value;
    }
}
