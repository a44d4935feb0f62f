/*
 * Drives the fourth tab of MainActivity under Robolectric and checks what its page does: a contact
 * row that starts a view intent, a picture loaded through Picasso that turns to a second address
 * when the first fails, and a text box whose contents go to TextToSpeech unless they are too long
 * or empty. Each test calls openAbout, which launches a fresh activity, selects tab index 3 and
 * returns the view of the fragment in content_frame. The controller and activity are kept in
 * fields so later steps can read started intents and drive the lifecycle. ContentHosts.failing is
 * static, so the @After hook empties it between tests.
 */
package com.fennelor.englishvocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import contenthosts.ContentHosts;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The About tab: the contact row, the picture and the text read aloud. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Picasso keeps the first load in its memory cache under this address, so the second test step
     * invalidates it to make the reopened page request the picture again.
     */
    private static final String PICTURE = "https://media.example/Picture/profile.png";

    /**
     * Both fields are set only by openAbout, so every test must call it before using app or
     * activity.
     */
    private ActivityController<MainActivity> app;
    private MainActivity activity;

    @After
    public void hostsAnswerAgain() {
        ContentHosts.failing.clear();
    }

    private View openAbout() throws Exception {
        app = App.launch();
        activity = app.get();
        // App.idle runs the queued fragment transaction that the tab selection starts, without
        // which findFragmentById would still return the previous page.
        activity.tabLayout.getTabAt(3).select();
        App.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).requireView();
    }

    /**
     * Reads the pixel width of the bitmap the ImageView shows, which is how the tests tell the
     * loaded picture (40 wide) from the bundled one (96 wide); it expects a BitmapDrawable to be
     * set.
     */
    private static int pictureWidth(ImageView picture) {
        return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void contactRowOpensTheWhatsAppChat() throws Exception {
        openAbout().findViewById(R.id.m_mahmud).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+10000000000&text=Hello+", chat.getDataString());
    }

    @Test
    public void pictureLoadsFromItsUrlOrElseFromTheFallback() throws Exception {
        ImageView picture = openAbout().findViewById(R.id.mini_image);
        // Picasso loads off the main thread, so waitFor polls up to 100 times, about five seconds,
        // until the 40-pixel picture from PICTURE is shown.
        assertTrue(App.waitFor(() -> pictureWidth(picture) == 40));

        Picasso.get().invalidate(PICTURE);
        // With the cache cleared and this path marked failing, the reopened page has to fall back,
        // and the test expects a request for the webp path and a picture that is no longer the
        // bundled 96-pixel one.
        ContentHosts.failing.add("/Picture/profile.png");
        // openAbout launches a second activity, so the activity field now points to the new one.
        ImageView again = openAbout().findViewById(R.id.mini_image);
        // The bundled picture, shown until a load succeeds, is 96 pixels wide.
        assertTrue(App.waitFor(() -> ContentHosts.requested.contains("/Picture/picture.webp") && pictureWidth(again) != 96));
    }

    @Test
    public void theTextIsSpokenUnlessItIsTooLongOrEmpty() throws Exception {
        View page = openAbout();
        EditText box = page.findViewById(R.id.input_box);
        // The page creates its engine while opening, so the latest TextToSpeech instance is the
        // one its button speaks through.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        box.setText("Good morning");
        // The keyboard is shown first so the assertion below can prove that tapping the voice
        // button hides it.
        keyboard.showSoftInput(box, 0);
        page.findViewById(R.id.voice_button).performClick();
        assertEquals("Good morning", engine.getLastSpokenText());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        engine.clearLastSpokenText();
        // A 306-character text is rejected with a plain toast and is not spoken.
        box.setText("a".repeat(306));
        page.findViewById(R.id.voice_button).performClick();
        // The last spoken text was cleared above, so null shows the long text reached no speak
        // call.
        assertNull(engine.getLastSpokenText());
        assertEquals("Write something short!", ShadowToast.getTextOfLatestToast());

        // Empty text sets an error on the box and shows a toast built from the app's custom
        // layout, read through App.customToast.
        box.setText("");
        page.findViewById(R.id.voice_button).performClick();
        assertEquals("Here is something written", box.getError().toString());
        assertEquals("Write Your Message.", App.customToast());
    }

    @Test
    public void afterThePageIsPausedAndResumedTheTextIsStillSpoken() throws Exception {
        View page = openAbout();
        // The pause and resume cycle runs before any speaking, so the engine must outlive it or be
        // made again.
        app.pause().resume();
        ((EditText) page.findViewById(R.id.input_box)).setText("Good evening");
        page.findViewById(R.id.voice_button).performClick();
        // The engine is fetched after the click so the check covers whichever instance the page
        // used, which must not be shut down.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(engine.isShutdown());
        assertEquals("Good evening", engine.getLastSpokenText());
    }

    @Test
    public void withBanglaMissingTheDialogOffersEnglish() throws Exception {
        // Only English is registered as available, so the page finds Bangla missing.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        openAbout();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Calling the init listener with SUCCESS stands for the engine becoming ready, which makes
        // the page check languages and show its dialog.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the English choice, and App.idle lets its toast and language
        // change run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertEquals(Locale.ENGLISH, engine.getCurrentLanguage());
        assertEquals("English TTS activated!", ShadowToast.getTextOfLatestToast());
    }
}
