package com.ralnetix.android.start;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows give a TabActivity a detached TabHost that shows no tabs. Here the framework's
 * TabActivity, TabHost and TabSpec run as on a device, and the tabs' content activities, which the framework
 * would launch through ActivityThread (not run by Robolectric), are run by Robolectric's controllers instead.
 */
public final class RealTabs {
	private RealTabs() {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The tab content activities: created on first use, the shown one resumed while its group is. */
	@Implements(LocalActivityManager.class)
	public static class TabContent {
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		private String currentId;
		private boolean resumed;
		@RealObject
		private LocalActivityManager real;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> next = started.get(id);
			if (next == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				next = Robolectric.buildActivity(type, intent);
				// embedded in its group as the framework embeds it: a window without a title of its own, the group
				// as its parent
				Activity child = next.get();
				Activity group = ReflectionHelpers.getField(real, "mParent");
				ActivityLifecycleCallback embed = (activity, stage) -> {
					if (activity == child && stage == Stage.PRE_ON_CREATE) {
						activity.getWindow().setContainer(group.getWindow());
						ReflectionHelpers.setField(activity, "mParent", group);
						ReflectionHelpers.setField(activity, "mEmbeddedID", id);
					}
				};
				ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(embed);
				next.create().start().postCreate(null);
				ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(embed);
				started.put(id, next);
			}
			if (currentId != null && !currentId.equals(id) && resumed) {
				started.get(currentId).pause();
			}
			boolean shown = id.equals(currentId);
			currentId = id;
			if (resumed && !shown) {
				next.resume();
			}
			return next.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : started.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return started.containsKey(id) ? started.get(id).get() : null;
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			resumed = true;
			if (currentId != null) {
				started.get(currentId).resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (resumed && currentId != null) {
				started.get(currentId).pause();
			}
			resumed = false;
		}

		@Implementation
		protected void dispatchStop() {
			for (ActivityController<? extends Activity> c : started.values()) {
				c.stop();
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> c : started.values()) {
				c.destroy();
			}
			started.clear();
			currentId = null;
		}
	}
}
