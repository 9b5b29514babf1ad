package com.pixable.trackingwrap.platform;

/**
 * Stand-in for the tracking library's analytics platform (not served by any registry): names a
 * remote analytics service and its key. The service itself is not rebuilt.
 */
public class Platform {

    public enum Id {
        FLURRY
    }

    private final Id id;
    private final Config config;

    public Platform(Id id, Config config) {
        this.id = id;
        this.config = config;
    }

    public Id getId() {
        return id;
    }

    public static class Config {
        private final String key;

        public Config(String key) {
            this.key = key;
        }
    }
}
