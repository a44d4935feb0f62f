/*
 * Shows a scrolling list of words, each with meaning, category, synonyms and antonyms, and lets
 * the user hear the word or meaning by text-to-speech or copy either to the clipboard. The rows
 * and the title come from the static fields wordList and toolbarText, which are read during
 * onCreate and binding, so callers fill them before launching this screen. The speech engine is
 * created last in onCreate and its callback tries Bangla (bn-BD) first, falling back to English.
 * Flags stored in the "TTS_Prefs" preferences decide whether the install dialog appears. Pausing
 * or stopping halts speech, and destroy shuts the engine down.
 */
package com.fennelor.englishvocabulary;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Deteles_Item_Open_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Each map is expected to hold the keys "word", "meaning", "category", "synonyms" and
     * "antonyms"; the adapter reads this list live for its count and for every bind.
     */
    public static ArrayList<HashMap<String, String>> wordList = new ArrayList<>();
    private TextToSpeech textToSpeech;
    /**
     * Starts true for each new activity instance and flips on the first mic tap, so the "Just a
     * moment.." toast shows once per screen.
     */
    private boolean isFirstClick = true;
    /**
     * Read once in setupToolbar, so assigning it after onCreate does not change the title already
     * shown.
     */
    public static String toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deteles_item_open_activity);

        // Initialize RecyclerView
        recyclerView = findViewById(R.id.word_recycel);

        // setupRecyclerView needs recyclerView, so the lookup above must run first; speech setup
        // runs last and finishes asynchronously in its callback.
        initEdgeToEdge();
        setupToolbar();
        setupRecyclerView();
        initializeTextToSpeech();
    }

    private void initEdgeToEdge() {
        // Pads the root view by the system bar insets so content is not drawn under the status or
        // navigation bar; the insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
    }

    private void setupToolbar() {
        TextView toolbarTextView = findViewById(R.id.toolbertext);
        toolbarTextView.setText(toolbarText);
        ImageView backArrow = findViewById(R.id.arrow_back);
        backArrow.setOnClickListener(v -> finish());
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WordAdapter());
    }

    private void initializeTextToSpeech() {
        SharedPreferences sharedPreferences = getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE);
        // Both flags are read before the engine exists and captured by the callback, so a flag
        // written during this session only takes effect on the next launch.
        boolean isBanglaInstalled = sharedPreferences.getBoolean("isBanglaInstalled", false);
        boolean isDataMissingAlertShown = sharedPreferences.getBoolean("alert_shown", false);

        textToSpeech = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                // Any result other than missing data or not supported, such as LANG_AVAILABLE, is
                // treated as Bangla being usable and is recorded.
                int result = textToSpeech.setLanguage(new Locale("bn", "BD"));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // Once "isBanglaInstalled" is stored true, a later missing or unsupported
                    // result shows no dialog and switches straight to English.
                    if (!isBanglaInstalled) {
                        handleMissingLanguage(isDataMissingAlertShown);
                    } else {
                        setLanguageToEnglish();
                    }
                } else {
                    markBanglaAsInstalled();
                }
            } else {
                Toast.makeText(this, "Text-to-Speech Initialization Failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * If "alert_shown" is false, offers install, English or cancel; otherwise it switches to
     * English with no dialog.
     */
    private void handleMissingLanguage(boolean isDataMissingAlertShown) {
        if (!isDataMissingAlertShown) {
            new AlertDialog.Builder(this)
                    .setTitle("TTS Voice Data Missing")
                    .setMessage("আপনার ফোনে বাংলা Text-to-Speech (TTS) ডাটা ইনস্টল করা নেই। আপনি কি এটি ইনস্টল করতে চান নাকি ইংরেজিতে চালিয়ে যেতে চান?")
                    .setPositiveButton("বাংলা ইনস্টল করুন", (dialog, which) -> {
                        Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
                        try {
                            startActivity(intent);
                            SharedPreferences.Editor editor = getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE).edit();
                            // "alert_shown" is stored only after the installer actually starts.
                            // Choosing English or cancel leaves it false, so the dialog returns on
                            // the next launch.
                            editor.putBoolean("alert_shown", true);
                            editor.apply();
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, "TTS Voice Data Settings খুঁজে পাওয়া যায়নি!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("ইংরেজিতে চালিয়ে যান", (dialog, which) -> {
                        dialog.dismiss();
                        setLanguageToEnglish();
                    })
                    .setNeutralButton("বাতিল করুন", (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            setLanguageToEnglish();
        }
    }

    private void setLanguageToEnglish() {
        // Guards against being called with no engine assigned; it returns after a toast.
        if (textToSpeech == null) {
            Toast.makeText(this, "TTS এখনও ইনিশিয়ালাইজ হয়নি!", Toast.LENGTH_SHORT).show();
            return;
        }

        int result = textToSpeech.setLanguage(Locale.ENGLISH);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, "ইংরেজি ভাষাও সমর্থিত নয়!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Fallback to English Text-to-Speech!", Toast.LENGTH_SHORT).show();
        }
    }

    private void markBanglaAsInstalled() {
        SharedPreferences.Editor editor = getSharedPreferences("TTS_Prefs", MODE_PRIVATE).edit();
        editor.putBoolean("isBanglaInstalled", true);
        editor.apply();
    }

    private void speak(String text) {
        // Null or empty text is skipped; for example, a row map without a "meaning" key returns
        // null from get and nothing is spoken.
        if (textToSpeech != null && text != null && !text.isEmpty()) {
            // QUEUE_FLUSH drops anything queued or still speaking, so a new tap replaces the
            // previous utterance instead of waiting behind it.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    private void releaseTTS() {
        // Only stops speech in progress; the engine stays alive for resume, and onDestroy releases
        // it.
        if (textToSpeech != null && textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseTTS();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseTTS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTTS();
        // Frees the engine; after this it must not be used.
        textToSpeech.shutdown();
    }

    private class WordAdapter extends RecyclerView.Adapter<WordAdapter.WordViewHolder> {

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.word_mening_item_design, parent, false);
            return new WordViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            // This row's map is captured by the click listeners below, and each rebind of a
            // recycled holder replaces those listeners.
            HashMap<String, String> wordData = wordList.get(position);

            // The serial number is 1-based: position 0 shows "1", position 4 shows "5".
            holder.serialText.setText(String.valueOf(position + 1));
            // getOrDefault shows "N/A" only when the key is absent; a key present with a null
            // value yields null and an empty text view.
            holder.wordText.setText(wordData.getOrDefault("word", "N/A"));
            holder.meaningText.setText(wordData.getOrDefault("meaning", "N/A"));
            holder.categoryText.setText(wordData.getOrDefault("category", "N/A"));
            holder.synonymsText.setText(wordData.getOrDefault("synonyms", "N/A"));
            holder.antonymsText.setText(wordData.getOrDefault("antonyms", "N/A"));

            // Speech uses plain get, so a missing key speaks nothing instead of saying "N/A".
            holder.micWord.setOnClickListener(v -> showToastAndSpeak("word", wordData));
            holder.micMeaning.setOnClickListener(v -> showToastAndSpeak("meaning", wordData));

            // Add copy functionality
            holder.copy.setOnClickListener(v -> copyToClipboard(wordData.get("word")));
            holder.copy2.setOnClickListener(v -> copyToClipboard(wordData.get("meaning")));

            // Runs on every bind, so recycled rows animate again as they scroll into view.
            applyAnimation(holder.itemView);
        }

        private void showToastAndSpeak(String key, HashMap<String, String> wordData) {
            // Only the first tap shows the toast; that tap and every later one also speak.
            if (isFirstClick) {
                isFirstClick = false;
                showCustomToast("Just a moment..");
            }
            speak(wordData.get(key));
        }

        private void applyAnimation(View view) {
            Animation animation = AnimationUtils.loadAnimation(Deteles_Item_Open_Activity.this, R.anim.slide_out2);
            view.startAnimation(animation);
        }

        private void showCustomToast(String message) {
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent because a toast window hosts the view, so the layout's root
            // layout params are not applied.
            View layout = inflater.inflate(R.layout.custom_toast_layout, null);

            TextView text = layout.findViewById(R.id.custom_toast_message);
            text.setText(message);

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

        /**
         * Same as showCustomToast but with the copy layout; both layouts must contain
         * R.id.custom_toast_message.
         */
        private void showCustomToast_Copy(String message) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast_layout_copy, null);

            TextView text = layout.findViewById(R.id.custom_toast_message);
            text.setText(message);

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        }

        private void copyToClipboard(String text) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The clip label is "word" for both copy buttons, including the meaning copy.
                ClipData clip = ClipData.newPlainText("word", text);
                clipboard.setPrimaryClip(clip);
                showCustomToast_Copy("Copied: " + text);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared static list directly, so the row count follows its size at layout
            // time.
            return wordList.size();
        }

        /**
         * Looks up each child view once per inflated row, so binding reuses the references instead
         * of searching the view tree again.
         */
        class WordViewHolder extends RecyclerView.ViewHolder {
            TextView serialText, wordText, meaningText, categoryText, synonymsText, antonymsText;
            ImageView micWord, micMeaning, copy, copy2;

            WordViewHolder(@NonNull View itemView) {
                super(itemView);

                serialText = itemView.findViewById(R.id.serial_text);
                wordText = itemView.findViewById(R.id.text1);
                meaningText = itemView.findViewById(R.id.text2);
                categoryText = itemView.findViewById(R.id.text3);
                synonymsText = itemView.findViewById(R.id.text4);
                antonymsText = itemView.findViewById(R.id.text5);
                micWord = itemView.findViewById(R.id.mic1);
                micMeaning = itemView.findViewById(R.id.mic2);

                copy = itemView.findViewById(R.id.copy);
                copy2 = itemView.findViewById(R.id.copy2);
            }
        }
    }
}
