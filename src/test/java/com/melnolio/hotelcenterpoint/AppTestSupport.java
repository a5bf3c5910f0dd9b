/*
 * Gives each Robolectric test a new OrderServer on a free port and points the app at it through
 * the AndroidNetworking server property. It collects the server's log messages so tests can read
 * one-time codes from them. Before each test it puts the static non-final fields of the cart,
 * menu, outlet, preference and EventBus classes back to the values recorded on the first reset, so
 * state left by one test does not reach the next. The helpers pump the main looper while waiting,
 * make the server unreachable or reachable again, call the API directly and gather text from
 * views.
 */
package com.melnolio.hotelcenterpoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.Glide;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.FastItemsMenuLoad;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import orderserver.OrderServer;

/**
 * Base of the app's tests: a fresh stand-in API server per test, the app's process-wide statics
 * back to their first values (as in a new process), and helpers to wait and to read the screen.
 */
public abstract class AppTestSupport {

    /**
     * Only static non-final fields of these classes are reset; a static final field keeps its
     * object and whatever that object holds.
     */
    private static final Class<?>[] PROCESS_STATE = {Cart.class, FastItemsMenuLoad.class, Outlet.class, SharedPref.class, EventBus.class};
    /**
     * Null until the first reset records the values, then kept for every later test in the same
     * class loader.
     */
    private static Map<Field, Object> firstValues;

    protected OrderServer server;
    protected final List<String> serverLog = new ArrayList<>();
    /**
     * publish can be called from the server's threads, so the list is locked here and again in
     * lastOtp while it is read.
     */
    private final Handler logHandler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            synchronized (serverLog) {
                serverLog.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void startServerAndResetProcess() throws Exception {
        // Resets statics before the server starts, so the app begins each test as in a new
        // process.
        resetProcessState();
        // Port 0 lets the system pick a free port, which server.port() reports back.
        server = new OrderServer(0);
        server.start();
        Logger.getLogger("orderserver").addHandler(logHandler);
        // The app builds its request URLs from this property, so it reaches this test's server on
        // the loopback address.
        System.setProperty(AndroidNetworking.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        Logger.getLogger("orderserver").removeHandler(logHandler);
        server.stop();
        System.clearProperty(AndroidNetworking.SERVER_PROPERTY);
        // Drops Glide's singleton so the next test's activities do not reuse its state.
        Glide.tearDown();
    }

    private static void resetProcessState() throws Exception {
        // The first call only records values and sets nothing; every later call restores them.
        boolean first = firstValues == null;
        if (first) {
            firstValues = new HashMap<>();
        }
        for (Class<?> type : PROCESS_STATE) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                // Needed to read and write private statics.
                field.setAccessible(true);
                if (first) {
                    firstValues.put(field, field.get(null));
                } else if (List.class.isAssignableFrom(field.getType()) && firstValues.get(field) != null) {
                    field.set(null, new ArrayList<>());
                } else {
                    field.set(null, firstValues.get(field));
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, while requests come back from the server. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds. The condition is tested after each idle pass, so one that
        // already holds returns after a single pass.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /** Lets the requests in flight come back and their replies run. */
    protected static void settle() {
        // A fixed 400 ms with no condition, so a reply slower than that is not waited for.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the app's requests at a port where nothing listens, or back at the server. */
    protected void serverReachable(boolean reachable) throws IOException {
        int port = server.port();
        if (!reachable) {
            // Binding port 0 finds a free port, and closing the socket leaves nothing listening
            // there, so the app's connections to it are refused.
            try (ServerSocket unused = new ServerSocket(0)) {
                port = unused.getLocalPort();
            }
        }
        System.setProperty(AndroidNetworking.SERVER_PROPERTY, "http://127.0.0.1:" + port);
    }

    protected String lastOtp(String phone) {
        // matches() requires the whole log message to have this form. The loop keeps the last
        // match, so after several code requests the newest code is returned.
        Pattern pattern = Pattern.compile("OTP for " + phone + ": (\\d+)");
        String code = null;
        synchronized (serverLog) {
            for (String line : serverLog) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    code = matcher.group(1);
                }
            }
        }
        if (code == null) {
            throw new AssertionError("No code for " + phone + " in the server's log");
        }
        return code;
    }

    /** Sends a request straight to the stand-in server, as another client of the API would. */
    protected JSONObject api(String method, String path, String body) throws Exception {
        // Uses the server's port directly, not the property, so it still works while
        // serverReachable(false) is in force.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        connection.setRequestMethod(method);
        // Every call writes the body, so callers always pass a JSON string.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // A status that is not a success makes getInputStream throw, and the reply must parse
            // as a JSON object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass replaces any component already in the intent, so an intent taken from
        // nextStarted is launched as the given type. setup runs the activity through create, start
        // and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), type)).setup();
        return controller.get();
    }

    protected static Intent nextStarted(Activity activity) {
        // Removes and returns the oldest started intent not yet taken, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        // Walks depth-first and collects buttons and edit fields as well, since they are
        // TextViews; children of a TextView are not visited.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
