/*
 * Holds the views of one issue card and the per-row state an adapter needs to rebind it: a free
 * tag and the pending cover load.
 */
package com.dorvavo.magclonerbase.adapters.holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.dorvavo.magclonerbase.R;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerbase.views.cards.PmCardView;

/**
 * Holds an issue card's views. The secondary line shows the price or the download state.
 */
public class IssueCardViewHolder extends RecyclerView.ViewHolder {
	public final View view;
	public final ImageView image;
	public final ImageView icon;
	private final PmCardView mCard;
	private Object mTag;
	private ImageLoader.ImageContainer mImageContainer;

	public IssueCardViewHolder(View view) {
		super(view);
		this.view = view;
		// The item view must be a PmCardView, or this cast throws.
		mCard = (PmCardView) view;
		image = mCard.mImage;
		icon = view.findViewById(R.id.card_imageview_icon);
	}

	public TextView getName() {
		return mCard.mTitleText;
	}

	public TextView getPrice() {
		return mCard.mSubTitleText;
	}

	/**
	 * Returns the same TextView as getPrice.
	 */
	public TextView getSubTitle() {
		return mCard.mSubTitleText;
	}

	public IssuePinProgress getIssueProgress() {
		return mCard.mIssuePinProgress;
	}

	public ImageButton getOverflowButton() {
		return mCard.mPopUpImageButton;
	}

	public Object getTag() {
		return mTag;
	}

	/**
	 * Kept on the holder, separate from the view's own tag.
	 */
	public void setTag(Object tag) {
		mTag = tag;
	}

	public ImageLoader.ImageContainer getImageContainer() {
		return mImageContainer;
	}

	/**
	 * Stores the load that setImage returns so the next bind can cancel it.
	 */
	public void setImageContainer(ImageLoader.ImageContainer imageContainer) {
		mImageContainer = imageContainer;
	}
}
