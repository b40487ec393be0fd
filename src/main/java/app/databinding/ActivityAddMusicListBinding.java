/*
 * Holds typed references to the views of the activity_add_music_list layout and creates them
 * through the data binding library. A concrete subclass does the construction: it receives the
 * views already located in the inflated tree and passes the binding component, root and
 * observed-field count up to ViewDataBinding. Callers use inflate, which goes through inflateWith
 * with the library's default component. The layout is inflated without a parent, so the caller
 * attaches the root view itself, for example with setContentView(binding.getRoot()).
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnerio.app.R;

abstract public class ActivityAddMusicListBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final Button selectButton;

  @NonNull
  public final AppCompatCheckBox selectCheckBox;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final RecyclerView musicList;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView hintText;

  /**
   * Each view argument is stored as given in a final field and never reassigned. The subclass must
   * therefore pass views that already exist in the inflated tree, in this exact parameter order.
   * Many parameters share a type, so a swapped pair still compiles but points a field at the wrong
   * view.
   */
  protected ActivityAddMusicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView backImage, Button selectButton, AppCompatCheckBox selectCheckBox,
      RelativeLayout bottomLayout, ImageView coverImage, ImageView playImage, ImageView moreImage,
      RelativeLayout searchLayout, RecyclerView musicList, RelativeLayout emptyLayout, TextView titleText,
      TextView countText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backImage = backImage;
    this.selectButton = selectButton;
    this.selectCheckBox = selectCheckBox;
    this.bottomLayout = bottomLayout;
    this.coverImage = coverImage;
    this.playImage = playImage;
    this.moreImage = moreImage;
    this.searchLayout = searchLayout;
    this.musicList = musicList;
    this.emptyLayout = emptyLayout;
    this.titleText = titleText;
    this.countText = countText;
    this.hintText = hintText;
  }

  @NonNull
  @Deprecated
  public static ActivityAddMusicListBinding inflateWith(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false returns a detached root. The root's own
    // layout_width and layout_height are not applied until it is added to a container. The result
    // is the binding object the library creates for this layout id, typed as this class.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_add_music_list, null, false, component);
  }

  @NonNull
  public static ActivityAddMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // getDefaultComponent returns whatever component was set globally through DataBindingUtil,
    // which is null when none has been set.
    return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
  }
}
