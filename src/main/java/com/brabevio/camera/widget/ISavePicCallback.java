package com.brabevio.camera.widget;

/**
 * Outcome of taking a picture: the saved file's path, or a failure message.
 */
public interface ISavePicCallback {
    void saveComplete(String filepath);

    void saveFailure(String message);
}
