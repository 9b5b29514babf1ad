package com.pixable.trackingwrap;

import com.pixable.trackingwrap.platform.Platform;
import com.pixable.trackingwrap.trace.TraceId;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the tracking library's configuration (not served by any registry): the platforms
 * events go to and the traces they are shown on.
 */
public class TrackingConfig {

    private final List<Platform> platforms;
    private final Set<TraceId> traces;

    private TrackingConfig(List<Platform> platforms, Set<TraceId> traces) {
        this.platforms = platforms;
        this.traces = traces;
    }

    List<Platform> getPlatforms() {
        return platforms;
    }

    boolean hasTrace(TraceId trace) {
        return traces.contains(trace);
    }

    public static class Builder {
        private final List<Platform> platforms = new ArrayList<Platform>();
        private final Set<TraceId> traces = EnumSet.noneOf(TraceId.class);

        public Builder addPlatform(Platform platform) {
            platforms.add(platform);
            return this;
        }

        public Builder addTrace(TraceId trace) {
            traces.add(trace);
            return this;
        }

        public TrackingConfig build() {
            return new TrackingConfig(platforms, traces);
        }
    }
}
