/*
 * Binds FragmentPmTitleList's empty view, endless progress bar, error view and grid from its root
 * view, and clears them on unbind. Every lookup is required, so a layout that lacks one of the ids
 * fails during binding, not later with a null field.
 */
package com.dorvavo.pocketmags.ui.fragments;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.insidecrochet.R;
import com.dorvavo.magclonerbase.views.ListErrorView;

public class FragmentPmTitleList_ViewBinding implements Unbinder {
  private FragmentPmTitleList target;

  @UiThread
  public FragmentPmTitleList_ViewBinding(FragmentPmTitleList target, View source) {
    this.target = target;

    // The empty view is bound as a plain View, with no type check.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
    target.mEndlessProgressView = Utils.findRequiredViewAsType(source, R.id.pm_titles_list_endless_progressbar, "field 'mEndlessProgressView'", ProgressBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.pmTitleListErrorView, "field 'mErrorView'", ListErrorView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.pm_titles_list_gridview, "field 'mGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPmTitleList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw instead of nulling the fields twice.
    this.target = null;

    target.mEmptyView = null;
    target.mEndlessProgressView = null;
    target.mErrorView = null;
    target.mGridView = null;
  }
}
