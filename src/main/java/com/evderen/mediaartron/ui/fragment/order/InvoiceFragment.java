/*
 * Lets the user choose whether an order gets an invoice and enter its content. The choice goes
 * back to the calling activity as an Invoice under the "Content" extra. initView pre-fills the
 * form from the Invoice passed to newInstance. Save checks the input, builds a new Invoice, sends
 * a tracking event, sets RESULT_OK and goes back. Tapping the container hides the keyboard.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class InvoiceFragment extends BaseStaticFragment {

    public static InvoiceFragment newInstance(Invoice invoice) {
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.init(invoice);
        return fragment;
    }

    private void init(Invoice invoice) {
        mInvoice = invoice;
    }

    protected RadioButton mRbNot;
    protected RadioButton mRbYes;
    protected RadioButton mRbDetail;
    protected EditText mEtContent;
    protected Button mBtnSave;
    protected FrameLayout mFlContainer;
    private Invoice mInvoice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invoice;
    }

    @Override
    protected void initView() {
        // The form is pre-filled only when the passed invoice has a non-empty title. In that case
        // its content goes into the text field and the yes button is checked.
        if (mInvoice != null) {
            if (!TextUtils.isEmpty(mInvoice.getTitle())) {
                mEtContent.setText(mInvoice.getContent());
                mRbYes.setChecked(true);
            }
        }

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtContent.getText().toString();
                // The title that is stored is the yes button's label text, not anything the user
                // typed.
                String title = mRbYes.getText().toString();
                // Content is required only when yes is checked. With yes unchecked, an empty field
                // is accepted.
                if (TextUtils.isEmpty(content) && mRbYes.isChecked()) {
                    UIUtils.showSnackbar(getView(), "请输入内容");
                    return;
                }
                // With yes unchecked, the returned Invoice keeps its title and content unset.
                Invoice invoice = new Invoice();
                if (mRbYes.isChecked()) {
                    invoice.setTitle(title);
                    invoice.setContent(content);
                }
                Map<String, Object> properties = new HashMap<>();
                properties.put("是否开发票", mRbYes.isChecked() ? "Y" : "N");
                properties.put("发票内容", content);
                ZhugeSdkUtils.tracksWithContent(getActivity(), "确认订单-发票", properties);

                Intent intent = new Intent();
                intent.putExtra("Content", invoice);
                // The result is set before onBackPressed so that it is in place when the activity
                // closes.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().onBackPressed();
            }
        });
        mFlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.hiddenKeyboard(getView());
            }
        });
    }
}
