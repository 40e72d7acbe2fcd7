/*
 * Launches the package named by the "pkg" extra and always finishes itself, whether or not the
 * launch works. Optional extras pick an exact activity ("cls"), replace the intent flags ("flags")
 * and choose a slide animation ("shortcut").
 */
package net.calvivik.appswitch.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import net.calvivik.appswitch.app.AppSwapApplication;
import net.calvivik.appswitch.settings.ThemeUtils;
import net.calvivik.lite.appswitch.R;

/**
 * Launch requested application then quit
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Launch the package
        super.onCreate(savedInstanceState);
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getIntent().getStringExtra("pkg"));
            // A package that is gone or has no launcher activity gets no launch intent: a launcher
            // intent for that package then fails to start and shows the toast below.
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getIntent().getStringExtra("pkg"));
            }
            // A missing "flags" extra reads as 0, which leaves the launch intent's own flags
            // untouched.
            int flags = getIntent().getIntExtra("flags", 0);
            if ((getIntent().getStringExtra("cls") != null) && (!"".equals(getIntent().getStringExtra("cls").trim()))) {
                // unflattenFromString splits package and class at the slash. A class starting with
                // a dot is taken relative to the package, so "com.example" and ".Main" give
                // com.example/com.example.Main.
                launchIntent.setComponent(ComponentName.unflattenFromString(new StringBuilder().append(getIntent().getStringExtra("pkg")).append("/").append(getIntent().getStringExtra("cls")).toString()));
            }
            if (flags != 0) {
                // setFlags replaces every flag already on the intent rather than adding to it.
                launchIntent.setFlags(flags);
            }
            try {
                startActivity(launchIntent);
                // Gravity.START slides in from the start side and Gravity.END from the end side,
                // and any other value keeps the default transition. overridePendingTransition has
                // to follow startActivity directly to take effect.
                if (getIntent().hasExtra("shortcut")) {
                    if (getIntent().getIntExtra("shortcut", 0) == Gravity.START) {
                        overridePendingTransition(R.anim.enter_start, R.anim.exit_start);
                    } else if (getIntent().getIntExtra("shortcut", 0) == Gravity.END) {
                        overridePendingTransition(R.anim.enter_end, R.anim.exit_end);
                    }
                }
            } catch (SecurityException | ActivityNotFoundException e) {
                AppSwapApplication.sendEvent("launch_failed", getIntent().getStringExtra("pkg"), e.getMessage(), 1L);
                ThemeUtils.toast(this, R.string.unable_to_launch);
            }
        } finally {
            // finish runs even when an exception other than the two caught ones escapes.
            finish();
        }
    }

}
