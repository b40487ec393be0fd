/*
 * Binds the ranking screen layout: two radio buttons in a radio group, a background view and a
 * ViewPager inside a root FrameLayout. inflate builds the view tree and delegates to bind, which
 * looks up each required child by id in a fixed order. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id. Once built, the binding only holds final view
 * references and keeps no other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melnerio.app.R;

public final class RadishRankingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final RadioButton rbToday;

  @NonNull
  public final RadioButton rbYesterday;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * This is the same object as rootLayout, because bind casts rootView for both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final View viewBg;

  @NonNull
  public final ViewPager viewPager;

  private RadishRankingBinding(@NonNull FrameLayout rootLayout, @NonNull RadioButton rbToday,
      @NonNull RadioButton rbYesterday, @NonNull RadioGroup radioGroup,
      @NonNull FrameLayout container, @NonNull View viewBg, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.rbToday = rbToday;
    this.rbYesterday = rbYesterday;
    this.radioGroup = radioGroup;
    this.container = container;
    this.viewBg = viewBg;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RadishRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadishRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind runs on the layout root; passing
    // parent still gives the root layout params from it. If attachToParent is true with a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_radish_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadishRankingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed.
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
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // container is not looked up; the root itself is cast, which throws ClassCastException if
      // the layout root is not a FrameLayout.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new RadishRankingBinding((FrameLayout) rootView, rbToday, rbYesterday, radioGroup,
          container, viewBg, viewPager);
    }
    // getResourceName gives the full package:type/name form, so the message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
