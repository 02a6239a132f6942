package biz.r8b.naiteigirl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.Store;

/**
 * Base of the three screens: the saved values that they share, their dialogs and toasts, and the
 * purchase of the ticket.
 */
public class BaseActivity extends Activity {

    private SharedPreferences getPrefs() {
        return getSharedPreferences(_App.PACKAGE_NAME, MODE_PRIVATE);
    }

    /**
     * Returns "" for a key that was never saved.
     */
    public String getString(String key) {
        return getPrefs().getString(key, "");
    }

    public void putString(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A list dialog that can't be cancelled, so a question page goes on only by an answer.
     */
    public void alertChoice(String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setItems(items, listener).setCancelable(false).show();
    }

    /**
     * A backtick in the message is a line break, as in the story data.
     */
    public static void alertTwoButton(Context context, String title, String message,
            String negative, DialogInterface.OnClickListener negativeListener,
            String positive, DialogInterface.OnClickListener positiveListener, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message.replace("`", "\n"))
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable)
                .show();
    }

    public LinearLayout getCustomView() {
        return (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_custom, null);
    }

    public void showCustomView(LinearLayout customView) {
        new AlertDialog.Builder(this).setView(customView).show();
    }

    public static void intentWebNormal(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Buys the ticket; "product" is saved only when the store says it is bought.
     */
    public void startInApp() {
        if (Store.buy(this, _App.KAKIN_ID)) {
            putString("product", _App.KAKIN_ID);
        } else {
            toast(getString(_App.KAKIN_RID) + "：购入未完成");
        }
    }
}
