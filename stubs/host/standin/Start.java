/*
 * The start: the host's part and no more. It starts the backend stand-in, launches the manifest's
 * launcher activity, lets the splash hand over to the next screen, prints the texts that screen
 * shows and writes a screenshot to target/start.png. Run it with the README's start command.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend().start();
        Context context = RuntimeEnvironment.getApplication();
        Host.device(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Host.open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("launcher: " + splash.getClass().getName());
        Host.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity screen = Host.follow(splash);
        Host.idle(3000);
        Host.waitUntil(() -> true);
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : Host.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png").getAbsoluteFile();
        Host.screenshot(screen, png);
        System.out.println("screenshot: " + png);
        backend.stop();
    }
}
