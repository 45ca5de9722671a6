/*
 * Describes one function entry: a description string plus an image, image height and tag held as
 * boxed Integers, each with a plain accessor pair.
 */
package com.brabevio.bean;

public class MoreFunctionBean {

    public String getFunction_description() {
        return function_description;
    }

    public void setFunction_description(String function_description) {
        this.function_description = function_description;
    }

    private String function_description;

    public Integer getFunction_image() {
        return function_image;
    }

    public void setFunction_image(Integer function_image) {
        this.function_image = function_image;
    }

    private Integer function_image;


    public Integer getFunction_image_height() {
        return function_image_height;
    }

    public void setFunction_image_height(Integer function_image_height) {
        this.function_image_height = function_image_height;
    }

    private Integer function_image_height;


    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    private Integer tag;

    /**
     * The three Integer fields start at 0 rather than null, so unboxing their getters into int
     * does not throw until a setter stores null; the description stays null.
     */
    public MoreFunctionBean() {
        function_description = null;
        function_image = 0;
        function_image_height = 0;
        tag = 0;
    }

    public void setDivider(Integer divider) {
    }


}
