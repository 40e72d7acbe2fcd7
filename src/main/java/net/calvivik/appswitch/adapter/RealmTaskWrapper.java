/*
 * Runs a wrapped RealmTransaction by passing the Realm it receives straight to the delegate's
 * execute, and also holds a MenuAdapter reference.
 */
package net.calvivik.appswitch.adapter;

import io.realm.Realm;

import net.calvivik.appswitch.settings.RealmTransaction;

final class RealmTaskWrapper extends RealmTransaction
{
  final MenuAdapter adapter;
  final RealmTransaction delegate;
  
  RealmTaskWrapper(MenuAdapter menuAdapter, RealmTransaction transaction)
  {
    adapter = menuAdapter;
    delegate = transaction;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    delegate.execute(realm);
  }
}
