/*
 * An abstract FrameLayout base for reader pickers with injected analytics and file tools. Both
 * constructors call onInject right after the superclass constructor, so subclass field
 * initializers have not yet run when it is called. The injected fields stay null until onInject
 * fills them.
 */
package com.dorvavo.magclonerreader.reader.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvavo.core.analytics.AnalyticsSuite;
import com.dorvavo.temp.FileTools;

import javax.inject.Inject;

/**
 * Base of the reader's pickers; a picker injects itself before its own constructor goes on.
 */
public abstract class PickerBase extends FrameLayout {
	@Inject
	protected AnalyticsSuite mAnalyticsSuite;
	@Inject
	protected FileTools mFileTools;

	public PickerBase(@NonNull Context context) {
		super(context);
		onInject();
	}

	public PickerBase(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		onInject();
	}

	protected abstract void onInject();
}
