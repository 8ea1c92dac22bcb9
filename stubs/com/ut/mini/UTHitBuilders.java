// Stand-in for the UT analytics hit builders: each builds the map of one hit from the page, event id, args and properties given.
package com.ut.mini;

import com.alibaba.analytics.core.model.LogField;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {

    public static class UTHitBuilder {
        protected final Map<String, String> map = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                map.put(key, value == null ? "" : value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    setProperty(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }

        void setField(LogField field, String value) {
            map.put(field.toString(), value == null ? "" : value);
        }
    }

    public static class UTPageHitBuilder extends UTHitBuilder {
        public UTPageHitBuilder(String page) {
            setField(LogField.PAGE, page);
            setField(LogField.EVENTID, "2001");
        }

        public UTPageHitBuilder setDurationOnPage(long durationMs) {
            setField(LogField.ARG3, String.valueOf(durationMs));
            return this;
        }
    }

    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String controlName) {
            this(UTPageHitHelper.getInstance().getCurrentPageName(), controlName);
        }

        public UTControlHitBuilder(String page, String controlName) {
            setField(LogField.PAGE, page);
            setField(LogField.EVENTID, "2101");
            setField(LogField.ARG1, page + "_" + controlName);
        }
    }

    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            setField(LogField.EVENTID, "19999");
            setField(LogField.ARG1, eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            setField(LogField.PAGE, page);
            return this;
        }

        public UTCustomHitBuilder setDurationOnEvent(long durationMs) {
            setField(LogField.ARG3, String.valueOf(durationMs));
            return this;
        }
    }

    public static class UTOriginalCustomHitBuilder extends UTHitBuilder {
        public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
            setField(LogField.PAGE, page);
            setField(LogField.EVENTID, String.valueOf(eventId));
            setField(LogField.ARG1, arg1);
            setField(LogField.ARG2, arg2);
            setField(LogField.ARG3, arg3);
            setProperties(args);
        }
    }
}
