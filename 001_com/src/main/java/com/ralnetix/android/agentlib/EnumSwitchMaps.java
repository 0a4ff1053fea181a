/*
 * Lookup tables from enum ordinals to fixed case numbers. Each array's slot for a listed constant
 * holds that constant's 1-based position in the list, and every other slot holds 0. A switch can
 * then branch on these numbers instead of on the enum's own ordinals.
 */
package com.ralnetix.android.agentlib;

final class EnumSwitchMaps {
	/**
	 * Sized from values().length, so every ordinal of LAST_CALL_STATUS_VALUES is a valid index,
	 * including any constant not listed below.
	 */
	static final int[] $SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES = new int[Core.LAST_CALL_STATUS_VALUES
			.values().length];
	static final int[] $SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES;

	static {
		// Each entry has its own try block. If a named constant is missing from the enum loaded at
		// run time, the NoSuchFieldError skips only that entry and leaves its slot at 0, instead
		// of failing class initialization.
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_NOT_SET
					.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_COMPLETED_SUCCESSFULLY
					.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			// Example: whatever ordinal LCS_CALL_FAILED has, the slot at that ordinal holds 3,
			// because it is third in this list.
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_CALL_FAILED
					.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_AUTHENTICATION_ERROR
					.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_ACTIVATION_ERROR
					.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_SESSION_EXPIRED
					.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$LAST_CALL_STATUS_VALUES[Core.LAST_CALL_STATUS_VALUES.LCS_SERVICE_ERROR
					.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		// Built the same way as the table above: one slot per AGENT_STATUS_VALUES ordinal, filled
		// with case numbers 1 to 8.
		$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES = new int[Core.AGENT_STATUS_VALUES.values().length];
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_ACTIVATING
					.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_IDLE
					.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_ENDING_SESSION
					.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_IN_CALL
					.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_INITIATING_SESSION
					.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_NOT_SET
					.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_SET_FOR_REMOVAL
					.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}
		try {
			// AS_OTHER is eighth, so its slot holds 8.
			$SwitchMap$com$absolute$android$agentlib$Core$AGENT_STATUS_VALUES[Core.AGENT_STATUS_VALUES.AS_OTHER
					.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
