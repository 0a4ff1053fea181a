package com.ralnetix.android.dashboard.consumerlib.webservice;

public final class WebSvcAccountSettings extends WebSvcSettings {

    /**
     * Strings start empty, but every setter except setLocale stores null as given.
     */
    private String username = "";

    private String displayName = "";

    private String token = "";

    /**
     * Starts at 0. setRetryCount accepts any int, including negatives.
     */
    private int retryCount = 0;

    private String locale = "";

    /**
     * Get Username
     * 
     * @return String
     */
    public final String getRegcode() {
        return username;
    }

    /**
     * Set the login name
     * 
     * @param p_sLoginName
     */
    public final void setRegcode(final String p_sLoginName) {
        this.username = p_sLoginName;
    }

    /**
     * Get display name
     * @return String
     */
    public final String getRegcodeStatus() {
        return displayName;
    }

    /**
     * Set display name
     * @param p_sDisplayName
     */
    public final void setRegcodeStatus(final String p_sDisplayName) {
        this.displayName = p_sDisplayName;
    }

    /**
     * Get token
     * @return String
     */
    public final String getLicenseId() {
        return token;
    }

    /**
     * Set token
     * @param p_sToken
     */
    public final void setLicenseId(final String p_sToken) {
        this.token = p_sToken;
    }

    /**
     * Get retry count
     * @return int
     */
    public final int getDaysLeft() {
        return retryCount;
    }

    /**
     * Set retry count
     * @param p_iRetryCount
     */
    public final void setDaysLeft(final int p_iRetryCount) {
        this.retryCount = p_iRetryCount;
    }

    /**
     * Get locale
     * @return String
     */
    public final String getEsn() {
        return locale;
    }

    /**
     * Set locale, stored in upper case; null or empty values are ignored.
     * @param p_sLocale
     */
    public final void setEsn(final String p_sLocale) {
        // Upper-casing uses the default locale, so "en_us" is stored as "EN_US". A null or empty
        // value keeps the previous locale.
        if (p_sLocale != null) {
            if (p_sLocale.length() > 0) {
                this.locale = p_sLocale.toUpperCase();
            }
        }
    }

}
