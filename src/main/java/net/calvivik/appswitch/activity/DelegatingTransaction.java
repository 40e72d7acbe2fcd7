/*
 * A Realm transaction that runs another transaction's execute with the same Realm; execute does
 * not read the stored drawer field.
 */
package net.calvivik.appswitch.activity;

import io.realm.Realm;

import net.calvivik.appswitch.settings.RealmTransaction;

final class DelegatingTransaction
  extends RealmTransaction
{
  final DrawerActivity drawer;
  final RealmTransaction delegate;
  
  DelegatingTransaction(DrawerActivity drawer, RealmTransaction delegate)
  {
    this.drawer = drawer;
    this.delegate = delegate;
  }
  
  @Override
  public final void execute(Realm realm)
  {
    delegate.execute(realm);
  }
}
