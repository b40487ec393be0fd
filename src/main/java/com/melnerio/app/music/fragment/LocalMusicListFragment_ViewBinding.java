/*
 * Connects LocalMusicListFragment's view fields to the views of an inflated layout and clears them
 * again later. The constructor looks up each id in the source view. It fails with a message naming
 * the field when the id is missing or, for typed lookups, when the view has the wrong class.
 * unbind sets the same fields to null and can succeed only once per binding.
 */
package com.melnerio.app.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.internal.Utils;

public class LocalMusicListFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null marks the binding as already cleared.
   */
  private LocalMusicListFragment target;

  @UiThread
  public LocalMusicListFragment_ViewBinding(LocalMusicListFragment target, View source) {
    this.target = target;

    // Fields declared as plain View use findRequiredView with no class check. The others are
    // checked against the class passed in.
    target.musicPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.music_play_pause_btn, "field 'musicPlayPauseBtn'", ImageView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.musicPlayPauseLayout = Utils.findRequiredView(source, R.id.music_play_pause_layout, "field 'musicPlayPauseLayout'");
    target.musicAdjustVoiceLayout = Utils.findRequiredView(source, R.id.music_adjust_voice_layout, "field 'musicAdjustVoiceLayout'");
    target.addLocalMusicView = Utils.findRequiredViewAsType(source, R.id.tv_empty_option, "field 'addLocalMusicView'", TextView.class);
    target.addShareMusicView = Utils.findRequiredViewAsType(source, R.id.tv_share_music_option, "field 'addShareMusicView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.in_empty_bg, "field 'emptyView'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.contentView = Utils.findRequiredView(source, R.id.ll_content, "field 'contentView'");
    target.tvSongNum = Utils.findRequiredViewAsType(source, R.id.tv_song_num, "field 'tvSongNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicListFragment target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the fragment's references to these views, so the fragment no longer holds the old
    // view hierarchy once it is unbound.
    target.musicPlayPauseBtn = null;
    target.songName = null;
    target.musicPlayPauseLayout = null;
    target.musicAdjustVoiceLayout = null;
    target.addLocalMusicView = null;
    target.addShareMusicView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.refreshLayout = null;
    target.contentView = null;
    target.tvSongNum = null;
  }
}
