package com.ralnetix.android.agentlib;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.CombinedSample2;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.LocationReport3;
import com.ralnetix.ws.gen.LocationSample;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.TrackLocationCommand;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Tracks the device's location on the server's TrackLocationCommand: while tracking is enabled,
 * the locations the device knows (one sample a provider) are taken every SampleInterval minutes
 * into the log, and each call-in and each command sends the samples kept with a LocationReport3.
 */
public class LocationStorageModule extends SoapCommandFeature {

    private boolean trackingEnabled = false;

    /** The samples taken and not yet reported. */
    private final Vector<CombinedSample2> log = new Vector<CombinedSample2>();

    private int sampleInterval;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Takes the samples now and again after sampleInterval minutes. */
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            log.addAll(collectSamples());
            setChanged();
            notifyObservers();
            handler.postDelayed(this, Math.max(1, sampleInterval) * 60000L);
        }
    };

    /** Wall clock minus uptime, the base of the samples' times: moves when the clock is set. */
    private long clockBase = clockBase();

    LocationStorageModule(String host, boolean logXml, boolean acceptBadSslCerts, String userAgent,
            int connectTimeout, int readTimeout) {
        super("LocationStorage", "ILocationStorage/", host, logXml, acceptBadSslCerts, userAgent, connectTimeout, readTimeout);
    }

    @Override
    public CommandList getCommands(Session pSession) {
        if (trackingEnabled) {
            putLocationReport(pSession);
        }
        return super.getCommands(pSession);
    }

    @Override
    public void handleCommand(Command pCommand, Session pSession) throws Exception {
        if (!(pCommand instanceof TrackLocationCommand)) {
            CTMobileAndroid.reportError(new Exception("Unsupported command: " + pCommand.Name));
            return;
        }
        TrackLocationCommand command = (TrackLocationCommand) pCommand;
        trackingEnabled = command.Enabled;
        sampleInterval = command.SampleInterval;
        handler.removeCallbacks(sampler);
        if (trackingEnabled) {
            sampler.run();
            putLocationReport(pSession);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sampler);
    }

    private static long clockBase() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    String getStatusText() {
        return CTMobileApplication.getContext().getString(
                trackingEnabled ? StringIds.locationTrackingEnabled : StringIds.locationTrackingDisabled);
    }

    synchronized int getLogSize() {
        return log.size();
    }

    /** Moves the kept samples' times by as much as the clock was set since they were taken. */
    synchronized void correctTimeOffset() {
        long offset = clockBase() - clockBase;
        for (CombinedSample2 sample : log) {
            sample.TimeStamp.setTimeInMillis(sample.TimeStamp.getTimeInMillis() + offset);
        }
        clockBase += offset;
    }

    private synchronized void putLocationReport(Session pSession) {
        LocationReport3 report = new LocationReport3();
        report.Samples = log.toArray(new CombinedSample2[log.size()]);
        ElementDefinition request = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "PutLocationReport3"));
        request.setName("ILocationStorage/");
        request.addChild("session", pSession);
        request.addChild("locationReport", report);
        ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "PutLocationReport3Response"));
        response.setValue((TypeDefinition) null);
        soapTransport.invoke(request, response);
        log.subList(0, report.Samples.length).clear();
        setChanged();
        notifyObservers();
    }

    private Vector<CombinedSample2> collectSamples() {
        Vector<CombinedSample2> samples = new Vector<CombinedSample2>();
        LocationManager manager = (LocationManager) CTMobileApplication.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            List<String> providers = manager.getProviders(false);
            providers.remove(LocationManager.PASSIVE_PROVIDER); // it repeats the other providers' fixes
            for (String provider : providers) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException e) {
                    CTMobileAndroid.reportError(e);
                    continue;
                }
                if (location == null) {
                    continue;
                }
                LocationSample sample = new LocationSample();
                sample.Latitude = location.getLatitude();
                sample.Longitude = location.getLongitude();
                sample.Quality = location.getAccuracy();
                sample.Source = provider;
                sample.Type = LocationManager.GPS_PROVIDER.equals(provider) ? "GPS" : "Network";
                sample.Device = android.os.Build.MODEL;
                CombinedSample2 combined = new CombinedSample2();
                combined.LocationSample = sample;
                Calendar time = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                time.setTimeInMillis(clockBase + SystemClock.elapsedRealtime());
                combined.TimeStamp = time;
                samples.addElement(combined);
            }
        }
        return samples;
    }
}
