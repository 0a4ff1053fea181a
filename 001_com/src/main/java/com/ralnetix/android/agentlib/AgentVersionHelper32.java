/*
 * Reports the display's width and height in pixels, each read by filling a fresh Point through
 * Display.getSize.
 */
package com.ralnetix.android.agentlib;

import android.graphics.Point;
import android.view.Display;

public class AgentVersionHelper32 extends AgentVersionHelper30 {
	@Override
	public final int getDisplayWidth(Display display) {
        Point displaySize = new Point();
        display.getSize(displaySize);
        return displaySize.x;
	}
	
	@Override
	public final int getDisplayHeight(Display display) {
        Point displaySize = new Point();
        display.getSize(displaySize);
        return displaySize.y;
	}
}
