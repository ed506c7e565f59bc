/*
 * Inflates its layout only once and keeps it in mView, so a later onCreateView on the same
 * instance returns the same view with its text and scroll intact. Only the left button is wired,
 * and a click on it pops this fragment.
 */
package com.jay.sdk.hm.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jay.sdk.hm.HmCallback;
import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;

/**
 * Shows the privacy policy; back returns to the screen that opened it.
 */
public class PrivacyFragment extends BaseFragment {
    public static HmCallback mCallback;

    private View mView;

    public static PrivacyFragment newInstance() {
        return new PrivacyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated without a parent, so the layout params of the XML root are not applied
            // here.
            mView = inflater.inflate(R.layout.fragment_privacy, null);
            mView.findViewById(R.id.left).setOnClickListener(this);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Other views may reach onClick through the inherited listener, but they do nothing here.
        if (v.getId() == R.id.left) {
            pop();
        }
    }
}
