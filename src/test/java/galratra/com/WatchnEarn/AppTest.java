package galratra.com.WatchnEarn;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.parse.Parse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs against the Parse server stand-in (stubs/parse-server), which
 * must be up; the test sets the server's data over REST with the master key.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String SERVER = "http://127.0.0.1:1337/parse";

    @After
    public void destroyParse() throws Exception {
        // Parse keeps its setup in statics; its offline queue fails to close here, so it is dropped.
        Field queue = Parse.class.getDeclaredField("eventuallyQueue");
        queue.setAccessible(true);
        queue.set(null, null);
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A REST call with the master key; answers the JSON reply. */
    static JSONObject rest(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-Parse-Application-Id", "watchnearn");
        c.setRequestProperty("X-Parse-Master-Key", "watchnearn-master");
        c.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.hasNext() ? s.next() : "{}");
        }
    }

    /** Runs the main looper until the condition holds, 20 s at most. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the screen to start another one and answers its intent. */
    static Intent next(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A phone whose SIM is of the given country signs in with a new Google account through
     * googlesignin; the user's record then gets the given fields (JSON, or null) and the app
     * signs in again to read them. Answers where googlesignin went last.
     */
    static Intent signIn(String iso, String fields) throws Exception {
        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@gmail.com";
        shadowOf(AccountManager.get(context())).addAccount(new Account(email, "com.google"));
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
        googlesignin first = Robolectric.buildActivity(googlesignin.class).setup().get();
        first.findViewById(R.id.signin).performClick();
        Intent started = next(first);
        if (fields == null) {
            return started;
        }
        String id = userId();
        rest("PUT", "/users/" + id, fields);
        return next(Robolectric.buildActivity(googlesignin.class).setup().get());
    }

    /** A user from India, verified, with a profile and the given coins, signs in. */
    static void user(int coins) throws Exception {
        signIn("in", "{\"mobile\":\"" + VerificationTest.newMobile() + "\",\"gender\":\"Male\",\"coin\":" + coins + "}");
    }

    /** The signed-in user's objectId, as googlesignin stored it. */
    static String userId() {
        return context().getSharedPreferences("MySave", 0).getString("objectid", null);
    }

    static int serverCoins() throws Exception {
        String id = userId();
        return rest("GET", "/users/" + id, null).getInt("coin");
    }
}
