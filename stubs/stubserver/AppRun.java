package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velverio.iqdii.comm.JYBActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's run of the app (not part of the app), started by Launcher: points the app at the app
 * server, shows JYBActivity, then follows each activity the app starts, letting the app's clock
 * and its background threads run, and prints each screen with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /** System property with the app server's address. */
    static final String APP_SERVER = "stubserver.app";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer.pointApp(app, System.getProperty(APP_SERVER));
        print(Robolectric.buildActivity(JYBActivity.class).setup().get());
        Intent next;
        while ((next = nextStarted(app)) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(type, next).setup().get());
        }
        System.out.println("(no further screen)");
    }

    /** The next activity the app starts within 12 s of its clock, or null. */
    static Intent nextStarted(Application app) throws InterruptedException {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
