/*
 * Dagger subcomponent that fills the @Inject fields of the listed fragment and activity, with the
 * Activity from ActivityModule available to them.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.magclonerbase.ui.activities.ActivityWelcomeTourBranded;
import com.dorvavo.pocketmags.ui.fragments.FragmentPmTitleList;

import dagger.Subcomponent;

@Subcomponent(modules = ActivityModule.class)
public interface ActivityComponent {
	void inject(FragmentPmTitleList fragment);

	void inject(ActivityWelcomeTourBranded activity);
}
