/*
 * Response carrying a flag, a comment and a list of key/value pairs. The bean and its pair type
 * are Serializable, so an instance can travel whole through Java serialization.
 */
package com.brabevio.net.bean;

import java.io.Serializable;
import java.util.List;

public class FunctionResponseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int flag;
    private String comment;
    /**
     * Has no initializer, so getColumn_val returns null unless the field was filled from outside
     * the class.
     */
    private List<ColumnVal> column_val;

    public int getFlag() {
        return flag;
    }

    public String getComment() {
        return comment;
    }

    public List<ColumnVal> getColumn_val() {
        return column_val;
    }

    public static class ColumnVal implements Serializable {
        private static final long serialVersionUID = 1L;
        private String key;
        private String val;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }
    }
}
