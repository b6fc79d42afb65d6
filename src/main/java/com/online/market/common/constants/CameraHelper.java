package com.online.market.common.constants;

import com.jph.takephoto.app.TakePhoto;

/**
 * Starts a camera shot or an album pick for a TakePhotoActivity screen. The picture comes back
 * in the screen's takeSuccess, with a compressed copy that fits width x height.
 */
public class CameraHelper {
    private static final CameraHelper INSTANCE = new CameraHelper();

    public static CameraHelper getInstance() {
        return INSTANCE;
    }

    public void takePhoto(TakePhoto takePhoto, int width, int height) {
        takePhoto.onPickFromCapture(width, height);
    }

    public void selectPhoto(TakePhoto takePhoto, int width, int height) {
        takePhoto.onPickFromGallery(width, height);
    }
}
