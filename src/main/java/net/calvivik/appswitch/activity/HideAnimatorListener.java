package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in showTopBar; both b and c clear bottomBarAnimating so
 * another show can start.
 */
final class HideAnimatorListener extends com.b.a.c {
    final FabScrollListener scrollListener;

    HideAnimatorListener(FabScrollListener fabscrolllistener) {
        super();
        scrollListener = fabscrolllistener;
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        scrollListener.bottomBarAnimating = false;
    }

    @Override
    public final void c(com.b.a.a_2 animator) {
        scrollListener.bottomBarAnimating = false;
    }
}
