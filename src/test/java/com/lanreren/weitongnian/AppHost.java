package com.lanreren.weitongnian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloudiyta.app.weitongnian.teacher.R;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The host's part, for the tests and the start command: the school server stand-in on 127.0.0.1,
 * the paused main looper, and the activities that the app starts.
 */
public final class AppHost {

    private static final String INSTANCE = "weitongnian.server.instance";

    /** The screens started here, for closeScreens. */
    private static final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    private AppHost() {
    }

    /**
     * Starts the server stand-in with freshly seeded data; the first start takes a free port and
     * sets the app's server address to it, later ones reuse that port.
     */
    public static void freshServer() throws Exception {
        Object old = System.getProperties().get(INSTANCE);
        int port = 0;
        if (old != null) {
            port = (Integer) old.getClass().getMethod("getPort").invoke(old);
            old.getClass().getMethod("stop").invoke(old);
        }
        server.SchoolServer s = server.SchoolServer.start(port);
        System.getProperties().put(INSTANCE, s);
        System.setProperty("weitongnian.server", s.getBaseUrl());
    }

    /** For a test class's @Rule: a fresh install before each test, its screens taken down after it. */
    public static TestRule freshInstall() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                reset();
            }

            @Override
            protected void after() {
                closeScreens();
            }
        };
    }

    /**
     * Takes down the windows of the screens started here, so that none of them draws again, and
     * cancels the main screen's requests, so that no reply of theirs reaches the next test.
     */
    public static void closeScreens() {
        if (MainActivity.requestQueue != null) {
            MainActivity.requestQueue.cancelAll(request -> true);
        }
        for (ActivityController<?> screen : started) {
            Activity activity = screen.get();
            if (activity.getWindow().getDecorView().isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(activity.getWindow().getDecorView());
            }
        }
        started.clear();
    }

    /**
     * A fresh install: freshly seeded server data, and none of the app's statics kept from an
     * earlier test (the saved-settings singleton holds the previous test's Application).
     */
    public static void reset() throws Exception {
        freshServer();
        java.lang.reflect.Field prefs = com.lanreren.weitongnian.util.SharedPrefManager.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        MainActivity.currentUser = null;
    }

    /**
     * Signs the seeded teacher (13800000000 / 123456) in through the login screen, as a user
     * would, and starts the main screen that it opens; returns once the main screen has its
     * first data (every request of its own answered), as a person would wait.
     */
    public static Activity signIn() throws Exception {
        Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((android.widget.EditText) login.findViewById(R.id.login_uid_input)).setText("13800000000");
        ((android.widget.EditText) login.findViewById(R.id.login_passwd_input)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        Activity main = followNext(5000);
        idleUntil(() -> pending() == 0, 5000);
        return main;
    }

    /** The main screen's requests not yet answered. */
    private static int pending() {
        int[] count = {0};
        MainActivity.requestQueue.cancelAll(request -> ++count[0] < 0);
        return count[0];
    }

    /** Runs the main looper until the condition holds or the timeout passes (real time). */
    public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for ms of real time, so that network replies arrive. */
    public static void idle(long ms) throws Exception {
        idleUntil(() -> false, ms);
    }

    /** Moves the main looper's clock on, running what was posted with a delay. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity that the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity, and starts it as Android would. */
    public static Activity followNext(long timeoutMs) throws Exception {
        Intent[] next = new Intent[1];
        if (!idleUntil(() -> (next[0] = nextStarted()) != null, timeoutMs)) {
            return null;
        }
        return start(next[0]);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    /** Hands an intent to a running screen as Android does for a single-top start: paused, onNewIntent, resumed. */
    public static void deliver(Activity running, Intent intent) {
        for (ActivityController<?> screen : started) {
            if (screen.get() == running) {
                screen.pause().newIntent(intent).resume();
            }
        }
    }

    /** Closes a running screen as Android does when it is left: paused, stopped, destroyed. */
    public static void destroy(Activity running) {
        for (ActivityController<?> screen : started) {
            if (screen.get() == running) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** Recreates a running screen as Android does on a configuration change; returns the new one. */
    public static Activity recreate(Activity running) {
        for (ActivityController<?> screen : started) {
            if (screen.get() == running) {
                return screen.recreate().get();
            }
        }
        return null;
    }

    /** Whether the queue's dispatcher threads have ended, as they do once the queue is stopped. */
    public static boolean queueStopped(com.android.volley.RequestQueue queue) throws Exception {
        java.util.List<Thread> threads = new java.util.ArrayList<>();
        java.lang.reflect.Field cache = com.android.volley.RequestQueue.class.getDeclaredField("mCacheDispatcher");
        java.lang.reflect.Field network = com.android.volley.RequestQueue.class.getDeclaredField("mDispatchers");
        cache.setAccessible(true);
        network.setAccessible(true);
        threads.add((Thread) cache.get(queue));
        threads.addAll(java.util.Arrays.asList((Thread[]) network.get(queue)));
        for (Thread thread : threads) {
            thread.join(2000);
            if (thread.isAlive()) {
                return false;
            }
        }
        return true;
    }

    /** The texts that the screen shows, one visible text view a line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
