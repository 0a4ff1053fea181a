package com.ralnetix.android.dashboard.consumerlib;

/**
 * One row of the splash screen list: an icon, a title and a description.
 */
final class ScreenButton {

    private final int iconResId;
    private final String title;
    private final String description;

    ScreenButton(int inIconResId, String inTitle, String inDescription) {
        iconResId = inIconResId;
        title = inTitle;
        description = inDescription;
    }

    final int getIconResId() {
        return iconResId;
    }

    final String getTitle() {
        return title;
    }

    final String getDescription() {
        return description;
    }
}
