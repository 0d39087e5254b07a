/*
 * Hosts one portrait image-edit fragment, chosen by an int type passed in the launching Intent,
 * along with page, side and image-position extras for multi-page products. When a picked image
 * comes back through onActivityResult, it is stored and handed to an EditPageFragment. Leaving
 * goes through a confirmation dialog. onBackPressWithImage then builds a one-item media list,
 * records the fragment's image as the frame's memory image in the shared single-picture edit data,
 * saves a tips flag, and finishes with RESULT_OK. A guide overlay is shown on the first visit
 * only.
 */
package com.evderen.mediaartron.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.fragment.made.edit.EditPageFragment;
import com.evderen.mediaartron.ui.fragment.made.edit.SeniorEditPageFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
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
 * 竖版编辑页
 */

public class EditPagePortraitActivity extends AppBaseActivity {

    /**
     * Intent key for the edit type; its value is compared against Constants.TYPE_* values, and
     * TYPE_CUSTOM_MADE is used when it is absent.
     */
    public static final String TYPE = "type";
    /**
     * Used only by the five-argument startForResult, so a caller using that overload must check
     * for this code in its own onActivityResult.
     */
    public static final int REQUEST_CODE = 1860;

    private int currentType;//编辑页类型
    /**
     * Last image returned by the picker; it stays null until one arrives and is returned only when
     * onBackPressWithImage gets true.
     */
    private BaseMedia mBaseMedia;//当前页图片

    //多图编辑页用到的三个参数
    private int mCurrentPage;
    /**
     * These two are read from the Intent only for the multi-page types in initView; for other
     * types they keep false and 0.
     */
    private boolean mIsPageLeft;
    private int mImagePosition;

    /**
     * 多图编辑页参数存储的key
     */
    public static final String CURRENT_PAGE = "CurrentPage";
    public static final String IS_PAGE_LEFT = "IsLeftPage";
    public static final String IMAGE_POSITION = "ImagePosition";

