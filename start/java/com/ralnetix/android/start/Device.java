package com.ralnetix.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.ralnetix.android.persistence.ABTPersistenceManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * The parts of a run that every device has and the app's code only reads: its Android ID, the authorities it trusts,
 * its GPS fix, its call log and contacts, and (with the start's --persistence option) the persistence firmware.
 */
public final class Device {
	/** The call log's numbers and the contacts' names, as the steps call and contact add them. */
	static final List<String> CALLS = new ArrayList<>();
	static final List<String> CONTACTS = new ArrayList<>();

	private Device() {
	}

	/** Sets the device up before the app's first screen opens. */
	static void prepare(Application app) throws Exception {
		String androidId = String.format("%016x", new SecureRandom().nextLong());
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		System.out.println("> device: Android ID " + androidId);
		trustStandIn(new File(System.getProperty("monitoring.data", "target/servers/monitoring"), "server.crt"));
		ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new Rows(CALLS, CallLog.Calls.NUMBER));
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Rows(CONTACTS, ContactsContract.RawContacts.ACCOUNT_NAME));
		if (Boolean.getBoolean("start.persistence")) {
			app.getPackageManager().getPackageInstaller(); // made once, before the agent's threads ask for it
			shadowOf(app).setSystemService("ABTPersistenceService", new ABTPersistenceManager(app));
			System.out.println("> device: persistence service ABTPersistenceService");
		}
	}

	/**
	 * The monitoring stand-in's self-signed certificate is trusted as a system authority, as a device that is set up
	 * for that server trusts it. It is made when the stand-in starts, so the start waits for it a little.
	 */
	public static void trustStandIn(File certificate) throws Exception {
		for (int i = 0; i < 50 && !certificate.exists(); i++) {
			Thread.sleep(100);
		}
		if (!certificate.exists()) {
			System.out.println("> device: no " + certificate + ", HTTPS to the stand-in is not trusted");
			return;
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		byte[] pem = Files.readAllBytes(certificate.toPath());
		store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem)));
		File file = File.createTempFile("trust", ".p12");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			store.store(out, "changeit".toCharArray());
		}
		System.setProperty("javax.net.ssl.trustStore", file.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
	}

	/** LAT LON [ACCURACY]: the device's GPS fix now, as its GPS would report it. */
	static void location(Application app, String[] words) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(words[0]));
		fix.setLongitude(Double.parseDouble(words[1]));
		fix.setAccuracy(words.length > 2 ? Float.parseFloat(words[2]) : 10);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = app.getSystemService(LocationManager.class);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).simulateLocation(fix);
	}

	/** An in-memory provider of one column's rows: query and delete, as the agent uses the call log and contacts. */
	private static final class Rows extends ContentProvider {
		private final List<String> rows;
		private final String column;

		Rows(List<String> rows, String column) {
			this.rows = rows;
			this.column = column;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", column });
			for (int i = 0; i < rows.size(); i++) {
				cursor.addRow(new Object[] { i + 1, rows.get(i) });
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			int count = rows.size();
			rows.clear();
			return count;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException("query and delete only");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("query and delete only");
		}
	}
}
