/*
 * Full-screen landscape image editor that, depending on the type extra, hosts either
 * EditPageFragment or SeniorEditPageFragment. It returns one media to the caller together with the
 * page index, side flag and image position it was started with. Picked media from Boxing are
 * recorded and passed on only to an EditPageFragment. On back, a bottom dialog's negative button
 * runs onBackPressWithImage(false). That method reads the pre-edit image and edit data from
 * whichever fragment type is hosted, resets the frame's memory image, sets the result and closes
 * the page.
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

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.ui.fragment.made.edit.EditPageFragment;
import com.evderen.mediaartron.ui.fragment.made.edit.SeniorEditPageFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.linkpage.EditLinkPage;
import com.evderen.mediaartron.ui.v2.dialog.BottomTipsDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 横屏编辑页
 */
public class EditPageLandscapeActivity extends AppBaseActivity {
    /**
     * Request code for both startForResult overloads; callers match it to recognise this page's
     * result.
     */
    public static final int REQUEST_CODE = 1860;
    /**
     * Key for the returned media list in the result intent; its value is the Boxing result key
     * string.
     */
    static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";
    public static final String CURRENT_PAGE = "CurrentPage";
    public static final String TYPE = "type";
    public static final String IS_PAGE_LEFT = "IsLeftPage";
    public static final String IMAGE_POSITION = "ImagePosition";
    /**
     * Last picked media, set in onActivityResult whatever the fragment type; null until a
     * non-empty pick arrives.
     */
    private BaseMedia mBaseMedia;
    private int mCurrentPage;
    private boolean mIsPageLeft;
    private int mImagePosition;
    /**
     * Set in initView and read by onCreateOptionsMenu to decide whether the help item stays; it
     * holds 0 until initView has run.
     */
    private int currentType;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, EditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int type, int PageIndex) {
        Intent intent = new Intent(context, EditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENT_PAGE, PageIndex);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startForResult(Activity context, int type, int PageIndex, boolean isLeft, int imagePosition) {
        Intent intent = new Intent(context, EditPageLandscapeActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CURRENT_PAGE, PageIndex);
        intent.putExtra(IS_PAGE_LEFT, isLeft);
        intent.putExtra(IMAGE_POSITION, imagePosition);
        context.startActivityForResult(intent, REQUEST_CODE);

    }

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
        BaseStaticFragment fragment;

        // A missing type defaults to TYPE_CALENDAR, which lands in the SeniorEditPageFragment
        // branch.
        currentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mCurrentPage = getIntent().getIntExtra(CURRENT_PAGE, 0);

        // Voyage and baby-time types use EditPageFragment with side and position; here a missing
        // side flag defaults to true.
        if (currentType == Constants.TYPE_VOYAGE || currentType == Constants.TYPE_PICK_UP_BABY_TIME) {
            mIsPageLeft = getIntent().getBooleanExtra(IS_PAGE_LEFT, true);
            mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
            fragment = EditPageFragment.newInstance(currentType, mCurrentPage, mIsPageLeft, mImagePosition);
        } else if (currentType == Constants.TYPE_SENIOR
                || currentType == Constants.TYPE_CALENDAR
                || currentType == Constants.TYPE_PICK_UP_LIGHT_SET
                || currentType == Constants.TYPE_PAPERBACK_ALBUM) {
            // These four types use SeniorEditPageFragment; the same set drops the help item in
            // onCreateOptionsMenu.
            mIsPageLeft = getIntent().getBooleanExtra(IS_PAGE_LEFT, true);
            mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
            fragment = SeniorEditPageFragment.newInstance(currentType, mCurrentPage, mIsPageLeft, mImagePosition);
        } else {
            // Remaining types get only type and page, so mIsPageLeft stays false and
            // mImagePosition 0, and those values go back in the result.
            fragment = EditPageFragment.newInstance(currentType, mCurrentPage);
        }
        // When fragments already exist, as after recreation, the new one replaces them instead of
        // being added beside them.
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
        // Help is removed for exactly the types hosted by SeniorEditPageFragment.
        if (currentType == Constants.TYPE_SENIOR
                || currentType == Constants.TYPE_CALENDAR
                || currentType == Constants.TYPE_PICK_UP_LIGHT_SET
                || currentType == Constants.TYPE_PAPERBACK_ALBUM) {
            menu.removeItem(R.id.menu_help);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        mTvTitle.setText("图片编辑");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();
        getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<BaseMedia> medias = Boxing.getResult(data);
        if (medias != null && medias.size() > 0) {
            // Only the first picked media is kept. Only an EditPageFragment takes the image here.
            mBaseMedia = medias.get(0);
            // mBaseMedia is still kept when a SeniorEditPageFragment is hosted, so a later
            // onBackPressWithImage(true) can return a pick that fragment never received.
            if (mCurrentFragment instanceof EditPageFragment) {
                ((EditPageFragment) mCurrentFragment).updateImagePath(mBaseMedia);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the negative "确定" button gets a listener: it dismisses the dialog and returns the
        // pre-edit image. The positive "返回" button has no handler set here.
        new BottomTipsDialogFragment().setMessage("是否退出编辑页").setNegativeText("确定").setPositiveText("返回")
                .setNegativeClickListener(new IOnDialogKeyClickListener<BottomTipsDialogFragment>() {
                    @Override
                    public void onClick(BottomTipsDialogFragment object) {
                        object.dismiss();
                        onBackPressWithImage(false);
                    }
                }).show(this);
    }

    /**
     * @param flag true  ：返回选中的图片
     *             false ：返回未编辑之前的源图数据
     */
    public void onBackPressWithImage(boolean flag) {
        final List<BaseMedia> medias = new ArrayList<>();
        // Starts as a blank ImageData and is replaced by the hosted fragment's pre-edit image for
        // either known fragment type.
        ImageData previousImage = new ImageData();
        if (mCurrentFragment instanceof EditPageFragment) {
            previousImage = ((EditPageFragment) mCurrentFragment).getPreviousImage();

        } else if (mCurrentFragment instanceof SeniorEditPageFragment) {
            previousImage = ((SeniorEditPageFragment) mCurrentFragment).getPreviousImage();
        }

        // A picked media is returned only when flag is true. Otherwise the pre-edit image is
        // rebuilt, treated as remote when its content contains "http:" or "https:" and as a local
        // path otherwise.
        if (mBaseMedia != null && flag) {
            medias.add(mBaseMedia);
        } else {
            // getContentImage() must be non-null here, because contains is called on it.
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

        // Taken from whichever edit fragment is hosted; its frame data and that frame's memory
        // image must be non-null for the next lines.
        ImageEditData editData = new ImageEditData();
        if (mCurrentFragment instanceof EditPageFragment) {
            editData = ((EditPageFragment) mCurrentFragment).getEditPicData();
        } else if (mCurrentFragment instanceof SeniorEditPageFragment) {
            editData = ((SeniorEditPageFragment) mCurrentFragment).getEditPicData();
        }
        FrameData frameData = editData.getFrameData();
        // The frame's memory image is reset to the pre-edit image whenever they differ, even when
        // flag is true.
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
        // The result is set before the base back handling runs, so the caller receives it when the
        // page closes.
        super.onBackPressed();
    }

    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parentView) {
        // One-time guide, shown only while the flag is still at its default true. The key is
        // shared with CollectionEditPageLandscapeActivity, so opening either page uses it up for
        // both.
        if (SharePreferenceUtils.getInstance().getBoolean("EditLandscapePage", true)) {
            SharePreferenceUtils.getInstance().putBoolean("EditLandscapePage", false);
            return new EditLinkPage(parentView);
        } else {
            return super.initLinkPageView(parentView);
        }
    }


}
