/*
 * Drives an in-app rating prompt whose state lives in static fields, so every instance shares one
 * rating, timer and dialog. The constructor loads the stored rating and starts the timer.
 * showRatingDialogIfDue builds and shows the rating dialog only while no rating is stored and
 * enough seconds have passed. Picking stars reuses the same builder to show a follow-up dialog,
 * whose buttons save the rating and open the store page or an email. Every dismissal of the rating
 * dialog restarts the timer, and the empty on* methods are hooks for subclasses.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lansavan.ornamentclockswallpaperlite.R;

import java.lang.ref.WeakReference;

public class RatingDialogHelper
{
	/**
	 * Static, so getPrefs and the button listeners reach it even from code that holds no instance.
	 */
	public static Preferences prefs;
	public static Logger logger;

	/**
	 * Negative means unrated, 0 means the user chose never to be asked, and any other value is the
	 * saved star count.
	 */
	public static float rating = -1f;
	/**
	 * Holds the stars picked on the bar until a follow-up button commits them to rating.
	 */
	public static float pending_rating = -1f;
	/**
	 * Seconds that must pass after lastTime before the prompt shows again; resetTimer multiplies
	 * it by 5 while the user stays unrated.
	 */
	public static float thresholdSeconds = 70f;
	public static boolean from_email_flow = false;
	/**
	 * Seconds of uptime, which does not advance during deep sleep, when the timer was last
	 * started.
	 */
	public static long lastTime = 0;
	public static long currentTime = 0;

	public static String prefKey = "prefRated";

	public static WeakReference<AlertDialog.Builder> ratingBuilderRef;
	public static WeakReference<AlertDialog> ratingDialogRef;

	public static Preferences getPrefs()
	{
		return prefs;
	}

	public RatingDialogHelper(Logger log, Preferences p)
	{
		logger = log;
		prefs = p;
		loadAndCheckRating(true); // load the presisted value from prefs
		lastTime = (SystemClock.uptimeMillis() / 1000) % Long.MAX_VALUE;
	}

	/**
	 * Ratings round up to whole stars: 3.5 gives "4", 4.5 gives "5", 0 gives "canceled" and -1
	 * gives "none".
	 */
	public static String getRatingLabel()
	{
		String ratingValue = "5";

		if (rating < 0)
			ratingValue = "none";
		else if (rating == 0)
			ratingValue = "canceled";
		else if (rating <= 1)
			ratingValue = "1";
		else if (rating <= 2)
			ratingValue = "2";
		else if (rating <= 3)
			ratingValue = "3";
		else if (rating <= 4)
			ratingValue = "4";

		return ratingValue;
	}

	/**
	 * With loadValue set, rating is replaced by the stored value, or kept when none is stored. It
	 * returns true for values between -1 and 6, both excluded, so the never-ask 0 counts as rated
	 * and stops further prompts.
	 */
	public static boolean loadAndCheckRating(boolean loadValue)
	{
		if (loadValue)
			rating = getPrefs().getFloat(prefKey, rating);

		return rating > -1 && rating < 6;
	}


	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the context is not an activity;
	 * onShareTracked runs once the launch call returns.
	 */
	public void shareApp(Context context, String subject, String txt)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
		Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.sharewith));
		chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
			Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityLauncher.launch(context, chooser);
		onShareTracked(context, subject, txt);
	}

	public static void resetTimerOf(RatingDialogHelper helper)
	{
		helper.resetTimer();
	}

	public void showRatingDialogIfDue(Context context)
	{
		// Prevents stacking a second prompt while the one still referenced is on screen.
		if (ratingDialogRef != null && ratingDialogRef.get() != null && ratingDialogRef.get().isShowing())
		{
			return;
		}

		if (!loadAndCheckRating(false))
		{
			currentTime = (SystemClock.uptimeMillis() / 1000) % AnalogClockWallpaper.timeModulus;

			// With the default threshold, the prompt waits until 70 seconds have passed since
			// lastTime.
			long elapsed = currentTime - lastTime;
			if (elapsed < thresholdSeconds)
			{
				return;
			}

			AlertDialog d = createRatingDialog(context);

			if (d != null)
			{
				// The context is cast to Activity, so callers must pass an activity. A finishing
				// activity cannot host the dialog.
				if (!((Activity) context).isFinishing() && !d.isShowing())
				{
					try
					{
						d.show();
					}
					catch (WindowManager.BadTokenException ex)
					{
						// Thrown when the activity's window token is no longer valid; the prompt
						// is then skipped until the next call.
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * After each unrated dismissal the wait grows: 70, then 350, then 1750 seconds.
	 */
	public final void resetTimer()
	{
		if (rating < 0)
		{
			pending_rating = 0f;
			thresholdSeconds *= 5f;
		}
		lastTime = (SystemClock.uptimeMillis() / 1000) % Long.MAX_VALUE;
	}

	public AlertDialog createRatingDialog(final Context context)
	{
		if (context == null)
			return null;

		// The weak references alone would let a collection take the builder and dialog mid-build.
		AlertDialog.Builder builder;
		AlertDialog dialog = null;
		try
		{
			try
			{
				// Builder constructor that takes a theme; the catch falls back to the plain
				// constructor.
				builder = new AlertDialog.Builder(context, R.style.Theme_Dialog_Alert);
			}
			catch (NoSuchMethodError noMethod)
			{
				logger.log("Older SDK, using old AlertDialog.Builder", false);
				builder = new AlertDialog.Builder(context);
			}
			ratingBuilderRef = new WeakReference<AlertDialog.Builder>(builder);

			LayoutInflater inflater = LayoutInflater.from(context);
			View ratingLayout = inflater.inflate(R.layout.rank_app, null);

			if (ratingLayout == null)
			{
				return null;
			}

			builder.setView(ratingLayout);

			RatingBar ratingBar = (RatingBar) ratingLayout.findViewById(R.id.ratingBar);
			// The tag gives the listener the builder, so the follow-up dialog reuses it along with
			// its view and buttons.
			ratingBar.setTag(builder);
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
			{
				@Override
				public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser)
				{
					pending_rating = value;
					AlertDialog.Builder builder = ((AlertDialog.Builder) ratingBar.getTag());

					if (builder != null)
					{
						// Only 4 or 5 stars (above 3.9) count as positive and lead to the store
						// confirmation; lower values lead to the email suggestion.
						showFollowUpDialog(context, builder, pending_rating > 3.9);
					}
				}
			});

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog_interface, int button)
				{
					if (button == DialogInterface.BUTTON_NEGATIVE)
					{
						// never ask again
						rating = 0f;
						getPrefs().putFloat(prefKey, rating);
					}
					if (button == DialogInterface.BUTTON_NEUTRAL)
					{
						// later, so do nothing for a while.
						rating = -1f;
						pending_rating = 0f;
					}
					dialog_interface.dismiss();
				}
			};

			builder.setNeutralButton(context.getString(R.string.later), dialogClickListener);
			builder.setNegativeButton(context.getString(R.string.never_ask), dialogClickListener);

			dialog = builder.create();
			// Static, so showFollowUpDialog and its listeners can dismiss this dialog later.
			ratingDialogRef = new WeakReference<AlertDialog>(dialog);

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface arg0)
				{
					// Any dismissal, whether from a button, a back press or the follow-up closing
					// it, restarts the timer.
					resetTimerOf(RatingDialogHelper.this);
				}
			});
		}
		catch (Exception ex)
		{
			logger.log(ex.getMessage(), true);
		}

		if (dialog != null)
			return dialog;
		// If an exception hit before create, this returns whatever dialog an earlier call left
		// referenced, or null.
		return ratingDialogRef != null ? ratingDialogRef.get() : null;
	}

	/**
	 * Replaces the view on the shared builder and blanks the negative button. In the email branch
	 * the neutral "later" button from the first dialog stays in place, still wired to its original
	 * listener.
	 */
	public void showFollowUpDialog(final Context context, AlertDialog.Builder ratingbuilder, boolean positive_rating)
	{
		try
		{
			// show another dialog

			LayoutInflater inflater = LayoutInflater.from(context);
			View followUpLayout = inflater.inflate(R.layout.after_rank_app, null);

			if (followUpLayout == null)
			{
				return;
			}

			ratingbuilder.setView(followUpLayout);

			ratingbuilder.setNegativeButton("", null);

			DialogInterface.OnClickListener confirmLeaveRatingClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog_interface, int button)
				{
					// Confirming commits the pending stars before opening the store page, so the
					// prompt is not shown again.
					if (button == DialogInterface.BUTTON_POSITIVE)
					{
						rating = pending_rating;
						getPrefs().putFloat(prefKey, rating);
						openStorePage(context);
						from_email_flow = false;
					}
					if (button == DialogInterface.BUTTON_NEUTRAL)
					{
						// later, so do nothing for a while.
						rating = -1f;
						pending_rating = 0f;
					}
					if (getRatingDialogRef().get() != null)
					{
						getRatingDialogRef().get().dismiss();
					}
				}
			};

			DialogInterface.OnClickListener confirmSendEmailClickListener = new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog_interface, int button)
				{
					// Any button on the email dialog commits the pending stars, clamped to at
					// least 0, and so counts as rated.
					rating = pending_rating < 0 ? 0 : pending_rating;
					getPrefs().putFloat(prefKey, rating);

					if (getRatingDialogRef().get() != null)
					{
						getRatingDialogRef().get().dismiss();
					}
					from_email_flow = false;
					sendFeedbackEmail(context, context.getString(R.string.email), context.getString(io.presage.R.string.app_name),
						context.getString(R.string.emailmessage));
				}
			};

			DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface arg0)
				{
					if (getRatingDialogRef().get() != null)
					{
						getRatingDialogRef().get().dismiss();
					}
				}
			};

			TextView confirmActionTV = (TextView) followUpLayout.findViewById(R.id.confirmActionTextView);

			if (positive_rating)
			{
				confirmActionTV.setText(context.getString(R.string.confirmation_googleplay));
				ratingbuilder.setPositiveButton(context.getString(R.string.confirm), confirmLeaveRatingClickListener);
				ratingbuilder.setNeutralButton(context.getString(R.string.later), confirmLeaveRatingClickListener);
			}
			else
			{
				confirmActionTV.setText(context.getString(R.string.email_suggestions));
				ratingbuilder.setPositiveButton(context.getString(R.string.write_email), confirmSendEmailClickListener);
			}

			AlertDialog dialog = ratingbuilder.create();
			// Dismissing the follow-up also dismisses the original rating dialog, whose dismiss
			// listener then restarts the timer.
			dialog.setOnDismissListener(dialogDismissListener); // just to ensure that the parent dialog is removed
			dialog.show();
		}
		catch (Exception e)
		{
			logger.log(e.getMessage(), true);
		}

		return;
	}

	public static WeakReference<AlertDialog> getRatingDialogRef()
	{
		return ratingDialogRef;
	}


	/**
	 * link is the path after the store's apps prefix. The native scheme is used only when looking
	 * up the package named in the code succeeds; otherwise the web URL is used.
	 */
	public void openStoreLink(String link, Context context)
	{
		// try to open the android market, in case it is installed.
		// if it's not installed, it will just open the google play website.
		String url = "https://play.google.com/store/apps/" + link;

		try
		{
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			url = "market://" + link;
		}
		catch (Exception ex)
		{
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
			Intent.FLAG_ACTIVITY_NEW_TASK);

		try
		{
			// If no app handles the native scheme, the catch retries with the web URL before the
			// hook runs.
			ActivityLauncher.launch(context, intent);
		}
		catch (ActivityNotFoundException anfe)
		{

			logger.log("Android Market is not installed", true);

			url = "https://play.google.com/store/apps/" + link;

			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
				Intent.FLAG_ACTIVITY_NEW_TASK);

			ActivityLauncher.launch(context, intent);
		}

		onStoreLinkOpened(link);
	}

	/**
	 * Works like openStoreLink but for this app's details page and calls startActivity directly. A
	 * failure of the web fallback is swallowed, so onStoreOpened still runs.
	 */
	public void openStorePage(Context context)
	{
		// try to open the android market, in case it is installed.
		// if it's not installed, it will just open the google play website.
		String url = "https://play.google.com/store/apps/details?id=com.lansavan.ornamentclockswallpaperlite";

		try
		{
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			url = "market://details?id=com.lansavan.ornamentclockswallpaperlite";
		}
		catch (Exception ex)
		{
		}

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
			Intent.FLAG_ACTIVITY_NEW_TASK);

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException anfe)
		{
			logger.log("Android Market is not installed", true);
			url = "https://play.google.com/store/apps/details?id=com.lansavan.ornamentclockswallpaperlite";
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
				Intent.FLAG_ACTIVITY_NEW_TASK);

			try
			{
				context.startActivity(intent);
			}
			catch (Exception ex)
			{
			}
		}

		onStoreOpened(context);
	}

	public void onShareTracked(Context context, String subject, String text)
	{
	}

	public void onStoreOpened(Context context)
	{
	}

	public void onStoreLinkOpened(String link)
	{
	}

	public void onEmailSent(Context context, String emailAddr, String subject, String body)
	{
	}

	public void sendFeedbackEmail(Context context, String emailAddr, String subject, String body)
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_VIEW,
				Uri.parse("mailto:" + emailAddr));
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, body);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
				Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		catch (Exception e)
		{
			// fall back to ACTION_SEND when the mailto view cannot be started
			Intent i = new Intent(Intent.ACTION_SEND);
			// ACTION_SEND takes recipients as an array in EXTRA_EMAIL, unlike the mailto URI used
			// above.
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddr });
			i.putExtra(Intent.EXTRA_SUBJECT, subject);
			i.putExtra(Intent.EXTRA_TEXT, body);
			i.setType("plain/text");
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
				Intent.FLAG_ACTIVITY_NEW_TASK);
			ActivityLauncher.launch(context, i);

		}

		// Called after either path as long as the fallback launch did not throw.
		onEmailSent(context, emailAddr, subject, body);
	}
}
