package net.calvivik.appswitch.activity;

import io.realm.Realm;

import net.calvivik.appswitch.settings.RealmTransaction;

/**
 * Runs the wrapped transaction with the same Realm; the drawer reference is only stored.
 */
final class DelegatingTransaction
  extends RealmTransaction
{
  final DrawerActivity drawer;
  final RealmTransaction delegate;
  
  DelegatingTransaction(DrawerActivity paramDrawerActivity, RealmTransaction paramRealmTransaction)
  {
    drawer = paramDrawerActivity;
    delegate = paramRealmTransaction;
  }
  
  @Override
  public final void execute(Realm paramRealm)
  {
    delegate.execute(paramRealm);
  }
}
