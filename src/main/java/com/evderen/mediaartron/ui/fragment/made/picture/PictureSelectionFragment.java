/*
 * Shows device images in a three-column grid and tracks which ones are picked, on top of boxing's
 * AbsBoxingViewFragment, which calls back into showMedia and the camera and permission hooks.
 * Checking a cell goes through setCheckView(ImageMedia), which updates the adapter's selected
 * list, enforces the single-image or maximum-count limit, and refreshes the title and the finish
 * control. Tapping a cell opens PictureViewActivity, and its result is merged back in
 * onActivityResult. Inside a TabFragment, counts and click locking come from the parent so limits
 * span all tabs; standalone, the fragment's own finish menu item refuses images under 500 KB.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.activity.PictureViewActivity;
import com.evderen.mediaartron.ui.adapter.PictureSelectionAdapter;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.helper.SimpleItemDecoration;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class PictureSelectionFragment extends AbsBoxingViewFragment implements MediaSelectCallback {
    public static final String TAG = "PictureSelection";
    /**
     * Request code for the crop started by onCameraFinish; this class's onActivityResult acts only
     * on the preview code, so crop results are left to the base class.
     */
    private final static int IMAGE_CROP_REQUEST_CODE = 9087;
    /**
     * Request code used when opening PictureViewActivity; onActivityResult acts on a result only
     * when it carries this code together with RESULT_OK.
     */
    private final static int IMAGE_PREVIEW_REQUEST_CODE = 9086;
    protected RecyclerView mRecyclerView;

    /**
     * use {@link PictureSelectionAdapter} to display images.
     */
    private PictureSelectionAdapter mMediaAdapter;
    /**
     * Set while a camera launch is pending so repeated taps on the camera cell start only one
     * capture; onCameraFinish and onCameraError clear it.
     */
    private boolean mIsCamera;
    /**
     * True when the fragment sits inside a TabFragment: the parent then owns the finish control,
     * and this fragment adds no options menu.
     */
    private boolean mIsHaveParentFragment;

    /**
     * Created lazily on the first camera result and reused after that.
     */
    private ProgressDialog mDialog;

    /**
     * Whether the standalone finish menu item is active; setCheckView(boolean) writes it only when
     * there is no parent, and the menu callbacks read it.
     */
    private boolean mIsSelected;

    /**
     * isParent must be true only when the fragment will be attached under a TabFragment, since
     * several methods cast getParentFragment() to that type when the flag or a parent is present.
     */
    public static PictureSelectionFragment newInstance(boolean isParent) {
        final PictureSelectionFragment fragment = new PictureSelectionFragment();
        fragment.init(isParent);
        return fragment;
    }

    private void init(boolean isParent) {
        this.mIsHaveParentFragment = isParent;
    }

    /**
     * Appends to what the adapter already holds; mMediaAdapter is created in onViewCreated, so
     * this must not run before the view exists.
     */
    public void init(List<BaseMedia> mediaList) {
        mMediaAdapter.addAllData(mediaList);
    }

    private void ListSort(List<BaseMedia> data) {
        Collections.sort(data, new Comparator<BaseMedia>() {
            @Override
            public int compare(BaseMedia o1, BaseMedia o2) {
                Date d1 = null;
                Date d2 = null;
                final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    ExifInterface exifInterface1 = new ExifInterface(o1.getPath());
                    String DateTime = exifInterface1.getAttribute(ExifInterface.TAG_DATETIME);
                    if (DateTime != null) {
                        String newData = DateTime.split(" ")[0];
                        String newDate[] = newData.split(":");
                        d1 = ft.parse(newDate[0] + "-" + newDate[1] + "-" + newDate[2]);
                    } else {
                        d1 = ft.parse("0000-00-00");
                    }

                    ExifInterface exifInterface2 = new ExifInterface(o2.getPath());
                    DateTime = exifInterface2.getAttribute(ExifInterface.TAG_DATETIME);
                    if (DateTime != null) {
                        String newData = DateTime.split(" ")[0];
                        String newDate[] = newData.split(":");
                        d2 = ft.parse(newDate[0] + "-" + newDate[1] + "-" + newDate[2]);
                    } else {
                        d2 = ft.parse("0000-00-00");
                    }
                    // d1,d2即为o1,o2的时间
                    if (d1.getTime() > d2.getTime())
                        return -1;
                    else if (d1.getTime() < d2.getTime())
                        return 1;
                    else
                        return 0;

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // you can set your custom layout here.
        return inflater.inflate(R.layout.general_recycler, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Recycler and adapter are built before super.onViewCreated, so the adapter already exists
        // during the base class's view setup and before showMedia or init(List) use it.
        mRecyclerView = view.findViewById(R.id.General_recycler);
        initRecycleView();
        super.onViewCreated(view, savedInstanceState);
        // A fragment inside a TabFragment leaves the finish menu to its parent.
        setHasOptionsMenu(!mIsHaveParentFragment);
    }

    @SuppressWarnings("WeakerAccess")
    private void initRecycleView() {
        // Three cells per row, separated by a white decoration sized from boxing_media_margin.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        SimpleItemDecoration decoration = new SimpleItemDecoration(getActivity(), Color.WHITE,
                getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin));
        mRecyclerView.addItemDecoration(decoration);
        mMediaAdapter = new PictureSelectionAdapter(getActivity());
        // The listeners route adapter events: the camera cell starts a capture, the check box goes
        // to setCheckView(ImageMedia), and a cell tap opens the preview.
        mMediaAdapter.setOnCameraClickListener(new OnCameraClickListener());
        mMediaAdapter.setOnCheckedListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnMediaClickListener(new OnMediaClickListener());
        mMediaAdapter.setNeedCamera(false);
        mRecyclerView.setAdapter(mMediaAdapter);
    }

    @Override
    public void startLoading() {
        // Also called again once storage permission is granted, from onRequestPermissionSuc.
        loadMedias();
    }

    @Override
    public void onCreateWithSelectedMedias(Bundle bundle, List<BaseMedia> medias) {
        // Only logs each restored media; the list is then passed unchanged to the base
        // implementation.
        if (medias != null) {
            for (BaseMedia media : medias)
                Log.d("reSelection", "onCreateWithSelectedMedias: " + media);
        }
        super.onCreateWithSelectedMedias(bundle, medias);
    }

    @Override
    public void showMedia(List<BaseMedia> medias, int cursorCount) {
        //从新加载
        if (medias != null) {
            // Null lists are skipped; non-null lists are appended, so repeated calls add to the
            // grid rather than replacing it.
            init(medias);
        }

        // In multi-image mode the title is reset to the "choose 1 to max" prompt on every load,
        // whatever is already selected; the hosting activity must implement TitleChangeCallback
        // for this cast.
        if (BoxingManager.getInstance().getBoxingConfig().getMode() == BoxingConfig.Mode.MULTI_IMG)
            ((TitleChangeCallback) getActivity()).setTitle(String.format("请选择1—%d张照片", getMaxCount()));
        super.showMedia(medias, cursorCount);
    }

    @Override
    public void onRequestPermissionError(String[] permissions, Exception e) {
        // Only the first permission in the array picks the message; any other permission, or an
        // empty array, shows nothing.
        if (permissions.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                Toast.makeText(getContext(), "需要访问你的存储设备来选择图片，请在“系统设置”或授权对话框中允许“存储空间”权限。",
                        Toast.LENGTH_SHORT).show();
            else if (permissions[0].equals(Manifest.permission.CAMERA))
                Toast.makeText(getContext(), "需要访问你的相机来拍照，请在“系统设置”或授权对话框中允许“使用相机”权限。",
                        Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionSuc(int requestCode, String[] permissions,
            int[] grantResults) {
        // Dispatches on the first granted permission: storage restarts loading, and camera retries
        // the capture with a null directory argument.
        if (permissions[0].equals(STORAGE_PERMISSIONS[0]))
            startLoading();
        else if (permissions[0].equals(CAMERA_PERMISSIONS[0]))
            startCamera(getActivity(), this, null);

    }

    @Override
    public void onCameraActivityResult(int requestCode, int resultCode) {
        // The spinner is shown before the base class handles the camera result; onCameraFinish and
        // onCameraError dismiss it.
        showProgressDialog();
        super.onCameraActivityResult(requestCode, resultCode);
    }

    @Override
    public void onCameraFinish(BaseMedia media) {
        dismissProgressDialog();
        // Clearing the flag lets the camera cell start a new capture even when no media came back.
        setCamera(false);

        if (media == null)
            return;
        List<BaseMedia> cameraMedias = getSelectedMedias();

        // With crop configured, the capture goes to cropping first; otherwise it is appended to
        // the current selection list and the whole list is returned through onFinish.
        if (hasCropBehavior()) {
            startCrop(media, IMAGE_CROP_REQUEST_CODE);
        } else {
            if (cameraMedias != null) {
                cameraMedias.add(media);
                onFinish(cameraMedias);
            }
        }
    }

    @Override
    public void onCameraError() {
        // Re-enables the camera cell and drops the spinner, the same cleanup onCameraFinish does.
        setCamera(false);
        dismissProgressDialog();
    }

    private void showProgressDialog() {
        // One dialog per fragment, created on first use; the isShowing check stops a second show
        // call while it is already visible.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setIndeterminate(true);
            mDialog.setMessage("处理中");
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
            mDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, whatever their code.
        if (data == null)
            return;

        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PREVIEW_REQUEST_CODE) {
            // The extra tells whether the preview was left with the back key (sync the grid and
            // keep selecting) or with its finish action (complete the selection below).
            boolean isBack = data
                    .getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back",
                            false);    // check back key out
            ArrayList<BaseMedia> medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
            // The old selection is cleared (in the parent as well, in single mode) before the
            // previewed list replaces it in the adapter.
            cancelSelectionMedia(null, false);
            mMediaAdapter.setSelectedMedias(medias);
            Fragment parentFragment = getParentFragment();
            int maxCount = getMaxCount();
            int selectMediaCount;
            List<BaseMedia> selectMedias = new ArrayList<>();
            // Under a TabFragment, the parent's combined selection drives the count and the click
            // locking, so the limit spans all tabs; for example, with max 9 and 9 held by the
            // parent, clicks are locked.
            if (parentFragment != null && parentFragment instanceof TabFragment) {
                TabFragment parentTabFragment = (TabFragment) parentFragment;
                selectMedias.addAll(parentTabFragment.getSelectedMedias());
                selectMediaCount = selectMedias.size();
                if (selectMediaCount < maxCount)
                    parentTabFragment.setDoClick();
                else
                    parentTabFragment.setNoClick();
            } else {
                // Standalone, the previewed list is the whole selection.
                selectMedias.addAll(medias);
                selectMediaCount = getSelectedMediasSize();
                if (selectMediaCount < maxCount)
                    setDoClick();
                else
                    setNoClick();
            }
            setTitle(selectMediaCount);
            setCheckView(selectMediaCount != 0);
            // Back key: align the grid's check marks with the returned list; otherwise finish with
            // the list the count came from.
            if (isBack) {
                checkSelectedMedia(mMediaAdapter.getAllMedias(), medias);
            } else {
                onFinish(selectMedias);
            }
        }
    }


    /**
     * Resets the selection before a new pick: in single mode under a TabFragment the parent clears
     * all tabs, otherwise only this grid. The adapter's selected list is then emptied, and when a
     * media is being checked it becomes the only entry; the grid refreshes here only in that case.
     */
    private void cancelSelectionMedia(ImageMedia newImageMedia, boolean isChecked) {
        Fragment parentFragment = getParentFragment();
        BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();
        if (parentFragment instanceof TabFragment && mode == BoxingConfig.Mode.SINGLE_IMG)
            ((TabFragment) parentFragment).cancelSelectionMedia(isChecked);
        else
            cancelSelectionMedia(isChecked);

        List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
        selectedMedias.clear();
        if (newImageMedia != null && isChecked) {
            selectedMedias.add(newImageMedia);
            mMediaAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears the current selection.
     *
     * @param isChecked if true all medias will be deselected and the selection list cleared.
     */
    @Override
    public void cancelSelectionMedia(boolean isChecked) {
        // With isChecked false the loop breaks at once and the call only refreshes the grid; with
        // true every media is unmarked and the selected list is emptied. The cast expects every
        // loaded item to be an ImageMedia.
        List<BaseMedia> medias = mMediaAdapter.getAllMedias();
        for (int i = 0; i < medias.size(); i++) {
            ImageMedia media = (ImageMedia) medias.get(i);
            if (!isChecked)
                break;
            media.setSelected(false);
        }

        if (isChecked)
            mMediaAdapter.getSelectedMedias().clear();
        mMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the selection of a media in single or multi selection mode.
     *
     * @param media checked media
     */
    private void setCheckView(ImageMedia media) {
        // The new state is the opposite of the current one; in multi mode it is flipped back below
        // when the limit is already reached.
        boolean newCheck = !media.isSelected();
        BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();

        //单选模式
        if (mode == BoxingConfig.Mode.SINGLE_IMG) {
            // Single mode: clear everything and, if checking, keep only this media, so at most one
            // stays selected.
            cancelSelectionMedia(media, newCheck);
        }
        //多选模式
        else if (mode == BoxingConfig.Mode.MULTI_IMG) {
            // Counts across all tabs when there is a parent; the cast expects any parent to be a
            // TabFragment.
            int max = getMaxCount();
            TabFragment parentFragment = ((TabFragment) getParentFragment());
            int selectMediaCount;
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            if (parentFragment != null) {
                selectMediaCount = parentFragment.getSelectedMediaSize();
            } else {
                selectMediaCount = getSelectedMediasSize();
            }
            if (newCheck) {
                // Example with max 9: a count of 7 adds and stays clickable (9 > 8); a count of 8
                // adds and locks further clicks (9 == 9); a count of 9 reverts newCheck, so the
                // item stays unselected.
                if (max > (selectMediaCount + 1)) {        //如果没有达到最大值，可继续选
                    selectedMedias.add(media);
                    selectMediaCount++;
                } else if (max == (selectMediaCount + 1)) {        //如果达到了最大值
                    selectedMedias.add(media);
                    selectMediaCount++;
                    if (parentFragment != null)
                        parentFragment.setNoClick();
                    else
                        setNoClick();
                } else {
                    newCheck = !newCheck;
                }
            } else {
                // Unchecking always frees a slot, so clicks are unlocked again.
                selectedMedias.remove(media);
                selectMediaCount--;
                if (parentFragment != null)
                    parentFragment.setDoClick();
                else
                    setDoClick();
            }
            setTitle(selectMediaCount);
        }

        // Runs in both modes: stores the final state, redraws, and passes this media's final state
        // to setCheckView(boolean) as isEnable.
        media.setSelected(newCheck);
        mMediaAdapter.notifyDataSetChanged();
        setCheckView(newCheck);
    }

    /**
     * A count of zero shows the "choose 1 to max" prompt; any other count shows the number
     * selected, for example 3.
     */
    private void setTitle(int mediaNum) {
        String title;
        if (mediaNum != 0)
            title = String.format("已选择%d张", mediaNum);
        else
            title = String.format("请选择1—%d张照片", getMaxCount());
        ((TitleChangeCallback) getActivity()).setTitle(title);
    }

    public void setCamera(boolean isCamera) {
        this.mIsCamera = isCamera;
    }

    @Override
    public List<BaseMedia> getSelectedMedias() {
        // Returns the adapter's list as the adapter hands it out; onCameraFinish appends to it
        // directly.
        return mMediaAdapter.getSelectedMedias();
    }

    @Override
    public int getSelectedMediasSize() {
        return mMediaAdapter.getSelectedMedias().size();
    }

    @Override
    public void setDoClick() {
        // The adapter is null until onViewCreated, so calls before that do nothing.
        if (mMediaAdapter != null)
            mMediaAdapter.setDoClick();
    }

    @Override
    public void setNoClick() {
        if (mMediaAdapter != null)
            mMediaAdapter.setNoClick();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Acts only while the finish item is enabled; the superclass call still runs for every
        // item.
        if (item.getItemId() == R.id.menu_selection && mIsSelected != false) {
            List<BaseMedia> medias = getSelectedMedias();
            // Every selected image is size-checked, and the smallest one decides.
            // Example: 409600 / 1024 = 400, below 500, so the dialog shows instead of finishing.
            float mediaSize = Float.MAX_VALUE;
            // An empty selection leaves mediaSize at Float.MAX_VALUE, so it finishes directly.
            for (BaseMedia media : medias) {
                mediaSize = Math.min(mediaSize, (float) media.getSize() / 1024);
            }
            if (mediaSize < 500f) {
                NormalDialogFragment dialogFragment = NormalDialogFragment
                        .newInstance("提示", "为保证打印质量，请选择500kb以上的图片", "",
                                "我知道了");
                dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());
            } else {
                onFinish(medias);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs after invalidateOptionsMenu in setCheckView(boolean); the icon follows mIsSelected.
        final MenuItem selectFinish = menu.findItem(R.id.menu_selection);
        if (mIsSelected)
            selectFinish.setIcon(R.drawable.ic_selection_finish_selected);
        else
            selectFinish.setIcon(R.drawable.ic_selection_finish_normal);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * 设置完成的√，isEnable代表是否可以选择
     *
     * @param isEnable 是否有选中的图片
     */
    public void setCheckView(boolean isEnable) {
        // Any selected image with getSize()/1024 below 500 blocks finishing; for example, 600000 /
        // 1024 ≈ 586 passes, and 300000 / 1024 ≈ 293 blocks.
        List<BaseMedia> medias = getSelectedMedias();
        boolean isNext = true;
        for (BaseMedia media : medias) {
            float mediaSize = (float) media.getSize() / 1024;
            if (mediaSize < 500f) {
                isNext = false;
                break;
            }
        }
        // With a parent: if every image is large enough, isEnable true enables the parent's
        // control, and isEnable false still enables it when the parent holds any selection; any
        // small image disables it. Standalone: the flag is stored and the menu is rebuilt.
        if (mIsHaveParentFragment) {
            TabFragment parentFragment = ((TabFragment) getParentFragment());
            if (isNext) {
                if (isEnable) {
                    parentFragment.setCheckView(true);
                } else {
                    if (parentFragment.getSelectedMediaSize() != 0) { // 父级已有选中的图片时仍可完成
                        isEnable = true;
                    }
                    parentFragment.setCheckView(isEnable);
                }
            } else {
                parentFragment.setCheckView(isNext);
            }
        } else {
            mIsSelected = isEnable;
            getActivity().invalidateOptionsMenu();
        }
    }


    private class OnMediaCheckedListener implements
            PictureSelectionAdapter.OnMediaCheckedListener {

        @Override
        public void onChecked(View view, BaseMedia newMedia) {
            // Non-image media are ignored; images go through setCheckView(ImageMedia).
            if (!(newMedia instanceof ImageMedia))
                return;
            setCheckView((ImageMedia) newMedia);
        }
    }

    private class OnMediaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The adapter stores the cell position as a view tag under the check-box id; unboxing
            // requires that tag to be an Integer.
            int position = (int) v.getTag(R.id.PictureSelectionFragmentItem_iv_check);
            BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();
            // Both selection modes open the same preview; any other mode does nothing.
            if (mode == BoxingConfig.Mode.SINGLE_IMG || mode == BoxingConfig.Mode.MULTI_IMG) {
                multiImageClick(position);
            }
        }

        /**
         * Opens PictureViewActivity on the current selection at the tapped position.
         * OtherSelectedNum counts picks in other tabs: a parent total of 5 with 2 here gives 3,
         * and standalone it comes to 0. The cast expects the adapter's list to be an ArrayList.
         */
        private void multiImageClick(int position) {
            int selectNum;
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment) parentFragment;
                selectNum = tabFragment.getSelectedMediaSize();
            } else {
                selectNum = getSelectedMediasSize();
            }
            List<BaseMedia> medias = mMediaAdapter.getSelectedMedias();

            Boxing boxing = Boxing.get()
                    .withIntent(getContext(), PictureViewActivity.class,
                            (ArrayList<BaseMedia>) medias, position);
            boxing.getIntent().putExtra("OtherSelectedNum", selectNum - getSelectedMedias().size());
            boxing.start(PictureSelectionFragment.this, IMAGE_PREVIEW_REQUEST_CODE, BoxingConfig.ViewMode.EDIT);
            // Static flag on PictureViewActivity, set right after the preview above is started.
            PictureViewActivity.isLocal = true;
        }
    }

    private class OnCameraClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The guard blocks a second launch until a camera callback resets the flag.
            if (!mIsCamera) {
                mIsCamera = true;
                startCamera(getActivity(), PictureSelectionFragment.this, "/bili/boxing");
            }
        }
    }
}
