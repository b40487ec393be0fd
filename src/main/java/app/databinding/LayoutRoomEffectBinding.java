/*
 * Declares typed references to the views of the room effect layout as an abstract data-binding
 * class. A concrete subclass, instantiated by the data-binding library, fills the fields through
 * the protected constructor. The four inflate overloads differ only in the parent, attach flag and
 * binding component they pass on; all of them end in ViewDataBinding.inflateInternal with the same
 * layout. The fields are final, so each reference is fixed once the binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melnerio.app.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

public abstract class LayoutRoomEffectBinding extends ViewDataBinding {
  /**
   * Each view field below is assigned once in the constructor and never reassigned, so a reference
   * held outside the binding stays the same for as long as the binding lives.
   */
  @NonNull
  public final ConstraintLayout effectRoot;

  @NonNull
  public final FrameLayout effectSlot1;

  @NonNull
  public final FrameLayout effectSlot2;

  @NonNull
  public final FrameLayout effectSlot3;

  @NonNull
  public final FrameLayout effectSlot4;

  @NonNull
  public final FrameLayout effectSlot5;

  @NonNull
  public final FrameLayout effectSlot6;

  @NonNull
  public final FrameLayout effectSlot7;

  @NonNull
  public final FrameLayout effectSlot8;

  @NonNull
  public final FrameLayout effectSlot9;

  @NonNull
  public final FrameLayout effectSlot10;

  @NonNull
  public final FrameLayout effectSlot11;

  @NonNull
  public final FrameLayout effectSlot12;

  @NonNull
  public final FrameLayout effectSlot13;

  @NonNull
  public final FrameLayout effectSlot14;

  @NonNull
  public final FrameLayout effectSlot15;

  @NonNull
  public final ImageView effectIcon;

  @NonNull
  public final LinearLayout effectContainer;

  /**
   * Typed as SVGAImageView, so callers can use the SVGA player API directly without casting.
   */
  @NonNull
  public final SVGAImageView giftAnimation1;

  @NonNull
  public final SVGAImageView giftAnimation2;

  @NonNull
  public final SVGAImageView giftAnimation3;

  @NonNull
  public final SVGAImageView giftAnimation4;

  @NonNull
  public final SVGAImageView giftAnimation5;

  @NonNull
  public final TextView effectText;

  /**
   * AnimView from the qgame animplayer library is kept with its concrete type for the same reason.
   */
  @NonNull
  public final AnimView animPlayer;

  /**
   * _localFieldCount is the number of observable fields the base class tracks; the view arguments
   * are stored in their declared order.
   */
  protected LayoutRoomEffectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout effectRoot, FrameLayout effectSlot1, FrameLayout effectSlot2,
      FrameLayout effectSlot3, FrameLayout effectSlot4, FrameLayout effectSlot5,
      FrameLayout effectSlot6, FrameLayout effectSlot7, FrameLayout effectSlot8,
      FrameLayout effectSlot9, FrameLayout effectSlot10, FrameLayout effectSlot11,
      FrameLayout effectSlot12, FrameLayout effectSlot13, FrameLayout effectSlot14,
      FrameLayout effectSlot15, ImageView effectIcon, LinearLayout effectContainer,
      SVGAImageView giftAnimation1, SVGAImageView giftAnimation2, SVGAImageView giftAnimation3,
      SVGAImageView giftAnimation4, SVGAImageView giftAnimation5, TextView effectText,
      AnimView animPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.effectRoot = effectRoot;
    this.effectSlot1 = effectSlot1;
    this.effectSlot2 = effectSlot2;
    this.effectSlot3 = effectSlot3;
    this.effectSlot4 = effectSlot4;
    this.effectSlot5 = effectSlot5;
    this.effectSlot6 = effectSlot6;
    this.effectSlot7 = effectSlot7;
    this.effectSlot8 = effectSlot8;
    this.effectSlot9 = effectSlot9;
    this.effectSlot10 = effectSlot10;
    this.effectSlot11 = effectSlot11;
    this.effectSlot12 = effectSlot12;
    this.effectSlot13 = effectSlot13;
    this.effectSlot14 = effectSlot14;
    this.effectSlot15 = effectSlot15;
    this.effectIcon = effectIcon;
    this.effectContainer = effectContainer;
    this.giftAnimation1 = giftAnimation1;
    this.giftAnimation2 = giftAnimation2;
    this.giftAnimation3 = giftAnimation3;
    this.giftAnimation4 = giftAnimation4;
    this.giftAnimation5 = giftAnimation5;
    this.effectText = effectText;
    this.animPlayer = animPlayer;
  }

  @NonNull
  public static LayoutRoomEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the default component to the two-argument overload at the bottom, so the layout is
    // inflated with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutRoomEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same path, but keeps the caller's parent and attach flag; the parent still supplies layout
    // params when attachToParent is false.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutRoomEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // Both deprecated overloads accept any Object as bindingComponent and pass it to
    // inflateInternal unchanged.
    return ViewDataBinding.<LayoutRoomEffectBinding>inflateInternal(inflater, R.layout.layout_room_effect, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static LayoutRoomEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Detached inflation with a null parent and no attaching, so the root has no parent layout
    // params until the caller adds it somewhere.
    return ViewDataBinding.<LayoutRoomEffectBinding>inflateInternal(inflater, R.layout.layout_room_effect, null, false, bindingComponent);
  }
}
