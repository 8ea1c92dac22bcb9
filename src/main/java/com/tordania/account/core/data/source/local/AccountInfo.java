/*
 * Holds one account_info row and also maps to JSON through Gson field names. Small helpers
 * interpret the visitor flag, the gender text and the status.
 */
package com.tordania.account.core.data.source.local;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

import kotlin.text.StringsKt;

@Keep
public final class AccountInfo implements Cloneable {
    // 数据库主键id
    @SerializedName("id")
    public int id;

    @SerializedName("userId")
    public String userId = "";

    @SerializedName("ucid")
    public String ucid;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("language")
    public String language;

    @SerializedName("description")
    public String description;

    @SerializedName("age")
    public String age;

    @SerializedName("area")
    public String area;

    @SerializedName("height")
    public String height;

    @SerializedName("weight")
    public String weight;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("status")
    public int status;

    @SerializedName("loginTime")
    public long loginTime;

    @SerializedName("platformName")
    public String platformName;

    @SerializedName("platformId")
    public int platformId;

    @SerializedName("serviceTicket")
    public String serviceTicket = "";

    @SerializedName("gender")
    public String gender;

    @SerializedName("visitorFlag")
    public int visitorFlag;

    /**
     * Only exactly 1 counts as a visitor, and getLoginAccount matches only 0, so a row with flag 2
     * is returned by neither DAO query.
     */
    public boolean isVisitor() {
        return visitorFlag == 1;
    }

    public boolean isMale() {
        // The comparison ignores case, so MALE or Male also match; a null gender gives false.
        return StringsKt.equals("male", gender, true);
    }

    public boolean isFemale() {
        return StringsKt.equals("female", gender, true);
    }

    public boolean isLogin() {
        // Any nonzero status counts as logged in, including negative values.
        return status != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
