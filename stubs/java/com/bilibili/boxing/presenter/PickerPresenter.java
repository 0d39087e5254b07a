// Stand-in for com.bilibili.boxing.presenter.PickerPresenter of the Boxing picker library
// (bilibili/boxing), written from the app's calls: reads the device's images and albums from
// MediaStore.Images and hands them to the view, a page at a time.
package com.bilibili.boxing.presenter;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries MediaStore.Images synchronously on the calling thread and calls the view back before
 * returning, unlike the Boxing library, which loads media on a worker thread. Media come in pages
 * of at most 1000, newest first. A page past the end gives null, together with the album's full
 * count.
 */
public class PickerPresenter implements PickerContract.Presenter {
    public static final int PAGE_SIZE = 1000;

    private static final String[] MEDIA_COLUMNS = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE
    };
    private static final String[] ALBUM_COLUMNS = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    private static final String NEWEST_FIRST = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private final PickerContract.View mView;

    public PickerPresenter(PickerContract.View view) {
        mView = view;
    }

    @Override
    public void loadMedias(int page, String albumId) {
        ContentResolver cr = mView.getAppCr();
        String selection = null;
        String[] args = null;
        if (!TextUtils.isEmpty(albumId)) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            args = new String[]{albumId};
        }
        List<BaseMedia> medias = null;
        int allCount = 0;
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MEDIA_COLUMNS,
                selection, args, NEWEST_FIRST);
        if (cursor != null) {
            try {
                allCount = cursor.getCount();
                if (cursor.moveToPosition(page * PAGE_SIZE)) {
                    medias = new ArrayList<>();
                    do {
                        medias.add(new ImageMedia.Builder(cursor.getString(0), cursor.getString(1))
                                .setSize(cursor.getString(2))
                                .setMimeType(cursor.getString(3))
                                .build());
                    } while (medias.size() < PAGE_SIZE && cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        mView.showMedia(medias, allCount);
    }

    /**
     * One album per bucket, in the order of each bucket's newest image.
     */
    @Override
    public void loadAlbums() {
        Map<String, AlbumEntity> albums = new LinkedHashMap<>();
        Cursor cursor = mView.getAppCr().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                ALBUM_COLUMNS, null, null, NEWEST_FIRST);
        if (cursor != null) {
            try {
                for (boolean more = cursor.moveToFirst(); more; more = cursor.moveToNext()) {
                    String bucketId = cursor.getString(0);
                    if (!albums.containsKey(bucketId)) {
                        albums.put(bucketId, new AlbumEntity(bucketId, cursor.getString(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        mView.showAlbum(new ArrayList<>(albums.values()));
    }

    @Override
    public void checkSelectedMedia(List<BaseMedia> allMedias, List<BaseMedia> selectedMedias) {
        Set<String> selectedPaths = new HashSet<>();
        if (selectedMedias != null) {
            for (BaseMedia media : selectedMedias) {
                selectedPaths.add(media.getPath());
            }
        }
        for (BaseMedia media : allMedias) {
            if (media instanceof ImageMedia) {
                ((ImageMedia) media).setSelected(selectedPaths.contains(media.getPath()));
            }
        }
    }
}
