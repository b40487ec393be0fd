/*
 * ButterKnife binder for ShareSecretCodeDialog: the constructor finds tv_title as a TextView and
 * then throws NullPointerException, and unbind always throws IllegalStateException.
 */
package com.melnerio.app.module_hall.secretcode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnerio.app.R;

public class ShareSecretCodeDialog_ViewBinding implements Unbinder {

  @UiThread
  public ShareSecretCodeDialog_ViewBinding(ShareSecretCodeDialog target, View source) {
    // If source lacks tv_title or it is not a TextView, ButterKnife throws IllegalStateException
    // here instead of reaching the throw below.
    TextView tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ShareSecretCodeDialog declares no tvTitle field to bind the view to
    throw null;
  }

  @Override
  @CallSuper
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }

}
