package com.garrovan.business.search;

import static app.start.Screens.fragment;
import static app.start.Screens.startNext;
import static app.start.Screens.texts;
import static app.start.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.router.UrlRouter;
import backend.BackendServer;
import com.garrovan.id.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private BackendServer server;
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        app.start.Host.start(); // vsync, no Play services, ARouter starts from this test's app
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.base_url");
    }

    @Test
    public void aSubmittedQueryListsTheMatchingUsers() throws Exception {
        UrlRouter.open("/search/user", application, null); // the follow tab's search button
        SearchUserFragment search = fragment(startNext(), SearchUserFragment.class);
        SearchUserFragment.getSearchView(search).setQuery("bu", true); // the user types and submits
        RecyclerView list = search.getView().findViewById(R.id.feed_rv);
        waitForText(search.getView(), "Budi");
    }
}
