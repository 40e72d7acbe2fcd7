package net.calvivik.appswitch;

import java.io.File;

import net.calvivik.appswitch.activity.AppSwapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite): starts the app on the device stand-in
 * from its launcher intent, prints the names its grid shows and writes a PNG of the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRun {

    @Test
    public void start() throws Exception {
        AppSwapActivity activity = Device.launch(Device.launcherIntent(RuntimeEnvironment.getApplication()));
        System.out.println("The grid shows: " + Device.gridNames(activity));
        File screen = new File("target/screen.png");
        Device.screenshot(activity, screen);
        System.out.println("Screen: " + screen.getAbsolutePath());
    }
}
