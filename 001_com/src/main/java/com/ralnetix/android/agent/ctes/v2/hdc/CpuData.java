/*
 * Holds one CPU's description and frequency range in kHz; isSame matches when descriptions agree
 * ignoring case and both bounds are equal or both null.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

public class CpuData {

    private String description;
    private Long max_freq_khz;
    private Long min_freq_khz;

    public CpuData() {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMax_freq_khz(Long max_freq_khz) {
        this.max_freq_khz = max_freq_khz;
    }

    public void setMin_freq_khz(Long min_freq_khz) {
        this.min_freq_khz = min_freq_khz;
    }

    public boolean isSame(CpuData compareTo) {
        // Frequencies are compared with equals, not ==, so equal boxed Long values match
        // regardless of instance.
        if ((this.description.compareToIgnoreCase(compareTo.description) == 0)
                && (this.max_freq_khz == null ? compareTo.max_freq_khz == null : this.max_freq_khz.equals(compareTo.max_freq_khz))
                && (this.min_freq_khz == null ? compareTo.min_freq_khz == null : this.min_freq_khz.equals(compareTo.min_freq_khz))) {
            return true;
        } else {
            return false;
        }
    }
}
