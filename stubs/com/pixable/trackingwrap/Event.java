package com.pixable.trackingwrap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the tracking library's event (not served by any registry): a name and its
 * properties.
 */
public class Event {

    private final String name;
    private final Map<String, String> properties;

    private Event(String name, Map<String, String> properties) {
        this.name = name;
        this.properties = properties;
    }

    @Override
    public String toString() {
        return name + " " + properties;
    }

    public static class Builder {
        private String name;
        private final Map<String, String> properties = new LinkedHashMap<String, String>();

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder property(String key, String value) {
            properties.put(key, value);
            return this;
        }

        public Event build() {
            return new Event(name, properties);
        }
    }
}
