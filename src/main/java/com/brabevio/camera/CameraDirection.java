/*
 * Back and front camera values; next() wraps by ordinal, so CAMERA_FRONT.next() gives CAMERA_BACK.
 */
package com.brabevio.camera;

public enum CameraDirection {

    CAMERA_BACK,
    CAMERA_FRONT;

    public CameraDirection next() {
        return valueOf((ordinal() + 1) % CameraDirection.values().length);
    }

    public static CameraDirection valueOf(int index) {
        return values()[index];
    }
}
