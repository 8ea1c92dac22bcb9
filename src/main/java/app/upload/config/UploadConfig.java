package app.upload.config;

import java.util.HashSet;

public interface UploadConfig {

    /**
     * The same object as Settings2.INSTANCE, reachable through the interface.
     */
    public static final Settings2 settings = Settings2.INSTANCE;

    public static final class Settings2 {
        /**
         * This must be declared before extraKeys, so the set's constructor gets a non-null owner.
         * Swapping the two fields would pass null.
         */
        public static final Settings2 INSTANCE = new Settings2();

        /**
         * This one mutable set is shared, so a key added here shows up for every caller of
         * getExtraKeys.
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

        /**
         * As a regular expression this matches a literal '|'. Unescaped, it would be an empty
         * alternation.
         */
        public final String getPipeSeparator() {
            return "\\|";
        }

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
    }
}
