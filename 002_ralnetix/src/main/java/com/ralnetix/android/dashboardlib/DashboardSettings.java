/*
 * Keeps the dashboard settings, which in this class are just a hashed password, in one shared
 * instance. The instance loads them once from an encrypted private file and writes them back after
 * each change. The constructor reads a serialized HashMap through a decrypting stream and passes
 * it to loadSettings. If only an older file exists, it is read with the device IMEI as init vector
 * and then rewritten in the current form. persistData fills a fresh map through storeSettings and
 * serializes it through an encrypting stream. Subclasses can add settings by overriding
 * storeSettings and loadSettings with their own keys.
 */
package com.ralnetix.android.dashboardlib;

import android.content.Context;
import android.util.Log;

import com.ralnetix.android.common.crypt.Crypt;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

public class DashboardSettings {

    private static final String ENCRYPTION_KEY = "REPLACE_WITH_SETTINGS_ENCRYPTION_KEY";
    /**
     * The constructor's decryption and persistData's encryption both build their cipher from these
     * three values. If any of them changes, earlier files can no longer be read: the constructor
     * logs the failure and keeps the empty default password.
     */
    private static final String CIPHER_ALGO = "DESede/CBC/PKCS5Padding";
    private static final String INIT_VECTOR = "CTMobileDashboardInitVector";

    /**
     * The older file named "DashboardSettings" is read only when this name is missing. It is
     * deleted after migration.
     */
    private static final String SETTINGS_FILE = "DashboardSettings_V2";

    /**
     * storeSettings writes this key and loadSettings reads it, so both must use the same constant.
     */
    private static final String PROP_PASSWORD = "Password";

    /**
     * Created on the first getInstance call and reused afterwards, so the settings file is read
     * once per process.
     */
    private static DashboardSettings instance = null;

    /**
     * Holds the hashed value from setPassword or from the file, and the empty string until one of
     * them sets it.
     */
    private String password;

    public static DashboardSettings getInstance() {
        if (instance == null) {
            instance = new DashboardSettings();
        }
        return instance;
    }

