/*
 * Finds the header, the clearable name input and the rule hint of NameModifyActivity by id and
 * assigns them to its fields, then nulls them on unbind. The one-argument constructor looks inside
 * the window's decor view. Each lookup fails if the id is absent or the found view has an
 * unexpected type.
 */
package com.seltavo.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.seltavo.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class NameModifyActivity_ViewBinding implements Unbinder {
  private NameModifyActivity target;

  @UiThread
  public NameModifyActivity_ViewBinding(NameModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameModifyActivity_ViewBinding(NameModifyActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.name_modify_header, "field 'mHeader'", HeaderBar.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.name_modify_et_name, "field 'mEtName'", ClearableEditText.class);
    target.mRuleHint = Utils.findRequiredViewAsType(source, R.id.name_modify_hint_rule, "field 'mRuleHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NameModifyActivity target = this.target;
    // Because target is nulled on the first call, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mEtName = null;
    target.mRuleHint = null;
  }
}
