package com.ralnetix.android.agentlib;

/**
 * A pair of long values, a start and an end (the asset report keeps free and total memory in it).
 */
final class TimingRecord {
    long startTime;
    long endTime;
}
