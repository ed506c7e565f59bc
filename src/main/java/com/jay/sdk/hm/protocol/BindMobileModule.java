/*
 * Maps ProtocolModuleManager.MODULE_BIND_MOBILE to a new BindMobileFragment, ignoring the params
 * map.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.BindMobileFragment;

import java.util.HashMap;

public class BindMobileModule extends BaseProtocolModule {

    public BindMobileModule() {
        super(ProtocolModuleManager.MODULE_BIND_MOBILE);
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> params) {
        return BindMobileFragment.newInstance();
    }
}
