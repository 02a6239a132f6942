package biz.r8b.naiteigirl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the screens as the app joins them: the title starts the story, the story's taps and
 * answers turn its pages.
 */
final class Screens {

    private Screens() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(_App.PACKAGE_NAME, 0);
    }

    static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    static String get(String key) {
        return prefs().getString(key, "");
    }

    static ActivityController<TitleActivity> title() {
        return Robolectric.buildActivity(TitleActivity.class).setup();
    }

    /** The screen that the activity started last, built from the intent that it sent. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Taps the start image of a new title screen and opens the story it starts. */
    static ActivityController<MainActivity> startGame() {
        TitleActivity title = title().get();
        title.findViewById(R.id.view_start).performClick();
        return next(title, MainActivity.class);
    }

    static void tap(MainActivity story) {
        story.findViewById(R.id.gestures).performClick();
    }

    /** Picks answer 1 or 2 of the open choice dialog by its text, wherever the shuffle put it. */
    static void answer(int answer) {
        String wanted = MainActivity.naitei.getQuestion()[answer - 1];
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(wanted)) {
                dialog.clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no option " + wanted);
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static int image(Activity activity, int id) {
        return imageOf((ImageView) activity.findViewById(id));
    }

    static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** All the text that a view tree shows, e.g. a custom dialog's. */
    static String allText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(allText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }
}
