/*
 * Holds one chosen radio option of a form item as a serializable bean: the form page, the item's
 * index and its multi-row/column position, the option id and name, a qualified flag, a request
 * type, and any attached notes. Fields are only read and written through the accessors.
 * note_content is the one collection and is filled through its getter rather than a setter.
 */
package com.brabevio.bean;

import com.brabevio.wo_item_class.WoItemClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RadioMediaBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int form_page;
    private int item_index;
    private WoItemClass.MultiRowColIndex multiRowColIndex;
    private int option_id;
    private String name;
    private boolean qualified;
    private String request_type;
    /**
     * Starts as an empty list, and the getter hands out this same list, so callers add NoteContent
     * entries to it directly; it is never null unless the field is replaced by deserialization.
     */
    private List<NoteContent> note_content = new ArrayList<>();

    public void setForm_page(int form_page) {
        this.form_page = form_page;
    }

    public int getItem_index() {
        return item_index;
    }

    public void setItem_index(int item_index) {
        this.item_index = item_index;
    }

    public WoItemClass.MultiRowColIndex getMultiRowColIndex() {
        return multiRowColIndex;
    }

    public void setMultiRowColIndex(WoItemClass.MultiRowColIndex multiRowColIndex) {
        this.multiRowColIndex = multiRowColIndex;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public List<NoteContent> getNote_content() {
        return note_content;
    }

    /**
     * One note attached to the option, a free-form type string with its value string; neither
     * field is checked or defaulted, so both start as null.
     */
    public static class NoteContent implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;
        private String value;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
