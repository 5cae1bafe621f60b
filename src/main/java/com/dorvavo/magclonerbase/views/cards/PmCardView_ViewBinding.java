/*
 * Looks up five child views of a card by resource id inside a source view and stores them in the
 * card's fields, then clears those fields on unbind. The constructor fills the fields; unbind may
 * run only once after it.
 */
package com.dorvavo.magclonerbase.views.cards;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.views.IssuePinProgress;

public final class PmCardView_ViewBinding implements Unbinder {
  private PmCardView target;

  @UiThread
  public PmCardView_ViewBinding(PmCardView target) {
    // Uses the card itself as the view to search, so all five ids must be found within the card's
    // own hierarchy.
    this(target, target);
  }

  @UiThread
  public PmCardView_ViewBinding(PmCardView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.card_imageview_cover, "field 'mImage'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.card_textview_primary, "field 'mTitleText'", TextView.class);
    target.mSubTitleText = Utils.findRequiredViewAsType(source, R.id.card_textview_secondary, "field 'mSubTitleText'", TextView.class);
    target.mPopUpImageButton = Utils.findRequiredViewAsType(source, R.id.card_imagebutton_overflow, "field 'mPopUpImageButton'", ImageButton.class);
    target.mIssuePinProgress = Utils.findRequiredViewAsType(source, R.id.card_issue_progress, "field 'mIssuePinProgress'", IssuePinProgress.class);
  }

  @Override
  public void unbind() {
    PmCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the check above instead of
    // nulling fields again.
    this.target = null;

    target.mImage = null;
    target.mTitleText = null;
    target.mSubTitleText = null;
    target.mPopUpImageButton = null;
    target.mIssuePinProgress = null;
  }
}
