package com.tordania.account.core.data.entity;

import androidx.annotation.Keep;

import com.facebook.AccessToken;

/** The Graph API "me" fields used at sign-in, with the token of that login. */
@Keep
public class FacebookProfile {
    public String id;
    public String name;
    public String email;
    public String gender;
    public transient AccessToken token;
}
