/*
 * Full-screen image preview. build stores the image URL in the fragment arguments, and initView
 * loads it with Glide into the preview ImageView. A tap anywhere on the container dismisses the
 * dialog.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evderen.baselib.image.GlideApp;
import com.evderen.mediaartron.R;

public class PicturePreviewDialogFragment extends BaseDialogFragment {
    public static final String EK_URL = "url";
    /**
     * Keeping the URL in the arguments lets it survive the framework recreating the fragment.
     */
    public static PicturePreviewDialogFragment build(String url) {
        PicturePreviewDialogFragment dialogFragment = new PicturePreviewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EK_URL, url);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * The window is centered and fills the screen in both directions, without a title.
     */
    public PicturePreviewDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.PicturePreviewDialog);
        setWindowGravity(Gravity.CENTER);
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setWindowHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_picture);
    }

    @Override
    protected void initView() {
        ImageView imageView = (ImageView) findSubViewById(R.id.iv_preview);

        findSubViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Shows ic_default_image while loading; disallowHardwareConfig makes Glide decode a
        // software bitmap rather than a hardware one.
        GlideApp.with(this).load(getArguments().getString(EK_URL))
                .placeholder(R.drawable.ic_default_image)
                .disallowHardwareConfig()
                .into(imageView);
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
