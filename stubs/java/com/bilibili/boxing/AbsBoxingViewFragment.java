// Stand-in for com.bilibili.boxing.AbsBoxingViewFragment of the Boxing picker library
// (bilibili/boxing), written from the app's calls: base of the app's picker fragments. It asks
// for the storage permission, loads images and albums through its presenter, takes photos with
// the system camera and hands the picked medias to its finish listener.
package com.bilibili.boxing;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.presenter.PickerContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsBoxingViewFragment extends Fragment implements PickerContract.View {
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    private static final int REQUEST_CODE_PERMISSION = 233;
    private static final int REQUEST_CODE_CAMERA = 0x2001;

    private PickerContract.Presenter mPresenter;
    private Boxing.OnBoxingFinishListener mOnFinishListener;
    /** MediaStore entry the camera writes the photo into. */
    private Uri mCameraUri;

    /**
     * Called once the storage permission is held: load the medias here.
     */
    public abstract void startLoading();

    public abstract void onRequestPermissionError(String[] permissions, Exception e);

    public abstract void onRequestPermissionSuc(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @param media the photo just taken.
     */
    public abstract void onCameraFinish(BaseMedia media);

    public abstract void onCameraError();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        ArrayList<BaseMedia> selected = args == null ? null
                : args.<BaseMedia>getParcelableArrayList(Boxing.EXTRA_SELECTED_MEDIA);
        onCreateWithSelectedMedias(savedInstanceState, selected);
    }

    /**
     * @param medias the medias picked before this screen opened, null when none were given.
     */
    public void onCreateWithSelectedMedias(Bundle savedInstanceState, List<BaseMedia> medias) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hasPermissions(STORAGE_PERMISSIONS)) {
            startLoading();
        } else {
            requestPermissions(STORAGE_PERMISSIONS, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionError(permissions,
                        new SecurityException("permission denied: " + Arrays.toString(permissions)));
                return;
            }
        }
        onRequestPermissionSuc(requestCode, permissions, grantResults);
    }

    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setPresenter(PickerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setPickerConfig(BoxingConfig config) {
        BoxingManager.getInstance().setBoxingConfig(config);
    }

    void setOnFinishListener(Boxing.OnBoxingFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    /**
     * Hands the medias picked before this screen to it, as fragment arguments.
     */
    public void setSelectedBundle(ArrayList<BaseMedia> selectedMedias) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Boxing.EXTRA_SELECTED_MEDIA, selectedMedias);
        setArguments(bundle);
    }

    @Override
    public ContentResolver getAppCr() {
        return requireContext().getApplicationContext().getContentResolver();
    }

    /** The first page of every image. */
    public void loadMedias() {
        loadMedias(0, null);
    }

    /**
     * @param albumId a bucket id from {@link AlbumEntity}; null or empty for every image.
     */
    public void loadMedias(int page, String albumId) {
        mPresenter.loadMedias(page, albumId);
    }

    public void loadAlbum() {
        mPresenter.loadAlbums();
    }

    @Override
    public void showMedia(List<BaseMedia> medias, int allCount) {
    }

    @Override
    public void showAlbum(List<AlbumEntity> albums) {
    }

    public void checkSelectedMedia(List<BaseMedia> allMedias, List<BaseMedia> selectedMedias) {
        mPresenter.checkSelectedMedia(allMedias, selectedMedias);
    }

    public int getMaxCount() {
        return BoxingManager.getInstance().getBoxingConfig().getMaxCount();
    }

    /**
     * Returns the picked medias through the finish listener, as {@link Boxing#getResult} reads
     * them.
     */
    public void onFinish(List<BaseMedia> medias) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(Boxing.EXTRA_RESULT, new ArrayList<>(medias));
        if (mOnFinishListener != null) {
            mOnFinishListener.onBoxingFinish(intent, medias);
        }
    }

    /**
     * The picker has no crop step: the configuration offers none.
     */
    public boolean hasCropBehavior() {
        // This stub always answers false, whatever the configuration; the library answers true in
        // single-image mode when a crop option is set.
        return false;
    }

    public void startCrop(BaseMedia media, int requestCode) {
        // This stub throws for any call, while the library starts its crop screen for the media
        // with this request code.
        throw new IllegalStateException("no crop step is configured");
    }

    /**
     * Takes a photo with the system camera into a new MediaStore image. The result arrives in
     * {@link #onCameraFinish} or {@link #onCameraError}.
     *
     * @param subFolderPath folder under DCIM for the photo, e.g. "/bili/boxing"; null for DCIM.
     */
    public void startCamera(Activity activity, Fragment fragment, String subFolderPath) {
        if (!hasPermissions(CAMERA_PERMISSIONS)) {
            requestPermissions(CAMERA_PERMISSIONS, REQUEST_CODE_PERMISSION);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + (subFolderPath == null ? "" : subFolderPath));
        }
        mCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mCameraUri == null) {
            onCameraError();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        } catch (ActivityNotFoundException e) {
            activity.getContentResolver().delete(mCameraUri, null, null);
            mCameraUri = null;
            onCameraError();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            onCameraActivityResult(requestCode, resultCode);
        }
    }

    public void onCameraActivityResult(int requestCode, int resultCode) {
        Uri uri = mCameraUri;
        mCameraUri = null;
        if (uri == null) {
            onCameraError();
            return;
        }
        ContentResolver cr = getAppCr();
        if (resultCode != Activity.RESULT_OK) {
            cr.delete(uri, null, null);
            onCameraError();
            return;
        }
        ImageMedia media = null;
        Cursor cursor = cr.query(uri, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(1);
                    media = new ImageMedia.Builder(cursor.getString(0), path)
                            .setSize(String.valueOf(new File(path).length()))
                            .setMimeType(cursor.getString(2))
                            .build();
                }
            } finally {
                cursor.close();
            }
        }
        if (media == null) {
            onCameraError();
        } else {
            onCameraFinish(media);
        }
    }
}
