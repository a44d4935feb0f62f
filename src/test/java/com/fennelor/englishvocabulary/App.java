package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.PicassoProvider;

import contenthosts.ContentHosts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as Android does, with the content hosts' stand-in running. */
final class App {

    private App() {
    }

    /** Installs Picasso's provider, as Android does from the manifest, and starts MainActivity. */
    static ActivityController<MainActivity> launch() throws Exception {
        ContentHosts.start();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fennelor.englishvocabulary.com.squareup.picasso");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity start() throws Exception {
        return launch().get();
    }

    /** Lets app time and real time pass until done holds, or about five seconds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Switches Robolectric's network off, or on again. */
    static void online(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies that are under way arrive. */
    static void settle() throws InterruptedException {
        waitFor(() -> false);
    }

    /** The message of the latest toast that shows one of the app's toast layouts. */
    static String customToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    /** Taps row i of the open page's list, then starts the screen that the tap asked for. */
    static ActivityController<Deteles_Item_Open_Activity> openRow(MainActivity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        View inner = row.findViewById(R.id.m_mahmud);
        (inner.hasOnClickListeners() ? inner : row).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Deteles_Item_Open_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Deteles_Item_Open_Activity.class, intent).setup();
    }

    /** Pulls the open page's list down, as a user does to refresh it. */
    static void pull(MainActivity activity) {
        SwipeRefreshLayout swipe = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .requireView().findViewById(R.id.swipeRefreshLayout);
        // Robolectric draws no frames, so the spinner's animation that ends a pull never ends:
        // the listener that it would call is called as it would.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
    }

    /** The list of the page that content_frame holds, or of the given screen. */
    static RecyclerView list(Activity activity) {
        View root = activity instanceof MainActivity
                ? ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView()
                : activity.getWindow().getDecorView();
        return root.findViewById(R.id.word_recycel);
    }

    /** The text of the given view in each row that the list's adapter holds. */
    @SuppressWarnings("unchecked")
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
