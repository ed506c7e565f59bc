/*
 * Maps ProtocolModuleManager.MODULE_INFO to a new ChangeAccountFragment, ignoring the params map.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.ChangeAccountFragment;

import java.util.HashMap;

public class UserInfoModule extends BaseProtocolModule {

    public UserInfoModule() {
        super(ProtocolModuleManager.MODULE_INFO);
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> params) {
        return ChangeAccountFragment.newInstance();
    }
}
