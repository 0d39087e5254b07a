/*
 * Shows a swipeable full-screen pager of images, lets the user tick images into a selection, and
 * returns that selection as the activity result. onCreate reads config and extras and builds the
 * pager. It then fills the pager either from the passed selection or by paging through an album
 * via loadMedias, whose results arrive in showMedia, and each page asks for the next until the
 * total is covered. The adapter holds the same list object as mImages, so new pages appear by
 * appending to mImages and notifying the adapter. The item on the current page drives the toolbar
 * check icon, and each toggle updates mSelectedImages and the count title.
 */
package com.evderen.mediaartron.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.picture.BoxingRawImageFragment;
import com.evderen.mediaartron.ui.helper.BoxingResHelper;
import com.evderen.mediaartron.ui.widget.HackyViewPager;
import com.bilibili.boxing.AbsBoxingViewActivity;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public  class PictureViewActivity extends AbsBoxingViewActivity {

    /**
     * Static, so every instance shares it and it keeps its value across launches; when true, the
     * OK button rejects a selection containing any image under 500 KB.
     */
    public static boolean isLocal = false;
    private Toolbar mToolbar;
    public static final String EXTRA_TYPE_BACK = "com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back";
    public HackyViewPager mGallery;
    private ImagesAdapter mAdapter;
    private ImageMedia mCurrentImageItem;
    private Button mOkBtn;
    private TextView mTvTitle;
    private boolean mNeedEdit;
    private boolean mNeedLoading;
    private boolean mFinishLoading = false;
    private int mMaxCount;
    private String mAlbumId;
    private int mTotalCount;
    /**
     * Album page to request next; it starts at 0 and is passed as the first argument of
     * loadMedias.
     */
    private int mCurrentPage;
    private int mPos;
    /**
     * Count of images already chosen outside this screen, read from the "OtherSelectedNum" extra
     * (0 if absent); it is added to the title count and subtracted from the selection limit.
     */
    private int mOtherSelectedNum;
    private boolean mNeedAllCount = true;
    /**
     * Items the pager shows; the adapter keeps a reference to this same list, so it must be
     * changed in place, not replaced.
     */
    private ArrayList<BaseMedia> mImages;
    private ArrayList<BaseMedia> mSelectedImages;
    private int mStartPos;
    public ProgressBar mProgressBar;
    private MenuItem mSelectedMenuItem;
    private BoxingConfig.Mode mMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTheme(R.style.BlackTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxing_view);
        createToolbar();
        // initData must run before initView, which reads mNeedEdit and mSelectedImages, and
        // startLoading needs the adapter, pager and progress bar that initView sets up.
        initData();
        initView();

        startLoading();
        initActionBar();


    }

    /**
     * 初始化顶部通知栏,防止状态栏重叠
     */
    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // On API 21+ the content is laid out behind the status bar, which is painted black, and
        // the root view is set to fit system windows so inset padding keeps the toolbar below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && actionBar != null) {
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );

            getWindow().setStatusBarColor(UIUtils.getColor(R.color.black));
            ViewGroup contentView = (ViewGroup) this.getWindow().findViewById(android.R.id.content);
            View rootView = contentView.getChildAt(0);
            if (rootView != null) {
                ViewCompat.setFitsSystemWindows(rootView, true);
                ViewCompat.requestApplyInsets(rootView);
            }
        }
    }

    private void createToolbar() {
        mToolbar = findViewById(R.id.nav_top_bar);
        mTvTitle = findViewById(R.id.title);
        Drawable drawable = UIUtils.tint(R.drawable.ic_back, R.color.white);
        mToolbar.setNavigationIcon(drawable);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initData() {
        mOtherSelectedNum = getIntent().getIntExtra("OtherSelectedNum", 0);;
        mMode = BoxingManager.getInstance().getBoxingConfig().getMode();
        mSelectedImages = getSelectedImages();
        mAlbumId = getAlbumId();
        mStartPos = getStartPos();
        mNeedLoading = BoxingManager.getInstance().getBoxingConfig().isNeedLoading();
        mNeedEdit = BoxingManager.getInstance().getBoxingConfig().isNeedEdit();
        mMaxCount = getMaxCount();
        mImages = new ArrayList<>();
        // With loading off, the pager shows exactly the passed selection, so it starts as a copy
        // of that list's items.
        if (!mNeedLoading) {
            if(mSelectedImages!=null){
                mImages.addAll(mSelectedImages);
            }
        }
    }

    private void initView() {
        mAdapter = new ImagesAdapter(getSupportFragmentManager());
        mOkBtn = findViewById(R.id.image_items_ok);
        mGallery = findViewById(R.id.pager);
        mProgressBar = findViewById(R.id.loading);
        mGallery.setAdapter(mAdapter);
        mGallery.addOnPageChangeListener(new OnPagerChangeListener());

        if (!mNeedEdit) {
            mOkBtn.setVisibility(View.GONE);
        } else {
            setOkTextNumber();
            mOkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Blocks confirmation only when nothing is chosen here and nothing elsewhere
                    // either.
                    if (mOtherSelectedNum == 0&&mSelectedImages.size()==0) {
                        NormalDialogFragment fragment= NormalDialogFragment.newInstance("提示",
                                "请选择至少1张图片","","我知道了");
                        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                        return;
                    }
                    if(isLocal){
                        // Sizes are bytes divided by 1024: a 400,000-byte image gives about 390.6
                        // KB, so the dialog shows and the check stops at that first small image.
                        for (int i = 0; i < mSelectedImages.size(); i++) {
                            float size = (float) mSelectedImages.get(i).getSize() / 1024f;
                            if (size < 500) {
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "为保证打印质量，请选择500kb以上的图片", "", "我知道了");
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                return;
                            }
                        }
                    }
                    // nothing selected here (only elsewhere): no size to check
                    float size = mSelectedImages.isEmpty() ? 0 : (float) mSelectedImages.get(0).getSize() / 1024f;
                    // In single-image mode only the first item is checked, and a size of 0 (empty
                    // list here, images chosen elsewhere) goes straight to finishing.
                    if(BoxingManager.getInstance().getBoxingConfig().getMode()==BoxingConfig.Mode.SINGLE_IMG){
                        if (size < 500&&size!=0) {
                            NormalDialogFragment fragment =NormalDialogFragment.newInstance("提示","为保证打印质量，请选择500kb以上的图片","","我知道了");
                            fragment.show(getSupportFragmentManager(),fragment.getOurTag());
                        } else {
                            finishByBackPressed(false);
                        }
                    }else{
                        finishByBackPressed(false);
                    }
                }
            });
        }
        showTitle();
    }


    private void setOkTextNumber() {
        int selectNumber = 0;
        if (mNeedEdit) {
            selectNumber = mSelectedImages.size();
        }
    }

    /**
     * Both OK and back return RESULT_OK with the current selection; the boolean extra tells the
     * caller which path was taken.
     */
    private void finishByBackPressed(boolean typeBack) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media", mSelectedImages);
        intent.putExtra(EXTRA_TYPE_BACK, typeBack);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu exists only in edit mode, and returning false otherwise shows none; this is why
        // setMenuIcon checks mNeedEdit before touching mSelectedMenuItem.
        if (mNeedEdit) {
            getMenuInflater().inflate(R.menu.activity_boxing_image_viewer, menu);
            mSelectedMenuItem = menu.findItem(R.id.menu_image_item_selected);
            if (mCurrentImageItem != null) {
                setMenuIcon(mCurrentImageItem.isSelected());
            } else {
                setMenuIcon(false);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_image_item_selected) {
            if (mCurrentImageItem == null) {
                return false;
            }
            // The limit is what remains after selections made elsewhere: with mMaxCount 9 and
            // mOtherSelectedNum 3, a seventh pick here is refused, while unticking is still
            // allowed. The toast reports the full mMaxCount.
            if (mSelectedImages.size() >= mMaxCount-mOtherSelectedNum&&!mCurrentImageItem.isSelected()) {

                Toast.makeText(this, String.format("你最多只能选择%d张图片", mMaxCount), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (mCurrentImageItem.isSelected()) {
                cancelImage();
            } else if (!mSelectedImages.contains(mCurrentImageItem)) {
                if(mCurrentImageItem.isGifOverSize()){
                    Toast.makeText(getApplicationContext(), "您选择的gif图片过大，请压缩后再上传", Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Single mode swaps the selection: the old item is unticked both as stored in
                // mSelectedImages and as the equal item in mImages, since these may be different
                // objects.
                if(mMode==BoxingConfig.Mode.SINGLE_IMG){
                    if(mSelectedImages.size()>=1){
                        ImageMedia imageMedia = (ImageMedia) mSelectedImages.get(0);
                        imageMedia.setSelected(false);
                        mSelectedImages.clear();
                        for (BaseMedia image : mImages) {
                            if(image.equals(imageMedia)){
                                ((ImageMedia) image).setSelected(false);
                                break;
                            }
                        }
                    }
                }

                mCurrentImageItem.setSelected(true);
                mSelectedImages.add(mCurrentImageItem);
            }
            setOkTextNumber();
            setMenuIcon(mCurrentImageItem.isSelected());
            showTitle();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void cancelImage() {
        if (mSelectedImages.contains(mCurrentImageItem)) {
            mSelectedImages.remove(mCurrentImageItem);
        }
        mCurrentImageItem.setSelected(false);
    }

    private void showTitle() {
        if(mSelectedImages!=null){
            mTvTitle.setText(String.format("已选择%d张照片", mSelectedImages.size()+mOtherSelectedNum));
        }
    }

    private void setMenuIcon(boolean isChecked) {
        if (mNeedEdit) {
            mSelectedMenuItem.setIcon(isChecked ? BoxingResHelper.getMediaCheckedRes() : BoxingResHelper.getMediaUncheckedRes());
        }
    }

    @Override
    public void startLoading() {
        if (!mNeedLoading) {
            // The start item comes from the selection list, which matches mImages here because
            // initData copied it.
            mCurrentImageItem = (ImageMedia) mSelectedImages.get(mStartPos);
            // Position 0 is where the pager already starts, so only later valid positions need a
            // move.
            if (mStartPos > 0 && mStartPos < mSelectedImages.size()) {
                mGallery.setCurrentItem(mStartPos, false);

            }
            mToolbar.setTitle(String.format("%1$s/%2$s",
                    String.valueOf(mStartPos + 1),
                    String.valueOf(mSelectedImages.size())));

                mProgressBar.setVisibility(View.GONE);
                mGallery.setVisibility(View.VISIBLE);
                mAdapter.setMedias(mImages);


        } else {
            // With the NetDetail extra the media arrive ready-made in DataDetail and are shown
            // once, using their count as the total; otherwise the album load starts from page 0.
            boolean isDetail = getIntent().getBooleanExtra("NetDetail", false);
            mAdapter.setMedias(mImages);
            if (!isDetail) {
                loadMedia(mAlbumId,  mStartPos,mCurrentPage);
            }else {
                List<BaseMedia> medias = getIntent().getParcelableArrayListExtra("DataDetail");
                showMedia(medias, medias.size());
                return;
            }
        }
    }

    /**
     * currentItem is only stored in mPos, and the third argument goes to loadMedias as its first
     * parameter.
     */
    private void loadMedia(final String id, final int currentItem, final int sortType) {
        this.mPos = currentItem;
        loadMedias(sortType, id);
    }

    @Override
    public void showMedia(List<BaseMedia> medias, int totalCount) {
        // A null list or a non-positive total ends the chain of page loads.
        if (medias == null || totalCount<=0) {
            return;
        }
        mImages.addAll(medias);
        mAdapter.notifyDataSetChanged();

        checkSelectedMedia(mImages, mSelectedImages);
        setupGallery();
        if (!getIntent().getBooleanExtra("NetDetail", false)) {
            loadOtherPagesInAlbum(totalCount);
        }
    }

    private void setupGallery() {

        final int currentItem = mStartPos;
        if (mGallery == null || currentItem < 0) {
            return;
        }
        // mFinishLoading makes the jump to mStartPos happen once, so pages that arrive later don't
        // pull the pager back; while the start item is not yet loaded, the spinner stays up and
        // the pager stays hidden.
        if (currentItem < mImages.size() && !mFinishLoading) {
            mGallery.setCurrentItem(currentItem, false);
            mCurrentImageItem = (ImageMedia) mImages.get(currentItem);
            mProgressBar.setVisibility(View.GONE);
            mGallery.setVisibility(View.VISIBLE);
            mFinishLoading = true;
            invalidateOptionsMenu();
        } else if (currentItem >= mImages.size()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mGallery.setVisibility(View.GONE);
        }
    }



    /**
     * Loads the next page (1000 items per page) of the current album while pages remain.
     */
    private void loadOtherPagesInAlbum(int totalCount) {
        mTotalCount = totalCount;
        // Requests continue while mCurrentPage <= totalCount / 1000. For 2500 items the limit is
        // 2, so after page 0 the pages 1, 2 and 3 are requested, and the chain stops once
        // mCurrentPage reaches 3.
        if (mCurrentPage <= totalCount / 1000) {
            mCurrentPage++;
            loadMedia(mAlbumId,  mStartPos,mCurrentPage);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mSelectedImages != null) {
            outState.putParcelableArrayList("com.bilibili.boxing.Boxing.selected_media", mSelectedImages);
        }
        outState.putString("com.bilibili.boxing.Boxing.album_id", mAlbumId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finishByBackPressed(true);
    }

    /**
     * listener of scrolling when to calculate current position of the view pager and set menu icon related to item.
     */
    private class OnPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The size check covers positions the pager reports before the matching items are in
            // mImages.
            if (mToolbar != null && position < mImages.size()) {
                mCurrentImageItem = (ImageMedia) mImages.get(position);
                invalidateOptionsMenu();
            }
        }
    }

    /**
     * pager adapter of the previewed images.
     */
    private class ImagesAdapter extends FragmentStatePagerAdapter {

        private ArrayList<BaseMedia> mMedias;

        ImagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return BoxingRawImageFragment.newInstance((ImageMedia) mMedias.get(position));
        }

        @Override
        public int getCount() {
            // Zero until setMedias has been called.
            return mMedias == null ? 0 : mMedias.size();
        }

        /**
         * Stores the given list by reference, not as a copy, so later changes to it show after
         * notifyDataSetChanged.
         */
        public void setMedias(ArrayList<BaseMedia> images) {
            mMedias = images;
            notifyDataSetChanged();
        }
    }
}
