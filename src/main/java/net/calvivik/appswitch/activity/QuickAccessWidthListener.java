/*
 * Seek bar listener for the quick-access width. While dragging, it resizes the preview view on
 * every step. When the touch ends, it stores the final value under "quickaccess.width".
 */
package net.calvivik.appswitch.activity;

import android.widget.SeekBar;

final class QuickAccessWidthListener implements SeekBar.OnSeekBarChangeListener {
    private final QuickAccessActivity activity;

    QuickAccessWidthListener(QuickAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.quickAccessView.setWidthProgress(seekBar.getProgress());
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.quickAccessView.setWidthProgress(seekBar.getProgress());
        // The value is saved only when the touch ends, so one drag causes one preference write,
        // done in the background by apply().
        activity.prefs.edit().putInt("quickaccess.width", seekBar.getProgress()).apply();
    }
}
