/*
 * Hosts a full-screen landscape editor fragment for one image slot of a collection page, and
 * returns a single-item media list to the caller when the page is left. The launch intent's page
 * index, side flag and image position are stored in initView and echoed back unchanged in the
 * result, so the caller can tell which slot was edited. Media picked with Boxing arrive in
 * onActivityResult, are handed to the fragment and kept in mBaseMedia. Back press opens a confirm
 * dialog whose negative button calls onBackPressWithImage(false). That method builds the result,
 * resets the frame's memory image to the pre-edit image, and closes the page.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.edit.CollectionEditPageFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.linkpage.EditLinkPage;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Desc 横屏编辑页
 */
public class CollectionEditPageLandscapeActivity extends AppBaseActivity {
    /**
     * Request code used by both startForResult overloads; callers compare against it in their own
     * onActivityResult to recognise this page's result.
     */
    public static final int REQUEST_CODE = 1880;
    /**
     * Key under which onBackPressWithImage stores the returned media list; its value is the Boxing
     * result key string.
     */
    static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String CURRENT_PAGE = "CurrentPage";
    public static final String TYPE = "type";
    public static final String IS_PAGE_LEFT = "IsLeftPage";
    public static final String IMAGE_POSITION = "ImagePosition";
    /**
     * Last media picked while this page was open; stays null until onActivityResult receives a
     * non-empty list.
     */
    private BaseMedia mBaseMedia;
    /**
     * Filled from the launch intent in initView and written back unchanged into the result intent.
     */
    private int mCurrentPage;
    private boolean mIsPageLeft;
    private int mImagePosition;

    /**
     * Starts without a result, so nothing returns to the caller; page index, side and position
     * fall back to 0, false and 0.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CollectionEditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Side flag and image position are not sent, so initView reads them as false and 0.
     */
    public static void startForResult(Activity context, int type, int PageIndex) {
        Intent intent = new Intent(context, CollectionEditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENT_PAGE, PageIndex);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startForResult(Activity context, int type, int PageIndex, boolean isLeft, int imagePosition) {
        Intent intent = new Intent(context, CollectionEditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENT_PAGE, PageIndex);
        intent.putExtra(IS_PAGE_LEFT, isLeft);
        intent.putExtra(IMAGE_POSITION, imagePosition);
        context.startActivityForResult(intent, REQUEST_CODE);

    }

    /**
     * The window is made full screen before the base class runs its own creation steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //设备全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Type defaults to TYPE_CALENDAR and page to 0 when absent; mCurrentPage is assigned
        // inside the argument list, so it is set before the fragment is built.
        CollectionEditPageFragment fragment = CollectionEditPageFragment.newInstance(getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR),
                mCurrentPage = getIntent().getIntExtra(CURRENT_PAGE, 0));
        mIsPageLeft = getIntent().getBooleanExtra(IS_PAGE_LEFT, false);
        mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, 0);

        // When the fragment manager already holds fragments, for example after the activity is
        // recreated, the new fragment replaces them instead of being added beside them.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.size() == 0) {
            addFragment(R.id.General_content, fragment, false);
        } else {
            replaceFragment(R.id.General_content, fragment, false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        mTvTitle.setText("编辑页");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
        getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Neither requestCode nor resultCode is checked, so any returned intent that carries media
        // updates the fragment; only the first media is used, and mCurrentFragment must be a
        // CollectionEditPageFragment.
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            mBaseMedia = medias.get(0);
            ((CollectionEditPageFragment) mCurrentFragment).updateImagePath(mBaseMedia);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the negative button gets a listener here; it ends the page and returns the pre-edit
        // image instead of any picked one.
        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("是否放弃编辑？", "否", "是");
        dialogFragment.setOnNegativeClickListener(new Action0() {
            @Override
            public void call() {
                onBackPressWithImage(false);
            }
        });
        dialogFragment.show(this.getSupportFragmentManager(), dialogFragment.getOurTag());
    }

    /**
     * @param flag true  ：返回选中的图片
     *             false ：返回未编辑之前的源图数据
     */
    public void onBackPressWithImage(boolean flag) {
        // The list always ends up with exactly one media: the picked one, or one rebuilt from the
        // pre-edit image.
        final List<BaseMedia> medias = new ArrayList<>();
        // The picked media is returned only when flag is true and a pick has arrived; a pick with
        // flag false still falls back to the pre-edit image.
        if (mBaseMedia != null && flag) {
            medias.add(mBaseMedia);
        } else {
            ImageData previousImage = ((CollectionEditPageFragment) mCurrentFragment).getPreviousImage();
            // getPreviousImage() and its content image must be non-null here. A string containing
            // "http:" or "https:" counts as remote and keeps its remote scale data; anything else
            // is wrapped as a local path.
            String contentImageStr = previousImage.getContentImage();
            if (contentImageStr.contains("http:") || contentImageStr.contains("https:")) {
                medias.add(new ScaleMedia(previousImage.getMaterialId(), contentImageStr,
                        previousImage.getContentScaleImage(), previousImage.getRealWidth(), previousImage.getRealHeight(),
                        previousImage.getRemoteScaleSize()));
            } else {
                // Local images get the fixed id "idDoing" and the stored string as their path.
                medias.add(new ImageMedia.Builder("idDoing", contentImageStr).build());
            }
        }

        // The frame's memory image is reset to the pre-edit image whenever they differ, even when
        // flag is true; getMemoryImage() must not return null, since equals is called on it.
        ImageData previousImage = ((CollectionEditPageFragment) mCurrentFragment).getPreviousImage();
        FrameData frameData = ((CollectionEditPageFragment) mCurrentFragment).getEditPicData().getFrameData();
        if (!frameData.getMemoryImage().equals(previousImage)) {
            frameData.setMemoryImage(previousImage);
        }

        Intent intent = new Intent();
        // medias was created as an ArrayList, so this cast holds.
        intent.putParcelableArrayListExtra(EXTRA_RESULT, (ArrayList<? extends Parcelable>) medias);
        intent.putExtra(CURRENT_PAGE, mCurrentPage);
        intent.putExtra(IS_PAGE_LEFT, mIsPageLeft);
        intent.putExtra(IMAGE_POSITION, mImagePosition);
        setResult(RESULT_OK, intent);
        // setResult has already run, so the result is in place before the base back handling
        // closes the page.
        super.onBackPressed();
    }

    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parentView) {
        // One-time guide page: the flag defaults to true, is flipped to false on first use, and
        // the guide is returned only then. The key is shared with EditPageLandscapeActivity, so
        // whichever page opens first uses it up.
        if (SharePreferenceUtils.getInstance().getBoolean("EditLandscapePage", true)) {
            SharePreferenceUtils.getInstance().putBoolean("EditLandscapePage", false);
            return new EditLinkPage(parentView);
        } else {
            return super.initLinkPageView(parentView);
        }
    }


}
