/*
 * Pairs attribute id arrays with index constants for six view types. Each int array lists
 * attribute resource ids, and each constant whose name begins with an array's name is a position
 * in that array. An index must therefore stay in step with the array it points into. For example,
 * CardView_contentPaddingBottom is 0x0a, the eleventh and last slot of the eleven-entry CardView
 * array.
 */
package net.calvivik.appswitch;

/**
 * Wrapper class for the Styleable array ids.
 */
public final class StyleableIds {
  /**
   * The CardView indices cover 0 through 10 with no gaps, matching the eleven CardView entries,
   * but they are not in numeric order by name.
   */
  public static final int CardView_cardBackgroundColor = 0x00000000;
  public static final int CardView_cardCornerRadius = 0x00000001;
  public static final int CardView_cardElevation = 0x00000002;
  public static final int CardView_cardMaxElevation = 0x00000003;
  /**
   * cardPreventCornerOverlap is 5 and cardUseCompatPadding is 4, so the order of the names here
   * does not follow slot order.
   */
  public static final int CardView_cardPreventCornerOverlap = 0x00000005;
  public static final int CardView_cardUseCompatPadding = 0x00000004;
  public static final int CardView_contentPadding = 0x00000006;
  public static final int CardView_contentPaddingBottom = 0x0000000a;
  public static final int CardView_contentPaddingLeft = 0x00000007;
  public static final int CardView_contentPaddingRight = 0x00000008;
  public static final int CardView_contentPaddingTop = 0x00000009;
  /**
   * colorPressed takes slot 0 and colorNormal slot 1 of the five-entry FloatingActionButton array.
   */
  public static final int FloatingActionButton_fab_colorNormal = 0x00000001;
  public static final int FloatingActionButton_fab_colorPressed = 0x00000000;
  public static final int FloatingActionButton_fab_colorRipple = 0x00000002;
  public static final int FloatingActionButton_fab_shadow = 0x00000003;
  public static final int FloatingActionButton_fab_type = 0x00000004;
  /**
   * These two point into FlowLayout_LayoutParams, not FlowLayout, even though both arrays use
   * indices 0 and 1.
   */
  public static final int FlowLayout_LayoutParams_layout_breakLine = 0x00000000;
  public static final int FlowLayout_LayoutParams_layout_horizontalSpacing = 0x00000001;
  public static final int FlowLayout_horizontalSpacing = 0x00000000;
  public static final int FlowLayout_verticalSpacing = 0x00000001;
  /**
   * The GenericDraweeView indices run from 0 to 0x16 (22), covering all 23 entries of its array.
   */
  public static final int GenericDraweeView_actualImageScaleType = 0x0000000a;
  public static final int GenericDraweeView_backgroundImage = 0x0000000b;
  public static final int GenericDraweeView_fadeDuration = 0x00000000;
  public static final int GenericDraweeView_failureImage = 0x00000005;
  public static final int GenericDraweeView_failureImageScaleType = 0x00000006;
  public static final int GenericDraweeView_overlayImage = 0x0000000c;
  public static final int GenericDraweeView_placeholderImage = 0x00000001;
  public static final int GenericDraweeView_placeholderImageScaleType = 0x00000002;
  public static final int GenericDraweeView_pressedStateOverlayImage = 0x0000000d;
  public static final int GenericDraweeView_progressBarAutoRotateInterval = 0x00000009;
  public static final int GenericDraweeView_progressBarImage = 0x00000007;
  public static final int GenericDraweeView_progressBarImageScaleType = 0x00000008;
  public static final int GenericDraweeView_retryImage = 0x00000003;
  public static final int GenericDraweeView_retryImageScaleType = 0x00000004;
  public static final int GenericDraweeView_roundAsCircle = 0x0000000e;
  public static final int GenericDraweeView_roundBottomLeft = 0x00000013;
  public static final int GenericDraweeView_roundBottomRight = 0x00000012;
  public static final int GenericDraweeView_roundTopLeft = 0x00000010;
  public static final int GenericDraweeView_roundTopRight = 0x00000011;
  public static final int GenericDraweeView_roundWithOverlayColor = 0x00000014;
  public static final int GenericDraweeView_roundedCornerRadius = 0x0000000f;
  public static final int GenericDraweeView_roundingBorderColor = 0x00000016;
  public static final int GenericDraweeView_roundingBorderWidth = 0x00000015;
  public static final int LoadingImageView_circleCrop = 0x00000002;
  public static final int LoadingImageView_imageAspectRatio = 0x00000001;
  public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
  /**
   * Entries rise by one each time, and the index constants above depend on this slot order.
   */
  public static final int[] CardView = new int[] {
    2130771968,
    2130771969,
    2130771970,
    2130771971,
    2130771972,
    2130771973,
    2130771974,
    2130771975,
    2130771976,
    2130771977,
    2130771978
  };
  public static final int[] FloatingActionButton = new int[] {
    2130771979,
    2130771980,
    2130771981,
    2130771982,
    2130771983
  };
  public static final int[] FlowLayout = new int[] {
    2130771984,
    2130771985
  };
  public static final int[] FlowLayout_LayoutParams = new int[] {
    2130771986,
    2130771987
  };
  public static final int[] GenericDraweeView = new int[] {
    2130771988,
    2130771989,
    2130771990,
    2130771991,
    2130771992,
    2130771993,
    2130771994,
    2130771995,
    2130771996,
    2130771997,
    2130771998,
    2130771999,
    2130772000,
    2130772001,
    2130772002,
    2130772003,
    2130772004,
    2130772005,
    2130772006,
    2130772007,
    2130772008,
    2130772009,
    2130772010
  };
  /**
   * Three entries, addressed by the LoadingImageView indices 0 to 2.
   */
  public static final int[] LoadingImageView = new int[] {
    2130772011,
    2130772012,
    2130772013
  };
}
