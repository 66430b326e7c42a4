package com.mobile.wateratm.becomelicagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.sun.net.httpserver.HttpServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import licapi.LicApiServer;

/** Starts the stand-in API server once, points the app at it, and drives the screens as a person does. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

    static HttpServer server;

    static {
        try {
            server = LicApiServer.start(0);
            System.setProperty("server.ip.address", "http://127.0.0.1:" + server.getAddress().getPort());
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static final String EMAIL = "ravi@wateratm.example";
    static final String PASSWORD = "water123";

    /** Runs the main looper until what is awaited is there, while Volley talks to the server. */
    static <T> T await(Supplier<T> what) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("nothing came");
    }

    /** Has the server answer 401 at one endpoint until closed: Volley hands that to the request's retry policy, as it does a timeout. */
    static AutoCloseable refusing(String endpoint) {
        String path = Constants.SERVER_FOLDER + endpoint;
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(401, 2);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write("{}".getBytes());
            }
        });
        return () -> server.removeContext(path);
    }

    /** Waits for a refused request to end: its progress dialog closes and the error is shown. */
    static void assertToldOfRefusal(Supplier<ProgressDialog> dialog) throws InterruptedException {
        await(() -> !dialog.get().isShowing());
        assertEquals(AuthFailureError.class.getName(), ShadowToast.getTextOfLatestToast());
    }

    /** What the stand-in server stored last of a kind. */
    static Map<String, String> last(List<Map<String, String>> stored) {
        synchronized (LicApiServer.last) {
            return stored.get(stored.size() - 1);
        }
    }

    static Intent nextScreen(Activity from) throws InterruptedException {
        return await(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Opens the screen that an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A open(Intent intent) throws ClassNotFoundException {
        Class<A> screen = (Class<A>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <A extends Activity> A open(Class<A> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void assertAlert(String title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no alert", alert);
        assertTrue(alert.isShowing());
        assertEquals(title, shadowOf(alert).getTitle().toString());
    }

    /** Logs in from the launcher screen and opens the dashboard it leads to. */
    static LICAgentActivity login(String email, String password) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_email, email);
        type(login, R.id.input_password, password);
        click(login, R.id.btn_login);
        LICAgentActivity dashboard = open(nextScreen(login));
        awaitDashboard(dashboard);
        return dashboard;
    }

    static void awaitDashboard(LICAgentActivity dashboard) throws InterruptedException {
        await(() -> !dashboard.progressDialog.isShowing());
    }

    /** The dashboard's bars (Agents, Policy, Total) and its counter once the animation is over. */
    static String counts(LICAgentActivity dashboard) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return (int) dashboard.BARENTRY.get(0).value + " " + (int) dashboard.BARENTRY.get(1).value + " "
                + (int) dashboard.BARENTRY.get(2).value + " " + dashboard.progressBarCounter.getText();
    }
}
