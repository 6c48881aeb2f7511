// Stand-in for Google Analytics (play-services-analytics): HitBuilders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as the SDK's parameter maps ("&t" hit type, "&cdN" custom dimensions).
 */
public class HitBuilders {

    public static class ScreenViewBuilder {

        private final Map<String, String> map = new HashMap<>();

        public ScreenViewBuilder() {
            map.put("&t", "screenview");
        }

        public ScreenViewBuilder setCustomDimension(int index, String dimension) {
            map.put("&cd" + index, dimension);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }
}
