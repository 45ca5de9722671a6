package com.brabevio.camera.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.brabevio.camera.CameraDirection;
import com.brabevio.camera.CustomCameraAgent;
import com.brabevio.camera.FlashLightStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the camera of a direction and keeps the flash and direction choices, shown on the option
 * views the camera screen binds.
 */
public class CameraManager {
    /**
     * Names of the FlashLightStatus values the open camera cannot do.
     */
    public static final List<String> mFlashLightNotSupport = new ArrayList<>();
    private static CameraManager instance;

    private final Context context;
    private TextView flashView;
    private TextView switchView;
    private String[] flashHint;
    private String[] switchHint;
    private FlashLightStatus lightStatus = FlashLightStatus.LIGHT_OFF;
    private CameraDirection cameraDirection = CameraDirection.CAMERA_BACK;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            Context appContext = CustomCameraAgent.getContext();
            instance = new CameraManager(appContext != null ? appContext : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * flashHint holds the text of the flash view for each FlashLightStatus (by ordinal); switchHint,
     * when given, the text of the switch view for each CameraDirection.
     */
    public void bindOptionMenuView(TextView flashView, TextView switchView, String[] flashHint, String[] switchHint) {
        this.flashView = flashView;
        this.switchView = switchView;
        this.flashHint = flashHint;
        this.switchHint = switchHint;
        setLightStatus(FlashLightStatus.LIGHT_OFF);
        setCameraDirection(cameraDirection);
    }

    public void unbindView() {
        flashView = null;
        switchView = null;
    }

    /**
     * Opens the camera facing the given direction; null when the device has none or it cannot be
     * opened.
     */
    public Camera openCamera(CameraDirection direction) {
        if (Camera.getNumberOfCameras() == 0
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return null;
        }
        Camera camera;
        try {
            camera = Camera.open(getCameraId(direction));
        } catch (RuntimeException e) {
            CustomCameraAgent.log("open camera failed: " + e);
            return null;
        }
        mFlashLightNotSupport.clear();
        List<String> flashModes = camera.getParameters().getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            mFlashLightNotSupport.add(FlashLightStatus.LIGHT_ON.name());
        }
        setCameraDirection(direction);
        setLightStatus(FlashLightStatus.LIGHT_OFF);
        return camera;
    }

    /**
     * The id of the first camera facing the direction, or 0 when none does.
     */
    public static int getCameraId(CameraDirection direction) {
        int facing = direction == CameraDirection.CAMERA_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    public FlashLightStatus getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(FlashLightStatus lightStatus) {
        this.lightStatus = lightStatus;
        if (flashView != null && flashHint != null && lightStatus.ordinal() < flashHint.length) {
            flashView.setText(flashHint[lightStatus.ordinal()]);
        }
    }

    public void setCameraDirection(CameraDirection cameraDirection) {
        this.cameraDirection = cameraDirection;
        if (switchView != null && switchHint != null && cameraDirection.ordinal() < switchHint.length) {
            switchView.setText(switchHint[cameraDirection.ordinal()]);
        }
    }
}
