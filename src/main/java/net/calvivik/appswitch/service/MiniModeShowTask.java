/*
 * Runnable that SwipeUpService posts after a delay. When it runs, it reads the service's current
 * miniModeView field and calls collapse(true) on it.
 */
package net.calvivik.appswitch.service;

final class MiniModeShowTask implements Runnable {

    final SwipeUpService swipeUpService;

    MiniModeShowTask(SwipeUpService swipeUpService) {
        this.swipeUpService = swipeUpService;
    }

    @Override
    public final void run() {
        swipeUpService.miniModeView.collapse(true);
    }
}
