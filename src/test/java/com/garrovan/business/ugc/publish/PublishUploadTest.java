package com.garrovan.business.ugc.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.garrovan.id.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordania.account.core.AccountManager;
import com.tordania.account.core.data.source.local.AccountInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.cache.PublishCache;
import app.publish.CompressProgressListener;
import app.upload.notify.TaskNotifier;
import app.upload.task.UploadInfoFactory;
import app.upload.task2.LocalUploadCache;
import app.upload.task2.UploadInfoDbUpdateManager;
import app.upload.publish.PollTaskScheduler;
import com.garrovan.business.ugc.publish.upload.info.UploadAtomInfo;
import com.garrovan.business.ugc.publish.upload.info.UploadTaskInfo;
import app.databinding2.PublishContentBinding;
import app.databinding2.PublishContentBinding2;
import app.upload.task.UploadTaskInfoManager;
import com.garrovan.business.account.login.AccountActivity;
import com.garrovan.business.home.HomeActivity;
import com.garrovan.business.ugc.publish.upload.UploadUiManager;
import app.databinding2.UploadToastBindingImpl;
import app.main.business.start.task.ConfigTask;
import app.start.Host;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PublishUploadTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Host.start();
        server = BackendServer.start();
        System.setProperty("app.base_url", server.baseUrl());
    }

    @After
    public void tearDown() throws InterruptedException {
        // the process lives on: the upload engine's start (its task list restore, queued on the engine's own thread) ends
        // before the sandbox drops the queue, as the next test shares the engine's singletons
        Host.runUntil(() -> !UploadTaskInfoManager.lazyInstance.isInitialized() || UploadTaskInfoManager.companion.getInstance().ready, 5000);
        server.stop();
    }

    /** The publish screen's post button: the cover and the video (in parts) go up and the post shows in the author's list. */
    @Test
    public void postedVideoIsUploadedAndListedForItsAuthor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigTask().execute(); // the start-up task that loads the hosts (upload_url, interact_url)
        // the user has logged in by SMS (the login screen's calls), and the app keeps the account it got
        String mobile = "6281234567801";
        call("api/v1/account/sms/send?mobile=" + mobile);
        JsonObject user = JsonParser.parseString(call("api/v1/account/sms/login?mobile=" + mobile + "&code="
                + server.smsCode(mobile))).getAsJsonObject().getAsJsonObject("data");
        AccountInfo me = new AccountInfo();
        me.userId = user.get("userId").getAsString();
        me.ucid = user.get("ucid").getAsString();
        me.serviceTicket = user.get("serviceTicket").getAsString();
        me.status = 1;
        AccountManager.Companion.getInstance().saveAccountInfo(me);
        AccountManager.Companion.getInstance().updateAccountStatus(1, me);
        File video = new File(app.getCacheDir(), "take.mp4");
        byte[] bytes = new byte[64 * 1024];
        new Random(7).nextBytes(bytes);
        Files.write(video.toPath(), bytes);

        PublishContentActivity activity = open(new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath()));
        // the device reads the video's size and length (the copy the publish page keeps)
        String draft = ViewModelProviders.of(activity).get(PublishContentViewModel.class).draftId;
        String kept = new File(PublishCache.companion.getPublishCacheDir(), draft + "/take.mp4").getPath();
        ShadowMediaMetadataRetriever.addMetadata(kept, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(kept, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(kept, MediaMetadataRetriever.METADATA_KEY_DURATION, "12500");
        PublishContentFragment fragment = (PublishContentFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_impl");
        PublishContentFragment.getMBinding(fragment).contentEdit.setText("First take at the market");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the cover screen's decoder hands back the picked frame (the device's part): it becomes the video's cover
        new CompressProgressListener(ViewModelProviders.of(activity).get(PublishContentViewModel.class))
                .onFrame(Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888), 1000, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PublishContentFragment.getMBinding(fragment).roundTextViewB.performClick();

        String list = "";
        for (int i = 0; i < 120 && !list.contains("First take at the market"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            list = call("v1/video/post?target_user_id=" + me.userId);
        }
        assertTrue(list, list.contains("First take at the market"));
        assertTrue(list, list.contains("/media/video"));
        assertTrue(list, list.contains("\"width\":720"));
        assertTrue(list, list.contains("/media/img")); // the cover went up signed (v1/upload/image)
        assertTrue(activity.isFinishing());
    }

    /** Save draft keeps the form in the app's database; the draft opened again by its id (draft_task_id) fills the form. */
    @Test
    public void savedDraftOpensAgainWithItsTextVideoAndVisibility() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        PublishContentActivity first = open(new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath()));
        PublishContentBinding2 form = (PublishContentBinding2) PublishContentFragment.getMBinding(fragment(first));
        form.contentEdit.setText("Draft at the market");
        form.optionView.performClick(); // only me
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        form.roundTextViewA.performClick();
        String draft = ViewModelProviders.of(first).get(PublishContentViewModel.class).draftId;
        assertTrue(Host.runUntil(() -> ((app.feed.dao.DraftDaoImpl) com.tordania.feed.model.db.AppDatabaseMgr.Companion.getInstance()
                .draftDao()).findById(draft) != null, 5000)); // the draft row is in the app's database
        assertTrue(Host.runUntil(() -> app.getString(R.string.draft_save_success).equals(ShadowToast.getTextOfLatestToast()), 2000));

        PublishContentActivity again = open(new Intent(app, PublishContentActivity.class).putExtra("draft_task_id", draft));
        PublishContentViewModel model = ViewModelProviders.of(again).get(PublishContentViewModel.class);
        Host.runUntil(() -> model.getMediaItems() != null && !model.getMediaItems().isEmpty(), 5000);
        assertEquals("Draft at the market", model.content.get());
        PublishContentFragment.getMBinding(fragment(again)).executePendingBindings(); // the next frame's binding pass
        assertEquals("Draft at the market", PublishContentFragment.getMBinding(fragment(again)).contentEdit.getText().toString());
        assertEquals(new File(PublishCache.companion.getPublishCacheDir(), draft + "/take.mp4").getPath(),
                model.getMediaItems().get(0).getPath());
        assertEquals("self", model.visibility.get());
        assertEquals(draft, model.draftId);
    }

    /** A goods link from the goods search is looked up (v1/profile/query?url) and fills the goods row with its product. */
    @Test
    public void goodsLinkIsLookedUpAsItsProduct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        PublishContentActivity publish = open(new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath()));
        androidx.recyclerview.widget.RecyclerView goods = publish.findViewById(R.id.goods_recycle);
        assertTrue(Host.runUntil(() -> goods.getChildCount() > 0, 3000));
        ((app.databinding2.StatefulBinding) androidx.databinding.DataBindingUtil.getBinding(goods.getChildAt(0))).clAddGoods.performClick();
        Intent search = shadowOf(publish).getNextStartedActivity(); // the goods search: the user enters a shop link
        assertEquals(com.garrovan.business.search.SearchAddProductActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(publish).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("add_goods_type", "type_url").putExtra("search_content", "http://shop.example/item/wok"));
        PublishContentViewModel model = ViewModelProviders.of(publish).get(PublishContentViewModel.class);
        assertTrue(Host.runUntil(() -> model.getGoodsItems().size() == 1 && !model.getGoodsItems().get(0).isIdle(), 5000));
        assertEquals("Steel wok 32 cm", model.getGoodsItems().get(0).getTitle());
        assertEquals("p1", model.getGoodsItems().get(0).getProductId());
        assertTrue(model.getGoodsItems().get(0).isSuccess());
    }

    /** A goods row whose lookup is under way (idle) shows the requesting hint, not the one of a product the server still fetches. */
    @Test
    public void goodsRowBeingLookedUpShowsTheRequestingHint() {
        android.content.Context context = new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        app.databinding2.GoodsItemBinding row = androidx.databinding.DataBindingUtil.inflate(android.view.LayoutInflater.from(context), R.layout.item_publish_goods, null, false);
        row.setGoodsInfo(new com.tordania.feed.model.entity.UploadGoodsInfo()); // state 0: requestGoodsInfo's request is out
        row.executePendingBindings();
        assertEquals(context.getString(R.string.add_goods_info_state_requesting_hint), row.getStatusText().getText().toString());
    }

    /** Post while logged out: the login screen opens to sign in to post. */
    @Test
    public void postWhileLoggedOutOpensTheLoginToPost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.Companion.getInstance().setLoggedIn(false);
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        PublishContentActivity publish = open(new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath()));
        PublishContentFragment.getMBinding(fragment(publish)).contentEdit.setText("Logged out");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PublishContentFragment.getMBinding(fragment(publish)).roundTextViewB.performClick();
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("12", login.getStringExtra("entry_type"));
    }

    /** An upload that fails (no upload token for a stale login) shows the home's failure toast with Retry and close; Retry drops the task. */
    @Test
    public void failedUploadShowsTheHomeBarAndRetryDropsTheTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ConfigTask().execute();
        AccountInfo stale = new AccountInfo(); // a login the server no longer knows
        stale.userId = "u1";
        stale.ucid = "uc-stale";
        stale.serviceTicket = "st-expired";
        stale.status = 1;
        AccountManager.Companion.getInstance().saveAccountInfo(stale);
        AccountManager.Companion.getInstance().updateAccountStatus(1, stale);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        PublishContentActivity publish = open(new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath()));
        PublishContentBinding form = PublishContentFragment.getMBinding(fragment(publish));
        form.contentEdit.setText("Stale login");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        form.roundTextViewB.performClick();
        UploadUiManager bars = home.uploadUiManager;
        assertTrue(Host.runUntil(() -> bars.presenter != null && bars.presenter.toast instanceof UploadToastBindingImpl, 10000));
        Host.run(200); // the toast is drawn at the next frame, and the events queued behind its layout arrive, before a user can tap it
        String task = bars.presenter.uniqueId;
        UploadToastBindingImpl failed = (UploadToastBindingImpl) bars.presenter.toast;
        assertTrue(failed.getRoot().isShown());
        assertEquals(View.VISIBLE, failed.imageView.getVisibility());

        failed.nameView.performClick(); // Retry
        assertTrue(Host.runUntil(() -> UploadTaskInfoManager.companion.getInstance().getTaskInfo(task) == null, 5000));
        assertTrue(bars.presenter.toast == null);
    }

    /** The task store: a task saved while it uploaded is read back at the next start as stopped (4, code 3), with its kind and extras. */
    @Test
    public void aTaskSavedWhileUploadingIsRestoredStoppedAtTheNextStart() throws Exception {
        UploadInfoFactory.VideoTaskBuilder builder = UploadInfoFactory.BaseBuilder.companion.createVideoBuilder();
        builder.mVideoPath = "/sdcard/take.mp4";
        builder.mUniqueId = "draft-restore";
        builder.content = "Market";
        builder.putExtendInfo("ugc_visible", "self");
        UploadTaskInfo task = builder.build();
        task.setMState(2);
        UploadInfoDbUpdateManager store = new UploadInfoDbUpdateManager(new TaskNotifier(null));
        java.util.concurrent.CountDownLatch saved = new java.util.concurrent.CountDownLatch(1);
        store.runAsync(() -> { // on the store's thread, as the task manager creates it
            store.createTask(task);
            saved.countDown();
        });
        assertTrue(saved.await(5, TimeUnit.SECONDS));

        List<UploadTaskInfo> restored = new CopyOnWriteArrayList<>(); // the next start reads the database
        new UploadInfoDbUpdateManager(new TaskNotifier(null)).queryAllTasks(restored::addAll);
        assertTrue(restored.toString(), Host.runUntil(() -> restored.stream().anyMatch(t -> t.getMUniqueId().equals("draft-restore")), 3000));
        UploadTaskInfo back = restored.stream().filter(t -> t.getMUniqueId().equals("draft-restore")).findFirst().get();
        assertEquals(4, back.getMState());
        assertEquals(3, back.getMErrCode());
        assertEquals(2, back.getMTaskType());
        assertEquals(1, back.getMPubType());
        assertEquals("self", back.getMExtendInfoMap().get("ugc_visible"));
    }

    /** A video task that starts with no account (signed out while it waited) fails (4, code 4) and frees its slot. */
    @Test
    public void videoTaskStartedWithNoAccountFailsAndFreesItsSlot() throws Exception {
        AccountManager.Companion.getInstance().updateAccountStatus(0, new AccountInfo()); // signed out
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        UploadInfoFactory.VideoTaskBuilder builder = UploadInfoFactory.BaseBuilder.companion.createVideoBuilder();
        builder.mVideoPath = video.getPath();
        builder.mUniqueId = "no-account";
        UploadTaskInfo task = builder.build();
        LocalUploadCache store = new LocalUploadCache(new TaskNotifier(null));
        store.createTask(task);
        PollTaskScheduler scheduler = new PollTaskScheduler(3, store);
        scheduler.scheduleStartTask(task);
        assertTrue(scheduler.runMap.isEmpty());
        assertEquals(4, task.getMState());
        assertEquals(4, task.getMErrCode());
    }

    /** A 3 GiB video goes up in seven parts, each starting where the one before it ends. */
    @Test
    public void largeVideoPartsStartWhereThePartBeforeEnds() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        try (java.io.RandomAccessFile file = new java.io.RandomAccessFile(video, "rw")) {
            file.setLength(3L << 30);
        }
        UploadInfoFactory.VideoTaskBuilder builder = UploadInfoFactory.BaseBuilder.companion.createVideoBuilder();
        builder.mVideoPath = video.getPath();
        builder.mUniqueId = "long-take";
        List<UploadAtomInfo> parts = new LocalUploadCache(new TaskNotifier(null)).buildAtoms(builder.build());
        video.delete();

        assertEquals(7, parts.size());
        assertEquals(6 * ((3L << 30) / 7), parts.get(6).getMOffset());
    }

    /** Opens the publish page and waits until its form is filled (from the draft or the video), before the user types. */
    private static PublishContentActivity open(Intent intent) throws InterruptedException {
        PublishContentActivity activity = Robolectric.buildActivity(PublishContentActivity.class, intent).setup().get();
        PublishContentViewModel model = ViewModelProviders.of(activity).get(PublishContentViewModel.class);
        assertTrue(Host.runUntil(() -> model.getMediaListState().getValue() != null, 5000));
        return activity;
    }

    private static PublishContentFragment fragment(PublishContentActivity activity) {
        return (PublishContentFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_impl");
    }

    private String call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/" + path).openConnection();
        if (!path.startsWith("v1/video/")) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.getOutputStream().close();
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
