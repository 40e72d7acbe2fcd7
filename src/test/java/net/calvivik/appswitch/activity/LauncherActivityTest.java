/*
 * Starts LauncherActivity with intent extras naming the package, the class, the launch flags and
 * the shortcut side. It then checks, through the application's shadow, which intent was started
 * and whether the activity finished. The first test expects the flags to be copied over and the
 * end-side enter animation. The second turns on activity checking so an unknown component is
 * refused, and the activity shows the unable-to-launch toast instead.
 */
package net.calvivik.appswitch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;

import net.calvivik.appswitch.Device;
import net.calvivik.lite.appswitch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The trampoline the edge service launches apps through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class LauncherActivityTest {

    @Test
    public void itLaunchesTheAppWithItsFlagsAndFinishes() {
        // Two flags are combined so the check sees that both are copied, not just one of them.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        LauncherActivity launcher = start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("pkg", "com.example.maps").putExtra("cls", "com.example.maps.Main")
                .putExtra("flags", flags).putExtra("shortcut", Gravity.END));
        // The launched intent is read from the application's shadow, not the activity's.
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The short form drops the package from the class name: com.example.maps.Main becomes
        // .Main.
        assertEquals("com.example.maps/.Main", launched.getComponent().flattenToShortString());
        assertEquals(flags, launched.getFlags());
        // Gravity.END in the shortcut extra selects the enter_end animation.
        assertEquals(R.anim.enter_end, shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void anAppThatIsGoneGivesTheToastAndFinishes() {
        // The device refuses an intent that no activity answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherActivity launcher = start(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class)
                .putExtra("pkg", "com.example.gone").putExtra("cls", "com.example.gone.Main"));
        // The toast text is compared with the resource string, so a translation change does not
        // break the test.
        assertEquals(launcher.getString(R.string.unable_to_launch), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.isFinishing());
    }

    private static LauncherActivity start(Intent intent) {
        // setup takes the activity through create, start and resume, so the launch attempt happens
        // within this call.
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
    }
}
