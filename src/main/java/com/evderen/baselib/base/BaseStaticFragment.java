package com.evderen.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

/**
 * A fragment whose content needs no loading: its view is the layout itself.
 */
public abstract class BaseStaticFragment extends BaseFragment {

    /**
     * True when initView runs again on a view it has set up before. Each onCreateView here
     * builds a new view, so it stays false.
     */
    protected boolean isSecondLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }
}
