/*
 * Runs the agent's scheduled call to a SOAP server and keeps its state across restarts. startCall
 * starts a thread on run, which first fetches and dispatches commands through the removal engine,
 * activates once to get an encryption key, opens a session, lets every registered feature fetch
 * and handle its commands, then ends the session and books the next call from the server's reply.
 * Agent status, last call status and call time are persisted on each change, and observers are
 * notified. callLatch lets awaitCallCompletion block until a running call ends, and
 * connectionLatch lets doCnxnActiveWork wake a call that is waiting for a network connection.
 */
package com.ralnetix.android.agentlib;

import android.os.Looper;
import android.util.Log;

import com.ralnetix.android.agent.persistence.AgentPSHelper;
import com.ralnetix.android.agent.settings.AgentSettings;
import com.ralnetix.android.common.crypt.Crypt;
import com.ralnetix.android.common.dateutils.DateUtilsCommon;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.DeviceUtil;
import com.ralnetix.android.common.utils.SslUtilCommon;
import com.ralnetix.android.versionhelper.VersionHelper;
import com.ralnetix.ws.ElementDefinition;
import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.SOAPFaultException;
import com.ralnetix.ws.TypeDefinition;
import com.ralnetix.ws.gen.Activation;
import com.ralnetix.ws.gen.ActivationFault;
import com.ralnetix.ws.gen.AndroidDevice;
import com.ralnetix.ws.gen.CallFault;
import com.ralnetix.ws.gen.Command;
import com.ralnetix.ws.gen.CommandList;
import com.ralnetix.ws.gen.Session;
import com.ralnetix.ws.gen.SessionFault;
import com.ralnetix.ws.gen.SetESNCommand;
import com.ralnetix.ws.gen.SoapTransport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

final class Core extends ScheduledFeatureModule
{

  /**
   * Session returned by BeginSession; its Token is replaced by the decrypted value and the session
   * is sent with every feature's command requests.
   */
  private Session session;
  private AndroidDevice device;
  
  /**
   * ESN passed to the constructor; getEsn returns it only while no server-assigned ESN has been
   * stored.
   */
  private String defaultEsn;
  /**
   * Key from the Activate reply; null means the next call activates first, so clearing it forces
   * activation again.
   */
  private byte[] encryptionKey;
  private String esn;
  /**
   * UTC-encoded time of the latest call start, or the localized notSet text if no call has been
   * made; several methods compare against that text to detect this case.
   */
  private String lastCallTime;
  private LAST_CALL_STATUS_VALUES lastCallStatus;
  private AGENT_STATUS_VALUES agentStatus;
  private String statusDetail;
  
  private SoapTransport soapTransport;
  private AgentRemovalModule callEngine;
  
  /**
   * Both latches start with a count of zero, so awaiting or counting them down before any call has
   * begun returns at once.
   */
  private CountDownLatch callLatch;
  private CountDownLatch connectionLatch;

  private boolean allowUntrustedHost;
  private String fallbackHost;
  private boolean shortRetry;
  /**
   * When true, the first scheduling after start waits 10 seconds and later scheduling never books
   * an overdue call immediately.
   */
  private boolean callPending;
  private boolean restrictBgData;
  
  private static SslUtilCommon sslUtil;
  
  Core(String ESN,
       String aHost,
       boolean ssl,
       boolean shortRetry,
       boolean callPending,
       boolean allowUntrusted,
       String aFallbackHost,
       int connectTimeout,
       int readTimeout)
  {
    // Storage and feature names given to the base class, which saves and loads the members through
    // membersToHashtable and hashtableToMembers.
    super("CoreStorage",
          "Core");
    
    sslUtil = new SslUtilCommon(CTMobileAndroid.getInstance(), "CTMobile");
    
    defaultEsn = ESN;
    
    soapTransport = new SoapTransport();
    CTMobileApplication.getContext();
    
    soapTransport.configure(aHost, ssl, allowUntrusted, aFallbackHost, connectTimeout, readTimeout);
    
    // Count zero so awaitCallCompletion does not block before the first call; run replaces it with
    // a count of one.
    callLatch = new CountDownLatch(0);
    connectionLatch = new CountDownLatch(0);
    
    lastCallTime = CTMobileAndroid.getInstance().getString(StringIds.notSet);
    agentStatus = AGENT_STATUS_VALUES.AS_NOT_SET;
    lastCallStatus = LAST_CALL_STATUS_VALUES.LCS_NOT_SET;
    
    allowUntrustedHost = allowUntrusted;
    fallbackHost = aFallbackHost;
    this.shortRetry = shortRetry;
    this.callPending = callPending;
    
    restrictBgData = false;
    
    // Loading must come before the status check below, since agentStatus then holds the value
    // saved by the previous process.
    loadPersistentData();
    
    // A saved status that is still a call phase means the earlier process stopped mid-call, so
    // that call is recorded as failed. The agent is then set idle in every case, which also
    // persists the corrected values.
    if ( (agentStatus != AGENT_STATUS_VALUES.AS_IDLE) &&
         (agentStatus != AGENT_STATUS_VALUES.AS_NOT_SET) &&
         (agentStatus != AGENT_STATUS_VALUES.AS_SET_FOR_REMOVAL))
    {
      lastCallStatus = LAST_CALL_STATUS_VALUES.LCS_CALL_FAILED;
    }
    setAgentStatus(AGENT_STATUS_VALUES.AS_IDLE);
    
    // The removal engine gets the same host and timeouts as this module's transport; run queries
    // it before activation and before any session.
    callEngine = new AgentRemovalModule(aHost, ssl, allowUntrusted, aFallbackHost, connectTimeout, readTimeout);
  }
    
