/*
 * Relays picture-save results from messages to the CameraContainer's ISavePicCallback. The
 * container is held only through a SoftReference, so once it is cleared, incoming messages are
 * dropped. A message with what 1 carries the saved path under "save_img_path" and leads to
 * saveComplete; what -1 leads to saveFailure with a fixed text; any other value does nothing.
 */
package com.brabevio.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.brabevio.camera.widget.CameraContainer;
import com.brabevio.camera.widget.ISavePicCallback;

import java.lang.ref.SoftReference;

public class UIHandler extends Handler {

    private String TAG = "UIHandler";

    private SoftReference<CameraContainer> softReference;

    public UIHandler(CameraContainer cameraContainer) {
        this.softReference = new SoftReference<>(cameraContainer);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CameraContainer cameraContainer = this.softReference.get();
        if(null == cameraContainer){
            return;
        }
        // Messages are also ignored while the container has no activity.
        if(null == cameraContainer.getActivity()){
            return;
        }
        Bundle bundle = msg.getData();
        if(null == bundle){
            return;
        }
        // The callback may be null; each branch checks it before calling, so a missing callback
        // just drops the result.
        ISavePicCallback savePicCallback = cameraContainer.getSavePicCallback();
        switch (msg.what){
            case 1:
                String savedImagePath = bundle.getString("save_img_path");
                // An empty path returns without calling either saveComplete or saveFailure, so the
                // callback hears nothing for this message.
                if(savedImagePath.isEmpty()){
                    return;
                }
                if(savePicCallback != null) {
                    savePicCallback.saveComplete(savedImagePath);
                }

                break;
            case -1:
                if(savePicCallback != null) {
                    savePicCallback.saveFailure("失败");
                }
                break;
        }
    }

    private void insertMediaStore(Activity activity, String filePath){
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = activity.getContentResolver();
        values.put(MediaStore.Images.Media.DATA,filePath);
        // TITLE is the text after the last '/', e.g. "/sdcard/a/b.jpg" gives "b.jpg"; with no '/',
        // lastIndexOf returns -1 and +1 keeps the whole path.
        values.put(MediaStore.Images.Media.TITLE,filePath.substring(filePath.lastIndexOf("/") + 1));
        // DATE_TAKEN records the insertion time in milliseconds, not the time stored in the image
        // itself.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
        // Inserts the row into external image storage through the activity's ContentResolver,
        // using the path in DATA as the file location.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
    }
}
