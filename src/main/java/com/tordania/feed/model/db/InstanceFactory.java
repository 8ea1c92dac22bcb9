package com.tordania.feed.model.db;

import app.util.SystemUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import o.b.k.s_2;
import o.s.h_2;

/**
 * Initializer for AppDatabaseMgr's lazy instance. Every invoke builds a new database object, so it
 * should run only through that Lazy.
 */
public final class InstanceFactory extends Lambda<AppDatabaseMgr> implements Function0<AppDatabaseMgr> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public final AppDatabaseMgr invoke() {
        h_2.a builder = s_2.a(SystemUtil.appContext, AppDatabaseMgr.class, "app.db");
        builder.k = false;
        builder.l = true;
        return (AppDatabaseMgr)builder.a();
    }

    public InstanceFactory() {
        // Arity 0, matching Function0.
        super(0);
    }
}
