/*
 * Maps protocol names to the module objects that build fragments for them. The single instance is
 * created lazily by getInstance, and its constructor fills the map with five modules under the
 * MODULE_ constants. Callers then look up a module by name with getModule, which returns null for
 * an unknown name. registerModule keeps the first module stored for a name and only logs any later
 * attempt.
 */
package com.jay.sdk.hm.protocol;

import android.support.annotation.NonNull;

import com.jay.sdk.hm.utils.HMLog;

import java.util.HashMap;

/*
 * 协议管理，替换为相应的fragment
 **/
public class ProtocolModuleManager {
    private static final String LOG_TAG = "ProtocolModuleManager";
    public static final String MODULE_LOGIN = "login";
    public static final String MODULE_INFO = "info";
    public static final String MODULE_AUTHER = "auther";
    public static final String MODULE_AGREEMENT ="agreement";
    public static final String MODULE_BIND_MOBILE ="bindmobile";

    private HashMap<String, BaseProtocolModule> mProtocolMap;

    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed manager.
     */
    private static volatile ProtocolModuleManager instance;

    private ProtocolModuleManager() {
        mProtocolMap = new HashMap<String, BaseProtocolModule>();
        registerModule(new LoginModule(), MODULE_LOGIN);
        registerModule(new UserInfoModule(), MODULE_INFO);
        registerModule(new AuthenticModule(),MODULE_AUTHER);
        registerModule(new UserAgreementModule(),MODULE_AGREEMENT);
        registerModule(new BindMobileModule(),MODULE_BIND_MOBILE);
    }

    public static ProtocolModuleManager getInstance() {
        if (instance == null) {
            synchronized (ProtocolModuleManager.class) {
                if (instance == null) {
                    instance = new ProtocolModuleManager();
                }
            }
        }
        return instance;
    }

    public BaseProtocolModule getModule(String protocolName) {
        return mProtocolMap.get(protocolName);
    }

    /*
     * register protocol
     * */
    public final void registerModule(@NonNull BaseProtocolModule module, String name) {
        if (module == null) {
            HMLog.i(LOG_TAG, "协议不能为空");
            return;
        }
        // A name that already has a module keeps it, so the constructor's entries cannot be
        // replaced through this method.
        BaseProtocolModule result = mProtocolMap.get(name);
        if (result == null) {
            mProtocolMap.put(name, module);
        } else {
            HMLog.i(LOG_TAG, "module with protocol name " + name + " already exists");
        }
    }
}
