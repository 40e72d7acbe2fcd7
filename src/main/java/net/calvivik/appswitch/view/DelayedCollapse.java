/*
 * Snaps the card layout back to 0 when run, unless the layout's flung flag is set at that moment.
 */
package net.calvivik.appswitch.view;

final class DelayedCollapse implements Runnable {
    final CardFrameLayout layout;

    DelayedCollapse(CardFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if(!layout.flung) {
            layout.snapBack(0.0F);
        }
    }
}
