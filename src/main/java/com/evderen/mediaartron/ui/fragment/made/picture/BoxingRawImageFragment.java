/*
 * Shows one ImageMedia in a PhotoView that is created in code, with no layout file. The media
 * travels through the fragment arguments, is read back in onCreate, and is handed to the Boxing
 * loader once the view exists, with the screen's pixel width and height as size limits.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import uk.co.senab.photoview.PhotoView;

/**
 * One page of the large picture view: the picture at up to screen size, to be zoomed and moved.
 */
public class BoxingRawImageFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the media and onCreate reads it back.
     */
    private static final String EXTRA_MEDIA = "BoxingRawImageFragment.media";

    private ImageMedia mMedia;

    public static BoxingRawImageFragment newInstance(ImageMedia media) {
        BoxingRawImageFragment fragment = new BoxingRawImageFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_MEDIA, media);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws if the fragment was created without arguments, so the fragment
        // is meant to be built through newInstance.
        mMedia = requireArguments().getParcelable(EXTRA_MEDIA);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new PhotoView(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast holds because onCreateView returns a PhotoView.
        BoxingMediaLoader.getInstance().displayRaw((PhotoView) view, mMedia.getPath(),
                metrics.widthPixels, metrics.heightPixels, null);
    }
}
