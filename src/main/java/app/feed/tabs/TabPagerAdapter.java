/*
 * Backs a ViewPager with an in-memory list of TabInfo entries. setTabs replaces the list and
 * notifies the pager, and getCount, getPageTitle and getItem read that list by position. TabInfo
 * bundles each tab's title, prebuilt fragment, optional category and optional type, with value
 * equality over all four.
 */
package app.feed.tabs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import feed.model.Category;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分类标签页的适配器，每一页对应一个 TabInfo
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    // 分类承载的 Fragment 信息
    public static final class TabInfo {
        @NonNull
        public String title;    // 分类 - 名称
        @NonNull
        public Fragment fragment;   // 分类 - 承载的内容容器
        @Nullable
        public Category category;   // 分类 - 类型
        @Nullable
        public String type; // 分类 - 数据类型

        /** type defaults to null. */
        public TabInfo(@NonNull String title, @NonNull Fragment fragment, @Nullable Category category) {
            // Mask 8 sets only the type bit, so category is kept as given and type becomes null.
            this(title, fragment, category, null, 8);
        }

        /**
         * Only bits 4 and 8 of defaultMask are read; other bits have no effect. Example: mask 12
         * makes both category and type null, and mask 0 keeps all four arguments.
         */
        public TabInfo(@NonNull String title, @NonNull Fragment fragment, @Nullable Category category,
                       @Nullable String type, int defaultMask) {
            // 掩码中置位的参数取默认值 null
            if ((defaultMask & 4) != 0) {
                category = null;
            }
            if ((defaultMask & 8) != 0) {
                type = null;
            }
            this.title = title;
            this.fragment = fragment;
            this.category = category;
            this.type = type;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TabInfo) {
                    TabInfo info = (TabInfo) other;
                    // Each field is compared with Objects.equals, so two null categories or two
                    // null types match.
                    if (Objects.equals(title, info.title) && Objects.equals(fragment, info.fragment)
                            && Objects.equals(category, info.category) && Objects.equals(type, info.type)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Null fields add 0, and the running sum is multiplied by 31 after each of the first
            // three fields, covering the same fields equals compares.
            int result = (title != null ? title.hashCode() : 0) * 31;
            result = (result + (fragment != null ? fragment.hashCode() : 0)) * 31;
            result = (result + (category != null ? category.hashCode() : 0)) * 31;
            return result + (type != null ? type.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "TabInfo(title=" + title + ", fragment=" + fragment + ", category=" + category
                    + ", type=" + type + ")";
        }

    }


    public ArrayList<TabInfo> tabs;

    public TabPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        tabs = new ArrayList<>();
    }

    /**
     * Copies the entries into tabs, so later changes to the caller's list don't touch the pages.
     * An empty list leaves zero entries. notifyDataSetChanged() runs only after tabs hold the new content.
     */
    public final void setTabs(@NonNull List<TabInfo> list) {
        tabs.clear();
        tabs.addAll(list);
        notifyDataSetChanged();
    }

    // 页数
    @Override
    public int getCount() {
        return tabs.size();
    }

    // 页标题
    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0 to getCount()-1 throws from ArrayList.get.
        return tabs.get(position).title;
    }

    // 对应页的 Fragment
    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instead of building one; FragmentPagerAdapter asks for it
        // only when the FragmentManager has no fragment for this position yet.
        return tabs.get(position).fragment;
    }
}
