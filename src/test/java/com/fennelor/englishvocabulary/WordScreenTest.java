/*
 * Opens the detail screen for the first School row and checks its numbered word list, the mic and
 * copy buttons, and how it picks a speech language. openClassOne waits for both the ten School
 * rows and the cachedTableData101 word table before tapping, so the screen finds its words.
 * engineReady calls the init listener with SUCCESS, which makes the screen check whether Bangla is
 * available: when it is, the screen keeps it and records isBanglaInstalled in TTS_Prefs; when it
 * is missing, a dialog offers to start the installer, switch to English, or a neutral choice, and
 * an installer start sets alert_shown so later opens skip the dialog.
 */
package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** A topic's words on the detail screen: listing, speaking, copying and the speech language. */
@RunWith(RobolectricTestRunner.class)
public class WordScreenTest {

    /** Opens the first School row once its words have arrived. */
    private static ActivityController<Deteles_Item_Open_Activity> openClassOne(MainActivity activity) throws Exception {
        // The wait's result is not checked; if the rows or the word table never arrive, openRow
        // fails further on.
        App.waitFor(() -> App.list(activity).getAdapter().getItemCount() == 10
                && activity.getSharedPreferences("MyApp", Context.MODE_PRIVATE).contains("cachedTableData101"));
        return App.openRow(activity, 0);
    }

    /** The TextToSpeech engine reports that it is ready, as Android's does. */
    private static ShadowTextToSpeech engineReady() {
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test calls the init listener itself, as the engine would once ready; this is what
        // starts the language check.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void tappingARowOpensItsWordsNumberedAndMarksItRecentlyViewed() throws Exception {
        MainActivity activity = App.start();
        ActivityController<Deteles_Item_Open_Activity> screen = openClassOne(activity);
        Deteles_Item_Open_Activity words = screen.get();
        assertEquals("Class One", ((TextView) words.findViewById(R.id.toolbertext)).getText().toString());
        RecyclerView list = App.list(words);
        // Class One's table holds two words, and the serial column numbers them from 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", App.rows(list, R.id.serial_text).get(0));
        assertEquals("happy", App.rows(list, R.id.text1).get(0));
        assertEquals("glad, cheerful", App.rows(list, R.id.text4).get(0));
        // Opening a row marks it in the main list, whose textView2 then reads Recently Viewed.
        assertEquals("Recently Viewed", App.rows(App.list(activity), R.id.textView2).get(0));

        words.findViewById(R.id.arrow_back).performClick();
        assertTrue(words.isFinishing());
        // Destroying the detail screen must shut its TextToSpeech engine down.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void micsSpeakAndCopyButtonsCopyTheWordAndTheMeaning() throws Exception {
        Deteles_Item_Open_Activity words = openClassOne(App.start()).get();
        // Idling lays the list out so a view holder exists for position 0.
        App.idle();
        RecyclerView.ViewHolder row = App.list(words).findViewHolderForAdapterPosition(0);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // The first mic speaks the word and shows a custom toast, while the second mic speaks the
        // meaning with no toast, so only one toast is counted.
        row.itemView.findViewById(R.id.mic1).performClick();
        assertEquals("Just a moment..", App.customToast());
        assertEquals("happy", engine.getLastSpokenText());
        row.itemView.findViewById(R.id.mic2).performClick();
        assertEquals("feeling or showing pleasure", engine.getLastSpokenText());
        assertEquals(1, ShadowToast.shownToastCount());

        ClipboardManager clipboard = (ClipboardManager) words.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its text on the clipboard and confirms it in a custom toast
        // prefixed with Copied.
        row.itemView.findViewById(R.id.copy).performClick();
        assertEquals("happy", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: happy", App.customToast());
        row.itemView.findViewById(R.id.copy2).performClick();
        assertEquals("Copied: feeling or showing pleasure", App.customToast());
    }

    @Test
    public void withBanglaMissingTheDialogOffersEnglish() throws Exception {
        // Only English is registered, so Bangla is missing and the dialog shows all three buttons.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        openClassOne(App.start());
        ShadowTextToSpeech engine = engineReady();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        // The negative button switches the engine to English and confirms it in a plain toast.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(Locale.ENGLISH, engine.getCurrentLanguage());
        assertEquals("Fallback to English Text-to-Speech!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheInstallerStartsTheDialogDoesNotComeBack() throws Exception {
        MainActivity activity = App.start();
        Deteles_Item_Open_Activity words = openClassOne(activity).get();
        engineReady();
        // The positive button starts the TTS data installer and records alert_shown in TTS_Prefs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", shadowOf(words).getNextStartedActivity().getAction());
        assertTrue(words.getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE).getBoolean("alert_shown", false));

        // Resetting clears the recorded dialogs, so a null below proves that reopening the row
        // showed none and went straight to English.
        ShadowAlertDialog.reset();
        App.openRow(activity, 0);
        assertEquals(Locale.ENGLISH, engineReady().getCurrentLanguage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withBanglaPresentItIsKeptAndRemembered() throws Exception {
        Locale bangla = new Locale("bn", "BD");
        // Registering bn-BD makes Bangla available, so it is kept, no dialog appears, and
        // isBanglaInstalled is recorded.
        ShadowTextToSpeech.addLanguageAvailability(bangla);
        Deteles_Item_Open_Activity words = openClassOne(App.start()).get();
        assertEquals(bangla, engineReady().getCurrentLanguage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(words.getSharedPreferences("TTS_Prefs", Context.MODE_PRIVATE).getBoolean("isBanglaInstalled", false));
    }
}
