// Stand-in for the UC feedbase feed item: the Room entity of the app's ContentEntity table plus the parsed bizData.
package com.uc.alibuy.feedbase.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.io.Serializable;

@Entity(primaryKeys = {"id", "chId"})
public class ContentEntity implements Serializable {
    @NonNull
    public String id = "";
    @NonNull
    public String chId = "";
    public int dataType;
    public int keepType;
    @ColumnInfo(name = "card_type")
    public String cardType;
    @ColumnInfo(name = "biz_data")
    public String bizDataJson;
    @ColumnInfo(name = "biz_clazz")
    public String bizClazz;
    @ColumnInfo(name = "user_id")
    public String userId;
    public long timeStamp;
    @Ignore
    public Object bizData;
    @Ignore
    public boolean isFullSpan;

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setChId(@NonNull String chId) {
        this.chId = chId;
    }

    /** A new entity with the same field values (bizData is shared, not copied). */
    public ContentEntity copy() {
        ContentEntity c = new ContentEntity();
        c.id = id;
        c.chId = chId;
        c.dataType = dataType;
        c.keepType = keepType;
        c.cardType = cardType;
        c.bizDataJson = bizDataJson;
        c.bizClazz = bizClazz;
        c.userId = userId;
        c.timeStamp = timeStamp;
        c.bizData = bizData;
        c.isFullSpan = isFullSpan;
        return c;
    }
}
