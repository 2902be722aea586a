/*
 * Helpers that start the app the way Android would, for start-up tests. launch() starts the
 * manifest's launcher activity and waits for the next activity it starts. await() repeatedly runs
 * any started IntentServices, then moves the main looper on by 100 ms, until a condition holds.
 * visibleTexts() and writeScreen() record what the resulting screen shows, as text and as a PNG.
 */
package com.zalvolio.video.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as Android would: the manifest's launcher activity, the main looper run, the
 * services it starts run on their own threads, each activity it starts launched in turn.
 */
public final class AppStart {
    private AppStart() {
    }

    /** The user accepts the splash's permission request. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Launches the launcher activity and returns the first activity it starts, launched. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is resolved from the manifest, so launch follows whatever the
        // manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launcher);
        Intent[] next = new Intent[1];
        // The lambda stores the intent it finds in the array, so the loop both waits for it and
        // keeps it. The splash has 15 s.
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15_000);
        return start(next[0]);
    }

    /** Launches the activity an intent names (created, started, resumed, visible). */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the intent's component name, which must name an
        // Activity subclass.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper (and the services started meanwhile) until done holds; fails after
     * timeoutMs of real time.
     */
    public static void await(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Services run first so that the work they post is handled by the looper in the same
            // pass.
            runStartedServices();
            // idleFor moves the looper clock on by 100 ms, so delayed posts such as timers fire,
            // not only messages that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs each IntentService started so far: created on the main thread, its onHandleIntent on a
     * worker thread (as IntentService does), then destroyed.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Intent intent;
        // getNextStartedService removes each intent it returns, so every service runs once. The
        // loop also drains services started while it runs.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends IntentService> type = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
                IntentServiceController<? extends IntentService> controller = Robolectric.buildIntentService(type, intent).create();
                Intent started = intent;
                // onHandleIntent is protected, so it is called by reflection, on a separate thread
                // as IntentService would.
                Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(controller.get(), "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, started)));
                worker.start();
                // The worker gets up to 10 s before the service is destroyed.
                worker.join(10_000);
                controller.destroy();
            } catch (ClassNotFoundException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the visible TextViews under the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view, or one with no visible area on screen, is skipped together with its whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first in child order gives layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Writes what the activity shows to <build dir>/start/<name>.txt (the visible texts) and
     * <name>.png (the window drawn), and prints the texts.
     */
    public static void writeScreen(Activity activity, String name) throws IOException {
        // Files go to a "start" directory next to java.io.tmpdir, which is the directory the doc
        // comment calls the build dir.
        File dir = new File(new File(System.getProperty("java.io.tmpdir")).getParentFile(), "start");
        dir.mkdirs();
        List<String> texts = visibleTexts(activity);
        String text = activity.getClass().getSimpleName() + "\n" + String.join("\n", texts) + "\n";
        Files.write(new File(dir, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because createBitmap rejects a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument makes no difference.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- on screen (" + new File(dir, name + ".png") + ") ----\n" + text);
    }
}
