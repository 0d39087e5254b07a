/*
 * Small popup with edit, choose and delete actions, anchored to a given view. The two factories
 * build the same dialog from the anchor and the three listeners and differ only in the align type
 * they pass to the base class. initView binds the layout through data binding and registers the
 * buttons with the base click handler. baseOnClickListener then routes each tap to its listener,
 * passing the fragment itself.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.databinding.DialogBuilderEditBinding;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;

public class BuilderEditDialogFragment extends BaseDialogFragment {

    private DialogBuilderEditBinding binding;

    /**
     * Uses align type 3; buildBottom is identical except that it uses type 9.
     */
    public static BuilderEditDialogFragment build(View alignView, IOnDialogKeyClickListener<BuilderEditDialogFragment> editClickListener, IOnDialogKeyClickListener<BuilderEditDialogFragment> chooseClickListener, IOnDialogKeyClickListener<BuilderEditDialogFragment> deleteClickListener) {
        BuilderEditDialogFragment fragment = new BuilderEditDialogFragment();
        fragment.setAlignView(alignView);
        fragment.setEditClickListener(editClickListener);
        fragment.setChooseClickListener(chooseClickListener);
        fragment.setDeleteClickListener(deleteClickListener);
        fragment.setAlignType(3);
        return fragment;
    }

    public static BuilderEditDialogFragment buildBottom(View alignView, IOnDialogKeyClickListener<BuilderEditDialogFragment> editClickListener, IOnDialogKeyClickListener<BuilderEditDialogFragment> chooseClickListener, IOnDialogKeyClickListener<BuilderEditDialogFragment> deleteClickListener) {
        BuilderEditDialogFragment fragment = new BuilderEditDialogFragment();
        fragment.setAlignView(alignView);
        fragment.setEditClickListener(editClickListener);
        fragment.setChooseClickListener(chooseClickListener);
        fragment.setDeleteClickListener(deleteClickListener);
        fragment.setAlignType(9);
        return fragment;
    }

    /**
     * Sets no title, the AnimationAlphaDialogNoDim style and a zero top margin; the factories add
     * the anchor and listeners afterwards.
     */
    public BuilderEditDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.AnimationAlphaDialogNoDim);
        setMarginTop(0);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_builder_edit);
    }

    @Override
    protected void initView() {
        // Binds the existing mParentView rather than inflating a new layout.
        binding = DataBindingUtil.bind(mParentView);
        setBaseOnClickListener(binding.btEdit, binding.btChoose, binding.btDelete);
    }

    @Override
    protected void baseOnClickListener(View view) {
        // The base handling runs first; then the tapped button is matched by identity against the
        // bound views.
        super.baseOnClickListener(view);
        if (view == binding.btEdit) {
            // Both factories set all three listeners, and each one is called here without a null
            // check.
            editClickListener.onClick(this);
        } else if (view == binding.btChoose) {
            chooseClickListener.onClick(this);
        } else if (view == binding.btDelete) {
            deleteClickListener.onClick(this);
        }
    }

    private IOnDialogKeyClickListener<BuilderEditDialogFragment> editClickListener;
    private IOnDialogKeyClickListener<BuilderEditDialogFragment> chooseClickListener;
    private IOnDialogKeyClickListener<BuilderEditDialogFragment> deleteClickListener;

    public void setEditClickListener(IOnDialogKeyClickListener<BuilderEditDialogFragment> editClickListener) {
        this.editClickListener = editClickListener;
    }

    public void setChooseClickListener(IOnDialogKeyClickListener<BuilderEditDialogFragment> chooseClickListener) {
        this.chooseClickListener = chooseClickListener;
    }

    public void setDeleteClickListener(IOnDialogKeyClickListener<BuilderEditDialogFragment> deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
