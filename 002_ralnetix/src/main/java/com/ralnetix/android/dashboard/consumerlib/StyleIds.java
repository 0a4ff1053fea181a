package com.ralnetix.android.dashboard.consumerlib;

import com.ralnetix.android.dashboard.consumer.R;

/**
 * Style ids of the consumer dashboard screens. Each value comes from the generated R.
 */
public final class StyleIds {

    public static final int progressDialogTheme = R.style.OnbProgressTheme;

    private StyleIds() {
    }
}
