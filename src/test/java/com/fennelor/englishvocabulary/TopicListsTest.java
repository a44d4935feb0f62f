/*
 * Checks the School, College and University list pages and the drawer's teacher header against the
 * content hosts and the SharedPreferences caches the app writes. Online tests wait for lists to
 * fill from the hosts and then look for cache keys in the MyApp preferences; offline tests seed
 * those keys, switch the network off with App.online(false) and expect the cached rows. Other
 * tests mark paths in ContentHosts.failing to force the cache fallback or to let a failed reply
 * arrive after the screen is destroyed. requestThreads counts live Volley dispatcher threads so
 * that refreshes and teardown can be checked not to leave extra ones running.
 */
package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import contenthosts.ContentHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The School, College and University topic lists and the drawer's teacher profile. */
@RunWith(RobolectricTestRunner.class)
public class TopicListsTest {

    /**
     * A School word file that tests mark failing, so the detail screen has to use the cached table
     * under cachedTableData101.
     */
    private static final String SCHOOL_FILE = "/Vocabolary/School/one.json";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The MyApp preferences hold the cached lists under cachedData_ keys and the word tables under
     * cachedTableData keys, which the tests seed and read.
     */
    private final SharedPreferences cache = context.getSharedPreferences("MyApp", Context.MODE_PRIVATE);

    @After
    public void hostsAnswerAgain() {
        ContentHosts.failing.clear();
    }

    @Test
    public void schoolListLoadsFromTheHostAndIsCached() throws Exception {
        MainActivity activity = App.start();
        // Ten rows come back when the host answers; App.rows then binds each one to read its text.
        assertTrue(App.waitFor(() -> App.list(activity).getAdapter().getItemCount() == 10));
        List<String> rows = App.rows(App.list(activity), R.id.textView);
        assertEquals("Class One", rows.get(0));
        assertEquals("Class Ten", rows.get(9));
        assertTrue(cache.getString("cachedData_School", "").contains("Class Ten"));
        // The word tables are cached separately from the list and can arrive later, so this key
        // needs a wait of its own.
        assertTrue(App.waitFor(() -> cache.contains("cachedTableData112")));
    }

    @Test
    public void offlineTheCachedListShows() throws Exception {
        // Seeds a one-row list and a word table so that everything the page and the detail screen
        // show can only come from the cache.
        cache.edit().putString("cachedData_School", "[{\"name\":\"Cached Class\",\"image\":\"\"}]")
                .putString("cachedTableData101", "{\"class_one\":[{\"word\":\"cachedword\"}]}").apply();
        // The network goes off before the activity starts so that its first connectivity check
        // already sees no connection.
        App.online(false);
        MainActivity activity = App.start();
        assertEquals(List.of("Cached Class"), App.rows(App.list(activity), R.id.textView));
        App.openRow(activity, 0);
        // wordList is static on the detail activity, so the words it loaded from
        // cachedTableData101 can be read after openRow.
        assertEquals("cachedword", Deteles_Item_Open_Activity.wordList.get(0).get("word"));
    }

    @Test
    public void offlineCollegeAndUniversityShowTheirCachedLists() throws Exception {
        // College and University read their own cache keys, spelled cachedData_collage and
        // cachedData_varsity.
        cache.edit().putString("cachedData_collage", "[{\"name\":\"Cached College\"}]")
                .putString("cachedData_varsity", "[{\"name\":\"Cached University\"}]").apply();
        App.online(false);
        MainActivity activity = App.start();
        activity.tabLayout.getTabAt(1).select();
        App.idle();
        assertEquals(List.of("Cached College"), App.rows(App.list(activity), R.id.textView));
        activity.tabLayout.getTabAt(2).select();
        App.idle();
        assertEquals(List.of("Cached University"), App.rows(App.list(activity), R.id.textView));
    }

