package com.tordania.account.core.data.entity;

import androidx.annotation.Keep;

/** The account server's answer to a profile update: the user as it now stands. */
@Keep
public class ClassifiedUserData extends UserData {
}
