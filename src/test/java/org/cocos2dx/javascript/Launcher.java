/*
 * Starts AppActivity under Robolectric and offers helpers the tests share: start, settle, answers
 * and answer. When run through main, the session test reads commands from standard input, calls
 * static methods by reflection and prints their results. Script answers are read back from the log
 * under the bridge's tag, so the log acts as the only record of what the app told the engine.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the engine's part under Robolectric (not a test): starts the app from its manifest, then
 * calls static methods as the game's scripts do, one input line at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Runs this class through JUnit, so session is the only test run, and exits with 0 on success
     * or 1 on any failure.
     */
    public static void main(String[] args) {
        // This is set before the runner starts, so Robolectric sees it when it sets up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        // Sending the log to standard output also prints every script answer as it is logged.
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) {
                continue;
            }
            try {
                String[] words = line.trim().split("\\s+");
                // "result OK" finishes the last screen started for a result with OK, and any other
                // second word cancels it. A bare "result" throws on words[1] and is reported by
                // the catch below.
                if (words[0].equals("result")) {
                    answer(app.get(), words[1].equals("OK"));
                } else {
                    Object value = call(words);
                    if (value != null) {
                        System.out.println("=> " + value);
                    }
                }
            } catch (Throwable e) {
                // A failing line is reported and the loop goes on, so one bad command does not end
                // the session.
                System.out.println("cannot run '" + line + "': " + e);
            }
            // Each line is settled before the next one is read, so each command sees the work of
            // the ones before it.
            settle();
        }
        // Moves the activity through its remaining lifecycle at end of input, so onStop and
        // onDestroy run.
        app.pause().stop().destroy();
        settle();
    }

    /** Starts ZhiyuApplication and AppActivity as the device does, and lets the start finish. */
    public static ActivityController<AppActivity> start() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return app;
    }

    /** Runs the main looper, delayed work included, until the app and its threads are quiet. */
    public static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after three quiet rounds in a row or after 500 rounds. With 20 ms sleeps this
        // takes at least about 60 ms and at most about 10 s plus the work run.
        for (int quiet = 0, round = 0; quiet < 3 && round < 500; round++) {
            // Idleness is sampled before the tasks are run, so a round that found work resets the
            // count even if it cleared that work.
            boolean idle = looper.isIdle() && looper.getNextScheduledTaskTime().isZero() && !appThreadsRunning();
            looper.runToEndOfTasks();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a thread that the app started (they join the main thread's group) still runs. */
    private static boolean appThreadsRunning() {
        // Thread.enumerate fills at most the 64 slots and ignores any further threads.
        Thread[] threads = new Thread[64];
        int count = Thread.currentThread().getThreadGroup().enumerate(threads);
        for (int i = 0; i < count; i++) {
            // HandlerThreads are skipped because they stay alive while idle; any other thread
            // besides the caller counts as running.
            if (threads[i] != Thread.currentThread() && !(threads[i] instanceof HandlerThread)) {
                return true;
            }
        }
        return false;
    }

    /** Every script text that the app has handed the engine so far. */
    public static List<String> answers() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            texts.add(item.msg);
        }
        return texts;
    }

    /** Finishes the screen that the app last started for a result, OK with its intent or CANCELED. */
    public static void answer(Activity activity, boolean ok) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult last = null;
        // Drains every recorded start, keeping only the last, so earlier screens are never
        // answered and are not seen again.
        for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
            last = next;
        }
        if (last == null) {
            throw new IllegalStateException("no screen was started for a result");
        }
        // OK hands the started intent back as the result data, and cancel passes null.
        shadow.receiveResult(last.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? last.intent : null);
    }

    private static Object call(String[] words) throws Exception {
        // Slashes in the first word are accepted in place of dots, for example
        // org/cocos2dx/javascript/BillingUtil.
        Class<?> type = Class.forName(words[0].replace('/', '.'));
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // The first public static method with this name and a parameter count equal to the
            // number of remaining words is used. Among same-count overloads, the pick follows
            // getMethods order.
            if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(words[1])
                    && params.length == words.length - 2) {
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    String word = words[i + 2];
                    // An int parameter is parsed and throws on non-numeric text, a boolean
                    // parameter is true only for "true" in any case, and any other parameter gets
                    // the word itself. For example, "…GPSavedgame showSnapshots true false" calls
                    // showSnapshots(true, false).
                    args[i] = params[i] == int.class ? Integer.valueOf(word)
                            : params[i] == boolean.class ? Boolean.valueOf(word) : word;
                }
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(words[1] + " with " + (words.length - 2) + " arguments");
    }
}
