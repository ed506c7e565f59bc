/*
 * Shows a screen that lets the user either go back to password login or continue to identity
 * verification. onCreateView inflates the layout once and wires the three views to onClick; the
 * close button is hidden but still handled. Closing or going back first reports "false" through
 * the static callback when one is set. Going back also logs the user out before pushing the login
 * fragment, while continuing pushes AuthenticFragment.
 */
package com.jay.sdk.hm.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.utils.UserStore;

public class AuthCheckFragment extends BaseFragment{
   /**
    * Static, so one callback is shared by every instance; it is assigned from outside and may be
    * null, which each use checks.
    */
   public static HmCallback mCallback;
   public static Context context;

   private View mView;
   private ImageView mClose;
   private Button mBackRegister;
   private Button mContinueAuth;


    public static AuthCheckFragment newInstance() {
        return new AuthCheckFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The inflated view is kept in mView, so a second onCreateView returns the same hierarchy
        // without rebinding the views or listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_authentication_check, null);
            initView();
        }
        return mView;
    }

    private void initView() {
        mClose = mView.findViewById(R.id.close);
        mBackRegister = mView.findViewById(R.id.back_register);
        mContinueAuth = mView.findViewById(R.id.continue_auth);
        mClose.setVisibility(View.GONE);
        mClose.setOnClickListener(this);
        mBackRegister.setOnClickListener(this);
        mContinueAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            mActivity.finish();
        } else if (id == R.id.back_register) {
            if (mCallback != null) {
                mCallback.switchUserAccount("false");
            }
            // The logout runs before the login fragment is started, so that screen opens only
            // after UserStore.userLogout has returned.
            UserStore.userLogout(mActivity);
            start(LoginByPwdFragment.newInstance());
        }else if(id == R.id.continue_auth){
            start(AuthenticFragment.newInstance());
        }
    }

}