    /**
     * Carries no page extras, so initView falls back to page 0, and no result is returned to the
     * caller.
     */
    public static void start(Context context, int type){
        Intent intent = new Intent(context, EditPagePortraitActivity.class);
        intent.putExtra(TYPE,type);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, EditPagePortraitActivity.class);
        intent.putExtra(TYPE,type);
        activity.startActivityForResult(intent, requestCode);
    }
    //多图界面跳转
    public static void startForResult(Activity activity, int type, int mCurrentPage, boolean mIsPageLeft, int mImagePosition) {
        // Page number, left/right side and image index travel as extras, and the same keys are
        // read back in initView.
        Intent intent = new Intent(activity, EditPagePortraitActivity.class);
        intent.putExtra(TYPE,type);
        intent.putExtra(CURRENT_PAGE, mCurrentPage);
        intent.putExtra(IS_PAGE_LEFT, mIsPageLeft);
        intent.putExtra(IMAGE_POSITION, mImagePosition);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void initView(Bundle bundle) {

        // Page defaults to 0 for every type; side and image position are read only in the branches
        // that need them.
        currentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CUSTOM_MADE);//获取类型
        mCurrentPage = getIntent().getIntExtra(CURRENT_PAGE,0);
        BaseStaticFragment editPageFragment;

        // Voyage and baby-time types get an EditPageFragment with all four page arguments. Senior,
        // calendar, light-set and paperback-album types get a SeniorEditPageFragment. Every other
        // type gets an EditPageFragment built from type and page only. For example, TYPE_CALENDAR
        // with no IS_PAGE_LEFT extra yields side true and position 0.
        switch (currentType){
            case Constants.TYPE_VOYAGE:
            case Constants.TYPE_PICK_UP_BABY_TIME:
                mIsPageLeft =  getIntent().getBooleanExtra(IS_PAGE_LEFT, true);
                mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
                editPageFragment = EditPageFragment.newInstance(currentType, mCurrentPage, mIsPageLeft, mImagePosition);
                break;
            case Constants.TYPE_SENIOR:
            case Constants.TYPE_CALENDAR:
            case Constants.TYPE_PICK_UP_LIGHT_SET:
            case Constants.TYPE_PAPERBACK_ALBUM:
                mIsPageLeft =  getIntent().getBooleanExtra(IS_PAGE_LEFT, true);
                mImagePosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
                editPageFragment = SeniorEditPageFragment.newInstance(currentType, mCurrentPage, mIsPageLeft, mImagePosition);
                break;

            default:
                editPageFragment = EditPageFragment.newInstance(currentType, mCurrentPage);
                break;
        }

        // When the fragment manager already holds fragments, the new page replaces them in the
        // container instead of being added on top of them.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0){
            addFragment(R.id.General_content,editPageFragment,false);
        }else {
            replaceFragment(R.id.General_content,editPageFragment,false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.edit_page,menu);
        // The help entry is dropped for these six types; all other types keep it.
        if(currentType == Constants.TYPE_CUSTOM_MADE ||
                currentType == Constants.TYPE_POSTER ||
                currentType == Constants.TYPE_SENIOR ||
                currentType == Constants.TYPE_CALENDAR ||
                currentType == Constants.TYPE_PICK_UP_LIGHT_SET ||
                currentType == Constants.TYPE_PAPERBACK_ALBUM
                ){
            menu.removeItem(R.id.menu_help);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initActionBar() {
        mTvTitle.setText("图片编辑");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        super.initActionBar();

        // Runs after the base toolbar setup and gives the window a white background.
        getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //回调图片
        List<BaseMedia> baseMedias = Boxing.getResult(data);
        // Only the first returned media is used. A result with no media leaves mBaseMedia and the
        // fragment unchanged, and only an EditPageFragment is told about the new image.
        if(baseMedias != null && baseMedias.size() > 0){
            BaseMedia baseMedia = baseMedias.get(0);
            mBaseMedia = baseMedia;
            if(mCurrentFragment instanceof EditPageFragment)
                ((EditPageFragment)mCurrentFragment).updateImagePath(baseMedia);
        }
        // Called after the local handling so the base activity still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only the negative button, labelled as the confirm, leaves the page. It passes false, so
        // the fragment's previous image is returned instead of any picked image.
        new BottomTipsDialogFragment().setMessage("是否退出编辑页")
                .setNegativeText("确定")
                .setPositiveText("返回")
                .setNegativeClickListener(new IOnDialogKeyClickListener<BottomTipsDialogFragment>() {
            @Override
            public void onClick(BottomTipsDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                onBackPressWithImage(false);
            }
        }).show(this);
    }

    /*
        返回时把当前图片作为结果带回上一页
     */
    public void onBackPressWithImage(boolean hasSelectPic){
        List<BaseMedia> baseMedias = new ArrayList<>();
        // Kept as a fresh ImageData when the current fragment is neither edit fragment type.
        ImageData imageData = new ImageData();
        if(mCurrentFragment instanceof EditPageFragment){
            EditPageFragment editPageFragment = (EditPageFragment) mCurrentFragment;
            imageData =  editPageFragment.getPreviousImage();

        }else if(mCurrentFragment instanceof SeniorEditPageFragment){
            SeniorEditPageFragment seniorEditPageFragment = (SeniorEditPageFragment) mCurrentFragment;
            imageData = seniorEditPageFragment.getPreviousImage();
        }
        // The picked image is returned only when the caller asks for it and one has arrived;
        // otherwise the result is rebuilt from the fragment's previous image.
        if(mBaseMedia != null && hasSelectPic){
            baseMedias.add(mBaseMedia);
        }else {
            String contentImage = imageData.getContentImage();
            // Paths without "http:" or "https:" are treated as local files; others are rebuilt as a
            // ScaleMedia with their size and material id.
            if(!contentImage.contains("http:") && !contentImage.contains("https:"))
                baseMedias.add(new ImageMedia.Builder("idDoing", contentImage).build());//本地图片
            else {
                //网络图片
                String contentSmallImage = imageData.getContentScaleImage();
                // Network images keep their material id, full and scaled paths, real size and
                // remote scale size, so the caller gets a ScaleMedia instead of a plain
                // ImageMedia.
                float realWidth = imageData.getRealWidth();
                float realHeight = imageData.getRealHeight();
                String materialId = imageData.getMaterialId();
                float remoteScalePath = imageData.getRemoteScaleSize();
                ScaleMedia scaleMedia = new ScaleMedia(materialId,contentImage, contentSmallImage, realWidth, realHeight,remoteScalePath);
                baseMedias.add(scaleMedia);
            }
        }

        //记录图片并保存tips的显示状态
        ImageEditData editData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        // The frame's memory image is replaced only when it differs by equals, so repeated exits
        // with the same image leave it unchanged.
        FrameData frameData = editData.getFrameData();
        if(!frameData.getMemoryImage().equals(imageData))
            frameData.setMemoryImage(imageData);
        // The tips visibility is derived from the updated edit data and saved before the result is
        // sent.
        boolean showTips = BaseMultipleFragment.isShowTips(editData);
        saveTipsState(showTips);

        Intent intent = new Intent();
        // The cast holds because baseMedias was created as an ArrayList; the list always holds
        // exactly one media.
        intent.putParcelableArrayListExtra(EXTRA_RESULT, (ArrayList<? extends Parcelable>) baseMedias);
        // IS_CLICK_BACK is true when the exit came from the dialog path, where hasSelectPic is
        // false.
        intent.putExtra(IS_CLICK_BACK,!hasSelectPic);
        setResult(RESULT_OK, intent);
        // Calls the base implementation directly, which skips the confirmation dialog of the
        // override and finishes with the result set above.
        super.onBackPressed();
    }
    private void saveTipsState(boolean showState){
        SharedPreferences sharedPreferences = getSharedPreferences("TipsState", Context.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putBoolean("state", showState);
        // commit writes synchronously under file "TipsState", key "state"; its boolean return is
        // ignored.
        editor.commit();//提交修改
    }

    public static final String IS_CLICK_BACK = "IsClickBack";
    /**
     * Package-private key under which the media list is placed in the result Intent.
     */
    static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    @Override
    protected BaseLinkPage initLinkPageView(ViewGroup parent) {
        // The "EditPortraitPage" flag defaults to true and is cleared before the guide is
        // returned, so the guide page appears on the first visit only; later visits use the base
        // page.
        boolean isFirst = SharePreferenceUtils.getInstance().getBoolean("EditPortraitPage", true);
        if(isFirst){
            SharePreferenceUtils.getInstance().putBoolean("EditPortraitPage",false);
            return new EditLinkPage(parent);
        }else
            return super.initLinkPageView(parent);
    }
}
