package com.ralnetix.android.dashboard.consumerlib.webservice;

import java.io.Serializable;

/**
 * Encapsulates a user's billing and contact information.
 */
public class UserBillingInfo implements Serializable {

    /**
     * Changing this value stops previously serialized instances from deserializing into this
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every string field starts empty, so getters return "" rather than null until a setter runs.
     * Setters store whatever they are given, null included.
     */
    private String m_emailAddress = "";
    /**
     * Kept as a plain field, and it is serialized along with the rest of the object.
     */
    private String m_password = "";

    private String m_firstName = "";
    private String m_lastName = "";

    private String m_address = "";
    private String m_city = "";
    private String m_state = "";
    private String m_zip = "";
    private String m_country = "";

    private String m_areaCode = "";
    private String m_phoneNr = "";

    /**
     * Both opt-ins start true, and this class only ever sets them to true.
     */
    private boolean m_emailSpecialOffers = true;
    private boolean m_emailQuarterlyNewsletter = true;

    /**
     * Starts false, and no member of this class changes it.
     */
    private boolean m_userAckedDiminishedService = false;

    /**
     * Get the email address.
     * 
     * @return String.
     */
    public final String getEmailAddress() {
        return m_emailAddress;
    }
    
    /**
     * Set the email address.
     * 
     * @param p_s String.
     *            Email address.
     */
    public final void setEmailAddress(final String p_s) {
        m_emailAddress = p_s;
    }
    
    /**
     * Get the password.
     * 
     * @return String.
     *         The password.
     */
    public final String getPassword() {
        return m_password;
    }
    
    /**
     * Set the password.
     * 
     * @param p_s String
     *            Password.
     */
    public final void setPassword(final String p_s) {
        m_password = p_s;
    }
    
    /**
     * Get the first name of the purchaser.
     * 
     * @return String
     *         First name.
     */
    public final String getFirstName() {
        return m_firstName;
    }
    
    /**
     * Set the first name of the purchaser.
     * 
     * @param p_s String
     *            First name.
     */
    public final void setFirstName(final String p_s) {
        m_firstName = p_s;
    }
    
    /**
     * Get the last name of the purchaser.
     * 
     * @return String
     *         Last name.
     */
    public final String getLastName() {
        return m_lastName;
    }
    
    /**
     * Set the last name of the purchaser.
     * 
     * @param p_s String
     *            Last name.
     */
    public final void setLastName(final String p_s) {
        m_lastName = p_s;
    }
    
    /**
     * Get the address.
     * 
     * @return String
     *         The address.
     */
    public final String getAddress() {
        return m_address;
    }
    
    /**
     * Set the address.
     * 
     * @param p_s String
     *            The address.
     */
    public final void setAddress(final String p_s) {
        m_address = p_s;
    }
    
    /**
     * Get the city.
     * 
     * @return String
     *         The city.
     */
    public final String getCity() {
        return m_city;
    }
    
    /**
     * Set the city.
     * 
     * @param p_s String
     *            The city.
     */
    public final void setCity(final String p_s) {
        m_city = p_s;
    }
    
    /**
     * Get the state.
     * 
     * @return String
     *         The state.
     */
    public final String getState() {
        return m_state;
    }
    
    /**
     * Set the state.
     * 
     * @param p_s String
     *            The state.
     */
    public final void setState(final String p_s) {
        m_state = p_s;
    }
    
    /**
     * Get the zip or postal code.
     * 
     * @return String
     *         The zip or postal code.
     */
    public final String getZip() {
        return m_zip;
    }
    
    /**
     * Set the zip or postal code.
     * 
     * @param p_s String
     *            The zip or postal code.
     */
    public final void setZip(final String p_s) {
        m_zip = p_s;
    }

    /**
     * Get the country.
     * 
     * @return String
     *         The country.
     */
    public final String getCountry() {
        return m_country;
    }

    /**
     * Set the country.
     * 
     * @param p_s String
     *            The country.
     */
    public final void setCountry(final String p_s) {
        m_country = p_s;
    }
    
    /**
     * Get the phone area code.
     * 
     * @return String
     *         The phone area code.
     */
    public final String getAreaCode() {
        return m_areaCode;
    }
    
    /**
     * Set the phone area code.
     * 
     * @param p_s String
     *            The phone area code.
     */
    public final void setAreaCode(final String p_s) {
        m_areaCode = p_s;
    }
    
    /**
     * Get the phone number.
     * 
     * @return String
     *         The phone number.
     */
    public final String getPhoneNr() {
        return m_phoneNr;
    }

    /**
     * Set the phone number.
     * 
     * @param p_s String
     *            The phone number.
     */
    public final void setPhoneNr(final String p_s) {
        m_phoneNr = p_s;
    }

    /**
     * Is "Email Special Offers" enabled.
     * 
     * @return boolean
     *         True if enabled, false otherwise.
     */
    public final boolean isEmailSpecialOffers() {
        return m_emailSpecialOffers;
    }

    /**
     * Enable "Email Special Offers".
     * 
     */
    public final void enableEmailSpecialOffers() {
        m_emailSpecialOffers = true;
    }

    /**
     * Is "Email Quarterly Newsletter" enabled.
     * 
     * @return boolean
     *         True if enabled, false otherwise.
     */
    public final boolean isEmailQuarterlyNewsletter() {
        return m_emailQuarterlyNewsletter;
    }

    /**
     * Enable "Email Quarterly Newsletter".
     * 
     */
    public final void enableEmailQuarterlyNewsletter() {
        m_emailQuarterlyNewsletter = true;
    }

}
