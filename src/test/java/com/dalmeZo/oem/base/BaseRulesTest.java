/*
 * Checks the shared page and component rules under Robolectric with the local-setup application.
 * Activity tests drive the lifecycle through an ActivityController, so the state after destroy can
 * be read as well as the state after setup. The list, title-bar and Glide tests build their
 * objects directly on the application context. The error-answer test sends a real call through the
 * app's OkHttp client to the configured project URL. The receiver test inspects the receivers the
 * application registered. The private helpers build password rows from JSON and force a layout, so
 * that rows exist to be read.
 */
package com.dalmeZo.oem.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmeZo.oem.LocalSetupApplication;
import com.dalmeZo.oem.OEMConfig;
import com.dalmeZo.oem.R;
import com.dalmeZo.oem.component.event.ActivityForResultEvent;
import com.dalmeZo.oem.component.event.NetworkChangeEvent;
import com.dalmeZo.oem.component.event.RxBus;
import com.dalmeZo.oem.component.glide.OssUrlLoader;
import com.dalmeZo.oem.component.net.HttpManager;
import com.dalmeZo.oem.manager.login.LoginManager;
import com.dalmeZo.oem.page.SplashActivity;
import com.dalmeZo.oem.page.doorpassword.adapter.PasswordListAdapter;
import com.dalmeZo.oem.page.feedback.FeedbackActivity;
import com.dalmeZo.oem.page.publish.PublishListActivity;
import com.dalmeZo.oem.page.publish.PublishListPresenter;
import com.dalmeZo.oem.page.register.UserRegisterActivity;
import com.dalmeZo.oem.page.setting.PasswordChangeActivity;
import com.dalmeZo.oem.page.setting.SettingActivity;
import com.dalmeZo.oem.widget.TitleBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.ModelLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnelix.sdk.model.PasswordOpenInfo;

import io.reactivex.disposables.Disposable;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The base rules every page rests on: a page's views and clicks are bound once its content is set, an MVP page gets
 * its presenter before it uses it, RxBus hands each event to the subscribers of its type, and list adapters replace
 * page 1 and append later pages, and ddOss:// image keys reach the OSS loader; a title bar made in code has its views,
 * account backend errors that aren't JSON keep their answer, and the app's own broadcasts reach receivers not exported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalSetupApplication.class)
public class BaseRulesTest {

    @Test
    public void pagesAreBoundAfterTheirContentIsSetAndUnboundOnDestroy() {
        // The account has to be in place before setup, because the first assertion reads it from
        // the page right after creation.
        LoginManager.init("13800138000", "oid-test");
        // setup() takes the page through create, start and resume, so its views and click bindings
        // exist once it returns.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity setting = controller.get();
        assertEquals("13800138000", ((TextView) setting.findViewById(R.id.tv_account)).getText().toString());

        setting.findViewById(R.id.layout_change_password).performClick();
        // The shadow records the started intent without launching the page, so the click is
        // checked by the class name of that intent.
        Intent started = shadowOf(setting).getNextStartedActivity();
        assertEquals(PasswordChangeActivity.class.getName(), started.getComponent().getClassName());

        assertNotNull(setting.mTitleBar);
        setting.findViewById(R.id.tv_title_bar_left).performClick();
        // isFinishing reports that finish() was called; the page object lives on until the
        // controller destroys it below.
        assertTrue("the title bar's left button closes the page", setting.isFinishing());
        controller.destroy();
        // A title bar that was bound while the page lived and is null after destroy shows that
        // unbinding clears the bound fields.
        assertNull(setting.mTitleBar);

        // A page with no binding of its own and no title bar falls back to the base binding.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash page sets no title bar, so the field stays null under the base binding.
        assertNull(splash.mTitleBar);
    }

    @Test
    public void mvpPagesGetTheirPresenterBeforeUsingItAndDetachItOnDestroy() {
        ActivityController<PublishListActivity> controller = Robolectric.buildActivity(PublishListActivity.class).setup();
        PublishListActivity page = controller.get();
        // The presenter already exists after setup, created from the type the page names.
        assertTrue(page.mPresenter instanceof PublishListPresenter);
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh_layout);
        // With no room chosen, the spinner is expected off; the presenter reaches the page to stop
        // it.
        assertFalse("no room chosen: the presenter stopped the spinner through the page", refresh.isRefreshing());

        PublishListPresenter presenter = (PublishListPresenter) page.mPresenter;
        // The spinner is switched on by hand so that any later call through a still-attached page
        // would be seen turning it off.
        refresh.setRefreshing(true);
        controller.destroy();
        presenter.requestData();
        // After destroy, requestData must leave the spinner on; if the presenter still held the
        // page it would stop it, as it did at creation.
        assertTrue("a detached presenter no longer reaches the page", refresh.isRefreshing());

