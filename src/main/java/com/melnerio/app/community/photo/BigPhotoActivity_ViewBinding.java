/*
 * Connects BigPhotoActivity to its pager and delete button. The constructor looks up both required
 * views by id and stores them in the activity's fields. unbind clears them once and throws if it
 * is called again.
 */
package com.melnerio.app.community.photo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.melnerio.app.R;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import butterknife.internal.Utils;

public class BigPhotoActivity_ViewBinding implements Unbinder {
  private BigPhotoActivity target;

  @UiThread
  public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", PreviewViewPager.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigPhotoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Target is cleared first so that a second unbind reaches the throw above.
    this.target = null;

    target.pager = null;
    target.ivDelete = null;
  }
}
