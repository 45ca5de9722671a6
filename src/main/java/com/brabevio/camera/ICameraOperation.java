/*
 * Camera controls: zoom and its maximum, picture taking reported through ISavePicCallback, flash
 * and camera switching, release.
 */
package com.brabevio.camera;

import com.brabevio.camera.widget.ISavePicCallback;

public interface ICameraOperation {

    int getZoom();

    int getMaxZoom();

    void setZoom(int zoom);

    boolean takePicture(ISavePicCallback savePicCallback);

    void switchFlashMode();

    void switchCamera();

    void releaseCamera();
}
