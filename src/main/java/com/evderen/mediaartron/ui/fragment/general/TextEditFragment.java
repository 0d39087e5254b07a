/*
 * Lets the user edit a piece of text: the starting content is put into an EditText, and the save
 * menu item sends the edited text back to the hosting activity as a "Content" extra, then closes
 * the screen through back.
 */
package com.evderen.mediaartron.ui.fragment.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;

public class TextEditFragment extends BaseStaticFragment {

    protected EditText mEtText;

    private String mContent;

    public static TextEditFragment newInstance(String content) {
        TextEditFragment fragment = new TextEditFragment();
        fragment.init(content);
        return fragment;
    }

    private void init(String content) {
        mContent = content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required for onOptionsItemSelected to receive the save item.
        setHasOptionsMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_edit;
    }

    @Override
    protected void initView() {
        // Null or empty starting content leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(mContent)) {
            mEtText.setText(mContent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_save) {
            if (mEtText != null) {
                String content = mEtText.getText().toString();
                // Empty text sets no result, so the activity keeps whatever result it had,
                // RESULT_CANCELED by default; back is pressed in both cases.
                if (!TextUtils.isEmpty(content)) {
                    Intent data = new Intent();
                    data.putExtra("Content", content);
                    getActivity().setResult(Activity.RESULT_OK, data);
                }
            }
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