    @Test
    public void offlineWithNoCacheAToastSaysSoAndTheDrawerShowsTheDefaults() throws Exception {
        App.online(false);
        MainActivity activity = App.start();
        // With no network and no cache the list stays empty, the drawer falls back to its default
        // name and motto, and a plain toast explains why.
        assertEquals(0, App.list(activity).getAdapter().getItemCount());
        assertEquals("Unknown Teacher", ((TextView) activity.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("No Motto Available", ((TextView) activity.findViewById(R.id.profile_desc)).getText().toString());
        assertEquals("No internet connection and no cached data available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWordFileThatFailsFallsBackToItsCachedCopy() throws Exception {
        cache.edit().putString("cachedTableData101", "{\"class_one\":[{\"word\":\"cachedword\"}]}").apply();
        ContentHosts.failing.add(SCHOOL_FILE);
        MainActivity activity = App.start();
        // The result of the wait is not checked; settle then lets the failed word-file reply
        // arrive, so the fallback to cachedTableData101 has run before the row is opened.
        App.waitFor(() -> App.list(activity).getAdapter().getItemCount() == 10);
        App.settle();
        App.openRow(activity, 0);
        assertEquals("cachedword", Deteles_Item_Open_Activity.wordList.get(0).get("word"));
    }

    @Test
    public void pullToRefreshLoadsEachPageAgainWithNoNewRequestThreads() throws Exception {
        MainActivity activity = App.start();
        String[] keys = {"cachedData_School", "cachedData_collage", "cachedData_varsity"};
        // For each tab in turn the test waits for the page's cache key, clears every preference,
        // pulls, and expects the key to be written again.
        for (int tab = 0; tab < keys.length; tab++) {
            String key = keys[tab];
            if (tab > 0) {
                activity.tabLayout.getTabAt(tab).select();
            }
            assertTrue(App.waitFor(() -> cache.contains(key)));
            // Clearing the cache means the key can only come back through a fresh load started by
            // the pull.
            cache.edit().clear().apply();
            // The count is taken before the pull and must not grow after it, so a refresh reuses
            // request threads instead of starting new ones.
            long threads = requestThreads();
            App.pull(activity);
            assertTrue(App.waitFor(() -> cache.contains(key)));
            assertTrue(requestThreads() <= threads);
        }
    }

    private static long requestThreads() {
        // The count covers every live NetworkDispatcher in the JVM, not only those of this
        // activity, so tests compare it against a baseline rather than a fixed number.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void aPageClosedBeforeAFailedLoadAnswersIsLeftAlone() throws Exception {
        // One path for each tab is marked failing, so every page's load and pull gets a failure as
        // its reply.
        ContentHosts.failing.addAll(List.of(SCHOOL_FILE, "/Vocabolary/College/Arts.json", "/Vocabolary/University/Politics.json"));
        for (int tab = 0; tab < 3; tab++) {
            ActivityController<MainActivity> app = App.launch();
            if (tab > 0) {
                app.get().tabLayout.getTabAt(tab).select();
                App.idle();
            }
            // The pull's replies can only be handed on once the screen has gone.
            App.pull(app.get());
            // The screen is destroyed right after the pull, so the failure arrives with no screen;
            // the test passes only if settle finishes without an exception.
            app.pause().stop().destroy();
        }
        App.settle();
    }

    @Test
    public void collegeAndUniversityListsLoadByTheirTabs() throws Exception {
        MainActivity activity = App.start();
        activity.tabLayout.getTabAt(1).select();
        // The tab is selected without an explicit idle because waitFor already idles the main
        // looper on each poll.
        assertTrue(App.waitFor(() -> App.list(activity).getAdapter().getItemCount() == 10));
        assertEquals("Arts", App.rows(App.list(activity), R.id.textView).get(0));
        assertTrue(cache.getString("cachedData_collage", "").contains("Finance"));

        activity.tabLayout.getTabAt(2).select();
        assertTrue(App.waitFor(() -> cache.contains("cachedData_varsity")));
        assertEquals("Innovation", App.rows(App.list(activity), R.id.textView).get(9));
        // As on the School page, the University word tables are cached later than the list and
        // need their own wait.
        assertTrue(App.waitFor(() -> cache.contains("cachedTableData504")));
    }

    @Test
    public void drawerHeaderShowsTheTeacherAndCachesItForTheNextStart() throws Exception {
        // The baseline is taken before launch, so after destroy the count must drop back to it,
        // which shows teardown stops the header's request threads.
        long threads = requestThreads();
        ActivityController<MainActivity> app = App.launch();
        MainActivity activity = app.get();
        TextView name = activity.findViewById(R.id.profile_name);
        assertTrue(App.waitFor(() -> name.getText().toString().equals("Ayesha Rahman")));
        assertEquals("Every new word opens a new door.", ((TextView) activity.findViewById(R.id.profile_desc)).getText().toString());
        SharedPreferences teacher = context.getSharedPreferences("TeacherDataPrefs", Context.MODE_PRIVATE);
        // The header's name is also stored under Name in the TeacherDataPrefs preferences.
        assertEquals("Ayesha Rahman", teacher.getString("Name", null));
        app.pause().stop().destroy();
        assertTrue(App.waitFor(() -> requestThreads() <= threads));

        // With the network off, the next start can show the name only from those stored
        // preferences.
        App.online(false);
        MainActivity again = App.start();
        assertEquals("Ayesha Rahman", ((TextView) again.findViewById(R.id.profile_name)).getText().toString());
    }
}
