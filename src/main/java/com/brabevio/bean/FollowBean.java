/*
 * Holds one follow-up: who wrote it and when, the users it mentions, the position where it was
 * entered and a list of typed note parts. The nested objects and the note list are created with
 * the bean, so callers fill them through the getters without null checks. Only input_position can
 * be replaced by a setter. Every class is Serializable, so the whole tree can be passed at once.
 */
package com.brabevio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One follow-up of a work order; the key "at" is sent as "@" (WriteWoFollowFragment rewrites it).
 */
public class FollowBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String user_name;
    private int user_id;
    private String datetime;
    /**
     * Starts as an empty At and has no setter, so mentions are added through the two lists that
     * getAt() returns.
     */
    private At at = new At();
    private InputPosition input_position = new InputPosition();
    private List<NoteContent> note_content = new ArrayList<>();

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public At getAt() {
        return at;
    }

    public InputPosition getInput_position() {
        return input_position;
    }

    public void setInput_position(InputPosition input_position) {
        this.input_position = input_position;
    }

    public List<NoteContent> getNote_content() {
        return note_content;
    }

    public static class At implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Both lists start empty, and names and ids are added separately; nothing here ties an id
         * to a name.
         */
        private List<String> user_names = new ArrayList<>();
        private List<Integer> user_ids = new ArrayList<>();

        public List<String> getUser_names() {
            return user_names;
        }

        public List<Integer> getUser_ids() {
            return user_ids;
        }
    }

    public static class InputPosition implements Serializable {
        private static final long serialVersionUID = 1L;
        private String lat;
        private String lng;
        private String address;

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Each note part is a type with a value, written through setters only.
     */
    public static class NoteContent implements Serializable {
        private static final long serialVersionUID = 1L;
        private String type;
        private String value;

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
