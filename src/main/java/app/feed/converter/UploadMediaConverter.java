/*
 * Converts a list of UploadMediaInfo to and from JSON text so it fits in a single text column.
 * Callers reach both methods through the static companion, which hands the work to the shared
 * GsonHolder.
 */
package app.feed.converter;

import com.tordania.feed.model.entity.UploadMediaInfo;

import java.util.List;

import app.json.GsonHolder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UploadMediaConverter {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final String toJson(List<UploadMediaInfo> value) {
            String json = GsonHolder.gson.toJson(value);
            return json;
        }

        public final List<UploadMediaInfo> fromJson(String value) {
            return
                    GsonHolder.INSTANCE.fromJson(value, UploadMediaInfo.class);
        }
    }
}
