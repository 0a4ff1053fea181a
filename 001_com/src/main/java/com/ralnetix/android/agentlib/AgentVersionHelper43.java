/*
 * Returns the StatFs block size, total blocks and available blocks as long values, so large
 * volumes do not overflow an int.
 */
package com.ralnetix.android.agentlib;

import android.os.StatFs;

public class AgentVersionHelper43 extends AgentVersionHelper42 {
	@Override
	public final long getBlockSize(StatFs stat) {
		return stat.getBlockSizeLong();
	}

	@Override
	public final long getBlockCount(StatFs stat) {
		return stat.getBlockCountLong();
	}

	@Override
	public final long getAvailableBlocks(StatFs stat) {
		return stat.getAvailableBlocksLong();
	}
}
