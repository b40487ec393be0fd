/*
 * Holds an immutable caption style made of five integer attributes and a typeface, built directly
 * or from the platform CaptioningManager style. fromCaptioningStyle picks a converter by SDK
 * level. From API 21, each unset platform attribute falls back to DEFAULT; the older path copies
 * colors as given and always uses a transparent window.
 */
package captions;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.accessibility.CaptioningManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.util.Util;

/**
 * Caption styling compatibility helper class.
 */
public final class CaptionStyleCompat {

  @RequiresApi(19)
  public static CaptionStyleCompat fromCaptioningStyle(CaptioningManager.CaptionStyle style) {
    // The has* checks that allow falling back for unset values exist only from API 21, so older
    // devices take the legacy copy.
    return Util.SDK_INT >= 21 ? fromApi21Style(style) : fromLegacyStyle(style);
  }

  /**
   * Fallback source for fromApi21Style: white text on black, no window fill, edge type 0 and no
   * typeface.
   */
  public static final CaptionStyleCompat DEFAULT =
      new CaptionStyleCompat(
          Color.WHITE,
          Color.BLACK,
          Color.TRANSPARENT,
          0,
          Color.WHITE,
          /* typeface= */ null);

  /**
   * The preferred foreground color for captions.
   */
  public final int foregroundColor;

  /**
   * The preferred background color for captions.
   */
  public final int backgroundColor;

  /**
   * The preferred window color for captions.
   */
  public final int windowColor;

  /**
   * The preferred edge type for captions.
   */
  public final int edgeType;

  /**
   * The preferred edge color for captions.
   */
  public final int edgeColor;

  /**
   * The preferred typeface for captions, or {@code null} if none.
   */
  @Nullable public final Typeface typeface;

  public CaptionStyleCompat(
      int foregroundColor,
      int backgroundColor,
      int windowColor,
      int edgeType,
      int edgeColor,
      @Nullable Typeface typeface) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.windowColor = windowColor;
    this.edgeType = edgeType;
    this.edgeColor = edgeColor;
    this.typeface = typeface;
  }

  @RequiresApi(19)
  private static CaptionStyleCompat fromLegacyStyle(CaptioningManager.CaptionStyle style) {
    // The legacy platform style has no window color, so transparent is used in its place.
    return new CaptionStyleCompat(
        style.foregroundColor,
        style.backgroundColor,
        Color.TRANSPARENT,
        style.edgeType,
        style.edgeColor,
        style.getTypeface());
  }

  @RequiresApi(21)
  private static CaptionStyleCompat fromApi21Style(CaptioningManager.CaptionStyle style) {
    // Each attribute comes from the user style only when it is set; the typeface is copied as is,
    // and may be null.
    return new CaptionStyleCompat(
        style.hasForegroundColor() ? style.foregroundColor : DEFAULT.foregroundColor,
        style.hasBackgroundColor() ? style.backgroundColor : DEFAULT.backgroundColor,
        style.hasWindowColor() ? style.windowColor : DEFAULT.windowColor,
        style.hasEdgeType() ? style.edgeType : DEFAULT.edgeType,
        style.hasEdgeColor() ? style.edgeColor : DEFAULT.edgeColor,
        style.getTypeface());
  }

}