  @Override
  public final void onDestroy()
  {
    LogUtilCommon.getInstance().log(Log.DEBUG, "Core onDestroy ...");
    
    super.onDestroy();
  }
  
  @Override
  protected final void createDefaultProfile()
  {
    encryptionKey = null;
    esn = null;
  }
  
  @Override
  public final void membersToHashtable()
  {
    super.membersToHashtable();

    // Each null field is removed from storage rather than written, so a value saved earlier does
    // not come back on the next load.
    if (encryptionKey == null)
    {
      m_memberStorage.remove("EncryptionKey");
    }
    else
    {
      m_memberStorage.put("EncryptionKey", encryptionKey);
    }
    
    if (esn == null)
    {
      m_memberStorage.remove("ESN");
    }
    else
    {
      m_memberStorage.put("ESN", esn);
    }
    
    if (lastCallTime == null)
    {
      m_memberStorage.remove("LastCallTime");
    }
    else
    {
      m_memberStorage.put("LastCallTime", lastCallTime);
    }

    if (lastCallStatus == null)
    {
      m_memberStorage.remove("LastCallStatusEnum");
    }
    else
    {
      m_memberStorage.put("LastCallStatusEnum", lastCallStatus);
    }

    if (agentStatus == null)
    {
      m_memberStorage.remove("AgentStatusEnum");
    }
    else
    {
      m_memberStorage.put("AgentStatusEnum", agentStatus);
    }
    
    // Written without a null check, since it is a primitive boolean.
    m_memberStorage.put("RestrictBgData", restrictBgData);
  }

  @Override
  public final void hashtableToMembers()
  {
    super.hashtableToMembers();

    // Missing keys give null for the key and ESN, which matches the defaults from
    // createDefaultProfile.
    encryptionKey = (byte[]) m_memberStorage.get("EncryptionKey");
    
    esn = (String)m_memberStorage.get("ESN");
    
    lastCallTime = getStringMember("LastCallTime");

    // The enum fields are overwritten only when a value was stored, so the constructor defaults of
    // not set stay otherwise.
    Object obj = m_memberStorage.get("LastCallStatusEnum");
    if (obj != null)
    {
      lastCallStatus = (LAST_CALL_STATUS_VALUES) obj;
    }
    
    obj = m_memberStorage.get("AgentStatusEnum");
    if (obj != null)
    {
      agentStatus = (AGENT_STATUS_VALUES) obj;
    }
    
    restrictBgData = getBooleanMember("RestrictBgData");
  }
  
  @Override
  public final void setHostIpAddrForCalls(String fallbackIp)
  {
    soapTransport.setHostIpAddr(fallbackIp);
    callEngine.setHostIpAddrForCalls(fallbackIp);
  }

  public final void adjustStoredTimes()
  {
    // Only real times are shifted; the notSet text is left as it is, because it cannot be decoded
    // as a date.
    if (m_scheduledTime.compareToIgnoreCase(CTMobileApplication.getContext().getString(StringIds.notSet)) != 0)
    {
      m_scheduledTime = adjustTime(m_scheduledTime);
    }
    
    if (lastCallTime.compareToIgnoreCase(CTMobileApplication.getContext().getString(StringIds.notSet)) != 0)
    {
      lastCallTime = adjustTime(lastCallTime);
    }

    storePersistentData();
  }

