/*
 * Serializable category record with string fields for id, parent id, title, type, url, icon and
 * config. id, parent_id and title start as empty strings, and their setters reject null through
 * the Kotlin check. The other fields default to null and accept null. toString shows only id and
 * title.
 */
package feed.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import h.g.util.TextUtil;
import kotlin.jvm.internal.Intrinsics;

public final class Category implements Serializable
{
    /**
     * Fixed version id for Java serialization. Changing it makes instances serialized earlier fail
     * to deserialize.
     */
    public static final long serialVersionUID = 8366424571277514998L;
    /**
     * The companion has no members, and its constructor only takes a marker argument, passed here
     * as null.
     */
    public static final CategoryCompanion Companion = new CategoryCompanion(null);
    public String config;
    public String icon;
    public String id = "";
    public String parent_id = "";
    public String title = "";
    public String type;
    public String url;

    public static final class CategoryCompanion
    {
        public CategoryCompanion(final DefaultConstructorMarker defaultConstructorMarker)
        {
        }
    }
    
    public final String getConfig()
    {
        return config;
    }
    
    public final String getIcon()
    {
        return icon;
    }
    
    public final String getId()
    {
        return id;
    }
    
    public final String getParent_id()
    {
        return parent_id;
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final String getType()
    {
        return type;
    }
    
    public final String getUrl()
    {
        return url;
    }
    
    public final void setConfig(final String config)
    {
        this.config = config;
    }
    
    public final void setIcon(final String icon)
    {
        this.icon = icon;
    }
    
    public final void setId(final String id)
    {
        // A null argument throws NullPointerException, so this setter cannot make id null. The
        // field itself is still public and writable.
        if (id != null) {
            this.id = id;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "<set-?>");
        throw null;
    }
    
    public final void setParent_id(final String parent_id)
    {
        if (parent_id != null) {
            this.parent_id = parent_id;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "<set-?>");
        throw null;
    }
    
    public final void setTitle(final String title)
    {
        if (title != null) {
            this.title = title;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "<set-?>");
        throw null;
    }
    
    public final void setType(final String type)
    {
        this.type = type;
    }
    
    public final void setUrl(final String url)
    {
        this.url = url;
    }
    
    @Override
    public String toString()
    {
        // The text is built from id and title only, so categories that differ in other fields
        // print the same way.
        final StringBuilder sb = TextUtil.newBuilder("Category(id='");
        sb.append(id);
        sb.append("', title='");
        return TextUtil.appendTwo(sb, title, "')");
    }
}
