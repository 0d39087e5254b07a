// Stand-in for com.bilibili.boxing.AbsBoxingViewActivity of the Boxing picker library
// (bilibili/boxing), written from the app's calls: base of the app's image viewer screen. It
// reads the medias, start position and album it was opened with and loads album pages through
// a presenter.
package com.bilibili.boxing;

import android.content.ContentResolver;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.presenter.PickerContract;
import com.bilibili.boxing.presenter.PickerPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBoxingViewActivity extends AppCompatActivity implements PickerContract.View {
    private PickerContract.Presenter mPresenter;
    private ArrayList<BaseMedia> mSelectedImages;
    private String mAlbumId;
    private int mStartPos;

    /**
     * Called by the subclass once its views exist: show or load the medias here.
     */
    public abstract void startLoading();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new PickerPresenter(this));
        if (savedInstanceState != null) {
            mSelectedImages = savedInstanceState.getParcelableArrayList(Boxing.EXTRA_SELECTED_MEDIA);
            mAlbumId = savedInstanceState.getString(Boxing.EXTRA_ALBUM_ID);
        } else {
            mSelectedImages = getIntent().getParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA);
            mAlbumId = getIntent().getStringExtra(Boxing.EXTRA_ALBUM_ID);
        }
        mStartPos = getIntent().getIntExtra(Boxing.EXTRA_START_POS, 0);
    }

    @Override
    public void setPresenter(PickerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public ContentResolver getAppCr() {
        return getApplicationContext().getContentResolver();
    }

    public ArrayList<BaseMedia> getSelectedImages() {
        return mSelectedImages;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public int getStartPos() {
        return mStartPos;
    }

    public int getMaxCount() {
        return BoxingManager.getInstance().getBoxingConfig().getMaxCount();
    }

    /**
     * @param albumId a bucket id; null or empty for every image.
     */
    public void loadMedias(int page, String albumId) {
        mPresenter.loadMedias(page, albumId);
    }

    /** The viewer shows no album list. */
    @Override
    public void showAlbum(List<AlbumEntity> albums) {
    }

    public void checkSelectedMedia(List<BaseMedia> allMedias, List<BaseMedia> selectedMedias) {
        mPresenter.checkSelectedMedia(allMedias, selectedMedias);
    }
}
