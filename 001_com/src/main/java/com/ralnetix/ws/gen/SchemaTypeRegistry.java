package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeRegistry;

/**
 * Maps each schema type name in the one namespace used here to the fully qualified name of the
 * Java class in this package that represents it. The class is final, so new types are added by
 * editing this constructor, not by subclassing.
 */
public final class SchemaTypeRegistry extends TypeRegistry
{
  /**
   * All 412 register calls run in the constructor, so every new instance repeats the whole list in
   * source order. Many names occur more than once. Every repeat of a name gives the same class
   * string as its first occurrence, so no later call points a name at a different class.
   */
  public SchemaTypeRegistry()
  {
    // Every entry follows one pattern. The namespace is always the same URI, and the local name
    // always equals the simple name of the target class. Class names are plain strings, so the
    // compiler does not check them. Renaming or moving a class in com.ralnetix.ws.gen means
    // editing every string that names it, including each repeated copy further down. XML names are
    // case-sensitive, so the local name must match the schema spelling exactly, letter for letter.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    // The six fault names are registered as separate entries. Fault is listed alongside CallFault,
    // ActivationFault, CommandFault, RefurbishmentFault and SessionFault. Each one needs its own
    // line for its name to appear here.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    // The device names each get their own line, from the general Device through the
    // platform-specific ones. Each name maps only to its own class.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
    // ErrorReport and Error appear only in this first block.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ErrorReport"), "com.ralnetix.ws.gen.ErrorReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Error"), "com.ralnetix.ws.gen.Error");
    // From here the shared command, session and fault names repeat with the same class strings as
    // above. The order within a repeated group varies from block to block, but every name still
    // maps to the class of the same name.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    // The data-delete types begin here. A numeric suffix is part of the local name.
    // DataDeleteReport and DataDeleteReport2 are therefore distinct keys with distinct classes,
    // and so are DeleteDataCommand, DeleteDataCommand2 and DeleteDataCommand3. Dropping or
    // changing a suffix in either the name or the class string breaks that pairing.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteReport"), "com.ralnetix.ws.gen.DataDeleteReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteEmailAccount"), "com.ralnetix.ws.gen.DataDeleteEmailAccount");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteEmail"), "com.ralnetix.ws.gen.DataDeleteEmail");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteFile"), "com.ralnetix.ws.gen.DataDeleteFile");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteReport2"), "com.ralnetix.ws.gen.DataDeleteReport2");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand2"), "com.ralnetix.ws.gen.DeleteDataCommand2");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand3"), "com.ralnetix.ws.gen.DeleteDataCommand3");
    // Another repeat of the shared session, command and fault names. Each string here is the same
    // as in the first block.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    // The asset inventory types begin here, from AssetReport through DeviceAdministrator. The same
    // run of 25 names appears again further down with the same class strings. A change to one run
    // has to be made to the other as well, or the two copies will disagree.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AssetReport"), "com.ralnetix.ws.gen.AssetReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "EmailAccount"), "com.ralnetix.ws.gen.EmailAccount");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Hardware"), "com.ralnetix.ws.gen.Hardware");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CPU"), "com.ralnetix.ws.gen.CPU");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "StorageDevice"), "com.ralnetix.ws.gen.StorageDevice");
    // The three storage kinds are separate names with separate classes. Each is listed next to the
    // general StorageDevice, not in its place.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RemovableStorageDevice"), "com.ralnetix.ws.gen.RemovableStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "VolatileStorageDevice"), "com.ralnetix.ws.gen.VolatileStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "NonRemovableStorageDevice"), "com.ralnetix.ws.gen.NonRemovableStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Display"), "com.ralnetix.ws.gen.Display");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Peripheral"), "com.ralnetix.ws.gen.Peripheral");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSReceiver"), "com.ralnetix.ws.gen.GPSReceiver");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Camera"), "com.ralnetix.ws.gen.Camera");
    // The adapter names are all registered on their own lines. The general NetworkAdapter and
    // TelephoneNetworkAdapter are listed alongside the specific modem and Ethernet kinds.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "NetworkAdapter"), "com.ralnetix.ws.gen.NetworkAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BluetoothAdapter"), "com.ralnetix.ws.gen.BluetoothAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TelephoneNetworkAdapter"), "com.ralnetix.ws.gen.TelephoneNetworkAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CDMAModem"), "com.ralnetix.ws.gen.CDMAModem");
    // The lowercase first letter is kept in both the local name and the class name. The two
    // strings must stay identical in case for the pattern in this file to hold.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "iDENModem"), "com.ralnetix.ws.gen.iDENModem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GSMModem"), "com.ralnetix.ws.gen.GSMModem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "EthernetAdapter"), "com.ralnetix.ws.gen.EthernetAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessEthernetAdapter"), "com.ralnetix.ws.gen.WirelessEthernetAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "OperatingSystem"), "com.ralnetix.ws.gen.OperatingSystem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Software"), "com.ralnetix.ws.gen.Software");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Browser"), "com.ralnetix.ws.gen.Browser");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceProperty"), "com.ralnetix.ws.gen.DeviceProperty");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidApp"), "com.ralnetix.ws.gen.AndroidApp");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceAdministrator"), "com.ralnetix.ws.gen.DeviceAdministrator");
    // Another repeat of the shared names. It starts with TrackLocationCommand rather than Session,
    // and it is otherwise the same set with the same class strings.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    // The location types begin here: the report, the general Sample, and the sample and
    // access-point kinds.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport"), "com.ralnetix.ws.gen.LocationReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Sample"), "com.ralnetix.ws.gen.Sample");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSSample"), "com.ralnetix.ws.gen.GPSSample");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CombinedSample"), "com.ralnetix.ws.gen.CombinedSample");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationSample"), "com.ralnetix.ws.gen.LocationSample");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPointSample"), "com.ralnetix.ws.gen.WirelessAccessPointSample");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPoint"), "com.ralnetix.ws.gen.WirelessAccessPoint");
    // LocationReport2 and LocationReport3 are distinct local names from LocationReport, each with
    // a class of the same suffixed name. CombinedSample2, WirelessAccessPointSample2 and
    // WirelessAccessPoint2 follow the same rule. The unsuffixed forms above stay registered on
    // their own lines.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport2"), "com.ralnetix.ws.gen.LocationReport2");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport3"), "com.ralnetix.ws.gen.LocationReport3");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CombinedSample2"), "com.ralnetix.ws.gen.CombinedSample2");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPointSample2"), "com.ralnetix.ws.gen.WirelessAccessPointSample2");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPoint2"), "com.ralnetix.ws.gen.WirelessAccessPoint2");
    // The device names repeat here with the same class strings as in the first block.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
    // Activation appears only here. The fault and session names after it repeat earlier entries
    // unchanged.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Activation"), "com.ralnetix.ws.gen.Activation");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    // A second run of the device names within the same stretch. Each string equals the one a few
    // lines above.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    // The device names repeat once more, again with the same class strings.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
    // AgentSettings appears only here. It is followed by a repeat of the fault and command names.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentSettings"), "com.ralnetix.ws.gen.AgentSettings");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    // DeviceLockReport is registered here. It is registered again after the next repeat of the
    // shared names, with the same class string.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceLockReport"), "com.ralnetix.ws.gen.DeviceLockReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    // This is the second DeviceLockReport entry. It is identical to the earlier one, so it adds no
    // new mapping.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceLockReport"), "com.ralnetix.ws.gen.DeviceLockReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    // C2DMReport appears only here. It sits among another full repeat of the session, command and
    // fault names.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "C2DMReport"), "com.ralnetix.ws.gen.C2DMReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    // GCMReport appears only here. Its neighbours repeat earlier entries with the same class
    // strings.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GCMReport"), "com.ralnetix.ws.gen.GCMReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    // PersistenceReport and APSAppProfile each appear only here, and both follow the same pattern
    // of local name equal to class name.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "PersistenceReport"), "com.ralnetix.ws.gen.PersistenceReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "APSAppProfile"), "com.ralnetix.ws.gen.APSAppProfile");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    // This repeats the 25-name asset inventory run from AssetReport through DeviceAdministrator,
    // name for name and string for string, as listed earlier.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AssetReport"), "com.ralnetix.ws.gen.AssetReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "EmailAccount"), "com.ralnetix.ws.gen.EmailAccount");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Hardware"), "com.ralnetix.ws.gen.Hardware");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CPU"), "com.ralnetix.ws.gen.CPU");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "StorageDevice"), "com.ralnetix.ws.gen.StorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RemovableStorageDevice"), "com.ralnetix.ws.gen.RemovableStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "VolatileStorageDevice"), "com.ralnetix.ws.gen.VolatileStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "NonRemovableStorageDevice"), "com.ralnetix.ws.gen.NonRemovableStorageDevice");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Display"), "com.ralnetix.ws.gen.Display");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Peripheral"), "com.ralnetix.ws.gen.Peripheral");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSReceiver"), "com.ralnetix.ws.gen.GPSReceiver");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Camera"), "com.ralnetix.ws.gen.Camera");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "NetworkAdapter"), "com.ralnetix.ws.gen.NetworkAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "BluetoothAdapter"), "com.ralnetix.ws.gen.BluetoothAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TelephoneNetworkAdapter"), "com.ralnetix.ws.gen.TelephoneNetworkAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CDMAModem"), "com.ralnetix.ws.gen.CDMAModem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "iDENModem"), "com.ralnetix.ws.gen.iDENModem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "GSMModem"), "com.ralnetix.ws.gen.GSMModem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "EthernetAdapter"), "com.ralnetix.ws.gen.EthernetAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessEthernetAdapter"), "com.ralnetix.ws.gen.WirelessEthernetAdapter");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "OperatingSystem"), "com.ralnetix.ws.gen.OperatingSystem");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Software"), "com.ralnetix.ws.gen.Software");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Browser"), "com.ralnetix.ws.gen.Browser");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceProperty"), "com.ralnetix.ws.gen.DeviceProperty");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidApp"), "com.ralnetix.ws.gen.AndroidApp");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceAdministrator"), "com.ralnetix.ws.gen.DeviceAdministrator");
    // Another repeat of the shared names, this time starting with SetESNCommand. Each name still
    // maps to the class of the same name.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
    // KNOXReport appears only here. The shared names around it match every earlier copy.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "KNOXReport"), "com.ralnetix.ws.gen.KNOXReport");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
    // This is the last entry. Any new schema type belongs inside this constructor, using the same
    // namespace URI and a class name that matches the local name exactly.
    this.register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
  }
}
