package com.jay.sdk.hm.protocol;

import android.support.v4.app.FragmentManager;

import com.jay.sdk.hm.R;
import com.jay.sdk.hm.base.BaseFragment;

/**
 * Shows SDK screens in LoginActivity's container. LoginActivity sets fragmentManager when it shows
 * its first screen.
 */
public class ShowFragmentModule {
    public static FragmentManager fragmentManager;

    public static void ShowFragmentModule(BaseFragment fragment) {
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
