/*
 * Exercises the rating prompt. It falls due once a threshold in seconds has passed since the
 * helper was created, only one prompt shows at a time, and deferring it makes the next wait five
 * times longer. The stars chosen lead to a follow-up dialog: 4 stars offers the Play Store page
 * and 2 stars offers a feedback email, each with a fallback. The helper keeps the rating, the
 * threshold and the open dialog in static fields, so setUp resets all three.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavan.ornamentclockswallpaperlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogHelperTest {
	private Activity activity;
	private Preferences prefs;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so dialogs can show.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = new Preferences(activity);
		// −1 means not yet rated, 70 s is the due threshold, and no dialog is open.
		RatingDialogHelper.rating = -1f;
		RatingDialogHelper.thresholdSeconds = 70f;
		RatingDialogHelper.ratingDialogRef = null;
	}

	/**
	 * The helper is created before the clock moves, so 71 s later it is past the 70 s threshold.
	 */
	private RatingDialogHelper dueHelper() {
		RatingDialogHelper helper = new RatingDialogHelper(Logger.getLogger("Rating"), prefs);
		// Robolectric's SystemClock.sleep moves the simulated clock forward without waiting.
		SystemClock.sleep(71_000);
		return helper;
	}

	private AlertDialog rateWith(float stars) {
		RatingDialogHelper helper = dueHelper();
		helper.showRatingDialogIfDue(activity);
		AlertDialog rating = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(stars);
		AlertDialog followUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(followUp != rating && followUp.isShowing());
		return followUp;
	}

	@Test
	public void promptIsDueAfterThresholdOnceAndLaterWaitsFiveTimesLonger() {
		RatingDialogHelper helper = new RatingDialogHelper(Logger.getLogger("Rating"), prefs);
		helper.showRatingDialogIfDue(activity);
		// The prompt is not due before the threshold has passed.
		assertNull(ShadowAlertDialog.getLatestDialog());

		SystemClock.sleep(71_000);
		helper.showRatingDialogIfDue(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// While a prompt is showing, no second one is created.
		helper.showRatingDialogIfDue(activity);
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());

		// The neutral button closes the prompt and raises the threshold from 70 to 70 × 5 = 350 s.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the click and dismiss work that was posted to the main thread.
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertEquals(350f, RatingDialogHelper.thresholdSeconds, 0f);
		assertFalse(RatingDialogHelper.loadAndCheckRating(false));
	}

	@Test
	public void thePromptIsBuiltThoughACollectionRunsMidBuild() {
		// This context's inflater calls System.gc() before every inflate, so a collection runs in
		// the middle of building the dialog; a dialog must still come back. cloneInContext returns
		// the same inflater so that cloned inflaters collect too.
		ContextWrapper collecting = new ContextWrapper(activity) {
			@Override
			public Object getSystemService(String name) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				return !Context.LAYOUT_INFLATER_SERVICE.equals(name) ? super.getSystemService(name) : new LayoutInflater(inflater, this) {
					@Override
					public LayoutInflater cloneInContext(Context context) {
						return this;
					}

					@Override
					public View inflate(int resource, ViewGroup root) {
						System.gc();
						return inflater.inflate(resource, root);
					}
				};
			}
		};
		assertNotNull(dueHelper().createRatingDialog(collecting));
	}

	@Test
	public void aScreenResumingShowsTheDuePrompt() {
		// With no helper, beforeResume creates one and its timer starts now, so the first resume
		// shows nothing and one 71 s later shows the prompt.
		LifecycleHelper.ratingHelper = null;
		LifecycleHelper.beforeResume(activity, activity.getApplicationContext());
		assertNull(ShadowAlertDialog.getLatestDialog());
		SystemClock.sleep(71_000);
		LifecycleHelper.beforeResume(activity, activity.getApplicationContext());
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
	}

	@Test
	public void neverAskIsPersistedAndANewHelperNeverPrompts() {
		RatingDialogHelper helper = dueHelper();
		helper.showRatingDialogIfDue(activity);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The negative button persists 0 as the stored rating.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0f, new Preferences(activity).getFloat("prefRated", -1f), 0f);

		// Only the static rating is cleared, so just the persisted 0 can stop the new helper; the
		// latest dialog is still the old one.
		RatingDialogHelper.rating = -1f;
		dueHelper().showRatingDialogIfDue(activity);
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void fourStarsOfferTheStoreAndConfirmOpensIt() {
		// A package registered under the store's name makes the store intent resolvable.
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(store);

		AlertDialog followUp = rateWith(4f);
		assertEquals(activity.getString(R.string.confirmation_googleplay),
				((TextView) followUp.findViewById(R.id.confirmActionTextView)).getText().toString());
		followUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The 4 stars are persisted, and the confirm button opens the store's own details URI for
		// this app.
		assertEquals(4f, prefs.getFloat("prefRated", -1f), 0f);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.lansavan.ornamentclockswallpaperlite", started.getDataString());
	}

	@Test
	public void storeFallsBackToTheWebPageWithoutTheStoreApp() {
		// Without the store app installed, the store page opens as a web page.
		new RatingDialogHelper(Logger.getLogger("Rating"), prefs).openStorePage(activity);
		assertEquals("https://play.google.com/store/apps/details?id=com.lansavan.ornamentclockswallpaperlite",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void fewStarsOfferEmailWithSendFallback() {
		AlertDialog followUp = rateWith(2f);
		assertEquals(activity.getString(R.string.email_suggestions),
				((TextView) followUp.findViewById(R.id.confirmActionTextView)).getText().toString());
		followUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));

		final Intent[] fallback = new Intent[1];
		// Throws for ACTION_VIEW, the mailto attempt, and records anything else, so the
		// ACTION_SEND fallback and its EXTRA_EMAIL address can be checked.
		ContextWrapper noMailApp = new ContextWrapper(activity) {
			@Override
			public void startActivity(Intent intent) {
				if (Intent.ACTION_VIEW.equals(intent.getAction()))
					throw new ActivityNotFoundException();
				fallback[0] = intent;
			}
		};
		new RatingDialogHelper(Logger.getLogger("Rating"), prefs).sendFeedbackEmail(noMailApp, "a@b.c", "s", "b");
		assertEquals(Intent.ACTION_SEND, fallback[0].getAction());
		assertEquals("a@b.c", fallback[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void shareStartsAChooserWithSubjectAndText() {
		// The send intent with its subject and text arrives wrapped in a chooser.
		new RatingDialogHelper(Logger.getLogger("Rating"), prefs).shareApp(activity, "subject", "text");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
