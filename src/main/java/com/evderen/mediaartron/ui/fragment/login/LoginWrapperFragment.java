/*
 * Hosts either a content fragment or a login prompt in the LoginWrapperFragment_root container,
 * chosen by whether AppProfile reports a signed-in user. The content fragment is handed in through
 * newInstance or init and kept in a field. initView swaps the child through replaceFragment.
 * resetView repeats that choice and, for a loading fragment, triggers its immediate display after
 * the swap.
 */
package com.evderen.mediaartron.ui.fragment.login;

import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseFragment;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;

/**
 * 这是一个登陆页面管理类
 */
public class LoginWrapperFragment extends BaseStaticFragment{

    //传入的业务fragment
    private BaseFragment mContentFragment;

    //初始化
    public static LoginWrapperFragment newInstance(BaseFragment baseFragment){
        // The content fragment is stored in a field, not in the arguments bundle.
        LoginWrapperFragment fragment = new LoginWrapperFragment();
        fragment.init(baseFragment);
        return fragment;
    }

    public void init(BaseFragment baseFragment){
        mContentFragment = baseFragment;
    }

    @Override
    protected void initView() {
        // With no content fragment set, nothing is added, not even the login prompt.
        if(mContentFragment == null){
            return;
        }

        if(AppProfile.getUserInfo().isLogin()){
            // Skips the replace when the content fragment is already attached, so a repeat call
            // does not add it again.
            if(!mContentFragment.isAdded()){
                replaceFragment(mContentFragment);
            }
        }else{
            // Signed-out users get a new NoLoginFragment each time this runs.
            replaceFragment(NoLoginFragment.newInstance());
        }
    }

    //切换页面
    private void replaceFragment(Fragment fragment){
       // commitAllowingStateLoss lets the swap happen even after the host has saved its state. The
       // cost is that the change can be lost if that state is restored.
       getChildFragmentManager().beginTransaction()
               .replace(R.id.LoginWrapperFragment_root, fragment)
               .commitAllowingStateLoss();
    }

    public void resetView(){
        initView();//如果登陆成功 把原先添加的fragment给替换掉了  手动获取业务fragment 手动调用
        if(AppProfile.getUserInfo().isLogin() && mContentFragment instanceof BaseLoadingFragment){
            // Posted so that showImmediate runs after the replace transaction scheduled by
            // initView has had a chance to add the fragment.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((BaseLoadingFragment)mContentFragment).showImmediate();
                }
            });
        }
    }

    public BaseFragment getContentFragment(){
        return mContentFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_wrapper;
    }

}
