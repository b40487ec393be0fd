/*
 * Binds the audio party dialog's text, list, refresh-layout and arrow views from a source view
 * into the target's fields, and wires two container views' clicks to target methods. unbind
 * reverses all of this and can run only once, because a second call throws.
 */
package com.melnerio.app.talsalin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.melnerio.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AudioPartyDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; that null is what makes a second unbind throw instead of
   * touching cleared views.
   */
  private AudioPartyDialog target;

  private View audioPartyBottomView;

  private View dialogRootView;

  @UiThread
  public AudioPartyDialog_ViewBinding(AudioPartyDialog target, View source) {
    this.target = target;

    View view;
    target.mBtnAudioParty = Utils.findRequiredViewAsType(source, R.id.tv_btn_audio_party, "field 'mBtnAudioParty'", TextView.class);
    target.mRvAudioParty = Utils.findRequiredViewAsType(source, R.id.rv_audio_party, "field 'mRvAudioParty'", RecyclerView.class);
    target.mSRLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSRLayout'", SwipeRefreshLayout.class);
    target.ivAudioPartyArrow = Utils.findRequiredViewAsType(source, R.id.iv_audio_party_arrow, "field 'ivAudioPartyArrow'", ImageView.class);
    // The bottom and root views are kept in fields only so that unbind can detach their listeners
    // later.
    view = Utils.findRequiredView(source, R.id.ll_audio_party_bottom, "method 'clickButton'");
    audioPartyBottomView = view;
    // The debouncing listener drops a click that comes right after another, so a double tap does
    // not run clickButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_dialog_audio_party, "method 'dialogRootViewClick'");
    dialogRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dialogRootViewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioPartyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnAudioParty = null;
    target.mRvAudioParty = null;
    target.mSRLayout = null;
    target.ivAudioPartyArrow = null;

    // Listeners are cleared before the references are dropped, so these views no longer call back
    // into the released target.
    audioPartyBottomView.setOnClickListener(null);
    audioPartyBottomView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}
