package com.uc.base.share.bean;

import java.util.ArrayList;

/** Per-share panel settings; they win over ShareConfig. */
public class DisplayParams {
    public CharSequence title;
    public ArrayList<String[]> multilinePackageList;
}
