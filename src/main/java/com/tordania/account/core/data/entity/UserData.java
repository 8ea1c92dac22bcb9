package com.tordania.account.core.data.entity;

import androidx.annotation.Keep;

/**
 * A user as the account server sends it after a login or profile call. firstLogin is set on the
 * first login of the account. In an update request only the non-null fields are changed.
 */
@Keep
public class UserData {
    public String userId;
    public String ucid;
    public String serviceTicket = "";
    public String name;
    public String nickName;
    public String avatarUrl;
    public String description;
    public String gender;
    public String email;
    public String mobile;
    public String birthday;
    public String language;
    public String age;
    public String area;
    public String height;
    public String weight;
    public boolean firstLogin;
}
