/*
 * A Runnable whose run does nothing, given to resetIconPack where a callback is required.
 */
package net.calvivik.appswitch.receiver;

final class NoopRunnable implements Runnable {

  final RealmActionReceiver receiver; 
  
  NoopRunnable(RealmActionReceiver receiver) {
    this.receiver = receiver; 
  }
  @Override
  public final void run() {
  }

}