    /**
     * initPassword runs before any reading, so a missing or unreadable file leaves the default
     * value in place. Because initPassword and loadSettings are overridable and called here,
     * subclass overrides run before the subclass's own field initializers.
     */
    protected DashboardSettings() {
        initPassword();

        HashMap<String, Object> savedSettings = new HashMap<String, Object>();

        ObjectInputStream input = null;
        try {
            FileInputStream fis = null;
            Cipher cipher = null;
            /*
             * Older settings files were encrypted with the device IMEI as the
             * init vector. If only such a file exists, it is loaded, deleted
             * and then persisted again with the current encryption.
             */
            boolean needsMigration = false;
            // When no current-format file exists, this open throws FileNotFoundException and
            // control moves to the older-file branch below.
            try {
                fis = DashboardApplication.getContext().openFileInput(
                        SETTINGS_FILE);
                cipher = Crypt.getCipher(ENCRYPTION_KEY.getBytes(),
                        Cipher.DECRYPT_MODE, CIPHER_ALGO, INIT_VECTOR);
            }
            catch (FileNotFoundException fNFE) {
                // check if there's a file from the old version
                fis = DashboardApplication.getContext().openFileInput(
                        "DashboardSettings");
                // If the older file is absent too, the open above throws FileNotFoundException out
                // of this catch. The outer handler ignores it without logging, so a first run just
                // keeps the defaults.
                String deviceId = DeviceUtil
                        .getDeviceId_imei(DashboardApplication.getContext());
                cipher = Crypt.getCipher(ENCRYPTION_KEY.getBytes(),
                        Cipher.DECRYPT_MODE, CIPHER_ALGO, deviceId);
                needsMigration = true;
            }

            CipherInputStream cis = new CipherInputStream(fis, cipher);
            input = new ObjectInputStream(cis);

            // The cast is unchecked. A file holding any other object type throws
            // ClassCastException here, which the general handler logs.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> inMap = (HashMap<String, Object>) input
                    .readObject();
            // Reads whatever the object stream left unread up to end of stream. This makes the
            // whole ciphertext, including its final padded block, pass through the cipher before
            // the stream is closed.
            while (cis.read() != -1)
                ;
            savedSettings = inMap;
            loadSettings(savedSettings);
            // The old file is deleted only after its contents loaded without error. persistData
            // then writes them under the new name with the fixed init vector, so the next start
            // takes the first branch.
            if (needsMigration) {
                DashboardApplication.getContext().deleteFile(
                        "DashboardSettings");
                persistData();
            }
        }
        catch (FileNotFoundException fNFE) {
        }
        catch (Exception e) {
            LogUtilCommon.getInstance().log(
                    Log.ERROR,
                    "DashboardSettings.ctor: exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(e));
        }
        finally {
            // input is null when the failure came before the object stream was built. Closing it
            // also closes the cipher and file streams beneath it.
            if (input != null) {
                try {
                    input.close();
                }
                catch (IOException e) {
                    LogUtilCommon.getInstance().log(
                            Log.ERROR,
                            "DashboardSettings.ctor.finally: exception caught: "
                                    + ExceptionUtilCommon
                                            .getExceptionMessage(e));
                }
            }
        }
    }

    /**
     * Sets the value used when the file has no password entry or cannot be read.
     */
    protected void initPassword() {
        password = "";
    }

    /**
     * Returns the stored password value.
     * 
     * @return A String containing the stored password value, or an empty
     *         string if none was set.
     */
    public final String getPassword() {
        return password;
    }

    /**
     * Hashes and stores the user password, then persists the settings.
     * 
     * @param password
     *            A String containing the user password.
     */
    public final void setPassword(String password) {
        try {
            // The field keeps the hash, not the plain text, so getPassword returns the hash. If
            // hashing throws, the previous value stays and nothing is written.
            this.password = PasswordUtils.hashPassword(password);
            persistData();
        }
        catch (Exception e) {
            LogUtilCommon.getInstance().log(
                    Log.ERROR,
                    "DashboardSettings.setPassword: exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(e));
        }
    }

    /**
     * Saves the current settings, encrypted, to the settings file.
     */
    protected final void persistData() {
        ObjectOutputStream output = null;
        try {
            // A fresh map is used for each save, so only what storeSettings puts in it reaches the
            // file.
            HashMap<String, Object> settingsToStore = new HashMap<String, Object>();

            storeSettings(settingsToStore);

            // Uses the same key, algorithm and fixed init vector as the constructor's first
            // branch, so this file is the one read on the next start.
            Cipher cipher = Crypt.getCipher(ENCRYPTION_KEY.getBytes(),
                    Cipher.ENCRYPT_MODE, CIPHER_ALGO, INIT_VECTOR);
            // MODE_PRIVATE replaces any existing file of this name instead of appending to it.
            CipherOutputStream cis = new CipherOutputStream(
                    DashboardApplication.getContext().openFileOutput(
                            SETTINGS_FILE, Context.MODE_PRIVATE),
                    cipher);
            output = new ObjectOutputStream(cis);
            output.writeObject(settingsToStore);
        }
        catch (Exception e) {
            LogUtilCommon.getInstance().log(
                    Log.ERROR,
                    "DashboardSettings.persistData: exception caught: "
                            + ExceptionUtilCommon.getExceptionMessage(e));
        }
        finally {
            // Closing the object stream closes the CipherOutputStream, which writes the final
            // padded block. A file left unclosed would lack that block and fail to decrypt.
            if (output != null) {
                try {
                    output.close();
                }
                catch (IOException e) {
                    LogUtilCommon.getInstance().log(
                            Log.ERROR,
                            "DashboardSettings.persistData.finally: "
                                    + "exception caught closing stream: "
                                    + ExceptionUtilCommon
                                            .getExceptionMessage(e));
                }
            }
        }
    }

    /**
     * Stores setting values to the specified map, for persisting.
     * 
     * @param valueMap
     *            A HashMap of type &lt;String, Object&gt; into which the
     *            current settings will be placed.
     */
    protected void storeSettings(HashMap<String, Object> valueMap) {
        // The value is written as a String, which loadSettings casts back when it reads the same
        // key.
        valueMap.put(PROP_PASSWORD, password);
    }

    /**
     * Loads settings from the stored map object.
     * 
     * @param valueMap
     *            The map from which settings are read. Keys are PROP_*
     *            string values.
     */
    @SuppressWarnings("unchecked")
    protected void loadSettings(HashMap<String, Object> valueMap) {
        // When the key is absent, the current value, the default from initPassword, stays
        // unchanged.
        if (valueMap.containsKey(PROP_PASSWORD)) {
            password = (String) valueMap.get(PROP_PASSWORD);
        }
    }

}
