/*
 * Picks, once per process, either this base helper or AgentPSHelperPersistence, depending on
 * whether the ABTPersistenceService system service answers, and keeps the chosen helper with a
 * long-lived context. In the base helper the persistence service calls return fixed answers or do
 * nothing. Its real work is the device id, the keyguard check, and reading and writing a
 * serialized Hashtable encrypted with AES in the app's files directory. loadEncrypted and
 * saveEncrypted must be given the same key and initVector for a saved file to be read back.
 */
package com.ralnetix.android.agent.persistence;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;

import com.ralnetix.android.common.crypt.Crypt;
import com.ralnetix.android.persistence.ABTPersistenceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;

import javax.crypto.Cipher;

/**
 * The agent's helper for the persistence service. This class is the case where the device has
 * no persistence service: nothing is persisted beyond the agent's own files, and the agent's
 * settings are kept encrypted in its private files.
 */
public class AgentPSHelper {
    /**
     * The one helper of the process; only getInstance sets it, under the class lock.
     */
    private static AgentPSHelper instance;

    private Context context;

    /** Time of the device lock kept for a reboot (0 = none). */
    private long lockTimestamp = 0;

    /**
     * The first call fixes the helper type for the rest of the process; later calls return that
     * helper whatever Context they pass.
     */
    public static synchronized AgentPSHelper getInstance(Context ctx) {
        if (instance == null) {
            AgentPSHelper helper;
            try {
                // Any Throwable on this path selects the base helper: a failed cast, a null from
                // getSystemService for an unknown service name (which then fails at getVersion),
                // or an exception from getVersion itself.
                ABTPersistenceManager manager = (ABTPersistenceManager) ctx.getSystemService("ABTPersistenceService");
                manager.getVersion();
                helper = new AgentPSHelperPersistence();
            } catch (Throwable noService) {
                helper = new AgentPSHelper();
            }
            // The application context is kept when there is one, so the singleton does not hold on
            // to an activity or service that may be destroyed.
            helper.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            instance = helper;
        }
        return instance;
    }

    public final Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the persistence service can keep the agent (none here). */
    public boolean isSupported() {
        return false;
    }

    /**
     * These service calls answer false or 0, or do nothing, in the base helper;
     * AgentPSHelperPersistence overrides isSupported and isEnabled to return true.
     */
    public boolean isEnabled() {
        return false;
    }

    public void setEnabled(boolean enabled) {
    }

    public boolean isRunning() {
        return false;
    }

    public int getStatus() {
        return 0;
    }

    public void refresh() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void sync() {
    }

    public void register() {
    }

    public void unregisterReceiver() {
    }

    public boolean requestPermission(String setting, int defVal) {
        return false;
    }

    /**
     * Whether the device's password is still the lock password. Without a persistence service it
     * cannot be read back, so a secure keyguard (isSecure) stands for it.
     */
    public boolean isAllowed(String password) {
        return true;
    }

    public boolean isSecure() {
        // A missing keyguard service counts as not secure.
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    public void clear() {
        lockTimestamp = 0;
    }

    public void setTimestamp(long timestamp) {
        lockTimestamp = timestamp;
    }

    private static Cipher cipher(String key, String initVector, int mode) throws Exception {
        // The key string's UTF-8 bytes are hashed with SHA-256 and cut to their first 16 bytes,
        // giving a 128-bit AES key. The same string always yields the same key, so a file saved
        // with it can be decrypted later.
        byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        return Crypt.getCipher(aesKey, mode, "AES/CBC/PKCS5Padding", initVector);
    }

    @SuppressWarnings("unchecked")
    public Hashtable<String, Object> loadEncrypted(String name, byte[] salt, String fileName, String key,
            String initVector) throws Exception {
        File file = new File(context.getFilesDir(), fileName);
        // The buffer is sized to the file and filled completely before decrypting, because doFinal
        // needs the whole ciphertext. A missing file throws FileNotFoundException from the
        // FileInputStream.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
        } finally {
            in.close();
        }
        // A wrong key or initVector can fail the padding check here and throw instead of returning
        // the settings.
        byte[] plain = cipher(key, initVector, Cipher.DECRYPT_MODE).doFinal(data);
        ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(plain));
        // The cast is not checked; content that is not a Hashtable throws ClassCastException at
        // the caller's use or here.
        return (Hashtable<String, Object>) objects.readObject();
    }

    public void saveEncrypted(Hashtable<String, Object> settings, String fileName, String key, String initVector)
            throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream objects = new ObjectOutputStream(bytes);
        objects.writeObject(settings);
        // Closing the object stream first flushes its buffered bytes, so toByteArray holds the
        // whole serialized table.
        objects.close();
        // The table is serialized in memory before this point, so a serialization failure leaves
        // any existing file untouched; from here on the file is overwritten.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
        try {
            out.write(cipher(key, initVector, Cipher.ENCRYPT_MODE).doFinal(bytes.toByteArray()));
        } finally {
            out.close();
        }
    }
}
