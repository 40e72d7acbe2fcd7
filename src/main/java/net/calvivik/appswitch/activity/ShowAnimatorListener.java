package net.calvivik.appswitch.activity;

/**
 * Attached to the bottom-bar animator in hideTopBar; both b and c clear topBarAnimating so another
 * hide can start.
 */
final class ShowAnimatorListener extends com.b.a.c {
    final FabScrollListener scrollListener;

    ShowAnimatorListener(FabScrollListener fabscrolllistener) {
        super();
        scrollListener = fabscrolllistener;
    }

    @Override
    public final void b(com.b.a.a_2 animator) {
        scrollListener.topBarAnimating = false;
    }

    @Override
    public final void c(com.b.a.a_2 animator) {
        scrollListener.topBarAnimating = false;
    }
}
