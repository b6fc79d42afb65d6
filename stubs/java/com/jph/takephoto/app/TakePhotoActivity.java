// Stand-in for the TakePhoto library (com.jph.takephoto): an Activity that picks an image with Android's own intents.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The camera writes to a cache file shared through the app's FileProvider
 * (authority: package name + ".fileprovider"); a gallery pick is copied to a cache file, so
 * takeSuccess always gets a real file path.
 */
public class TakePhotoActivity extends Activity implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_GALLERY = 1002;

    /**
     * Not saved across activity recreation, unlike the library, which stores its pick state in
     * onSaveInstanceState.
     */
    private File photo;
    private int maxWidth, maxHeight;

    /**
     * Returns the activity itself, where the library builds a separate TakePhoto implementation
     * and delegates to it.
     */
    public TakePhoto getTakePhoto() {
        return this;
    }

    @Override
    public void onPickFromCapture(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        photo = newCacheFile();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGallery(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            takeCancel();
            return;
        }
        if (resultCode != RESULT_OK) {
            takeFail(null, "获取图片失败");
            return;
        }
        TResult result;
        try {
            File file = photo;
            if (requestCode == REQUEST_GALLERY) {
                file = newCacheFile();
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            }
            if (file == null || file.length() == 0) {
                takeFail(null, "没有获取到图片");
                return;
            }
            result = new TResult(new TImage(file.getPath(), compress(file)));
        } catch (Exception e) {
            takeFail(null, e.toString());
            return;
        }
        takeSuccess(result);
    }

    private File newCacheFile() {
        return new File(getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
    }

    /** Writes a copy scaled to fit maxWidth x maxHeight; null when the file fits already or is no image. */
    private String compress(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= maxWidth && options.outHeight <= maxHeight) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File out = new File(getCacheDir(), "compress_" + file.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out.getPath();
    }

    /**
     * Empty here, where the library's version only logs the result.
     */
    public void takeSuccess(TResult result) {
    }

    /**
     * Shows a toast, where the library only logs the message.
     */
    public void takeFail(TResult result, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty here, where the library logs the cancellation.
     */
    public void takeCancel() {
    }
}
