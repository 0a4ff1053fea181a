package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * String ids of the consumer dashboard screens (the agent row and row title key are the agent tab's own, as loadRows compares their texts). Each value comes from the generated R.
 */
public final class StringIds {

    public static final int agentRowTitle = R.string.dash_ai_patch_level;
    public static final int rowTitleKey = R.string.dash_title_key;
    public static final int agentTabLabel = R.string.dash_agent_tab_title;
    public static final int logTabLabel = R.string.dash_log_tab_title;
    public static final int optionsMenuTitle = R.string.dash_options_menu_title;
    public static final int testCallMessage = R.string.dash_test_call_message;
    public static final int testCallTitle = R.string.dash_test_call_title;

    private StringIds() {
    }
}
