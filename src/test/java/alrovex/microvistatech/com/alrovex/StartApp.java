/*
 * Boots the application under Robolectric, resolves the launcher activity declared in the
 * manifest, runs it through setup and prints a flat outline of its visible views to standard
 * output, followed by the latest dialog if it is showing. Nothing is asserted. print walks the
 * tree depth first, printing text, hint, spinner selection or last loaded web URL.
 */
package alrovex.microvistatech.com.alrovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host would (the web API stand-in running, the launcher activity of the
 * manifest started) and prints what the opened screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before the activity is built, so it is already running during the launcher
        // activity's setup.
        ApiServer.start(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Runs tasks queued on the main looper so the printed screen includes posted work.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle() + " (" + launcherClass.getSimpleName() + ")");
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Non-empty text is printed, otherwise the hint in brackets, e.g. "EditText: [Email]".
            if (textView.getText().length() > 0 || textView.getHint() != null) {
                System.out.println(indent + view.getClass().getSimpleName() + ": "
                        + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]"));
            }
        } else if (view instanceof Spinner) {
            System.out.println(indent + "Spinner: " + ((Spinner) view).getSelectedItem());
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // A Spinner's children are not visited because its selection is already printed. The
        // indent is passed unchanged, so nesting does not show in the output.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
