/*
 * Supplies a Predicate whose apply accepts every key, so anything filtered through it is let
 * through unchanged.
 */
package net.calvivik.appswitch.app;

import com.android.internal.util.Predicate;

final class AlwaysAcceptPredicate implements Predicate {
    final AppSwapApplication application;

    AlwaysAcceptPredicate(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final boolean apply(Object key) {
        // always return true
        return true;
    }
}
