/*
 * A JUnit rule that starts StandInServer before each test, plus a polling helper that lets a test
 * wait for work finishing on other threads while Robolectric's main looper keeps running what they
 * post.
 */
package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Starts the server stand-in (once per JVM) with fresh state before each test:
 * {@code @Rule public final StandInRule server = new StandInRule();}
 */
public class StandInRule extends ExternalResource {
    @Override
    protected void before() {
        StandInServer.start();
    }

    /** Runs the main looper until done holds (the stand-in answers on other threads), for up to 15 s. */
    public static void await(String what, BooleanSupplier done) {
        // The deadline is taken once. The condition is checked before any idling, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Idling runs callbacks that other threads posted to the main thread, which the
            // condition usually depends on; without it, a result delivered there would never show.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
