/*
 * Converts one UploadTopicInfo to and from JSON text through the shared GsonHolder.gson, and
 * handles null on both sides. A null topic is written as an empty string, and a null input string
 * is parsed as an empty one.
 */
package app.feed.converter;

import com.tordania.feed.model.entity.UploadTopicInfo;

import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

import app.json.GsonHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UploadTopicConverter {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final String toJson(UploadTopicInfo value) {
            String json;
            if (value != null) {
                json = GsonHolder.gson.toJson(value);
            } else {
                json = "";
            }
            return json;
        }

        /**
         * This is the same empty string that toJson writes for a null topic, so a null column and
         * a stored null topic reach the parser as the same input.
         */
        public final UploadTopicInfo fromJson(String value) {
            Object parsed = GsonHolder.gson.fromJson(value == null ? "" : value, (Type) UploadTopicInfo.class);
            // Wraps the class (primitive types to their boxes) before casting the parsed object
            return (UploadTopicInfo) Primitives.wrap(UploadTopicInfo.class).cast(parsed);
        }
    }
}
