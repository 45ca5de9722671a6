/*
 * Collects the results a form produces for a later reader: the page and list position of the first
 * wrong entry, an empty-item flag, the ORMMyContents rows, contents and unqualified contents as
 * strings, and task fields such as name, importance, urgency, category ids and an input location.
 * The class holds no logic; a producer sets fields and a consumer reads them, and the
 * constructor's sentinels let the consumer see which numbers were never set.
 */
package com.brabevio.bean;

import com.brabevio.db.ormbean.ORMMyContents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FormResultBean {
    public int getFirst_wrong_page() {
        return first_wrong_page;
    }

    public void setFirst_wrong_page(int first_wrong_page) {
        this.first_wrong_page = first_wrong_page;
    }

    private int first_wrong_page;

    public int getFirst_wrong_list() {
        return first_wrong_list;
    }

    public void setFirst_wrong_list(int first_wrong_list) {
        this.first_wrong_list = first_wrong_list;
    }

    private int first_wrong_list;


    public Boolean getHas_empty() {
        return has_empty;
    }

    public void setHas_empty(Boolean has_empty) {
        this.has_empty = has_empty;
    }

    private Boolean has_empty;

    public List<ORMMyContents> getOrmMyContentsList() {
        return ormMyContentsList;
    }

    public void setOrmMyContentsList(List<ORMMyContents> ormMyContentsList) {
        this.ormMyContentsList = ormMyContentsList;
    }

    private List<ORMMyContents> ormMyContentsList;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    private String contents;

    public String getUnqualified_contents() {
        return unqualified_contents;
    }

    public void setUnqualified_contents(String unqualified_contents) {
        this.unqualified_contents = unqualified_contents;
    }

    private String unqualified_contents;

    public FormResultBean() {
        // -1 cannot be a zero-based page or list position, so a reader can test for a negative
        // value to see that no wrong entry was recorded.
        first_wrong_list = -1;
        first_wrong_page = -1;
        contents = null;
        unqualified_contents = null;
        // Starts true, so a producer must set false explicitly; being a boxed Boolean it also
        // accepts null, and unboxing a null getHas_empty() result into boolean throws
        // NullPointerException.
        has_empty = true;
        // Created empty so the getter is non-null; the getter returns this same list, so a
        // caller's add or clear changes the bean's contents.
        ormMyContentsList = new ArrayList<>();
        task_name = null;
        // Importance, urgency and both category ids share -1 as their not-set marker.
        wo_importance = -1;
        wo_urgency = -1;
        large_category_id = -1;
        sub_category_id = -1;
        input_location = null;


    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    private String task_name;

    public int getWo_importance() {
        return wo_importance;
    }

    public void setWo_importance(int wo_importance) {
        this.wo_importance = wo_importance;
    }

    private int wo_importance;

    public int getWo_urgency() {
        return wo_urgency;
    }

    public void setWo_urgency(int wo_urgency) {
        this.wo_urgency = wo_urgency;
    }

    private int wo_urgency;


    public JSONObject getInput_location() {
        return input_location;
    }

    public void setInput_location(JSONObject input_location) {
        this.input_location = input_location;
    }

    private JSONObject input_location;

    public int getLarge_category_id() {
        return large_category_id;
    }

    public void setLarge_category_id(int large_category_id) {
        this.large_category_id = large_category_id;
    }

    private int large_category_id;

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    private int sub_category_id;

}
