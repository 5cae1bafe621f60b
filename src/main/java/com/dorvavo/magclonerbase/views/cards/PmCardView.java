/*
 * Binds a card's cover image, title and subtitle texts, overflow button and download pin from its
 * XML children into public fields. ButterKnife runs in onFinishInflate, once inflation has added
 * the children, so the fields stay null until then.
 */
package com.dorvavo.magclonerbase.views.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.views.IssuePinProgress;

public class PmCardView extends FrameLayout {
	@BindView(R.id.card_imageview_cover)
	public ImageView mImage;
	@BindView(R.id.card_textview_primary)
	public TextView mTitleText;
	@BindView(R.id.card_textview_secondary)
	public TextView mSubTitleText;
	@BindView(R.id.card_imagebutton_overflow)
	public ImageButton mPopUpImageButton;
	@BindView(R.id.card_issue_progress)
	public IssuePinProgress mIssuePinProgress;

	/**
	 * This is the constructor that layout inflation calls, so the card is built from XML.
	 */
	public PmCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ButterKnife.bind(this);
	}
}
