/*
 * Constants that repeat the consumer dashboard's and onboarding screens' drawable ids from the
 * generated R, so code can refer to these names.
 */
package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Drawable ids of the consumer dashboard screens. Each value comes from the generated R.
 */
public final class DrawableIds {

    public static final int agentTabIcon = R.drawable.dash_agent_tab_icon;
    public static final int logTabIcon = R.drawable.dash_log_tab_icon;
    public static final int dialogIcon = R.drawable.dash_dialog_icon;
    public static final int menuIcon = R.drawable.dash_menu_icon;
    public static final int iconFirst = R.drawable.onb_icon_first;
    public static final int iconSecond = R.drawable.onb_icon_second;
    public static final int iconThird = R.drawable.onb_icon_third;
    public static final int alertIcon = R.drawable.onb_alert_icon;
    public static final int questionIcon = R.drawable.onb_question_icon;

    /**
     * Private and empty, so the class is never instantiated and only its static ids are read.
     */
    private DrawableIds() {
    }
}
