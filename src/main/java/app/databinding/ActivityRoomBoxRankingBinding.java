/*
 * Binds the room box ranking layout by inflating it and finding the today and yesterday radio
 * buttons, their radio group and the view pager. Both inflate methods end in bind. bind checks
 * each required child in a fixed order and either builds the binding or throws, naming the first
 * id it could not find. The root LinearLayout is exposed both through getRoot and as llContent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;

public final class ActivityRoomBoxRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RadioButton rbToday;

  @NonNull
  public final RadioButton rbYesterday;

  @NonNull
  public final RadioGroup rgRanking;

  @NonNull
  public final ViewPager viewpager;

  private ActivityRoomBoxRankingBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbToday, @NonNull RadioButton rbYesterday,
      @NonNull RadioGroup rgRanking, @NonNull LinearLayout llContent,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.rbToday = rbToday;
    this.rbYesterday = rbYesterday;
    this.rgRanking = rgRanking;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoomBoxRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoomBoxRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so a given parent only supplies layout params.
    // Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_room_box_ranking, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoomBoxRankingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rb_today;
      RadioButton rbToday = ViewBindings.findChildViewById(rootView, id);
      if (rbToday == null) {
        break missingId;
      }

      id = R.id.rb_yesterday;
      RadioButton rbYesterday = ViewBindings.findChildViewById(rootView, id);
      if (rbYesterday == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rgRanking = ViewBindings.findChildViewById(rootView, id);
      if (rgRanking == null) {
        break missingId;
      }

      // llContent is not looked up. It is the root view itself, so a root that is not a
      // LinearLayout makes bind throw ClassCastException.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as llContent, so getRoot() and
      // llContent are the same object.
      return new ActivityRoomBoxRankingBinding((LinearLayout) rootView, rbToday, rbYesterday,
          rgRanking, llContent, viewpager);
    }
    // This is reached only through a break, and id still holds the id that failed. For example, if
    // rb_yesterday is absent, the message names rb_yesterday, because rb_today was found before
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
