/*
 * Finds the branded tour's animated view, purchase image, issue and subscription buttons and
 * subscription text in a root view, and assigns them to the activity's fields. unbind clears them
 * again. ButterKnife.bind locates this class by its name.
 */
package com.dorvavo.magclonerbase.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.views.WelcomeTourAnimatedView;

public class ActivityWelcomeTourBranded_ViewBinding implements Unbinder {
  private ActivityWelcomeTourBranded target;

  @UiThread
  public ActivityWelcomeTourBranded_ViewBinding(ActivityWelcomeTourBranded target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityWelcomeTourBranded_ViewBinding(ActivityWelcomeTourBranded target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type.
    target.mWelcomeTourAnimatedView = Utils.findRequiredViewAsType(source, R.id.fragment_branded_welcome_animated_view, "field 'mWelcomeTourAnimatedView'", WelcomeTourAnimatedView.class);
    target.mImageViewPurchase = Utils.findRequiredViewAsType(source, R.id.welcome_tour_purchasing_image, "field 'mImageViewPurchase'", ImageView.class);
    target.mButtonIssue = Utils.findRequiredViewAsType(source, R.id.welcome_tour_purchasing_btn_issue, "field 'mButtonIssue'", Button.class);
    target.mButtonSub = Utils.findRequiredViewAsType(source, R.id.welcome_tour_purchasing_btn_sub, "field 'mButtonSub'", Button.class);
    target.textViewSub = Utils.findRequiredViewAsType(source, R.id.welcome_tour_purchasing_text_sub2, "field 'textViewSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityWelcomeTourBranded target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws instead of running twice.
    this.target = null;

    // Dropping the references lets the views be freed while the activity lives on.
    target.mWelcomeTourAnimatedView = null;
    target.mImageViewPurchase = null;
    target.mButtonIssue = null;
    target.mButtonSub = null;
    target.textViewSub = null;
  }
}
