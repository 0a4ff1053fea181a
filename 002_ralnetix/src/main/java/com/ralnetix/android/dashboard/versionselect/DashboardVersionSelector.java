/*
 * Lazily creates a single shared helper by mapping the platform API level to a class name. It
 * loads that class by reflection and checks that it extends this type. Subclasses supply setUp.
 */
package com.ralnetix.android.dashboard.versionselect;

import android.os.Build;

public abstract class DashboardVersionSelector{

    /**
     * this is the singleton
     */
	private static DashboardVersionSelector instance = null;

    /**
     * get the singleton
     */
	public static DashboardVersionSelector getInstance() {
		if (instance == null) {
            String classname = null;
			// Build.VERSION.SDK is the API level as a string. Levels 3 to 22 except 12 get the 23
			// helper; 23, 12 and every other level fall to the 60 helper.
			switch (Integer.parseInt(Build.VERSION.SDK)){
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
						classname = "com.ralnetix.android.dashboard.versionhelper.DashboardVersionHelper23";
						break;
				case 23:
						classname = "com.ralnetix.android.dashboard.versionhelper.DashboardVersionHelper60";
						break;
				default:
                    classname = "com.ralnetix.android.dashboard.versionhelper.DashboardVersionHelper60";
			}
			
			try{
				// asSubclass throws if the loaded class does not extend this type. That error, a
				// missing class or a failed newInstance all surface as IllegalStateException.
				Class<? extends DashboardVersionSelector> clazz = Class.forName(classname).asSubclass(DashboardVersionSelector.class);
                instance = (DashboardVersionSelector) clazz.newInstance();
            }
            catch(Exception ex){
                throw new IllegalStateException(ex);
            }
        }
        return instance;
    }

    public abstract void setUp();
}
