/*
 * Seek bar listener for the quick-access height. While dragging, it resizes the preview view on
 * every step. When the touch ends, it stores the final value.
 */
package net.calvivik.appswitch.activity;

import android.widget.SeekBar;

final class QuickAccessHeightListener implements SeekBar.OnSeekBarChangeListener {
    private final QuickAccessActivity activity;

    QuickAccessHeightListener(QuickAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // seekBar.getProgress() here equals the progress argument, so the preview follows the
        // thumb live.
        activity.quickAccessView.setHeightProgress(seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.quickAccessView.setHeightProgress(seekBar.getProgress());
        // The value is saved only when the touch ends, so a drag writes once, not once per step.
        // apply() writes in the background.
        activity.prefs.edit().putInt("quickaccess.height", seekBar.getProgress()).apply();
    }
}
