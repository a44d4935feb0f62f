/*
 * Checks the notifications page and the user policy page, both reached from MainActivity, online
 * and offline. open takes the intent MainActivity recorded as started, checks that it targets the
 * expected class, and builds that activity from it with a full setup. Online, each page loads its
 * address into a WebView; offline it hides the WebView, shows a no-internet card and a toast, and
 * its retry button loads the page once App.online(true) has restored the network.
 */
package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The notifications and user policy pages, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static <T extends Activity> ActivityController<T> open(MainActivity main, Class<T> page) {
        // The intent is only recorded as started, so open must take it from MainActivity's shadow
        // and build the page itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup();
    }

    @Test
    public void notificationsPageLoadsOnlineAndStepsBackThroughItsHistory() throws Exception {
        MainActivity main = App.start();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.notification, 0);
        Notification_Activity page = open(main, Notification_Activity.class).get();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // Online, the page loads the notifications address at once and the no-internet card stays
        // hidden.
        assertEquals("https://app-host.example/Vocabolary/notifications.html", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.no_internet_card).getVisibility());

        // With two history entries the first back tap calls goBack once and keeps the page open;
        // the second back tap finishes it.
        shadow.pushEntryToHistory("https://app-host.example/Vocabolary/notifications.html");
        shadow.pushEntryToHistory("https://app-host.example/Vocabolary/older.html");
        page.findViewById(R.id.arrow_back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.arrow_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void notificationsPageOfflineShowsTheCardAndRetryLoadsOnceOnline() throws Exception {
        MainActivity main = App.start();
        // The network goes off only after MainActivity has started, so only the notifications page
        // sees the offline state.
        App.online(false);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.notification, 0);
        Notification_Activity page = open(main, Notification_Activity.class).get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_internet_card).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webView).getVisibility());
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());

        App.online(true);
        // A retry tap after the network returns must show the WebView again and load the same
        // notifications address.
        page.findViewById(R.id.retry_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.webView).getVisibility());
        assertEquals("https://app-host.example/Vocabolary/notifications.html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void userPolicyPageLoadsOnlineShowsTheCardOfflineAndReloadsWhenShownAgain() throws Exception {
        MainActivity main = App.start();
        App.online(false);
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.user_policy, 0);
        ActivityController<UserPolicyActivity> controller = open(main, UserPolicyActivity.class);
        UserPolicyActivity page = controller.get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_internet_card).getVisibility());
        assertEquals("No internet connection!", ShadowToast.getTextOfLatestToast());

        App.online(true);
        page.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.no_internet_card).getVisibility());
        // User policy loads from its own host, not from the one the notifications page uses.
        assertEquals("https://vocab-host.example/Vocabolary/user_policy.html", shadowOf(web).getLastLoadedUrl());

        // Coming back to the page through stop, restart and resume must reload the WebView exactly
        // once.
        int reloads = shadowOf(web).getReloadInvocations();
        controller.pause().stop().restart().start().resume();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
