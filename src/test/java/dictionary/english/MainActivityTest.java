/*
 * Drives the app end to end under Robolectric through its real views. The helpers chain together:
 * launch, then search, then tapFirst, then open builds the entry screen from the intent the tap
 * recorded. Robolectric records started activities instead of running them, so follow and open
 * build each one by hand from that intent. Expected word lists and ids come from the shipped
 * english.db. Text-to-speech runs on Robolectric's shadow engine, which startEngine initialises by
 * hand.
 */
package dictionary.english;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.*;
import android.view.ViewGroup;
import android.widget.*;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Every job runs from the app's start: MainActivity opened by the package's launch intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup runs onCreate and onResume, so the database copy and getData have both run before the
	 * test starts.
	 */
	private ActivityController<MainActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checks that the package's launch intent resolves to MainActivity; if it does not, every
		// test fails here.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	private String search(MainActivity main, String text) {
		((EditText) main.findViewById(R.id.et_search)).setText(text);
		main.findViewById(R.id.bt_search).performClick();
		ListAdapter adapter = ((ListView) main.findViewById(R.id.lv_results)).getAdapter();
		List<Object> words = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(adapter.getItem(i));
		}
		// List.toString joins the SearchResult items, which print as their words, giving strings
		// such as "[cat, catalogue]".
		return words.toString();
	}

	// Taps the first result of a search.
	private Intent tapFirst(MainActivity main, String text) {
		search(main, text);
		((ListView) main.findViewById(R.id.lv_results)).performItemClick(null, 0, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	private ActivityController<MeaningActivity> open(String word) {
		return Robolectric.buildActivity(MeaningActivity.class, tapFirst(launch().get(), word)).setup();
	}

	// Opens the screen that a tap on the button starts.
	private <T extends Activity> T follow(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		// The started screen does not run by itself, so it is built and set up from the recorded
		// intent.
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	private CompoundButton radio(Activity activity, int id) {
		return activity.findViewById(id);
	}

	private TextToSpeech startEngine() {
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The shadow engine never reports readiness on its own, so calling the registered listener
		// with SUCCESS triggers the activity's init path.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	@Test
	public void searchFollowsOptionAndOpensEntry() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		assertEquals("[cat, catalogue]", search(main, "cat"));
		assertEquals("[]", search(main, ""));
		// commit writes at once; the pause and resume that follow run getData, so option 3
		// (contains) applies to the next search.
		main.getSharedPreferences("EnglishFile", 0).edit().putInt("search_option", 3).commit();
		controller.pause().resume();
		assertEquals("[bobcat, cat, catalogue, scatter, tomcat]", search(main, "cat"));

		Intent entry = tapFirst(main, "dog");
		assertEquals(MeaningActivity.class.getName(), entry.getComponent().getClassName());
		// In the shipped database, dog has id 6. The default test screen is narrower than 600dp,
		// so AdSizeCheck is false.
		assertEquals(6, entry.getIntExtra("id", 0));
		assertEquals("dog", entry.getStringExtra("word"));
		assertFalse(entry.getBooleanExtra("AdSizeCheck", true));
	}

	@Test
	public void settingsSaveAndCancel() {
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		SettingsActivity settings = follow(main, R.id.bt_settings, SettingsActivity.class);
		assertTrue(radio(settings, R.id.radio_start).isChecked());
		radio(settings, R.id.radio_end).setChecked(true);
		settings.findViewById(R.id.bt_save).performClick();
		// Saving option 2 (ends with) closes the screen; after resume, "cat" matches only words
		// ending in it.
		assertTrue(settings.isFinishing());
		controller.pause().resume();
		assertEquals("[bobcat, cat, tomcat]", search(main, "cat"));

		settings = follow(main, R.id.bt_settings, SettingsActivity.class);
		assertTrue(radio(settings, R.id.radio_end).isChecked());
		radio(settings, R.id.radio_contain).setChecked(true);
		// Cancel closes the screen without saving contains, so the ends-with results stay the
		// same.
		settings.findViewById(R.id.bt_cancel).performClick();
		assertTrue(settings.isFinishing());
		controller.pause().resume();
		assertEquals("[bobcat, cat, tomcat]", search(main, "cat"));
	}

	@Test
	public void entryShowsRenderedMeaningAndBackCloses() {
		MeaningActivity entry = open("scatter").get();
		assertEquals("scatter", ((TextView) entry.findViewById(R.id.tv_word)).getText().toString());
		Spanned meaning = (Spanned) ((TextView) entry.findViewById(R.id.tv_meaning)).getText();
		String text = meaning.toString();
		assertTrue(text, text.startsWith("scatter v. to throw things"));
		assertTrue(text, text.contains("Synonym: strew") && text.contains("Example: scatter the seeds"));
		assertTrue(text, text.contains("\nscatter n. a small amount") && !text.contains("<"));
		// Index 0 is the first letter of the headword. Index 8 is the character right after
		// "scatter ", which is expected in grey.
		assertEquals(Typeface.BOLD, meaning.getSpans(0, 1, StyleSpan.class)[0].getStyle());
		assertEquals(Color.GRAY, meaning.getSpans(8, 9, ForegroundColorSpan.class)[0].getForegroundColor());

		entry.findViewById(R.id.bt_back).performClick();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void speaksWordThenMeaningAndStops() throws InterruptedException {
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		MeaningActivity entry = open("cat").get();
		TextToSpeech tts = startEngine();
		assertTrue(entry.findViewById(R.id.bt_speak).isEnabled());
		entry.findViewById(R.id.bt_speak).performClick();
		// Nothing is spoken right after the click; the word is expected only after the 1.5 s wait.
		assertNull(shadowOf(tts).getLastSpokenText());
		Thread.sleep(1500);
		assertEquals("cat", shadowOf(tts).getLastSpokenText());

		entry.findViewById(R.id.bt_speak_meaning).performClick();
		Thread.sleep(1500);
		String spoken = shadowOf(tts).getLastSpokenText();
		assertTrue(spoken, spoken.startsWith("cat n. a small furry animal") && !spoken.contains("<"));
		entry.findViewById(R.id.bt_speak_stop).performClick();
		assertTrue(shadowOf(tts).isStopped());
	}

	@Test
	public void soundSettingsApplyOnReturn() {
		ActivityController<MeaningActivity> entry = open("cat");
		TextToSpeech tts = startEngine();
		assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
		// The pause stands in for leaving the entry screen, so the resume later re-reads the saved
		// sound settings.
		SoundActivity sound = follow(entry.pause().get(), R.id.bt_sound_settings, SoundActivity.class);
		assertTrue(radio(sound, R.id.radio_us).isChecked());
		radio(sound, R.id.radio_uk).setChecked(true);
		((SeekBar) sound.findViewById(R.id.sb_rate)).setProgress(10);
		((SeekBar) sound.findViewById(R.id.sb_pitch)).setProgress(15);
		// Progress 10 saves a rate of 0.5 + 10/10 = 1.5, and progress 15 saves a pitch of 2.0. The
		// engine stores each as the value times 100, which gives 150 and 200.
		sound.findViewById(R.id.bt_save).performClick();
		assertTrue(sound.isFinishing());
		entry.resume();
		assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());
		// mParams is a private TextToSpeech field, so it is read by reflection.
		Bundle params = ReflectionHelpers.getField(tts, "mParams");
		assertEquals(150, params.getInt("rate"));
		assertEquals(200, params.getInt("pitch"));

		sound = follow(entry.pause().get(), R.id.bt_sound_settings, SoundActivity.class);
		assertTrue(radio(sound, R.id.radio_uk).isChecked());
		radio(sound, R.id.radio_us).setChecked(true);
		sound.findViewById(R.id.bt_cancel).performClick();
		assertTrue(sound.isFinishing());
		// The cancelled switch back to US is never stored, so the engine stays on UK.
		entry.resume();
		assertEquals(Locale.UK, shadowOf(tts).getCurrentLanguage());
	}

	@Test
	public void adSlotFollowsScreenSize() {
		ActivityController<MeaningActivity> phone = open("cat");
		assertAds(phone.get(), 1, 0);
		// A resume must keep a single ad in the top row, not add a second one.
		phone.pause().resume();
		assertAds(phone.get(), 1, 0);
		// The qualifier makes smallestScreenWidthDp 600, so the new entry gets AdSizeCheck true
		// and places its ad in the bottom row instead.
		RuntimeEnvironment.setQualifiers("sw600dp");
		assertAds(open("cat").get(), 0, 1);
	}

	private void assertAds(MeaningActivity entry, int top, int bottom) {
		assertEquals(top, ((ViewGroup) entry.findViewById(R.id.tr_ads_top)).getChildCount());
		assertEquals(bottom, ((ViewGroup) entry.findViewById(R.id.tr_ads_bottom)).getChildCount());
	}
}
