// Stand-in for the TakePhoto library (com.jph.takephoto): starts a camera shot or a gallery pick.
package com.jph.takephoto.app;

public interface TakePhoto {
    /** Camera shot; the image is scaled down to fit within maxWidth x maxHeight for the compress path. */
    void onPickFromCapture(int maxWidth, int maxHeight);

    /** Gallery pick; the image is scaled down to fit within maxWidth x maxHeight for the compress path. */
    void onPickFromGallery(int maxWidth, int maxHeight);
}
