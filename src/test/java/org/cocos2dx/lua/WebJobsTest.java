/*
 * Checks the web pages and sounds Lua opens through AppActivity. showWebView adds an overlay to
 * the activity's content view, holding a WebView and a close button. goatShowFAQ, showUserCenter
 * and goatBindAccount open a DefaultWebView inside a dialog, which shownPage finds after idling
 * the main looper. The tests read the loaded URLs, the JavaScript interface the page registers as
 * "goat", and the backend's commonLog requests. They also read ShadowDialog, ShadowToast and
 * ShadowMediaPlayer state, which is why each dialog is dismissed before the next is looked up.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nortevan.base.view.webview.DefaultWebChromeClient;
import com.nortevan.base.view.webview.DefaultWebView;
import com.nortevan.base.view.webview.WebViewDialogManager;
import com.nortevan.bean.GoatUser;
import com.nortevan.network.storage.AccessUserStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.SdkBackend;

/**
 * Web pages and sounds Lua calls on AppActivity.
 */
public class WebJobsTest extends GameTestBase {

    /**
     * Role JSON shared by the FAQ, user center and bind calls; its RoleId and ServerName come back
     * through jsAskInfo.
     */
    private static final String ROLE = "{\"ServerId\":7,\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"RoleLevel\":12,\"ServerName\":\"S7\"}";

    @Test
    public void overlayPageClosesWithItsButtonAndPlaysTheSound() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        // A real 8x8 PNG is written so the close button has an image that decodes.
        File image = new File(activity.getCacheDir(), "close.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The sound file is empty; the info provider below gives any source a 1000 ms duration, so
        // a player can still be prepared and started on it.
        File sound = new File(activity.getCacheDir(), "close.ogg");
        new FileOutputStream(sound).close();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Each MediaPlayer created is kept so the test can read its state after the click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // The float margins 12.9 and 30 end as rightMargin 12 and topMargin 30, so the fraction is
        // dropped rather than rounded.
        AppActivity.showWebView("http://127.0.0.1:18080/notice", image.getPath(), sound.getPath(), 12.9f, 30f);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is the last child added to the activity's content view; the page is its
        // first child and the close button its second.
        FrameLayout overlay = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals("http://127.0.0.1:18080/notice", shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl());
        ImageButton close = (ImageButton) overlay.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) close.getLayoutParams();
        assertEquals(12, params.rightMargin);
        assertEquals(30, params.topMargin);
        assertEquals(Gravity.TOP | Gravity.RIGHT, params.gravity);

        // Clicking close empties the overlay and starts the close sound.
        close.performClick();
        assertEquals(0, overlay.getChildCount());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // With an image path that does not exist and no sound, the same overlay is reused and
        // holds a single child.
        AppActivity.showWebView("http://127.0.0.1:18080/notice", "/no/such.png", null, 0, 0);
        assertEquals(1, overlay.getChildCount());
        // removeWebView still empties the overlay after the activity has been stopped and resumed.
        controller.pause().stop().restart().resume();
        AppActivity.removeWebView();
        assertEquals(0, overlay.getChildCount());

