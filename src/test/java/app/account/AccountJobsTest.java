package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.config.ConfigReader;
import app.debug.LogReporter;
import app.feed.dao.DraftDaoImpl;
import app.feed.events.FollowManager;
import app.log.LogConfig;
import app.main.business.start.task.ConfigTask;
import app.prefs.KvStore;
import app.start.Screens;
import app.databinding2.StoreBindingBase;
import app.router.UrlRouter;
import app.security.SecureSignature;
import app.setting.ListItemViewModel;
import app.start.Host;
import backend.BackendServer;

/** The account jobs as a user reaches them: routes, taps and typing, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        Host.start();
        Host.providers();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() throws Exception {
        server.stop();
        // account.db stays open across tests: a saved profile's login row goes with its test
        Executors.newSingleThreadExecutor().submit(() -> AccountDatabase.getInstance().accountDao().deleteLoginAccount()).get();
    }

    private Activity open(String route, String... extras) throws Exception {
        Bundle args = new Bundle();
        for (int i = 0; i + 1 < extras.length; i += 2) {
            args.putString(extras[i], extras[i + 1]);
        }
        UrlRouter.open(route, app, args);
        return startNext();
    }

    /** Starts the screen the app asked for last, as the host does. */
    private Activity startNext() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Host.run(1000);
        return activity;
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String shown(Activity activity) {
        String last = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            last = f.isVisible() ? f.getClass().getSimpleName() : last;
        }
        return last;
    }

    @Test
    public void smsLoginSignsInWithTheTextedCode() throws Exception {
        Activity activity = open("/account/login/main");
        assertEquals("AccountMainFragment", shown(activity));
        view(activity, "phone_sign_btn").performClick();
        Host.run(300);
        Host.type(view(activity, "phone_number_edit"), "81234567");
        view(activity, "sms_send_button").performClick();
        assertTrue(Host.runUntil(() -> server.smsCode("6281234567") != null, 10000));
        Host.run(300);
        assertEquals("SmsVerifyFragment", shown(activity));
        Host.type(view(activity, "verify_code_view"), server.smsCode("6281234567"));
        view(activity, "sign_btn").performClick();
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        AccountManager manager = AccountManager.Companion.getInstance();
        assertTrue(manager.loggedIn);
        assertEquals("6281234567", manager.getAccountInfo().mobile);
        // account.db gets the login row on a worker thread
        assertTrue(Host.runUntil(() -> loginRowUserId() != null, 10000));
        assertEquals(manager.getAccountInfo().userId, loginRowUserId());
    }

    private static String loginRowUserId() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> {
                com.tordania.account.core.data.source.local.AccountInfo row = AccountDatabase.getInstance().accountDao().getLoginAccount();
                return row == null ? null : row.userId;
            }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void facebookLoginBindsTheTokenItGets() throws Exception {
        Activity activity = open("/account/login/main");
        view(activity, "phone_sign_btn").performClick();
        Host.run(300);
        view(activity, "facebook_sign_btn").performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        Host.facebookLogin(activity, facebook);
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        assertEquals("facebook", AccountManager.Companion.getInstance().getAccountInfo().platformName);
    }

    @Test
    public void settingsSignOutAfterConfirming() throws Exception {
        AccountManager manager = signedIn("6281234567802", "u2"); // Budi, on the Me tab
        com.garrovan.business.home.HomeActivity home = (com.garrovan.business.home.HomeActivity) meTab().getActivity();
        Activity activity = open("/setting/home");
        TextView sign = (TextView) view(activity, "sign_btn");
        assertEquals(activity.getString(com.garrovan.id.R.string.sign_out), sign.getText().toString());
        sign.performClick();
        Host.run(300);
        Fragment setting = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) setting.getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(com.garrovan.id.R.id.confirm_button).performClick();
        Host.run(300);
        assertFalse(manager.loggedIn);
        assertEquals(activity.getString(com.garrovan.id.R.string.sign_in), sign.getText().toString());
        assertEquals("feed", home.getCurrentTab()); // home leaves the signed-out user's Me tab; its item asks for a login again
    }

    @Test
    public void partScreensOpenOnTheirRoutes() throws Exception {
        String[][] routes = {{"/setting/home", "SettingFragment"}, {"/setting/about", "AboutUsFragment"},
                {"/setting/contact", "FragmentContactUs"}, {"/debug/home", "DebugFragment"},
                {"/profile/author", "ProfileAuthorFragment", "user_id", "u1"},
                {"/profile/relationship", "FollowAndFansListFragment", "user_id", "u1"},
                {"/profile/me/edit", "ProfileEditFragment"}, {"/profile/draft", "DraftFragment"}};
        for (String[] r : routes) {
            Activity activity = r.length > 2 ? open(r[0], r[2], r[3]) : open(r[0]);
            assertEquals(r[0], r[1], shown(activity));
        }
        assertEquals("[]", Host.crashes.toString());
    }

    /** Signed in as the seed user u1 (Lena): the app holds her account, the server her session. */
    private AccountManager signedInAsLena() throws Exception {
        AccountManager manager = signedIn("6281234567801", "u1");
        com.tordania.account.core.data.source.local.AccountInfo info = manager.getAccountInfo();
        info.nickName = "Lena";
        info.description = "Cooking and travel";
        info.gender = "female";
        return manager;
    }

    /** Signed in as the seed user with this mobile and id, as the app's login leaves it. */
    private AccountManager signedIn(String mobile, String userId) throws Exception {
        Screens.signIn(server, mobile);
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = userId;
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.updateAccountStatus(1, info);
        return manager;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String get(String path) {
        try {
            return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + path).build())
                    .execute().body().string();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** P05-12: a used nickname is marked (44444) and not saved; a new one is saved at the server and in the account. */
    @Test
    public void profileEditSavesTheNicknameUnlessItIsUsed() throws Exception {
        AccountManager manager = signedInAsLena();
        Activity activity = open("/profile/me/edit");
        TextView nickname = (TextView) view(activity, "nick_name_edit");
        assertEquals("Lena", nickname.getText().toString());
        View confirm = view(activity, "confirm_button");
        assertFalse(confirm.isEnabled());
        nickname.setText("Budi"); // u2's name
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        TextView error = (TextView) view(activity, "nick_name_error");
        Screens.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(com.garrovan.id.R.string.nickname_has_been_used), error.getText().toString());
        assertFalse(activity.isFinishing());

        nickname.setText("Lena K");
        confirm.performClick();
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        assertEquals("Lena K", manager.getAccountInfo().nickName);
        assertTrue(get("/api/v1/account/profile").contains("Lena K"));
    }

    /** P05-12, P09-12: a picked avatar goes to the crop screen; the crop is uploaded, and its address saved as the profile's avatar. */
    @Test
    public void profileEditUploadsThePickedAvatar() throws Exception {
        AccountManager manager = signedInAsLena();
        Activity activity = open("/profile/me/edit");
        java.io.File picked = new java.io.File(app.getCacheDir(), "picked.png"); // a 1x1 picture
        java.nio.file.Files.write(picked.toPath(), java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        view(activity, "avatar_area").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        Intent cropping = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(com.zhihu.matisse.ui.CropActivity.class, cropping).setup().get();
        Host.run(300);
        view(crop, "confirm_button").performClick();
        assertTrue(new java.io.File(shadowOf(crop).getResultIntent().getStringExtra("extra_crop_result_data")).isFile());
        shadowOf(activity).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        View confirm = view(activity, "confirm_button");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(Host.runUntil(activity::isFinishing, 10000));
        assertTrue(manager.getAccountInfo().avatarUrl, manager.getAccountInfo().avatarUrl.contains("/media/img"));
        assertTrue(get("/api/v1/account/profile").contains(manager.getAccountInfo().avatarUrl));
    }

    /** The me tab of the signed-in user, once their record has come. */
    private com.garrovan.business.account.profile.me.ProfileMeFragment meTab() throws Exception {
        com.garrovan.business.home.HomeActivity home = Robolectric.buildActivity(com.garrovan.business.home.HomeActivity.class).setup().get();
        Host.run(300);
        home.binding.bottomNavigationBar.getChildAt(4).performClick(); // the "me" item
        Host.run(1000);
        com.garrovan.business.account.profile.me.ProfileMeFragment me =
                Screens.fragment(home, com.garrovan.business.account.profile.me.ProfileMeFragment.class);
        Screens.waitFor(() -> me.getMViewModel().getUser().getValue().getInteract() != null);
        return me;
    }

    /** The posts the Me tab's Posts list holds, by id. */
    private static String posts(com.garrovan.business.account.profile.me.ProfileMeFragment me) {
        for (Fragment f : me.getChildFragmentManager().getFragments()) {
            if (f instanceof com.garrovan.business.account.profile.me.ProfileMeListFragment) {
                return ((com.garrovan.business.account.profile.me.ProfileMeListFragment) f).getFeedList().stream()
                        .map(post -> post.id).collect(java.util.stream.Collectors.joining(","));
            }
        }
        return "";
    }

    /** P05-9, P05-15: the me tab's header opens the editor and the fans list; its menu drawer opens drafts, settings, contact and feedback,
     *  and shows Poster and Dashboard to a user with those rights (Lena), neither to one without (Budi); its background is changed. */
    @Test
    public void meTabOpensEditorListsAndDrawerEntries() throws Exception {
        new ConfigTask().execute(); // the start's config load: dashboard_enable
        Host.runUntil(() -> ConfigReader.Companion.getBoolean("dashboard_enable", false), 10000);
        signedIn("6281234567802", "u2"); // Budi
        com.garrovan.business.account.profile.me.ProfileMeFragment budi = meTab();
        app.databinding2.ProfileMeMenuBinding menu = budi.mBinding.menuContainer.binding;
        assertEquals(View.GONE, menu.menuPoster.getVisibility());
        assertEquals(View.GONE, menu.menuDashboard.getVisibility());
        Screens.waitFor(() -> posts(budi).equals("a2"));

        signedInAsLena(); // the Me tab shown follows: Lena's posts, not Budi's
        Screens.waitFor(() -> posts(budi).equals("a1"));
        com.garrovan.business.account.profile.me.ProfileMeFragment me = meTab();
        com.garrovan.business.home.HomeActivity home = (com.garrovan.business.home.HomeActivity) me.getActivity();
        menu = me.mBinding.menuContainer.binding;
        assertEquals(View.VISIBLE, menu.menuPoster.getVisibility());
        assertEquals(View.VISIBLE, menu.menuDashboard.getVisibility());
        me.mBinding.avatar.performClick();
        assertEquals("ProfileEditFragment", shown(startNext()));
        me.mBinding.followersLabel.performClick();
        assertEquals("FollowAndFansListFragment", shown(startNext()));
        String[][] entries = {{"menu_draft", "DraftFragment"}, {"menu_setting", "SettingFragment"}, {"menu_contact", "FragmentContactUs"}, {"menu_feedback", "WebReaderFragment"}};
        for (String[] entry : entries) {
            me.mBinding.coverImage.performClick(); // the "more" button opens the drawer
            Host.run(500);
            view(home, entry[0]).performClick();
            Host.run(500);
            assertEquals(entry[1], shown(startNext()));
        }
        me.mBinding.imgProfileBackground.performClick(); // P05-15: the header offers to change its background
        Host.run(500);
        androidx.fragment.app.DialogFragment change = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("change_background");
        change.getDialog().findViewById(com.garrovan.id.R.id.change).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/picked/7")));
        assertEquals("content://media/picked/7", me.getMViewModel().getUser().getValue().getBackground_url());
    }

    /** The Me tab shown again 5 s or more after it was last shown loads the user anew: a follow made meanwhile counts. */
    @Test
    public void meTabShownAgainLoadsTheUserAnew() throws Exception {
        signedInAsLena();
        com.garrovan.business.account.profile.me.ProfileMeFragment me = meTab();
        long following = me.getMViewModel().getUser().getValue().getInteract().getFollow_count();
        com.garrovan.business.home.HomeActivity home = (com.garrovan.business.home.HomeActivity) me.requireActivity();
        home.binding.bottomNavigationBar.getChildAt(0).performClick(); // Home
        FollowManager.toggleFollow("u4", 0); // Lena follows Wulan from a card
        Screens.waitFor(() -> get("/v1/video/fanList?target_user_id=u4").contains("Lena"));
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(6));
        home.binding.bottomNavigationBar.getChildAt(4).performClick(); // Me again
        Screens.waitFor(() -> me.getMViewModel().getUser().getValue().getInteract() != null
                && me.getMViewModel().getUser().getValue().getInteract().getFollow_count() == following + 1);
    }

    /** The Me menu's "My topics" lists the topics the user follows (Budi follows Street food) as topic cards. */
    @Test
    public void meMenuMyTopicsListsTheFollowedTopics() throws Exception {
        signedIn("6281234567802", "u2");
        com.garrovan.business.account.profile.me.ProfileMeFragment me = meTab();
        me.mBinding.coverImage.performClick(); // the "more" button opens the drawer
        Host.run(500);
        view(me.getActivity(), "menu_topics").performClick();
        View topics = Screens.fragment(Screens.startNext(), com.garrovan.business.coupon.MyTopicListFragment.class).getView();
        Screens.waitForText(topics, "Street food");
        assertFalse(Screens.texts(topics).contains("Unboxing"));
    }

    /** P05-10, P05-14: the author page shows the user, one with no posts too; its follow button follows them at the server, and an unfollow elsewhere shows on it. */
    @Test
    public void authorPageFollowsTheAuthor() throws Exception {
        Screens.signIn(server, "6281234567899"); // a new user, who follows nobody
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "me";
        AccountManager.Companion.getInstance().setCachedAccountInfo(info);
        AccountManager.Companion.getInstance().setLoggedIn(true);
        Activity activity = open("/profile/author", "user_id", "u4"); // Wulan: no posts, follows Sari
        StoreBindingBase header = Screens.fragment((FragmentActivity) activity,
                com.garrovan.business.account.profile.ProfileAuthorFragment.class).mBinding;
        Screens.waitForText(header.fakeName, "Wulan|"); // the user's record has come
        String texts = Screens.texts(header.getRoot());
        assertTrue(texts, texts.contains("Batik and tea|") && texts.contains("|1|Following|0|Fans|"));
        com.garrovan.business.account.interaction.FollowButton follow = header.unfollowButton;
        assertEquals(activity.getString(com.garrovan.id.R.string.follow), follow.textView.getText().toString());
        follow.performClick();
        Screens.waitFor(() -> get("/v1/video/fanList?target_user_id=u4").contains("\"user10"));
        Host.run(300); // the button redraws on the next frame
        assertEquals(activity.getString(com.garrovan.id.R.string.following), follow.textView.getText().toString());
        FollowManager.toggleFollow("u4", 1); // unfollowed elsewhere (a card, a list row): the page follows suit
        Screens.waitFor(() -> !get("/v1/video/fanList?target_user_id=u4").contains("\"user10"));
        Host.run(300);
        assertEquals(activity.getString(com.garrovan.id.R.string.follow), follow.textView.getText().toString());
    }

    /** P05-3: signed out, the author page's follow opens the Facebook-only follow login; once signed in, the follow goes on. */
    @Test
    public void authorPageFollowSignsInThroughTheFollowLogin() throws Exception {
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.setLoggedIn(false);
        Activity activity = open("/profile/author", "user_id", "u1");
        StoreBindingBase header = Screens.fragment((FragmentActivity) activity,
                com.garrovan.business.account.profile.ProfileAuthorFragment.class).mBinding;
        Screens.waitForText(header.fakeName, "Lena|");
        header.unfollowButton.performClick();
        Activity login = startNext();
        assertEquals("AccountFollowFragment", shown(login));
        view(login, "facebook_sign_btn").performClick();
        Host.run(500); // the button shrinks, then the Facebook login starts
        Host.facebookLogin(login, shadowOf(login).getNextStartedActivityForResult().intent);
        assertTrue(Host.runUntil(login::isFinishing, 10000));
        assertTrue(manager.loggedIn);
        Screens.waitFor(() -> get("/v1/video/fanList?target_user_id=u1").contains("\"" + manager.getUserId() + "\""));
    }

    /** P05-11, P05-14: the fans list lists the user's fans; a row's follow button follows the fan, the row opens the fan's page. */
    @Test
    public void fansListFollowsAndOpensAFan() throws Exception {
        Screens.signIn(server, "6281234567898"); // a new user, who follows nobody
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "me";
        AccountManager.Companion.getInstance().setCachedAccountInfo(info);
        AccountManager.Companion.getInstance().setLoggedIn(true);
        com.garrovan.business.account.interaction.UserCard card = followBudiFromLenasFans();
        Screens.waitFor(() -> get("/v1/video/fanList?target_user_id=u2").contains("\"user10"));
        ((android.view.ViewGroup) card).getChildAt(0).performClick();
        Activity author = startNext();
        assertEquals("ProfileAuthorFragment", shown(author));
        assertTrue(author.getIntent().getExtras().toString(), author.getIntent().getExtras().toString().contains("u2"));
    }

    /** P05-3, P05-11: signed out, a fans row's follow signs in first, then follows once; a later account update leaves the follow. */
    @Test
    public void fansRowFollowSignedOutFollowsOnceAfterTheLogin() throws Exception {
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.setLoggedIn(false);
        followBudiFromLenasFans();
        Activity login = startNext();
        view(login, "facebook_sign_btn").performClick();
        Host.run(500); // the button shrinks, then the Facebook login starts
        Host.facebookLogin(login, shadowOf(login).getNextStartedActivityForResult().intent);
        assertTrue(Host.runUntil(login::isFinishing, 10000));
        String me = "\"" + manager.getUserId() + "\"";
        Screens.waitFor(() -> get("/v1/video/fanList?target_user_id=u2").contains(me));
        Host.run(300); // the button shows the follow
        manager.updateAccountStatus(manager.getAccountInfo().status, manager.getAccountInfo()); // the account comes again, as a refresh sends it
        Host.run(1000);
        assertTrue(get("/v1/video/fanList?target_user_id=u2").contains(me));
    }

    /** Opens Lena's (u1) fans list, as the profile's fans count does, and taps the follow on Budi's row. */
    private com.garrovan.business.account.interaction.UserCard followBudiFromLenasFans() throws Exception {
        Bundle args = new Bundle();
        args.putString("user_id", "u1");
        args.putInt("page", com.garrovan.id.R.string.fans);
        UrlRouter.open(com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/profile/relationship").with(args), null);
        View root = startNext().getWindow().getDecorView();
        Screens.waitForText(root, "Budi|");
        com.garrovan.business.account.interaction.UserCard card = find(root, com.garrovan.business.account.interaction.UserCard.class);
        find(card, com.garrovan.business.account.interaction.LiveFollowButton.class).performClick();
        return card;
    }

    /** P05-13, P05-16, P05-17: a saved draft is listed and opens the publish page with its task id; signing out clears the drafts. */
    @Test
    public void draftOpensPublishAndSignOutClearsDrafts() throws Exception {
        feed.model.UploadPost post = new feed.model.UploadPost();
        post.tag = "task-7";
        post.subtitle = "Fried rice draft";
        post.timestamp = System.currentTimeMillis();
        DraftDaoImpl drafts = (DraftDaoImpl) com.tordania.feed.model.db.AppDatabaseMgr.Companion.getInstance().draftDao();
        Executors.newSingleThreadExecutor().submit(() -> drafts.insertionAdapter.insert(post)).get();
        Activity activity = open("/profile/draft");
        View root = activity.getWindow().getDecorView();
        Screens.waitFor(() -> find(root, com.garrovan.business.account.draft.DraftCard.class) != null);
        find(root, com.garrovan.business.account.draft.DraftCard.class).performClick();
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals("task-7", publish.getExtras().getString("draft_task_id", publish.getExtras().toString()));

        com.garrovan.business.service.AccountSyncService sync = new com.garrovan.business.service.AccountSyncService(null);
        sync.subscribeAccountInfo(); // as the main process's module starts it
        AccountManager manager = AccountManager.Companion.getInstance();
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "u1";
        manager.updateAccountStatus(0, info); // signed out
        Screens.waitFor(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(drafts::findAll).get().isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertFalse(KvStore.companion.getBoolean("c51471ac54598daceb9df25387af2a4c", true));
        sync.onSyncToggled(false);
    }

    /** P05-16: the account sync's start refreshes the account from the server once a day has passed since the last refresh, not again that day. */
    @Test
    public void accountSyncRefreshesTheAccountOnceADay() throws Exception {
        // the device's clock: the framework's (DateUtils) reads the host's fake clock, the app's code the real one
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(
                Math.max(0, System.currentTimeMillis() - org.robolectric.shadows.ShadowSystem.currentTimeMillis())));
        AccountManager manager = signedInAsLena();
        manager.getAccountInfo().status = 1;
        manager.getAccountInfo().nickName = "Old";
        manager.setLastRefreshStTime(System.currentTimeMillis() - android.text.format.DateUtils.DAY_IN_MILLIS);
        com.garrovan.business.service.AccountSyncService sync = new com.garrovan.business.service.AccountSyncService(null);
        sync.onStart(); // as the main process's startup message (101) starts it
        Screens.waitFor(() -> "Lena".equals(manager.getAccountInfo().nickName));
        assertTrue(android.text.format.DateUtils.isToday(manager.getLastRefreshStTime()));
        manager.getAccountInfo().nickName = "Old";
        sync.onStart();
        Host.run(1000);
        assertEquals("Old", manager.getAccountInfo().nickName);
    }

    /** P05-16, P05-17: a login ticket the server refuses signs the user out, and the account sync records it. */
    @Test
    public void refusedTicketSignsOut() throws Exception {
        com.tordania.account.core.data.source.local.AccountInfo info = new com.tordania.account.core.data.source.local.AccountInfo();
        info.userId = "u1";
        info.status = 1;
        info.serviceTicket = "st-expired"; // no session at the server
        AccountManager manager = AccountManager.Companion.getInstance();
        manager.setCachedAccountInfo(info);
        manager.setLoggedIn(true);
        com.garrovan.business.service.AccountSyncService sync = new com.garrovan.business.service.AccountSyncService(null);
        sync.onSyncToggled(true); // the app came to the foreground (1011)
        sync.onStop(); // the module's stop (102) verifies the ticket
        Screens.waitFor(() -> !manager.loggedIn);
        assertFalse(KvStore.companion.getBoolean("c51471ac54598daceb9df25387af2a4c", true));
        sync.onSyncToggled(false);
    }

    /** P05-19: a signature starts with the key index as four hex digits, a byte of 0x80 or more included. */
    @Test
    public void signatureWritesTheKeyIndexInHex() throws Exception {
        SecureSignature.companion.init(app, (short) 0x80ff, "", false, null);
        String sign = SecureSignature.companion.signData("item_id=a1");
        assertTrue(sign, sign.matches("80ff[0-9a-f]{64}"));
    }

    /** P08-2, P08-3: about shows the version; contact lists the config's contact_us_info groups and items. */
    @Test
    public void aboutAndContactPages() throws Exception {
        Activity about = open("/setting/about");
        assertEquals("0.2.1.1004", ((TextView) view(about, "app_ver")).getText().toString());
        new ConfigTask().execute(); // the start's config load
        Host.runUntil(() -> ConfigReader.Companion.getString("contact_us_info", "").contains("Help page"), 10000);
        Activity contact = open("/setting/contact");
        String texts = Screens.texts(contact.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Support|") && texts.contains("Help page|"));
    }

    /** P08-5, P08-6, P08-7, P13-10: the debug screen clears the logs, uploads them to the log server and opens the share test. */
    @Test
    public void debugScreenClearsAndUploadsLogs() throws Exception {
        Activity activity = open("/debug/home");
        java.io.File log = new java.io.File(LogReporter.LogActions.getLogDir(), "app.log");
        log.getParentFile().mkdirs();
        java.nio.file.Files.write(log.toPath(), "old".getBytes());
        view(activity, "debug_clear_logs").performClick();
        assertFalse(log.exists());

        java.io.File ulog = new java.io.File(LogConfig.cacheDirectory(), "today.log");
        ulog.getParentFile().mkdirs();
        java.nio.file.Files.write(ulog.toPath(), "line 1\nline 2\n".getBytes());
        KvStore.putString("7da7a15d6717eb9306bf21436c00f4cb", "1234"); // the work number given before
        view(activity, "debug_send_log").performClick();
        Host.run(500);
        Fragment debug = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        androidx.fragment.app.DialogFragment input = (androidx.fragment.app.DialogFragment) debug.getChildFragmentManager().getFragments().get(0);
        Host.type(find(input.getDialog().getWindow().getDecorView(), android.widget.EditText.class), "crash on start");
        input.getDialog().findViewById(com.garrovan.id.R.id.confirm_button).performClick();
        Screens.waitFor(() -> server.received.stream().anyMatch(r -> r.startsWith("file ")));
        String url = server.received.stream().filter(r -> r.startsWith("file ")).findFirst().get().substring(5);
        byte[] zip = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().body().bytes();
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            String names = "";
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names += e.getName() + "|";
            }
            assertTrue(names, names.contains("today.log"));
        }

        view(activity, "second_button").performClick();
        assertEquals("TestShareFragment", shown(startNext()));
    }

    /** P08-1, P08-4: the settings list shows the cache size; its row clears the cache once confirmed. */
    @Test
    public void settingsClearsTheCache() throws Exception {
        java.io.File cached = new java.io.File(app.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(cached, "rw")) {
            f.setLength(1536 * 1024);
        }
        Activity activity = open("/setting/home");
        android.widget.ListView list = find(activity.getWindow().getDecorView(), android.widget.ListView.class);
        Screens.waitForText(list, "1.5MB|");
        int row = 0;
        while (((ListItemViewModel) list.getAdapter().getItem(row)).rowType != 12) {
            row++;
        }
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
        Host.run(300);
        androidx.fragment.app.DialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            dialog = f instanceof androidx.fragment.app.DialogFragment ? (androidx.fragment.app.DialogFragment) f : dialog;
        }
        dialog.getDialog().findViewById(com.garrovan.id.R.id.confirm_button).performClick();
        Screens.waitFor(() -> !cached.exists() && !Screens.texts(list).contains("1.5MB|"));
    }
}
