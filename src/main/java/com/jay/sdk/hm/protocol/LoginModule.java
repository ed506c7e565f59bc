/*
 * Supplies the fragment for the login protocol: it builds a LoginByPwdFragment and, when
 * parameters are given, copies each key-value pair as a string into a Bundle set as the fragment's
 * arguments.
 */
package com.jay.sdk.hm.protocol;

import android.os.Bundle;
import android.util.Log;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.LoginByPwdFragment;

import java.util.HashMap;

/*
 * Protocol for Login
 **/
public class LoginModule extends BaseProtocolModule {


    public LoginModule() {
        super(ProtocolModuleManager.MODULE_LOGIN);
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> params) {
        Log.i("loginModule","generateFragmentgenerateFragment");
        BaseFragment fragment = LoginByPwdFragment.newInstance();
        // A null map leaves the fragment with no arguments at all, rather than an empty Bundle.
        if (params != null) {
            Bundle bundle = new Bundle();
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