        // A page that names no presenter type starts without one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class)
                .putExtra("service_type", "1");
        // The register page is started with a service_type extra of "1"; its null mPresenter is
        // the check here.
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        assertNull(register.mPresenter);
    }

    @Test
    public void rxBusDeliversEachEventToTheSubscribersOfItsType() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        List<ActivityForResultEvent> albumResults = new ArrayList<>();
        List<NetworkChangeEvent> networkEvents = new ArrayList<>();
        Intent album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The album request uses code 1001; addSubscribe ties the subscription to the page so that
        // destroy can end it.
        Disposable albumSubscription = feedback.rxStartActivityForResult(album, 1001).subscribe(albumResults::add);
        feedback.addSubscribe(albumSubscription);
        // This subscription goes straight to RxBus and is not tied to the page, so the test
        // disposes it itself below.
        Disposable networkSubscription = RxBus.getDefault().toFlowable(NetworkChangeEvent.class).subscribe(networkEvents::add);

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        feedback.startActivityForResult(camera, 1000);
        // A camera result with code 1000 arrives first; the album subscriber must not take it,
        // which is why one album result is expected.
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        // receiveResult matches the pending request by its intent, so this reaches code 1001
        // because rxStartActivityForResult started the album intent.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, picked);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the broadcast delivery and any posted events before the
        // counts are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("only the album's result reaches the album's subscriber", 1, albumResults.size());
        assertEquals(1001, albumResults.get(0).requestCode);
        assertEquals(picked.getData(), albumResults.get(0).data.getData());
        assertEquals("the network receiver posts one change event", 1, networkEvents.size());
        networkSubscription.dispose();

        controller.destroy();
        // The album subscription was handed to addSubscribe, so the page's destroy is what
        // disposes it.
        assertTrue("the page's subscriptions end with the page", albumSubscription.isDisposed());
    }

    @Test
    public void listAdaptersReplacePageOneAndAppendLaterPages() {
        // A layout manager is needed, or the RecyclerView would create no rows when laid out in
        // firstRowPassword.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        PasswordListAdapter adapter = new PasswordListAdapter();
        list.setAdapter(adapter);

        adapter.setData(passwords("111111", "222222"));
        // Two rows set, then one added, gives 3, with the added row at index 2.
        adapter.addData(passwords("333333"));
        assertEquals(3, adapter.getItemCount());
        assertEquals("333333", adapter.getItem(2).getPassword());
        assertEquals("rows are created and bound through the page's own holder",
                "111111", firstRowPassword(list));

        // setData replaces instead of appending, so the count drops from 3 to 1 and the first row
        // shows the new password.
        adapter.setData(passwords("444444"));
        assertEquals(1, adapter.getItemCount());
        assertEquals("444444", firstRowPassword(list));
        // A null list empties the adapter, leaving 0 items.
        adapter.setData(null);
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void ossImageKeysHaveTheirLoaderInGlide() {
        List<ModelLoader<String, ?>> loaders = Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .getModelLoaders("ddOss://visitor/photo-1.jpg");
        assertTrue(loaders.stream().anyMatch(loader -> loader instanceof OssUrlLoader));
    }

    @Test
    public void aTitleBarMadeInCodeHasItsViews() {
        // Built with a context alone and no XML attributes, the bar must still inflate its own
        // title view.
        TitleBar bar = new TitleBar(RuntimeEnvironment.getApplication());
        bar.setMainTitleText("Settings");
        assertEquals("Settings", ((TextView) bar.findViewById(R.id.tv_title_bar_title)).getText().toString());
    }

    /** An account backend error whose body isn't JSON (its plain-text 404) reaches the caller with status and body. */
    @Test
    public void errorAnswersThatAreNotJsonKeepTheirStatusAndBody() throws Exception {
        // The call goes through the app's own client, so whatever it adds to requests applies;
        // execute() blocks until the answer arrives.
        Response response = HttpManager.instance().getOkHttpClient()
                .newCall(new Request.Builder().url(OEMConfig.getProjectUrl() + "v1/no_such_call").build()).execute();
        assertEquals(404, response.code());
        // The plain-text body must come back unchanged, not replaced by a parse error.
        assertEquals("no such path: v1/no_such_call", response.body().string());
    }

    /** The app's call-state and push receivers take its own broadcasts only: they are registered not exported. */
    @Test
    public void callStateAndPushReceiversAreNotExported() {
        int found = 0;
        // Every registered receiver is scanned; for those listening to either action, the flags
        // masked with RECEIVER_NOT_EXPORTED must keep that bit.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("com.jalnelix.call.state") || wrapper.intentFilter.hasAction("com.doordusdk.mobile.push")) {
                assertEquals(wrapper.broadcastReceiver.toString(), Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        // Exactly two matching registrations are expected, so a missing receiver or a duplicate
        // registration fails here.
        assertEquals(2, found);
    }

    private static List<PasswordOpenInfo> passwords(String... values) {
        StringBuilder json = new StringBuilder("[");
        for (String value : values) {
            // A comma goes before every object but the first, because the builder holds just "["
            // until the first append; ("111111", "222222") gives two objects joined by one comma.
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"password\":\"").append(value).append("\",\"status\":\"0\",\"message\":\"unused\"}");
        }
        // The TypeToken keeps the element type, so Gson builds PasswordOpenInfo objects; no values
        // give "[]" and an empty list.
        return new Gson().fromJson(json.append("]").toString(), new TypeToken<List<PasswordOpenInfo>>() {
        }.getType());
    }

    private static String firstRowPassword(RecyclerView list) {
        // RecyclerView creates its children only during layout, so an exact 480 by 800 measure and
        // layout are done first; without them getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child 0 is the first visible row, which here is adapter position 0.
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_password)).getText().toString();
    }
}