        // A sound path that does not exist creates no new MediaPlayer.
        AppActivity.playSound("/no/such.ogg");
        assertEquals(1, players.size());
    }

    @Test
    public void faqOpensTheCustomerServicePageForTheRole() throws Exception {
        AppActivity activity = start();
        // The user Lua received on login; its user_id must match the userId the page is given.
        JSONObject user = login(601);

        AppActivity.goatShowFAQ(ROLE);
        DefaultWebView page = shownPage();
        // The FAQ URL has path /cs, the default locale's language, sdkVersion 3.2.46 and target
        // cn.
        Uri url = Uri.parse(shadowOf(page).getLastLoadedUrl());
        assertEquals("/cs", url.getPath());
        assertEquals(Locale.getDefault().getLanguage(), url.getQueryParameter("language"));
        assertEquals("3.2.46", url.getQueryParameter("sdkVersion"));
        assertEquals("cn", url.getQueryParameter("target"));

        // The page registers itself under "goat"; jsAskInfo answers with the role and the
        // logged-in user's id.
        DefaultWebView bridge = (DefaultWebView) shadowOf(page).getJavascriptInterface("goat");
        JSONObject info = new JSONObject(bridge.jsAskInfo("{}"));
        assertEquals("r1", info.getString("roleId"));
        assertEquals("S7", info.getString("serverName"));
        assertEquals(user.getString("user_id"), info.getString("userId"));

        List<SdkBackend.Recorded> logs = backend.requests("/api/v1/commonLog");
        int before = logs.size();
        // gtEvent sends one commonLog request whose content is a JSON array string; its first
        // entry holds the event name, with the other fields under value.
        bridge.gtEvent("{\"event\":\"cs_open\",\"from\":\"faq\"}");
        await(() -> logs.size() == before + 1);
        JSONObject entry = new JSONArray(logs.get(before).body.get("content").getAsString()).getJSONObject(0);
        assertEquals("cs_open", entry.getString("event"));
        assertEquals("faq", entry.getJSONObject("value").getString("from"));

        // A FAQ opened after a second activity starts belongs to that second activity; both
        // dialogs are dismissed so later lookups find only new ones.
        Dialog first = ShadowDialog.getLatestDialog();
        AppActivity second = start();
        AppActivity.goatShowFAQ(ROLE);
        shownPage();
        assertSame(second, ShadowDialog.getLatestDialog().getOwnerActivity());
        ShadowDialog.getLatestDialog().dismiss();
        first.dismiss();

        GoatUser stored = AccessUserStorage.getAuthUser(activity);
        String token = stored.getToken();
        // With no token held, goatShowFAQ shows a toast and no dialog; finally puts the token back
        // so the login stays usable.
        stored.setToken(null);
        int shown = ShadowDialog.getShownDialogs().size();
        try {
            AppActivity.goatShowFAQ(ROLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            stored.setToken(token);
        }
    }

    @Test
    public void userCenterOpensTheConfigsPageAndAFileComesBackToIt() throws Exception {
        Activity activity = start();
        // The user center loads the /gt page on the backend's port.
        AppActivity.showUserCenter(ROLE);
        DefaultWebView center = shownPage();
        assertEquals("http://127.0.0.1:18080/gt", shadowOf(center).getLastLoadedUrl());
        // Once the page reports its title, a javascript: URL starting with the authorization
        // variable is loaded into it.
        shadowOf(center).getWebChromeClient().onReceivedTitle(center, "User center");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(center).getLastLoadedUrl().startsWith("javascript:var authorization="));
        ShadowDialog.getLatestDialog().dismiss();

        // A page outside the backend keeps its URL after its title arrives, and jsAskInfo answers
        // "".
        WebViewDialogManager.getInstance().openUrl(activity, "https://example.com/news");
        DefaultWebView outside = shownPage();
        shadowOf(outside).getWebChromeClient().onReceivedTitle(outside, "News");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/news", shadowOf(outside).getLastLoadedUrl());
        assertEquals("", outside.jsAskInfo("{}"));
        // close() on that page leaves its dialog showing, so the dialog is dismissed by hand.
        outside.close();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Binding an account opens the same /gt page as the user center.
        AppActivity.goatBindAccount(ROLE, 611);
        DefaultWebView page = shownPage();
        assertEquals("http://127.0.0.1:18080/gt", shadowOf(page).getLastLoadedUrl());

        List<Uri> chosen = new ArrayList<>();
        ((DefaultWebChromeClient) shadowOf(page).getWebChromeClient()).openFileChooser(chosen::add, "image/*", "");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
        assertEquals(Uri.parse("content://pictures/1"), chosen.get(0));
        ShadowDialog.getLatestDialog().dismiss();

        int shown = ShadowDialog.getShownDialogs().size();
        // Text that is not a URL opens no dialog.
        WebViewDialogManager.getInstance().openUrl(activity, "not a web page");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** The page in the web dialog shown last. */
    private static DefaultWebView shownPage() {
        // Idling first lets dialogs posted to the main looper be shown; the page is the first
        // child of the latest dialog's content view.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        return (DefaultWebView) content.getChildAt(0);
    }
}
