/*
 * Dagger subcomponent that fills the @Inject fields of the listed views and adapter. Each caller
 * builds a new one from the application component with a ViewModule over its own context, which
 * supplies the AudioManager.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.magclonerbase.adapters.base.BaseIssueCardRecyclerAdapter;
import com.dorvavo.magclonerbase.views.IssuePinProgress;
import com.dorvavo.magclonerreader.reader.picker.media.PickerAudioView;
import com.dorvavo.magclonerreader.reader.picker.media.PickerVideoView;

import dagger.Subcomponent;

@Subcomponent(modules = ViewModule.class)
public interface ViewComponent {
	void inject(PickerAudioView view);

	void inject(PickerVideoView view);

	void inject(IssuePinProgress view);

	void inject(BaseIssueCardRecyclerAdapter adapter);
}
