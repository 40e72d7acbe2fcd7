/*
 * A LinearLayout subclass with only the two inflation constructors, which gives layouts a distinct
 * container type.
 */
package net.calvivik.appswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CardContainer extends LinearLayout {
  public CardContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


}
