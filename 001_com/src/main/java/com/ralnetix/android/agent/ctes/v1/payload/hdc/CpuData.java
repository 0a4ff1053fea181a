/*
 * Holds a CPU description plus maximum and minimum frequency values, each set through its own
 * setter; unset values stay null.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

public class CpuData
{
    private String description;

    private Long    max_freq_khz;

    private Long    min_freq_khz;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMax_freq_khz(Long max_freq_khz) {
        this.max_freq_khz = max_freq_khz;
    }

    public void setMin_freq_khz(Long min_freq_khz) {
        this.min_freq_khz = min_freq_khz;
    }
}
