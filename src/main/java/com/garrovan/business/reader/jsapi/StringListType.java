package com.garrovan.business.reader.jsapi;

import h.l.c.f0.a;

import java.util.ArrayList;

public final class StringListType extends a<ArrayList<String>> {
    public StringListType() {
    }
}
