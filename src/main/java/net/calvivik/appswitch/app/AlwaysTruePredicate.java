package net.calvivik.appswitch.app;

import com.android.internal.util.Predicate;

/**
 * Predicate that accepts every input; the stored application is never consulted.
 */
final class AlwaysTruePredicate implements Predicate {
    final AppSwapApplication application;

    AlwaysTruePredicate(AppSwapApplication application) {
        this.application = application;
    }

    @Override
    public final boolean apply(Object ai) {
        return true;
    }

}