  /**
   * Asks a feature for its commands, trying up to three times when the transport throws
   * IOException. Returns null if all three tries fail, which run treats the same as an empty list;
   * a SOAPFaultException is not caught and ends the whole call.
   */
  private CommandList fetchCommands(AbstractFeature feature)
    throws SOAPFaultException
    {
      CommandList result = null;
      boolean success = false;
      int tries = 0;
      
      while ( (tries < 3) && (! success) )
      {
        try
        {
          result = feature.getCommands(session);
          success = true;
        }
        catch (IOException e)
        {
          CTMobileAndroid.reportError(e);
          tries++;
        }
      }
      
      return result;
    }
  
  @Override
  public final CommandList getCommands(Session session)
  {
    SoapTransport transport = soapTransport;
    ElementDefinition request = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommands"));
    request.setName("ICore/");
    request.addChild("session", session);
    ElementDefinition response = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "GetCommandsResponse"));
    response.setValue(new CommandList());
    transport.invoke(request, response);
    return (CommandList)response.getValue();
  }
  
  @Override
  public final void handleCommand(Command command, Session session)
  {
    // Only SetESNCommand is handled here. Its ESN becomes the value getEsn returns from now on and
    // is persisted at once; any other command is reported as an error without being thrown.
    if (command instanceof SetESNCommand) 
    {
      SetESNCommand cmd = (SetESNCommand)command;
      
      esn = cmd.ESN;
      setChanged();
      notifyObservers();
      storePersistentData();
    }
    else
    {
      Exception e = new Exception(CTMobileAndroid.getInstance().getString(StringIds.unknownCommand) + command.Name);
      CTMobileAndroid.reportError(e);
    }
  }
  
  /**
   * Hands one command to a feature, retrying up to three times on IOException. After the third
   * failure the command is skipped and the caller goes on with the next one; other exceptions
   * propagate to run.
   */
  private void dispatchCommand(AbstractFeature feature, Command command)
    throws Exception
  {
    boolean success = false;
    int tries = 0;
    
    while ( (tries < 3 ) && (! success) )
    {
      try
      {
        feature.handleCommand(command, session);
        success = true;
      }
      catch (IOException e)
      {
        CTMobileAndroid.reportError(e);
        tries++;
      }
    }
  }
  
  /**
   * Every status change is logged, sent to observers and persisted. For AS_OTHER the log shows
   * statusDetail, so callers set statusDetail before passing AS_OTHER.
   */
  private void setAgentStatus(AGENT_STATUS_VALUES status)
  {
    agentStatus = status;
    
    String detailStr = "";
    if (agentStatus == AGENT_STATUS_VALUES.AS_OTHER)
    {
      detailStr = statusDetail;
    }
    else
    {
      detailStr = agentStatus.toString();
    }
    LogUtilCommon.getInstance().log(Log.DEBUG,  "Agent status: " + detailStr);
    setChanged();
    notifyObservers();
    storePersistentData();
  }
  
  private void setLastCallStatus(LAST_CALL_STATUS_VALUES status)
  {
    lastCallStatus = status;
    
    LogUtilCommon.getInstance().log(Log.DEBUG,  "Setting Last Call Status to: " + status.toString());
    setChanged();
    notifyObservers();
    storePersistentData();
  }
  
  /**
   * Picks the delay until the next call. On the first start the delay is 1 minute with shortRetry,
   * 10 seconds if a call is pending, else immediate. Later starts compare the current time with
   * the scheduled time and the last call time, all as UTC milliseconds.
   */
  @Override
  public final void startFeature()
  {
    if (m_scheduled)
    {
      long msCurrentUTC = DateUtilsCommon.getCurrentTimeUTC().getTimeInMillis();
      long msScheduledUTC = DateUtilsCommon.decodeUTCDateAsCalendar(m_scheduledTime).getTimeInMillis();
      
      if (lastCallTime.compareToIgnoreCase(CTMobileApplication.getContext().getString(StringIds.notSet)) == 0)
      {
        scheduleAfter(msScheduledUTC - msCurrentUTC);
      }
      else
      {
        long lastCallUTC = DateUtilsCommon.decodeUTCDateAsCalendar(lastCallTime).getTimeInMillis();
        
        // A last call time in the future cannot be trusted against the device clock, so the call
        // runs again soon.
        if (lastCallUTC > msCurrentUTC)
        {
          if (shortRetry)
          {
            scheduleAfter(60000); // 1 minute forced delay
          }
          else
          {
            scheduleAfter(0);
          }
        }
        else
        {
          // Example: scheduled 5 minutes from now, last call not successful, so 300000 ms is under
          // 600000 and the call waits 10 minutes instead of 5. With a successful last call and
          // shortRetry, a slot 30 seconds away becomes 1 minute.
          if (msScheduledUTC >= msCurrentUTC && !callPending)
          {
            if ( (lastCallStatus != LAST_CALL_STATUS_VALUES.LCS_COMPLETED_SUCCESSFULLY) &&
                ((msScheduledUTC - msCurrentUTC) < (60000*10)) )
            {
              scheduleAfter(60000 * 10);
            }
            else if (shortRetry && ((msScheduledUTC - msCurrentUTC) < 60000))
            {
              scheduleAfter(60000);
            }
            else
            {
              scheduleAfter(msScheduledUTC - msCurrentUTC);
            }
          }
          else
          {
            // The scheduled time has passed or a call is pending. If the last call failed less
            // than 10 minutes ago the retry waits 10 minutes; otherwise it waits 1 minute with
            // shortRetry or 10 seconds without.
            if ( (lastCallStatus != LAST_CALL_STATUS_VALUES.LCS_COMPLETED_SUCCESSFULLY) &&
                ((msCurrentUTC - lastCallUTC) < (60000*10)) )
            {
              scheduleAfter(60000 * 10);
            }
            else if (shortRetry)
            {
              scheduleAfter(60000);
            }
            else
            {
              scheduleAfter(10000);
            }
          }
        }
      }
    }
    else
    {
      m_scheduled=true;
      if (shortRetry)
      {
        scheduleAfter(60000); // 1 minute forced delay
      }
      else
        if (callPending)
        {
          scheduleAfter(10000); // 10 seconds forced delay
        }
        else
        {
          scheduleAfter(0);
        }
    }
  }
  
  @Override
  public final void run()
  {
    // A call is already in progress on another thread, so this start only releases the wake locks
    // that startCall acquired for it.
    if (m_running.get())
    {
      CTMobileAndroid.getInstance().releaseWakeLocks();
    }
    else
    {
      m_running.set(true);
      
      // Prepares a Looper for this thread; startCall starts each call on a new thread.
      Looper.prepare();

      boolean dataCnxnAvailable;
      String deviceId;
      // Local ESN used for the device record; the field this.esn is tested separately below.
      String esn;

      try
      {
        // Set before any other step so awaitCallCompletion blocks from here until the finally
        // block counts it down.
        callLatch = new CountDownLatch(1);
        
        setAgentStatus(AGENT_STATUS_VALUES.AS_IN_CALL);
        AgentSettings.getInstance().setRestrictBgDataForCall(false);
        
        VersionHelper.getInstance().configure(CTMobileApplication.getContext(), "com.ralnetix.android.agent");
        
        CTMobileAndroid.getInstance().beginSession();

        AgentSettings.getInstance().setCallInSession(false);
        // The start time is saved before any network work, so startFeature can see a recent
        // attempt even if this call fails.
        lastCallTime = DateUtilsCommon.encodeDateAsUTC(DateUtilsCommon.getCurrentTimeUTC());
        storePersistentData();
        
        sslUtil.trustOurHost(soapTransport.getHostUrl(), fallbackHost, allowUntrustedHost);
        
        String pingUrlString = null;
        HttpURLConnection pingCnxn = null;
        boolean res = false;
        // Connects once to the service endpoint; the result is only logged, and the call goes on
        // either way.
        try
        {
          String hostUrl = soapTransport.getHostUrl().toLowerCase();
          URL pingUrl = new URL(hostUrl + "/AgentManagement.svc");
          pingUrlString = pingUrl.toString();
          pingCnxn = (HttpURLConnection) pingUrl.openConnection();
          pingCnxn.connect();
          pingCnxn.disconnect();
          pingCnxn = null;
          res = true;
        }
        catch (Exception httpEx)
        {
          // A failed connection test is only logged
        }
        finally
        {
          if (pingCnxn != null)
          {
            pingCnxn.disconnect();
            pingCnxn = null;
          }
          LogUtilCommon.getInstance().log(Log.DEBUG, "Try to connect to " + pingUrlString + " : " + res);
        }
        
        dataCnxnAvailable = DeviceUtil.isDataCnxnAvailable(CTMobileApplication.getContext());
        LogUtilCommon.getInstance().log(Log.DEBUG,  m_featureName + " Start of call: network connected: " + dataCnxnAvailable);
        // Without a network the thread waits up to 30 seconds; doCnxnActiveWork counts this latch
        // down when a connection becomes active, ending the wait early.
        if(!dataCnxnAvailable)
        {
          try
          {
            // If the network isn't available, wait at most 30 seconds for a connection to become active.
            connectionLatch = new CountDownLatch(1);
            connectionLatch.await(30L, TimeUnit.SECONDS);
          }
          catch(InterruptedException InternalException)
          {
          }
          if(!DeviceUtil.isDataCnxnAvailable(CTMobileApplication.getContext()))
          {
            // Still no connection after the wait, so the call is rebooked and ends here; the
            // finally block still runs.
            int iTime = rescheduleOnNoConnection();
            Exception e = new Exception(m_featureName + " No cnxn available. Reschedule call for " + iTime + " minutes time.");
            CTMobileAndroid.reportError(e);
            LogUtilCommon.getInstance().log(Log.DEBUG, e.getMessage());
            
            setAgentStatus(AGENT_STATUS_VALUES.AS_IDLE);

            return;
          }
        }

        deviceId = AgentPSHelper.getInstance(CTMobileApplication.getContext()).getDeviceId();
    
        // A missing device id is reported, and the call goes on with a null id.
        if (deviceId == null)
        {
          Exception e = new Exception(CTMobileApplication.getContext().getString(StringIds.deviceIdMissing));
          CTMobileAndroid.reportError(e);
        }
    
        esn = getEsn();
      
        // No server-assigned ESN means the device has not received one, so any stored key is
        // dropped and activation runs again below.
        if (this.esn == null)
        {
          encryptionKey = null;
          storePersistentData();
        }
      
        device = DeviceUtil.GenerateAndroidDevice(CTMobileApplication.getContext(), esn, deviceId);
        
        CommandList commandList;
        // The removal engine is asked first. On IOException the fallback IP from the settings is
        // sent to every transport and the request is retried once; a second failure goes to the
        // general catch.
        try
        {
          commandList = callEngine.fetchCommands(device);
        }
        catch (IOException e)
        {
          String fallbackIp = AgentSettings.getInstance().getHostIpAddrForCalls();
          LogUtilCommon.getInstance().log(Log.DEBUG, "URL with fallback IP Address is: " + fallbackIp);
          CTMobileAndroid.getInstance();
          CTMobileAndroid.propagateHostIp(fallbackIp);
          commandList = callEngine.fetchCommands(device);
        }
  
        if (commandList != null)
        {
          if (commandList.Commands != null)
          {
            for (int i = 0; i < commandList.Commands.length; i++)
            {
              statusDetail = String.format(CTMobileAndroid.getInstance().getString(StringIds.handlingCommandFormat), callEngine.getFeatureName(), commandList.Commands[i].Name);
              setAgentStatus(AGENT_STATUS_VALUES.AS_OTHER);
              dispatchCommand(callEngine, commandList.Commands[i]);
            }
          }
        }
  
        // Stop here if the agent is set for removal
        if (callEngine.getScheduled())
        {
          setAgentStatus(AGENT_STATUS_VALUES.AS_SET_FOR_REMOVAL);
          setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_COMPLETED_SUCCESSFULLY);
          return;
        }
  
        // Activation runs only while no key is held. The key in the reply is persisted, so later
        // calls skip this request.
        if (encryptionKey == null)
        {
          LogUtilCommon.getInstance().log(Log.DEBUG,  "Activating device");
          setAgentStatus(AGENT_STATUS_VALUES.AS_ACTIVATING);
          SoapTransport transport = soapTransport;
          AndroidDevice currentDevice = device;
          ElementDefinition activateRequest = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "Activate"));
          activateRequest.setName("ICore/");
          activateRequest.addChild("device", currentDevice);
          ElementDefinition activateResponse = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivateResponse"));
          activateResponse.setValue(new Activation());
          transport.invoke(activateRequest, activateResponse);
          encryptionKey = ((Activation)activateResponse.getValue()).Key;
          storePersistentData();
        }
  
        setAgentStatus(AGENT_STATUS_VALUES.AS_INITIATING_SESSION);
        
        SoapTransport transport = soapTransport;
        AndroidDevice currentDevice = device;
        ElementDefinition beginRequest = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "BeginSession"));
        beginRequest.setName("ICore/");
        beginRequest.addChild("device", currentDevice);
        ElementDefinition beginResponse = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "BeginSessionResponse"));
        beginResponse.setValue(new Session());
        transport.invoke(beginRequest, beginResponse);
        // The session must exist before the loop below, since each feature's getCommands and
        // handleCommand receive it.
        session = (Session)beginResponse.getValue();
        
        // Decrypt the session token with the activation key and the device id
        String deviceSignature = AgentPSHelper.getInstance(CTMobileApplication.getContext()).getDeviceId();
        
        // The decryption uses the activation key, so the key from activation must already be set
        // when this line runs.
        session.Token = Crypt.cryptValue(encryptionKey, session.Token, Cipher.DECRYPT_MODE, "DESede/CBC/NoPadding", deviceSignature);
      
        Session sess = session;
        
        CTMobileAndroid.getInstance();
        CTMobileAndroid.clearSettings();
        
        AgentSettings.getInstance().setCallInSession(true);

        LogUtilCommon.getInstance().log(Log.DEBUG, "Successfully executed BeginSession.");

        // Features run in the order of CTMobileAndroid.features; a SOAP fault in any of them skips
        // the rest and EndSession.
        for (int i = 0; i < CTMobileAndroid.features.size(); i++)
        {
          AbstractFeature feature = CTMobileAndroid.features.elementAt(i);
          
          statusDetail = String.format(CTMobileAndroid.getInstance().getString(StringIds.gettingCommandsFormat), feature.getFeatureName());
          setAgentStatus(AGENT_STATUS_VALUES.AS_OTHER);
          commandList = fetchCommands(feature);
          
          if (commandList != null)
          {
            if (commandList.Commands != null)
            {
              for (int j = 0; j < commandList.Commands.length; j++)
              {
                statusDetail = String.format(CTMobileAndroid.getInstance().getString(StringIds.handlingCommandFormat), feature.getFeatureName(), commandList.Commands[j].Name);
                setAgentStatus(AGENT_STATUS_VALUES.AS_OTHER);
                dispatchCommand(feature, commandList.Commands[j]);
              }
            }
          }
        }
        
        setAgentStatus(AGENT_STATUS_VALUES.AS_ENDING_SESSION);
        
        SoapTransport transport2 = soapTransport;
        Session   currentSession = session;
        ElementDefinition endRequest = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "EndSession"));
        endRequest.setName("ICore/");
        endRequest.addChild("session", currentSession);
        ElementDefinition endResponse = new ElementDefinition(new QualifiedName("http://ctmobile.ralnetix.com/", "EndSessionResponse"));
        // The reply holds the server's next call time as a Calendar.
        endResponse.setValue(TypeDefinition.fromObject(Calendar.getInstance()));
        transport2.invoke(endRequest, endResponse);
                                                             
        Calendar nextCall = (Calendar)endResponse.getValue().getContainer().beforeProcess();

        // The delay is taken against the transport's clock, not the device clock. Example: next
        // call at 12:00:00 with transport time 11:30:00 gives 1800000 ms.
        long nDeviceTimeUTC = soapTransport.getCurrentTimeMillis();
      
        scheduleAfter(nextCall.getTimeInMillis() - nDeviceTimeUTC);
        
        AgentSettings.getInstance().setCallInSession(false);

        LogUtilCommon.getInstance().log(Log.DEBUG, "Successfully executed EndSession. Call completed successfully.");

        setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_COMPLETED_SUCCESSFULLY);
        setAgentStatus(AGENT_STATUS_VALUES.AS_IDLE);
        AgentSettings.getInstance().setMissedCall(false);
        storePersistentData();                  
      
      }
      catch (SOAPFaultException soapFaultException)
      {
        CTMobileAndroid.reportError(soapFaultException);
        if (soapFaultException.m_detailObject != null)
        {
          if (soapFaultException.m_detailObject instanceof CallFault)
          {
            CallFault faultObj = (CallFault) soapFaultException.m_detailObject;
            Calendar nextCall = faultObj.NextCall;
      
            long nDeviceTimeUTC = soapTransport.getCurrentTimeMillis();
            long localTimeOffset = nextCall.getTimeInMillis() - nDeviceTimeUTC;
            scheduleAfter(localTimeOffset);
            
            setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_AUTHENTICATION_ERROR);
          }
          else
            if (soapFaultException.m_detailObject instanceof ActivationFault)
            {
              // Clear the key so the next call activates again; retry in 10 minutes
              encryptionKey = null;
              scheduleAfter(600000);
      
              setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_ACTIVATION_ERROR);
            }
            else
              if (soapFaultException.m_detailObject instanceof SessionFault)
              {
                scheduleAfter(600000);
      
                setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_SESSION_EXPIRED);
              }
              else
              {
                scheduleAfter(600000);
                
                setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_CALL_FAILED);
              }
        }
        else
        {
          scheduleAfter(600000);

          setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_SERVICE_ERROR);
        }
        
        setAgentStatus(AGENT_STATUS_VALUES.AS_IDLE);
      } 
      catch(Exception e)
      {
        rescheduleOnNoConnection();
        CTMobileAndroid.reportError(e);
      
        setAgentStatus(AGENT_STATUS_VALUES.AS_IDLE);
      } finally
      {
        CTMobileAndroid.getInstance();
        CTMobileAndroid.propagateHostIp(null);
        m_running.set(false);
        callLatch.countDown();
        
        CTMobileAndroid.getInstance().endSession();
        CTMobileAndroid.getInstance().releaseWakeLocks();
      }
    }
  }

  /**
   * Blocks until the running call finishes; returns at once if no call has started, as the latch
   * count is then zero.
   */
  public final void awaitCallCompletion()
  {
    try
    {
      callLatch.await();
    }
    catch (InterruptedException e)
    {
      CTMobileAndroid.reportError(e);
    }
  }

  /**
   * Returns the delay in minutes. The first miss sets the missed call flag and retries in 10
   * minutes; while the flag stays set, each later miss waits 1440 minutes (86400000 ms).
   * doCnxnActiveWork and a successful call clear the flag.
   */
  private int rescheduleOnNoConnection()
  {
    int nNoConnTimeInMinutes = 1440;
    
    if (AgentSettings.getInstance().isMissedCall())
    {
      nNoConnTimeInMinutes = 1440;
    }
    else
    {
      AgentSettings.getInstance().setMissedCall(true);
      nNoConnTimeInMinutes = 10;
    }

    scheduleAfter(60000 * nNoConnTimeInMinutes);

    setLastCallStatus(LAST_CALL_STATUS_VALUES.LCS_CALL_FAILED);
    storePersistentData();
      
    return nNoConnTimeInMinutes;
  }
  
  /**
   * Wake locks are acquired here and released in run, either in its finally block or at once when
   * a call is already running.
   */
  public final void startCall()
  {
    LogUtilCommon.getInstance().log(Log.DEBUG, "FeatureReceiver: About to start feature: " + getFeatureName());
    CTMobileAndroid.getInstance().acquireWakeLocks();
    Thread coreThread = new Thread(m_me);
    coreThread.setName(m_me.getFeatureName());
    coreThread.start();
  }
  
  /**
   * While a call is running only the flag is set; the scheduled time is left unchanged.
   */
  public final void scheduleNow()
  {
    m_scheduled=true;
    if (! m_running.get())
    {
      scheduleAfter(0);
      storePersistentData();
    }
  }
  
  public final String getEsn()
  {
    String str =defaultEsn;
      
    if (this.esn != null)
    {
      str = this.esn;
    }
    
    return str;
  }
  
  /**
   * With no call made yet, the current UTC time is returned instead of the notSet text.
   */
  public final String getLastCallTimeUtc()
  {
    String lastCall = lastCallTime;

    if (lastCallTime.compareToIgnoreCase(CTMobileAndroid.getInstance().getString(StringIds.notSet)) == 0)
    {
      lastCall = DateUtilsCommon.encodeDateAsUTC(DateUtilsCommon.getCurrentTimeUTC());
    }

    return lastCall;
  }

  /**
   * Returns the notSet text unchanged when no call has been made, else the stored UTC time
   * converted to local time.
   */
  public final String getLastCallTimeLocal()
  {
    String lastCall = lastCallTime;

    if (lastCallTime.compareToIgnoreCase(CTMobileAndroid.getInstance().getString(StringIds.notSet)) != 0)
    {
      lastCall = DateUtilsCommon.encodeDateAsLocalTime(DateUtilsCommon.decodeUTCDateAsCalendar(lastCallTime));
    }

    return lastCall;
  }

  /**
   * Decodes m_scheduledTime without a notSet check, unlike adjustStoredTimes and startFeature.
   */
  public final String getScheduledTimeLocal()
  {
    String localSchedTime =  DateUtilsCommon.encodeDateAsLocalTime(DateUtilsCommon.decodeUTCDateAsCalendar(m_scheduledTime));
    return localSchedTime;
  }

  public final int getAgentStatusCode()
  {
    return agentStatus.getValue();
  }

  /**
   * Maps each status to its localized text; AS_OTHER shows the detail set by run, such as the
   * feature and command being handled.
   */
  public final String getAgentStatusText()
  {
    String str;
    
    switch (agentStatus)
    {
      case AS_ACTIVATING:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusActivating);
        break;
      case AS_IDLE:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusIdle);
        break;
      case AS_ENDING_SESSION:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusEndingSession);
        break;
      case AS_IN_CALL:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusInCall);
        break;
      case AS_INITIATING_SESSION:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusInitiatingSession);
        break;
      case AS_NOT_SET:
        str = CTMobileAndroid.getInstance().getString(StringIds.notSet);
        break;
      case AS_SET_FOR_REMOVAL:
        str = CTMobileAndroid.getInstance().getString(StringIds.agentStatusSetForRemoval);
        break;
      case AS_OTHER:
        str = statusDetail;
        break;
      default:
        str = CTMobileAndroid.getInstance().getString(StringIds.notSet);
        break;
    }
    
    return str;
  }

  public final int getLastCallStatusCode()
  {
    return lastCallStatus.getValue();
  }

  public final String getLastCallStatusText()
  {
    String str;
    
    switch (lastCallStatus)
    {
      case LCS_ACTIVATION_ERROR:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallActivationError);
        break;
      case LCS_AUTHENTICATION_ERROR:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallAuthenticationError);
        break;
      case LCS_CALL_FAILED:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallFailed);
        break;
      case LCS_COMPLETED_SUCCESSFULLY:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallCompletedSuccessfully);
        break;
      case LCS_SESSION_EXPIRED:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallSessionExpired);
        break;
      case LCS_SERVICE_ERROR:
        str = CTMobileAndroid.getInstance().getString(StringIds.lastCallServiceError);
        break;
      case LCS_NOT_SET:
        str = CTMobileAndroid.getInstance().getString(StringIds.notSet);
        break;
      default:
        str = CTMobileAndroid.getInstance().getString(StringIds.notSet);
        break;
    }
    
    return str;
  }

  public final String getHostUrl()
  {
    return soapTransport.getHostUrl();
  }
  
  public final byte[] getEncryptionKey()
  {
    return encryptionKey;
  }
  
  /**
   * Books the next call at the current UTC time plus the offset in milliseconds. The offset can be
   * negative when a server time or the scheduled time has already passed.
   */
  private void scheduleAfter(long timeOffset)
  {
    Calendar schedTime = DateUtilsCommon.getCurrentTimeUTC();
    schedTime.setTimeInMillis(schedTime.getTimeInMillis() + timeOffset);
    scheduleFor(schedTime);
  }
  
  @Override
  protected final void doCnxnActiveWork()
  {
    connectionLatch.countDown();
    if (AgentSettings.getInstance().isMissedCall())
    {
      AgentSettings.getInstance().setMissedCall(false);
      if (AgentSettings.getInstance().isCallInSession())
      {
        scheduleAfter(600000); // 10 minutes
        AgentSettings.getInstance().setCallInSession(false);
      } else
      {
        scheduleAfter(0); // Do it as soon as we can
      }
    }

  }

  /**
   * The numbers in parentheses are the codes returned by getAgentStatusCode; they are separate
   * from the ordinal values.
   */
  enum AGENT_STATUS_VALUES
  {
    AS_IDLE (0),
    AS_IN_CALL (1),
    AS_ACTIVATING (2),
    AS_INITIATING_SESSION (3),
    AS_ENDING_SESSION (4),
    AS_NOT_SET (5),
    AS_SET_FOR_REMOVAL (6),
    AS_OTHER (7);
 
    private int m_value;

    AGENT_STATUS_VALUES(int valueIn)
    {
      this.m_value = valueIn;
    }

    public int getValue()
    {
      return m_value;
    }
  }

  /**
   * The numbers in parentheses are the codes returned by getLastCallStatusCode.
   */
  enum LAST_CALL_STATUS_VALUES
  {
    LCS_NOT_SET (0),
    LCS_COMPLETED_SUCCESSFULLY (1),
    LCS_CALL_FAILED (2),
    LCS_AUTHENTICATION_ERROR (3),
    LCS_ACTIVATION_ERROR (4),
    LCS_SESSION_EXPIRED (5),
    LCS_SERVICE_ERROR (6);
 
    private int m_value;

    LAST_CALL_STATUS_VALUES(int valueIn)
    {
      this.m_value = valueIn;
    }

    public int getValue()
    {
      return m_value;
    }
  }
}
