/*
 * Runs the camera shown in a full-size SurfaceView, opened through CameraManager when an activity
 * is bound. Preview starts only once both a camera and a ready surface exist, whichever comes
 * first, and stops when the surface goes or the screen stops. A picture is taken asynchronously;
 * its upright rotation is fixed at the press, and the saving runs on a new thread. The result goes
 * back through UIHandler. Zoom and flash changes go straight to the open camera's parameters, with
 * flash state kept in CameraManager.
 */
package com.brabevio.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.brabevio.MyApplication;
import com.brabevio.camera.CameraDirection;
import com.brabevio.camera.CustomCameraAgent;
import com.brabevio.camera.FlashLightStatus;
import com.brabevio.camera.IActivityLifeCycle;
import com.brabevio.camera.ICameraOperation;
import com.brabevio.camera.UIHandler;
import com.brabevio.utils.UUIDUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The preview of the custom camera screen over android.hardware.Camera. A picture is turned upright,
 * saved as JPEG into the app's picture folder off the main thread, and its path handed to the
 * ISavePicCallback through UIHandler (what 1 with "save_img_path", or -1 on failure).
 */
public class CameraContainer extends RelativeLayout implements ICameraOperation, IActivityLifeCycle, SurfaceHolder.Callback {
    /**
     * Upper bound on the chosen picture width in pixels; see choosePictureSize.
     */
    private static final int MAX_PICTURE_WIDTH = 1920;

