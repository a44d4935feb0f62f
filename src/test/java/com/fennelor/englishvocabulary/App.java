package com.fennelor.englishvocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import contenthosts.ContentHosts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, with the content hosts' stand-in running. */
final class App {

    private App() {
    }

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
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /** Lets the replies that are under way arrive. */
    static void settle() throws InterruptedException {
        waitFor(() -> false);
    }

    static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.word_recycel);
    }

    /** The text of the given view in each row that the list's adapter holds. */
    static List<String> rows(RecyclerView list, int textId) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            texts.add(((android.widget.TextView) holder.itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
