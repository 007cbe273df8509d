package com.quatenia.tdsdk;

/**
 * The collector's settings, kept as JSON in the store's config row.
 */
public class Config {
    /**
     * Gson maps this field by name to its JSON key; a stored object without it gives 0, not 7.
     */
    public int expire_time_days;

    public static Config GetDefaultConfig() {
        Config config = new Config();
        config.expire_time_days = 7;
        return config;
    }

    /**
     * Falls back to the default when the stored config can't be read.
     */
    public static Config GetConfig(DataStore store) {
        Config config = JsonUtils.fromJson(store.getConfig(), Config.class);
        return config == null ? GetDefaultConfig() : config;
    }
}
