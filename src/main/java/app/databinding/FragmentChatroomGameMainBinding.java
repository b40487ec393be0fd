/*
 * Declares the views of the fragment_chatroom_game_main layout and two bindable variables, room
 * info and a game-enabled flag, for the data binding library. The views include image buttons,
 * grouped linear layouts, custom room title and effect views, a seat RecyclerView, SuperTextView
 * buttons, an SVGA animation view and a gift view. A concrete subclass supplies the views and the
 * bodies of setRoomInfo and setGameEnabled. The static inflate pair creates an instance for this
 * layout with the default binding component, detached from any parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.melnerio.app.R;
import com.melnerio.app.avroom.widget.FixRoomTitleTextView;
import com.melnerio.app.avroom.widget.GiftV2View;
import com.melnerio.app.avroom.widget.RoomEffectView;
import com.melnerio.app.common.widget.CircleImageView;
import com.melnerio.core.room.bean.RoomInfo;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class FragmentChatroomGameMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView giftImage;

  @NonNull
  public final AppCompatImageView levelBadgeImage;

  @NonNull
  public final ImageView micImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView settingImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final CircleImageView ownerAvatar;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final LinearLayout centerLayout;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final RoomEffectView effectView;

  /**
   * titleView and subtitleView share the FixRoomTitleTextView type, so they are told apart only by
   * constructor position.
   */
  @NonNull
  public final FixRoomTitleTextView titleView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final FixRoomTitleTextView subtitleView;

  /**
   * As with any RecyclerView, it shows nothing until the caller gives it a layout manager and an
   * adapter.
   */
  @NonNull
  public final RecyclerView seatList;

  @NonNull
  public final SuperTextView giftButton;

  @NonNull
  public final SuperTextView shareButton;

  @NonNull
  public final SuperTextView chatButton;

  @NonNull
  public final SVGAImageView animationView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final GiftV2View giftView;

  /**
   * Can be null: the setter accepts null, and no value is set until the caller assigns one.
   */
  @Bindable
  protected RoomInfo mRoomInfo;

  /**
   * A boxed Boolean, so null is a separate state from false, and layout code reading it must
   * handle all three values.
   */
  @Bindable
  protected Boolean mGameEnabled;

  /**
   * Twenty-nine views are assigned in parameter order. Many neighbours share a type, such as the
   * run of ImageViews, the six LinearLayouts and the three SuperTextViews, so the subclass must
   * keep this exact order. A misplaced argument compiles but binds a field to the wrong view.
   */
  protected FragmentChatroomGameMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootFrame, ImageView avatarImage, ImageView backImage, ImageView giftImage, AppCompatImageView levelBadgeImage,
      ImageView micImage, ImageView closeImage, ImageView settingImage, ImageView moreImage,
      CircleImageView ownerAvatar, LinearLayout topLayout, LinearLayout bottomLayout, LinearLayout leftLayout,
      LinearLayout rightLayout, LinearLayout centerLayout, LinearLayout tipLayout, RoomEffectView effectView,
      FixRoomTitleTextView titleView, ImageView logoImage, TextView nameText, FixRoomTitleTextView subtitleView,
      RecyclerView seatList, SuperTextView giftButton, SuperTextView shareButton, SuperTextView chatButton,
      SVGAImageView animationView, TextView countText, TextView timeText, GiftV2View giftView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootFrame = rootFrame;
    this.avatarImage = avatarImage;
    this.backImage = backImage;
    this.giftImage = giftImage;
    this.levelBadgeImage = levelBadgeImage;
    this.micImage = micImage;
    this.closeImage = closeImage;
    this.settingImage = settingImage;
    this.moreImage = moreImage;
    this.ownerAvatar = ownerAvatar;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.centerLayout = centerLayout;
    this.tipLayout = tipLayout;
    this.effectView = effectView;
    this.titleView = titleView;
    this.logoImage = logoImage;
    this.nameText = nameText;
    this.subtitleView = subtitleView;
    this.seatList = seatList;
    this.giftButton = giftButton;
    this.shareButton = shareButton;
    this.chatButton = chatButton;
    this.animationView = animationView;
    this.countText = countText;
    this.timeText = timeText;
    this.giftView = giftView;
  }

  /**
   * Null is allowed by the annotation.
   */
  public abstract void setRoomInfo(@Nullable RoomInfo roomInfo);

  /**
   * Takes a nullable Boolean rather than a primitive, so callers may pass null.
   */
  public abstract void setGameEnabled(@Nullable Boolean gameEnabled);

  @NonNull
  @Deprecated
  public static FragmentChatroomGameMainBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is returned without a parent. A fragment usually returns it from onCreateView, and
    // its layout size attributes apply once it is attached to the container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_chatroom_game_main, null, false, component);
  }

  @NonNull
  public static FragmentChatroomGameMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is the one set globally through DataBindingUtil, or null when none was
    // set.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
