// Stand-in for com.bilibili.boxing.presenter.PickerContract of the Boxing picker library
// (bilibili/boxing), written from the app's calls: the picker's view and presenter roles.
package com.bilibili.boxing.presenter;

import android.content.ContentResolver;

import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

public interface PickerContract {

    interface View {
        ContentResolver getAppCr();

        /**
         * @param medias   one page of images, newest first; null when the page holds none.
         * @param allCount number of images in the album.
         */
        void showMedia(List<BaseMedia> medias, int allCount);

        void showAlbum(List<AlbumEntity> albums);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        /**
         * @param albumId a bucket id; null or empty for every image.
         */
        void loadMedias(int page, String albumId);

        void loadAlbums();

        /** Marks each image of allMedias selected when selectedMedias holds the same file. */
        void checkSelectedMedia(List<BaseMedia> allMedias, List<BaseMedia> selectedMedias);
    }
}
