package com.evderen.baselib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.subjects.BehaviorSubject;

/**
 * Base of the app's fragments. The order of the hooks: {@link #initVariable()} when the fragment
 * is created, then, each time its view is built by a subclass ({@link BaseStaticFragment}, or
 * {@link BaseLoadingFragment} around its loading views), the layout of {@link #getLayoutId()} is
 * inflated, its ButterKnife fields are bound and {@link #initView()} runs. This class builds no
 * view itself, so the app's fragments extend one of the two.
 * <p>
 * Observables composed with {@link #bindToLifecycle()} end with the fragment's matching lifecycle
 * event (one subscribed while the view exists ends when the view is destroyed, and so on).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The context the fragment is attached to, set before any hook runs.
     */
    protected Context mContext;

    /**
     * Log tag: the class's simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        super.onAttach(context);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        initVariable();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    protected abstract int getLayoutId();

    /**
     * Sets up the fields that do not depend on the view.
     */
    protected void initVariable() {
    }

    /**
     * Sets up the freshly built view.
     */
    protected void initView() {
    }

    /**
     * Called by the host BaseActivity on a back press; true when the fragment has handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The activity to go up to from this page, or null to leave it to the host activity.
     */
    public Class<?> getParentActivityClass() {
        return null;
    }

    /**
     * The tag the fragment is added under.
     */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }
}
