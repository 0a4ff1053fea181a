package com.ralnetix.android.agentlib;

import android.content.Context;
import android.util.Log;

import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of the features that keep their members across a restart of the
 * agent service.
 * </p>
 * A subclass puts its members into m_memberStorage in membersToHashtable and
 * reads them back in hashtableToMembers; storePersistentData writes the
 * storage to the application's private file named after the storage, and
 * loadPersistentData reads it back (or creates the default profile where
 * nothing is stored). The feature's log (m_logData) is kept with the members
 * and holds at most m_maxLogCapacity items (no bound when 0).
 */
public abstract class PersistentStore extends AbstractFeature {

	private static final String LOG_DATA_KEY = "LogData";
	private static final String MAX_LOG_CAPACITY_KEY = "MaxLogCapacity";

	private final String m_storageName;

	protected Hashtable<String, Object> m_memberStorage = new Hashtable<String, Object>();

	protected Vector<Object> m_logData = new Vector<Object>();

	protected int m_maxLogCapacity = 0;

	protected PersistentStore(String pStorageName) {
		m_storageName = pStorageName;
	}

	/**
	 * Sets the members to their values for a feature that has nothing stored.
	 */
	protected abstract void createDefaultProfile();

	protected void membersToHashtable() {
		m_memberStorage.put(LOG_DATA_KEY, new Vector<Object>(m_logData));
		m_memberStorage.put(MAX_LOG_CAPACITY_KEY, m_maxLogCapacity);
	}

	@SuppressWarnings("unchecked")
	protected void hashtableToMembers() {
		Object logData = m_memberStorage.get(LOG_DATA_KEY);
		m_logData = logData != null ? (Vector<Object>) logData : new Vector<Object>();
		Object capacity = m_memberStorage.get(MAX_LOG_CAPACITY_KEY);
		if (capacity != null) {
			m_maxLogCapacity = (Integer) capacity;
		}
	}

	private File getStorageFile() {
		Context context = CTMobileApplication.getContext();
		return new File(context.getFilesDir(), m_storageName);
	}

	/**
	 * Reads the stored members back, or creates the default profile where
	 * nothing is stored or what is stored can't be read.
	 */
	@SuppressWarnings("unchecked")
	public synchronized void loadPersistentData() {
		File file = getStorageFile();
		if (!file.exists()) {
			createDefaultProfile();
			return;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			m_memberStorage = (Hashtable<String, Object>) in.readObject();
			hashtableToMembers();
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "PersistentStore.loadPersistentData " + m_storageName + ": "
					+ ExceptionUtilCommon.getExceptionMessage(e));
			m_memberStorage = new Hashtable<String, Object>();
			createDefaultProfile();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Writes the members to the storage file.
	 */
	public synchronized void storePersistentData() {
		membersToHashtable();
		File file = getStorageFile();
		File tmpFile = new File(file.getPath() + ".tmp");
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(tmpFile));
			out.writeObject(m_memberStorage);
			out.close();
			out = null;
			if (!tmpFile.renameTo(file)) {
				throw new Exception("can't rename " + tmpFile);
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(Log.ERROR, "PersistentStore.storePersistentData " + m_storageName + ": "
					+ ExceptionUtilCommon.getExceptionMessage(e));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// nothing left to do
				}
			}
		}
	}

	protected final String getStringMember(String pKey) {
		return (String) m_memberStorage.get(pKey);
	}

	protected final boolean getBooleanMember(String pKey) {
		Object value = m_memberStorage.get(pKey);
		return value != null && (Boolean) value;
	}

	protected final long getLongMember(String pKey) {
		Object value = m_memberStorage.get(pKey);
		return value != null ? (Long) value : 0L;
	}

	/**
	 * Puts an item in front of the log; the oldest item at the end goes when
	 * the log is full.
	 */
	protected synchronized void logItem(Object pItem) {
		m_logData.add(0, pItem);
		while (m_maxLogCapacity > 0 && m_logData.size() > m_maxLogCapacity) {
			m_logData.remove(m_logData.size() - 1);
		}
	}

	/**
	 * Puts an item at the end of the log, after all that logItem puts in
	 * front; the item in front goes when the log is full.
	 */
	protected synchronized void logItemAtEnd(Object pItem) {
		m_logData.add(pItem);
		while (m_maxLogCapacity > 0 && m_logData.size() > m_maxLogCapacity) {
			m_logData.remove(0);
		}
	}

	protected synchronized void clearLog() {
		m_logData.clear();
	}
}
