/*
 * Toggles the colour swatches of the edit dialog. Each click first resets all five swatches to
 * their bordered look. It then selects the clicked colour into the dialog's color field or, if
 * that colour was already selected, clears it to WHITE.
 */
package net.calvivik.appswitch.dialog;

import android.graphics.Color;
import android.view.View;

import net.calvivik.lite.appswitch.R;

final class ColorFilterListener implements View.OnClickListener {

    final EditAppDialog dialog;

    ColorFilterListener(EditAppDialog editAppDialog) {
        dialog = editAppDialog;
    }

    @Override
    public final void onClick(View v) {
        // Resetting every swatch first leaves at most one swatch filled, so switching from blue to
        // red needs no record of the previous swatch.
        dialog.findViewById(R.id.blue_filter).setBackgroundResource(R.drawable.blue_border);
        dialog.findViewById(R.id.red_filter).setBackgroundResource(R.drawable.red_border);
        dialog.findViewById(R.id.green_filter).setBackgroundResource(R.drawable.green_border);
        dialog.findViewById(R.id.yellow_filter).setBackgroundResource(R.drawable.yellow_border);
        dialog.findViewById(R.id.gray_filter).setBackgroundResource(R.drawable.gray_border);
        // Each branch compares against the dialog's current colour. Clicking blue while color is
        // RED sets BLUE and fills the swatch; clicking blue again reverts to WHITE and restores
        // the border.
        if (v.getId() == R.id.blue_filter) {
            if (dialog.color != Color.BLUE) {
                dialog.color = Color.BLUE;
                v.setBackgroundResource(R.color.blue);
            } else {
                // WHITE acts as the no-colour value. setApp's preselection matches no swatch for
                // it, so the dialog reopens with all swatches bordered.
                dialog.color = Color.WHITE;
                v.setBackgroundResource(R.drawable.blue_border);
            }
        } else if (v.getId() == R.id.red_filter) {
            if (dialog.color != Color.RED) {
                dialog.color = Color.RED;
                v.setBackgroundResource(R.color.red);
            } else {
                dialog.color = Color.WHITE;
                v.setBackgroundResource(R.drawable.red_border);
            }
        } else if (v.getId() == R.id.green_filter) {
            if (dialog.color != Color.GREEN) {
                dialog.color = Color.GREEN;
                v.setBackgroundResource(R.color.green);
            } else {
                dialog.color = Color.WHITE;
                v.setBackgroundResource(R.drawable.green_border);
            }
        } else if (v.getId() == R.id.yellow_filter) {
            if (dialog.color != Color.YELLOW) {
                dialog.color = Color.YELLOW;
                v.setBackgroundResource(R.color.yellow);
            } else {
                dialog.color = Color.WHITE;
                v.setBackgroundResource(R.drawable.yellow_border);
            }
        } else if (v.getId() == R.id.gray_filter) {
            // The gray swatch stores Color.LTGRAY, which is also the value the edit dialog holds
            // before setApp reads the app's colour.
            if (dialog.color != Color.LTGRAY) {
                dialog.color = Color.LTGRAY;
                v.setBackgroundResource(R.color.gray);
            } else {
                dialog.color = Color.WHITE;
                v.setBackgroundResource(R.drawable.gray_border);
            }
        }
    }
}
