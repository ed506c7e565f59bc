/*
 * Maps ProtocolModuleManager.MODULE_AUTHER to a new AuthCheckFragment, ignoring the params map.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.AuthCheckFragment;

import java.util.HashMap;

public class AuthenticModule extends BaseProtocolModule {

    public AuthenticModule() {
        super(ProtocolModuleManager.MODULE_AUTHER);
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> params) {
        return AuthCheckFragment.newInstance();
    }
}
