/*
 * The host's clock: Robolectric's SystemClock.sleep only moves its clock on, so an app thread that
 * sleeps in a loop (the home tab's carousel timer) would spin and flood the main looper. Here a
 * sleep off the main thread waits for real time, as on a device; on the main thread it still moves
 * the clock. Named in src/test/resources/robolectric.properties.
 */
package standin;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(SystemClock.class)
public class RealSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
