/*
 * Maps ProtocolModuleManager.MODULE_AGREEMENT to a new UserAgreementFragment, ignoring the params
 * map.
 */
package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;
import com.jay.sdk.hm.ui.UserAgreementFragment;

import java.util.HashMap;

public class UserAgreementModule extends BaseProtocolModule {

    public UserAgreementModule() {
        super(ProtocolModuleManager.MODULE_AGREEMENT);
    }

    @Override
    public BaseFragment generateFragment(HashMap<String, String> params) {
        return UserAgreementFragment.newInstance();
    }
}
