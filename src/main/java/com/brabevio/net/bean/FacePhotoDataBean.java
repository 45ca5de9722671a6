/*
 * Holds the string fields that describe one face photo, each null until set; even face_id is kept
 * as text, so no number parsing happens here.
 */
package com.brabevio.net.bean;

public class FacePhotoDataBean {
    private String face_uuid = null;
    /**
     * Any text is accepted; no time format is imposed or checked here.
     */
    private String photo_time = null;
    private String photo_name = null;
    private String face_id = null;

    public String getFace_uuid() {
        return face_uuid;
    }

    public void setFace_uuid(String face_uuid) {
        this.face_uuid = face_uuid;
    }

    public String getPhoto_time() {
        return photo_time;
    }

    public void setPhoto_time(String photo_time) {
        this.photo_time = photo_time;
    }

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }
}
