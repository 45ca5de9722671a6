/*
 * Flash states cycled by next(), which skips any state whose name appears in
 * CameraManager.mFlashLightNotSupport.
 */
package com.brabevio.camera;

import com.brabevio.camera.widget.CameraManager;

/**
 * 高位-->低位
 * LIGHT_ON --> LIGHT_OFF
 */
public enum FlashLightStatus {

    LIGHT_ON,
    LIGHT_OFF;

    // Skips states the current camera doesn't support
    public FlashLightStatus next() {
        // From LIGHT_OFF (ordinal 1), (1 + 1) % 2 = 0 wraps to LIGHT_ON.
        FlashLightStatus f = valueOf((ordinal() + 1) % FlashLightStatus.values().length);
        if (CameraManager.mFlashLightNotSupport.contains(f.name()))
            return f.next();
        else
            return f;
    }

    public static FlashLightStatus valueOf(int index) {
        return values()[index];
    }
}
