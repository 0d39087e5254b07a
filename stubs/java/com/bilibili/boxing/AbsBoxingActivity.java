// Stand-in for com.bilibili.boxing.AbsBoxingActivity of the Boxing picker library
// (bilibili/boxing), written from the app's calls: base of the app's picker screens. It asks
// the subclass for its picker fragment, gives it a presenter and the configuration in use, and
// receives the fragment's result in onBoxingFinish.
package com.bilibili.boxing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.presenter.PickerPresenter;

import java.util.ArrayList;

public abstract class AbsBoxingActivity extends AppCompatActivity implements Boxing.OnBoxingFinishListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<BaseMedia> selectedMedias = getIntent().getParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA);
        AbsBoxingViewFragment view = onCreateBoxingView(selectedMedias);
        view.setPresenter(new PickerPresenter(view));
        view.setPickerConfig(BoxingManager.getInstance().getBoxingConfig());
        Boxing.get().setupFragment(view, this);
    }

    /**
     * @param selectedMedias the medias the caller had picked, null when none were given.
     * @return the picker fragment this screen shows.
     */
    public abstract AbsBoxingViewFragment onCreateBoxingView(ArrayList<BaseMedia> selectedMedias);
}
