/*
 * Holds one category's id and name together with a qualified flag, exposed through plain getters
 * and setters.
 */
package com.brabevio.bean;

public class CategoryBean {
    private int category_id;
    private String category_name;
    /**
     * Because this is a primitive boolean, it reads false until setQualified is called.
     */
    private boolean qualified;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean getQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }
}
