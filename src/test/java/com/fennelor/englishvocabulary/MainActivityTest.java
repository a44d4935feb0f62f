/*
 * Checks MainActivity under Robolectric: four tabs with the School page first, tabs and drawer
 * items kept in step, the toolbar's drawer button, the toast for choosing the page already open,
 * the rating intents with their web fallback, the logout and back dialogs, and the notification
 * permission request. Each test starts a fresh activity through App.start. page idles the main
 * looper before reading content_frame so pending fragment transactions have run, choose fires a
 * drawer menu item as a tap would, and answer clicks a button of the latest dialog and then idles
 * so the click's effects land before the asserts.
 */
package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The main screen: its start, tabs, drawer, toolbar and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Returns the fragment content_frame holds once queued transactions have run; without the idle
     * a tab or drawer change would still show the old page.
     */
    private static Fragment page(MainActivity activity) {
        App.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * performIdentifierAction with flags 0 runs the item's selection handler directly, so the
     * drawer does not have to be open.
     */
    private static void choose(MainActivity activity, int drawerItem) {
        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        menu.performIdentifierAction(drawerItem, 0);
        App.idle();
    }

    /** Answers the dialog that is showing with the given button. */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets work the button posts, such as finishing or clearing preferences, happen
        // before the test checks it.
        App.idle();
    }

    @Test
    public void startShowsFourTabsAndTheSchoolPage() throws Exception {
        MainActivity activity = App.start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab index 3 is About, which AboutTest relies on when it selects that tab.
        assertEquals(4, tabs.getTabCount());
        assertEquals("About", tabs.getTabAt(3).getText().toString());
        assertTrue(page(activity) instanceof School_Fragment);
    }

    @Test
    public void tabsAndDrawerItemsSwitchThePageAndTheTab() throws Exception {
        MainActivity activity = App.start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The pages and drawer items are listed in tab order, so index i pairs each drawer item
        // with its page class and tab position.
        List<Class<?>> pages = List.of(School_Fragment.class, College_Fragment.class, University_Fragment.class, About_Fragment.class);
        int[] items = {R.id.home, R.id.class_boook, R.id.dayli_life, R.id.about};
        // Counting down from About means each choice leaves the page chosen just before it and the
        // walk ends back on School.
        for (int i = 3; i >= 0; i--) {
            choose(activity, items[i]);
            assertEquals(pages.get(i), page(activity).getClass());
            assertEquals(i, tabs.getSelectedTabPosition());
        }
        // Selecting a tab directly must also swap the page, not only drawer choices.
        tabs.getTabAt(2).select();
        assertEquals(University_Fragment.class, page(activity).getClass());
    }

    @Test
    public void theToolbarsDrawerButtonOpensTheDrawer() throws Exception {
        MainActivity activity = App.start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // The toolbar keeps its navigation button in the private field mNavButtonView, so it is
        // read by reflection and clicked as a tap would.
        ReflectionHelpers.<View>getField(toolbar, "mNavButtonView").performClick();
        DrawerLayout drawer = activity.findViewById(R.id.main);
        // Robolectric draws no frames, so the slide's steps that a frame would take are taken here.
        assertTrue(App.waitFor(() -> {
            // Each call moves the drawer's slide one step, and waitFor repeats it up to 100 times
            // until the start drawer counts as open.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
    }

    @Test
    public void choosingTheOpenPageSaysItIsAlreadyOpen() throws Exception {
        MainActivity activity = App.start();
        // Tab 0 is already selected at start, so selecting it again must keep School and show the
        // custom toast.
        activity.tabLayout.getTabAt(0).select();
        App.idle();
        assertTrue(page(activity) instanceof School_Fragment);
        assertEquals("Page Already Open", App.customToast());
    }

    @Test
    public void ratingOpensTheStoreOrElseItsWebPage() throws Exception {
        MainActivity activity = App.start();
        // Robolectric records the started intent without checking that anything can handle it, so
        // the store's market address is what the app asks for first.
        choose(activity, R.id.rating);
        assertEquals("market://details?id=com.fennelor.englishvocabulary", shadowOf(activity).getNextStartedActivity().getDataString());

        Application app = RuntimeEnvironment.getApplication();
        String web = "https://play.google.com/store/apps/details?id=com.fennelor.englishvocabulary";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web address gets a handler registered; with checkActivities on, starting the
        // market address finds no handler and throws, so the second choice shows the app falling
        // back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        choose(activity, R.id.rating);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndCloses() throws Exception {
        MainActivity activity = App.start();
        // A stored entry makes the emptiness check after logout prove that the preferences were
        // cleared and not merely empty from the start.
        activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).edit().putString("user", "x").apply();
        choose(activity, R.id.logout);
        // The negative button cancels: the activity keeps running, and a second choice asks again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        choose(activity, R.id.logout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksWhetherToExit() throws Exception {
        MainActivity activity = App.start();
        // onBackPressed is called directly; the negative answer keeps the screen and the positive
        // one finishes it.
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationPermissionIsAskedForAtStartWithARationaleWhereWanted() throws Exception {
        MainActivity activity = App.start();
        // On a first start, with no rationale wanted, POST_NOTIFICATIONS is requested straight
        // away.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        Application app = RuntimeEnvironment.getApplication();
        // Once the package manager says a rationale should be shown, the next start shows a dialog
        // first instead of requesting.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity again = App.start();
        // again is a new activity, so null shows nothing was requested before the dialog's
        // positive button asked for the permission.
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(again).getLastRequestedPermission().requestedPermissions[0]);
    }
}
