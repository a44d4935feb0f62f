/*
 * Drives a screen that shows a profile image with a fallback, opens a prefilled chat link from a
 * contact row, and reads typed text aloud with the platform text-to-speech engine. onCreateView
 * wires the views and calls initializeTTS, whose init callback tries a Bangla locale and then,
 * based on a flag kept in shared preferences, either asks the user in a dialog or falls back to
 * English. The engine field is shared by the speak button, the language helpers and the lifecycle
 * methods: it is released on pause, stop and destroy, and recreated in onResume when it is null.
 */
package com.fennelor.englishvocabulary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.Locale;

public class About_Fragment extends Fragment {
    /**
     * Null until initializeTTS runs and again after releaseTTS; the speak button and setToEnglish
     * use whatever instance is current.
     */
    private TextToSpeech textToSpeech;
    /**
     * In-memory copy of the stored preference, loaded in initializeTTS before the engine starts so
     * the init callback can decide whether to prompt. markBanglaAsInstalled updates only the
     * stored value, so this field picks up the change at the next initialization.
     */
    private boolean isBanglaInstalled = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_voice_, container, false);

        // The image and the contact row live inside an included layout, so they are looked up from
        // that root instead of from the fragment view.
        View includedLayout = view.findViewById(R.id.included_layout);
        ImageView mini_image = includedLayout.findViewById(R.id.mini_image);
        LinearLayout m_mahmud = includedLayout.findViewById(R.id.m_mahmud);

        // Open a WhatsApp chat with the developer
        m_mahmud.setOnClickListener(v -> {

            String phoneNumber = "+10000000000";
            String message = "Hello ";
            try {
                // The message is percent-encoded as UTF-8 so it survives as a query parameter; for
                // example, "Hello " becomes "Hello+". Any failure, including no app handling the
                // view intent, is caught and shown as a toast.
                String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(requireActivity(), "WhatsApp is not installed or an error occurred!", Toast.LENGTH_SHORT).show();
            }
        });

        // Primary and fallback image URLs
        String primaryUrl = "https://media.example/Picture/profile.png";
        String fallbackUrl = "https://media.example/Picture/picture.webp";

        // Both loads show the bundled drawable while loading and on failure. When the primary URL
        // fails, onError starts a second request for the fallback URL into the same view, so the
        // bundled drawable stays only if both fail.
        Picasso.get()
                .load(primaryUrl)
                .placeholder(R.drawable.learn_easy_english_words)
                .error(R.drawable.learn_easy_english_words)
                .into(mini_image, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(Exception e) {
                        // Primary image failed, load the fallback one
                        Picasso.get()
                                .load(fallbackUrl)
                                .placeholder(R.drawable.learn_easy_english_words)
                                .error(R.drawable.learn_easy_english_words)
                                .into(mini_image);
                    }
                });

        // Created here so the engine exists before the speak button is used; onResume then skips a
        // second creation because the field is already set.
        initializeTTS();

        RelativeLayout voice_button = view.findViewById(R.id.voice_button);
        EditText input_box = view.findViewById(R.id.input_box);

        voice_button.setOnClickListener(view1 -> {
            String text = input_box.getText().toString();

            // Empty input gets a field error plus a custom toast. Text of 1 to 305 characters is
            // spoken, while 306 characters only triggers the short toast. QUEUE_FLUSH drops
            // anything still being spoken, so each press replaces the previous utterance.
            if (!text.isEmpty()) {
                if (text.length() <= 305) { // Limit to 305 characters
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);

                } else {
                    Toast.makeText(requireActivity(), "Write something short!", Toast.LENGTH_SHORT).show();
                }
            } else {
                input_box.setError("Here is something written");
                showCustomToast("Write Your Message.");
            }
            // Runs after every branch, so the keyboard closes whether or not anything was spoken;
            // the button's window token identifies the window to hide it from.
            hideKeyboard(view1);
        });

        return view;
    }

    /**
     * Builds a toast from an inflated custom layout instead of plain text; the layout is inflated
     * with no parent because the toast, not a view group, hosts it.
     */
    private void showCustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast_layout2, null);

        TextView text = layout.findViewById(R.id.custom_toast_message);
        text.setText(message);

        Toast toast = new Toast(requireActivity());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Initialize Text-to-Speech and try to use Bangla
    private void initializeTTS() {
        Activity activity = getActivity();

        if (activity == null) {
            Toast.makeText(activity, "Activity is not available!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Whether Bangla TTS was already found available earlier
        SharedPreferences preferences = activity.getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored, so the first run on a device without
        // Bangla data shows the dialog.
        isBanglaInstalled = preferences.getBoolean("isBanglaInstalled", false);

        textToSpeech = new TextToSpeech(activity, status -> {
            if (status == TextToSpeech.SUCCESS) {
                // Runs inside the init callback and reads the field set by the constructor call.
                // Any result other than missing data or not supported counts as Bangla being
                // available and is persisted.
                int result = textToSpeech.setLanguage(new Locale("bn", "BD"));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // The dialog appears only while the stored flag is false, so once Bangla has
                    // been found available, a later missing-data result switches to English
                    // without prompting.
                    if (!isBanglaInstalled) {
                        showLanguageSelectionDialog();
                    } else {
                        setToEnglish();
                    }
                } else {
                    markBanglaAsInstalled();
                }
            } else {
                Toast.makeText(activity, "Text-to-Speech initialization failed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Ask whether to install Bangla TTS data or continue in English
    private void showLanguageSelectionDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Not cancelable, so back or an outside tap cannot close it. The three buttons lead to the
        // data installer, to English, or to a plain dismiss that changes no language setting.
        new AlertDialog.Builder(activity)
                .setTitle("\u09ad\u09be\u09b7\u09be \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8")
                .setMessage("\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09cb\u09a8\u09c7 \u09ac\u09be\u0982\u09b2\u09be Text-to-Speech (TTS) \u09a1\u09be\u099f\u09be \u0987\u09a8\u09b8\u09cd\u099f\u09b2 \u0995\u09b0\u09be \u09a8\u09c7\u0987\u0964 \u0986\u09aa\u09a8\u09bf \u0995\u09bf \u098f\u099f\u09bf \u0987\u09a8\u09b8\u09cd\u099f\u09b2 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8 \u09a8\u09be\u0995\u09bf \u0987\u0982\u09b0\u09c7\u099c\u09bf\u09a4\u09c7 \u099a\u09be\u09b2\u09bf\u09af\u09bc\u09c7 \u09af\u09c7\u09a4\u09c7 \u099a\u09be\u09a8?")
                .setPositiveButton("\u09ac\u09be\u0982\u09b2\u09be \u0987\u09a8\u09b8\u09cd\u099f\u09b2 \u0995\u09b0\u09c1\u09a8", (dialog1, which) -> {
                    openTTSSettings();
                })
                .setNegativeButton("\u0987\u0982\u09b0\u09c7\u099c\u09bf\u09a4\u09c7 \u099a\u09be\u09b2\u09bf\u09af\u09bc\u09c7 \u09af\u09be\u09a8", (dialog1, which) -> {
                    setToEnglish();
                })
                .setNeutralButton("\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c1\u09a8", (dialog1, which) -> dialog1.dismiss())
                .setCancelable(false)
                .show();
    }

    private void openTTSSettings() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // This action string is the platform's request to install text-to-speech voice data. If no
        // activity handles it, startActivity throws ActivityNotFoundException, which is shown as a
        // toast.
        Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "TTS settings not found!", Toast.LENGTH_SHORT).show();
        }
    }

    // Switch TTS to English
    private void setToEnglish() {
        Activity activity = getActivity();
        if (activity == null || textToSpeech == null) {
            Toast.makeText(activity, "TTS is not initialized!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only missing data and not supported count as failure; any other return, such as a
        // country-level match, is reported as English activated.
        int result = textToSpeech.setLanguage(Locale.ENGLISH);
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(activity, "English is not supported!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "English TTS activated!", Toast.LENGTH_SHORT).show();
        }
    }

    // Remember that Bangla TTS is available
    private void markBanglaAsInstalled() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isBanglaInstalled", true);
        // apply writes asynchronously, which is enough because the value is read only at the next
        // initializeTTS.
        editor.apply();
    }

    /**
     * stop() first cuts off speech in progress, then shutdown() releases the engine, which
     * onResume creates again.
     */
    private void releaseTTS() {
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    /**
     * Recreates the engine after onPause released it. The null check avoids a second engine on the
     * first resume, when onCreateView has already made one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (textToSpeech == null) {
            initializeTTS();
        }
    }

    /**
     * Releasing here as well as in onStop and onDestroy is harmless, because releaseTTS does
     * nothing once the field is null.
     */
    @Override
    public void onPause() {
        super.onPause();
        releaseTTS();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseTTS();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseTTS();
    }
}
