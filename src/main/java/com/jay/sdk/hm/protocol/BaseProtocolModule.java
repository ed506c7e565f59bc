package com.jay.sdk.hm.protocol;

import com.jay.sdk.hm.base.BaseFragment;

import java.util.HashMap;

/**
 * A module name that LoginActivity can be opened with, and the first screen it shows.
 */
public abstract class BaseProtocolModule {
    private final String name;

    public BaseProtocolModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract BaseFragment generateFragment(HashMap<String, String> params);
}
