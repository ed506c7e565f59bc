package com.jay.sdk.hm.constant;

/**
 * Process-wide holder of the Config that the host registered at start-up.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private Config config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
