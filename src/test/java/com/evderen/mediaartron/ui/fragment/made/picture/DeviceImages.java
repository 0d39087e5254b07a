package com.evderen.mediaartron.ui.fragment.made.picture;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Pictures on the device: each is saved into the device's MediaStore (Robolectric's media
 * provider) under an album, as a camera or gallery app leaves it.
 */
public final class DeviceImages {

    private static final Random RANDOM = new Random(11);

    private DeviceImages() {
    }

    /** The user lets the app read and write the device's pictures. */
    public static void allowReading() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Saves a PNG of random pixels in the album and returns its path. Random pixels do not
     * compress: the file takes about 3 bytes a pixel (500 x 500 is about 750 KB).
     */
    public static String add(String album, int width, int height) throws IOException {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, album + "-" + width + "x" + height + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + album);
        values.put(MediaStore.Images.Media.BUCKET_ID, String.valueOf(album.hashCode()));
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.nanoTime());
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, RANDOM.nextInt(0x1000000));
            }
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        ContentValues size = new ContentValues();
        size.put(MediaStore.Images.Media.SIZE, file.length());
        size.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        cr.update(uri, size, null, null);
        return path;
    }
}
