package com.evderen.baselib.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evderen.baselib.controller.ActivityController;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Base of the app's activities. onCreate sets the layout of {@link #getLayoutId()} as the content
 * (binding it into {@link #dataBinding} when it is a data binding layout), binds the ButterKnife
 * fields, then runs {@link #initActionBar()} and {@link #initView(Bundle)}.
 *
 * @param <T> the binding class of the layout; activities with a plain layout leave it raw
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {

    /**
     * Log tag: the class's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * The binding of the content, or null for a plain layout.
     */
    protected T dataBinding;

    /**
     * The fragment last added or put in place through {@link #addFragment} or
     * {@link #replaceFragment}, or the one shown again after a back press pops it.
     */
    protected BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityController.addActivity(this);
        setContentView(getLayoutId());
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // A data binding layout carries the tag "layout/<name>_0" on its root.
        if (root != null && root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/")) {
            dataBinding = DataBindingUtil.bind(root);
        }
        ButterKnife.bind(this);
        initActionBar();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityController.removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected void initActionBar() {
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected void addFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getFragmentTag());
        commit(transaction, fragment, addToBackStack);
    }

    protected void replaceFragment(int containerId, BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getFragmentTag());
        commit(transaction, fragment, addToBackStack);
    }

    private void commit(FragmentTransaction transaction, BaseFragment fragment, boolean addToBackStack) {
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getFragmentTag());
        }
        transaction.commit();
        mCurrentFragment = fragment;
    }

    /**
     * The current fragment gets the back press first.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null && mCurrentFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
        if (mCurrentFragment != null && !mCurrentFragment.isAdded()) {
            mCurrentFragment = null;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                if (fragments.get(i) instanceof BaseFragment) {
                    mCurrentFragment = (BaseFragment) fragments.get(i);
                    break;
                }
            }
        }
    }
}