    private final SurfaceView surfaceView;
    private final UIHandler uiHandler;
    private Activity activity;
    private CameraManager cameraManager;
    private Camera camera;
    private CameraDirection cameraDirection = CameraDirection.CAMERA_BACK;
    private ISavePicCallback savePicCallback;
    /**
     * surfaceReady, previewing and takingPicture gate startPreview and takePicture; each is reset
     * wherever the camera or surface goes away so a later open starts clean.
     */
    private boolean surfaceReady;
    private boolean previewing;
    private boolean takingPicture;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        // Built here so savePicture on its worker thread can hand the result back through it.
        uiHandler = new UIHandler(this);
    }

    /**
     * Starts the camera for the screen, facing the direction MyApplication.DEFAULT_CAMERA names
     * (0 back, 1 front).
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        cameraManager = CameraManager.getInstance(activity);
        cameraDirection = MyApplication.DEFAULT_CAMERA == 1 ? CameraDirection.CAMERA_FRONT : CameraDirection.CAMERA_BACK;
        openCamera();
    }

    public Activity getActivity() {
        return activity;
    }

    public ISavePicCallback getSavePicCallback() {
        return savePicCallback;
    }

    @Override
    public void onStart() {
        // Reopens only after a bind and only if onStop released the camera, so repeated onStart
        // calls do not open it twice.
        if (activity != null && camera == null) {
            openCamera();
        }
    }

    @Override
    public void onStop() {
        releaseCamera();
    }

    @Override
    public void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release, and takingPicture is cleared so a capture cut
            // short by release does not block later pictures.
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
            takingPicture = false;
        }
    }

    @Override
    public void switchCamera() {
        // With one camera there is nothing to switch to; the direction is flipped first so
        // openCamera uses the new one.
        if (activity == null || Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraDirection = cameraDirection.next();
        // The old camera must be released before the other is opened, as the device camera cannot
        // be held twice.
        releaseCamera();
        openCamera();
    }

    @Override
    public void switchFlashMode() {
        if (camera == null || cameraManager == null) {
            return;
        }
        // Cycles to the next flash status; LIGHT_ON maps to torch mode, anything else to off. The
        // stored status only changes if the camera accepts the parameters.
        FlashLightStatus status = cameraManager.getLightStatus().next();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(status == FlashLightStatus.LIGHT_ON
                ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        try {
            camera.setParameters(parameters);
            cameraManager.setLightStatus(status);
        } catch (RuntimeException e) {
            CustomCameraAgent.log("flash mode failed: " + e);
        }
    }

    @Override
    public boolean takePicture(ISavePicCallback savePicCallback) {
        this.savePicCallback = savePicCallback;
        // The callback is stored even when the picture is refused, so a later result still reaches
        // the newest caller.
        if (camera == null || !previewing || takingPicture) {
            return false;
        }
        takingPicture = true;
        // Rotation is read now, while the display is in the orientation the user pressed in, not
        // later on the worker thread.
        final int rotation = pictureRotation();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {
                // The camera stops its preview after a capture, so the flag follows; takePicture
                // then refuses until startPreview runs again.
                previewing = false;
                // Decoding, rotating and writing a full-size JPEG is slow, so it leaves the
                // callback's thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        savePicture(data, rotation);
                    }
                }).start();
            }
        });
        return true;
    }

    @Override
    public int getZoom() {
        return camera == null ? 0 : camera.getParameters().getZoom();
    }

    @Override
    public int getMaxZoom() {
        return camera == null ? 0 : camera.getParameters().getMaxZoom();
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamps into 0..max, e.g. with max 30 a request of 45 becomes 30 and -3 becomes 0.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            camera.setParameters(parameters);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A surface size change needs the preview stopped and restarted on the new surface.
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    private void openCamera() {
        // May return null when there is no camera or it cannot be opened; every later step then
        // does nothing.
        camera = cameraManager.openCamera(cameraDirection);
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        // A parameter set the device refuses is only logged, so the camera still previews with its
        // defaults.
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            CustomCameraAgent.log("camera parameters failed: " + e);
        }
        camera.setDisplayOrientation(displayOrientation());
        startPreview();
    }

    private void startPreview() {
        // Called from both openCamera and surfaceCreated; this guard makes the later of the two
        // start the preview and the other return.
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            CustomCameraAgent.log("start preview failed: " + e);
        }
    }

    private void savePicture(byte[] data, int rotation) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        try {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new IOException("undecodable picture");
            }
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // Bitmap.createBitmap may return the same bitmap, so the old one is recycled only
                // when a new one was made.
                Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (upright != bitmap) {
                    bitmap.recycle();
                }
                bitmap = upright;
            }
            File file = new File(MyApplication.my_pic_dir, UUIDUtil.getUUID() + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            bitmap.recycle();
            bundle.putString("save_img_path", file.getPath());
            message.what = 1;
        } catch (IOException | RuntimeException e) {
            CustomCameraAgent.log("save picture failed: " + e);
            message.what = -1;
        }
        message.setData(bundle);
        // Cleared before the message is sent so the result handler can take another picture
        // without being refused.
        takingPicture = false;
        uiHandler.sendMessage(message);
    }

    private int displayDegrees() {
        if (activity == null) {
            return 0;
        }
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraManager.getCameraId(cameraDirection), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the result is inverted, e.g. sensor 270 with display
            // 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + displayDegrees()) % 360) % 360;
        }
        // For a back camera with sensor 90, a display at 0 gives 90 and a display at 90 gives 0.
        return (info.orientation - displayDegrees() + 360) % 360;
    }

    /**
     * The clockwise rotation that makes the sensor's picture upright for the current display.
     */
    private int pictureRotation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraManager.getCameraId(cameraDirection), info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Unlike displayOrientation there is no mirror inversion, e.g. front sensor 270 at
            // display 0 gives 270.
            return (info.orientation + displayDegrees()) % 360;
        }
        return (info.orientation - displayDegrees() + 360) % 360;
    }

    private static Camera.Size choosePictureSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // Keeps the largest area not wider than the bound, e.g. among 4000x3000, 1920x1080 and
            // 1280x960 it picks 1920x1080.
            if (size.width <= MAX_PICTURE_WIDTH && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // If every size is wider than 1920, the last listed size is used.
        return best != null ? best : sizes.get(sizes.size() - 1);
    }
}
