package com.tordania.account.core.data.source.local;

import h.c.e.b.Model;
import h.l.c.d0.c;

import w.b0.o_2;

@Model
public final class AccountInfo implements Cloneable {
    // 数据库主键id
    @c("id")
    public int id;

    /**
     * user_id is NOT NULL in the table, so this starts empty rather than null.
     */
    @c("userId")
    public String userId = "";

    @c("ucid")
    public String ucid;

    @c("name")
    public String name;

    @c("email")
    public String email;

    @c("mobile")
    public String mobile;

    @c("birthday")
    public String birthday;

    @c("language")
    public String language;

    @c("description")
    public String description;

    @c("age")
    public String age;

    @c("area")
    public String area;

    @c("height")
    public String height;

    @c("weight")
    public String weight;

    @c("nickName")
    public String nickName;

    @c("avatarUrl")
    public String avatarUrl;

    @c("status")
    public int status;

    @c("loginTime")
    public long loginTime;

    /**
     * Stored in the platform_type column.
     */
    @c("platformName")
    public String platformName;

    @c("platformId")
    public int platformId;

    /**
     * service_ticket is NOT NULL in the table, so this starts empty rather than null.
     */
    @c("serviceTicket")
    public String serviceTicket = "";

    @c("gender")
    public String gender;

    @c("visitorFlag")
    public int visitorFlag;

    /**
     * Only exactly 1 counts as a visitor. The login query matches only visitor=0.
     */
    public boolean isVisitor() {
        return visitorFlag == 1;
    }

    public boolean isMale() {
        return o_2.a("male", gender, true);
    }

    public boolean isFemale() {
        return o_2.a("female", gender, true);
    }

    /**
     * Any nonzero status counts as logged in, negative values included.
     */
    public boolean isLogin() {
        return status != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Object.clone copies the fields one by one. The String references are shared, not duplicated.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
