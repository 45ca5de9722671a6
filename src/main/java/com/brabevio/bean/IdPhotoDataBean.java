/*
 * Holds one ID photo's produce time, storage path, file name and face id, all as strings set and
 * read through accessors.
 */
package com.brabevio.bean;

public class IdPhotoDataBean {
    public String getId_photo_produce_time() {
        return id_photo_produce_time;
    }

    public void setId_photo_produce_time(String id_photo_produce_time) {
        this.id_photo_produce_time = id_photo_produce_time;
    }

    private String id_photo_produce_time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String path;

    public String getPhoto_name() {
        return photo_name;
    }

    public void setPhoto_name(String photo_name) {
        this.photo_name = photo_name;
    }

    private String photo_name;

    public IdPhotoDataBean(){
        id_photo_produce_time = null;
        // path is the only field with a non-null default, so a reader gets "idphoto_tmp" until
        // setPath is called; the other three stay null.
        path = "idphoto_tmp";
        photo_name = null;
        face_id = null;
    }

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    private String face_id;


}
