package net.calvivik.appswitch.app;

import com.android.internal.util.Predicate;

/**
 * Predicate that accepts every input; the stored application is never consulted.
 */
final class AlwaysMatchPredicate implements Predicate {
    final AppSwapApplication application;

    AlwaysMatchPredicate(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final boolean apply(Object req) {
        // always return true
        return true;
    }
}
