/*
 * Checks, under Robolectric, how FlowLayout places children: along a row until the next one would
 * pass the 100 px width or asks to wrap, with each new row starting below the tallest child of the
 * row before.
 */
package net.calvivik.appswitch.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FlowLayoutTest {

    private static View child(FlowLayout layout, int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        layout.addView(view, new FlowLayoutParams(width, height));
        return view;
    }

    @Test
    public void wrapsChildrenIntoRowsAtTheGivenWidth() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        View a = child(layout, 40, 10);
        View b = child(layout, 40, 20);
        View c = child(layout, 40, 10);
        View d = child(layout, 10, 10);
        ((FlowLayoutParams) b.getLayoutParams()).horizontalSpacing = 5;
        ((FlowLayoutParams) d.getLayoutParams()).wrapBefore = true;

        // Exact width but unspecified height, so the width alone decides the wrapping and the
        // measured height comes from the rows.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // getLeft and getTop hold the placed positions only after this layout pass.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        // a and b share the first row; c would end at 125 after b's 5 px spacing, so it wraps
        // below the taller b; d asks for a row of its own.
        assertEquals(0, a.getLeft());
        assertEquals(40, b.getLeft());
        assertEquals(0, b.getTop());
        assertEquals(0, c.getLeft());
        // The 20 is b's height, not a's 10, so the tallest child of a row sets the next row's top.
        assertEquals(20, c.getTop());
        assertEquals(0, d.getLeft());
        assertEquals(30, d.getTop());
        // The row heights 20, 10 and 10 add up to 40.
        assertEquals(40, layout.getMeasuredHeight());
    }
}
