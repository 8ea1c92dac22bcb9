/*
 * Upload constants reached through one Settings2 object. Numeric codes and key strings come from
 * base getters, and the named getters that callers use delegate to them, so several names share
 * one value. The extra-key set is created during class initialization from the same instance.
 */
package app.upload.config;

import java.util.HashSet;

public interface UploadConfig {

    /** The app id every upload call sends as app. */
    String UPLOAD_APP = "app_vseek";

    /**
     * Interface fields are implicitly public static final; reading either one initializes
     * Settings2.
     */
    public static final Settings2 settings = Settings2.INSTANCE;

    /** The same object again, under the name the publish manager uses. */
    public static final Settings2 INSTANCE = Settings2.INSTANCE;

    public static final class Settings2 {
        /**
         * Must stay declared before extraKeys so ExtraKeySet receives a non-null owner during
         * static initialization.
         */
        public static final Settings2 INSTANCE = new Settings2();

        /**
         * One mutable set shared by every caller; adding to it through any getter changes it for
         * all.
         */
        public static final HashSet<String> extraKeys = new ExtraKeySet(INSTANCE);

        public final HashSet<String> getExtraKeys() {
            return extraKeys;
        }

        public final String getExtraItemDatasKey() {
            return "extra_item_datas";
        }

        public final String getExtraItemIdsKey() {
            return "extra_item_ids";
        }

        public final String getUgcVisibleKey() {
            return "ugc_visible";
        }

        public final String getBacktickSeparator() {
            return "`";
        }

        public final String getEmptyTagDelimiter() {
            return "<>";
        }

        public final String getPipeSeparator() {
            // Escaped for regex use such as String.split, unlike getExtraSeparator, which returns
            // the bare pipe.
            return "\\|";
        }

        /**
         * Base values for the named getters below; changing one changes every name mapped to it,
         * for example getValueTwoC backs getResTypeVideo, videoResType and ensureChunkConfig.
         */
        public final int getValueFive() {
            return 5;
        }

        public final int getValueFour() {
            return 4;
        }

        public final int getValueOneA() {
            return 1;
        }

        public final int getValueOneB() {
            return 1;
        }

        public final int getValueOneC() {
            return 1;
        }

        public final int getValueOneD() {
            return 1;
        }

        public final int getValueThree() {
            return 3;
        }

        public final int getValueTwoA() {
            return 2;
        }

        public final int getValueTwoB() {
            return 2;
        }

        public final int getValueTwoC() {
            return 2;
        }

        // Named forms of the values above, as the engine's callers ask for them.
        public final int getStateAdded() { return getValueThree(); }
        /**
         * Both restored (4) and updated (5) are distinct from added and created, which share 3.
         */
        public final int getStateRestored() { return getValueFour(); }
        public final int getStateUpdated() { return getValueFive(); }
        /**
         * Invalid task and compute cache frequency both return 1, and task-exists returns 2.
         */
        public final int getResultInvalidTask() { return getValueOneA(); }
        public final int getResultTaskExists() { return getValueTwoA(); }
        public final int getResultCreated() { return getValueThree(); }
        /**
         * Image task type, image resource type and the default pub type all return 1 but each
         * comes from its own base getter, so they can be changed apart.
         */
        public final int getDefaultPubType() { return getValueOneB(); }
        public final int autoPubType() { return getValueOneB(); }
        public final int getTaskTypeImage() { return getValueOneC(); }
        public final int imageTaskType() { return getValueOneC(); }
        public final int getTaskTypeVideo() { return getValueTwoB(); }
        public final int videoTaskType() { return getValueTwoB(); }
        public final int getResTypeImage() { return getValueOneD(); }
        public final int ensureImageConfig() { return getValueOneD(); }
        public final int getResTypeVideo() { return getValueTwoC(); }
        public final int videoResType() { return getValueTwoC(); }
        public final int ensureChunkConfig() { return getValueTwoC(); }
        public final String beginItemIds() { return getExtraItemIdsKey(); }
        public final String beginItemDatas() { return getExtraItemDatasKey(); }
        public final String getVisibleKey() { return getUgcVisibleKey(); }
        /**
         * Returns a literal "|" for joining, whereas getPipeSeparator gives the regex form.
         */
        public final String getExtraSeparator() { return "|"; }
        /**
         * These four names all return the same shared set.
         */
        public final HashSet<String> endExtras() { return getExtraKeys(); }
        public final HashSet<String> refresh() { return getExtraKeys(); }
        public final HashSet<String> init() { return getExtraKeys(); }
        public final HashSet<String> getExtendInfoKeys() { return getExtraKeys(); }
        /**
         * Extend info is keyed with a backtick and items are separated by "<>".
         */
        public final String getExtendKvSeparator() { return getBacktickSeparator(); }
        public final String getExtendItemSeparator() { return getEmptyTagDelimiter(); }
        public final int getComputeCacheFreq() { return getValueOneA(); }
    }
}
