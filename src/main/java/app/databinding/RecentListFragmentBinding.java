/*
 * Binds the recent-list fragment layout with view binding: a linear root holding online-attention
 * entries, a find-new entry, a recent container, and communique, notice and tips rows with red
 * dots. bind looks up each required child by id in a fixed order and builds the instance only when
 * all twelve are found. Otherwise it throws with the name of the first missing id. inflate always
 * ends in bind, so both paths share that check.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnerio.app.R;
import com.melnerio.app.ui.widget.RecyclerViewNoViewpagerScroll;

public final class RecentListFragmentBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; contentLayout refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attentionLayout;

  @NonNull
  public final LinearLayout findNewLayout;

  @NonNull
  public final FrameLayout recentContainer;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerViewNoViewpagerScroll attentionList;

  @NonNull
  public final TextView communiqueText;

  @NonNull
  public final TextView findNewText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView communiqueRedDot;

  /**
   * Typed as plain View, unlike the communique and notice dots, so only View methods are available
   * on it without a cast.
   */
  @NonNull
  public final View findNewRedDot;

  @NonNull
  public final TextView noticeRedDot;

  @NonNull
  public final View tipsRedDot;

  @NonNull
  public final TextView tipsText;

  private RecentListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attentionLayout, @NonNull LinearLayout findNewLayout,
      @NonNull FrameLayout recentContainer, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerViewNoViewpagerScroll attentionList, @NonNull TextView communiqueText,
      @NonNull TextView findNewText, @NonNull TextView noticeText,
      @NonNull TextView communiqueRedDot, @NonNull View findNewRedDot,
      @NonNull TextView noticeRedDot, @NonNull View tipsRedDot, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.attentionLayout = attentionLayout;
    this.findNewLayout = findNewLayout;
    this.recentContainer = recentContainer;
    this.contentLayout = contentLayout;
    this.attentionList = attentionList;
    this.communiqueText = communiqueText;
    this.findNewText = findNewText;
    this.noticeText = noticeText;
    this.communiqueRedDot = communiqueRedDot;
    this.findNewRedDot = findNewRedDot;
    this.noticeRedDot = noticeRedDot;
    this.tipsRedDot = tipsRedDot;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout params apply, but attaching is done separately;
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_recent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so on break it names the view that failed; views found earlier
    // are simply discarded.
    missingId: {
      id = R.id.fl_attention_online;
      LinearLayout attentionLayout = ViewBindings.findChildViewById(rootView, id);
      if (attentionLayout == null) {
        break missingId;
      }

      id = R.id.ll_find_new;
      LinearLayout findNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (findNewLayout == null) {
        break missingId;
      }

      id = R.id.recent_container;
      FrameLayout recentContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentContainer == null) {
        break missingId;
      }

      // The content layout is the root view itself, so it needs no lookup and cannot be missing; a
      // root that is not a LinearLayout throws ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rv_attention_online;
      RecyclerViewNoViewpagerScroll attentionList = ViewBindings.findChildViewById(rootView, id);
      if (attentionList == null) {
        break missingId;
      }

      id = R.id.tv_communique;
      TextView communiqueText = ViewBindings.findChildViewById(rootView, id);
      if (communiqueText == null) {
        break missingId;
      }

      id = R.id.tv_find_new;
      TextView findNewText = ViewBindings.findChildViewById(rootView, id);
      if (findNewText == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.tv_red_point_communique;
      TextView communiqueRedDot = ViewBindings.findChildViewById(rootView, id);
      if (communiqueRedDot == null) {
        break missingId;
      }

      id = R.id.tv_red_point_find_new;
      View findNewRedDot = ViewBindings.findChildViewById(rootView, id);
      if (findNewRedDot == null) {
        break missingId;
      }

      id = R.id.tv_red_point_notice;
      TextView noticeRedDot = ViewBindings.findChildViewById(rootView, id);
      if (noticeRedDot == null) {
        break missingId;
      }

      id = R.id.tv_red_point_tips;
      View tipsRedDot = ViewBindings.findChildViewById(rootView, id);
      if (tipsRedDot == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast is the same one used for
      // contentLayout.
      return new RecentListFragmentBinding((LinearLayout) rootView, attentionLayout, findNewLayout,
          recentContainer, contentLayout, attentionList, communiqueText, findNewText, noticeText,
          communiqueRedDot, findNewRedDot, noticeRedDot, tipsRedDot, tipsText);
    }
    // Example: if every view through tv_find_new is present but tv_notice is absent, id holds
    // R.id.tv_notice here and the message ends with its full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
