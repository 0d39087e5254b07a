/*
 * start packs the address into the "Url" extra that initView reads back; the VideoView gets a
 * MediaController, loads the parsed URI and requests playback at once, then pauses in onPause and
 * stops in onDestroy.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;

/**
 * Plays one video from its URL, with the system's playback controls.
 */
public class VideoPlayActivity extends AppBaseActivity {
    private static final String URL = "Url";

    private VideoView mVideoView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mVideoView = findViewById(R.id.VideoPlay_video);
        mVideoView.setMediaController(new MediaController(this));
        // Uri.parse throws on null, so the intent must carry the extra the way start puts it.
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra(URL)));
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback ends playback and releases the player, unlike the pause in onPause.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
