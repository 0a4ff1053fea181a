/*
 * Builds a lookup table that pairs XML type names with Java class names, entirely at construction
 * time. Every entry combines one namespace URI shared by all calls with a local name, and maps it
 * to the class of the same simple name in this package, given as a string. The calls fall into
 * runs. Each run repeats some of a shared core of session, command-list, command, device and fault
 * names, and most runs add a few names of their own. As a result, most names are registered many
 * times, always with an identical target. Storage and lookup come from the inherited register
 * method and whatever reads the registry.
 */
package com.ralnetix.ws.gen;

import com.ralnetix.ws.QualifiedName;
import com.ralnetix.ws.TypeRegistry;

/**
 * Declared final, so the table cannot be extended by subclassing. Adding or changing a mapping
 * means editing the register calls in the constructor below. The class declares no fields or
 * methods of its own, so every pair it contributes goes through the superclass's register method,
 * and how pairs are stored, looked up or compared is decided there, not here.
 */
public final class CtMobileTypeRegistry extends TypeRegistry {
	/**
	 * The only constructor takes no arguments and does all the work, so an instance is fully
	 * populated as soon as new returns. There is no lazy filling and no later setup step for a
	 * caller to remember. Each new instance repeats more than four hundred register calls and
	 * allocates a fresh QualifiedName for every one of them. Code that needs the table often is
	 * better served by building it once and reusing that instance.
	 */
	public CtMobileTypeRegistry() {
		// Each call builds a new QualifiedName from the namespace string and a local name, then
		// hands it to register together with a fully qualified class name. The class is passed as
		// a string, not a class literal, so the compiler neither checks that the class exists nor
		// loads it here. A misspelled or renamed class is therefore not caught at build time. For
		// example, the local name Session is paired with the Session class in this package, and
		// that exact pairing recurs unchanged many times further down.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		// CommandList and Session appear in nearly every run below. Whenever one of them recurs,
		// its target class string is identical to this one. The repeats therefore never tie the
		// name to a different class; they only change how many times register receives the same
		// pair.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		// The command family starts here: Command, the specific command names, and the argument
		// and agent manifest and module names. These eleven names reappear together in most later
		// runs, sometimes in a different order. Changing the class string for any one of them
		// means changing every copy, so that no two calls pair the same name with different
		// classes.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		// The fault family, six names from CallFault to SessionFault, recurs in most runs. This
		// includes runs that carry no command names at all, such as the run that adds Activation.
		// Their order shifts from run to run. Since each call is independent of the others, that
		// order has no effect on which class a name is paired with.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// The device family, Device followed by nine platform-specific names, appears four times
		// in the constructor, each time as the same ten pairs in the same order. Names are passed
		// exactly as written, including mixed casing such as IOSDevice. Neither the compiler nor
		// this code alters the strings, so the local name and class string must each match their
		// counterparts character for character.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
		// ErrorReport and Error are registered only in this first run and nowhere else in the
		// constructor. Deleting these two calls would remove those pairs from the table entirely.
		// Because the target is a fully qualified string, the class named Error in this package
		// does not clash here with java.lang.Error. Java code that uses both must still qualify
		// one of them.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ErrorReport"), "com.ralnetix.ws.gen.ErrorReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Error"), "com.ralnetix.ws.gen.Error");
		// A second run begins, repeating the command, session and fault names already registered
		// above. Every repeated local name here carries the same class string as before. What
		// register does with a repeated key is decided in the superclass, not in this constructor.
		// Because all copies agree, that behaviour only matters once one copy is edited and the
		// others are not.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		// The data deletion report names appear only in this run: the report, its email account,
		// email and file entries, and a second report form. A name ending in a digit is a separate
		// local name mapped to its own class. DataDeleteReport and DataDeleteReport2 are therefore
		// two distinct keys with two distinct targets, not one name with a variant.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteReport"), "com.ralnetix.ws.gen.DataDeleteReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteEmailAccount"), "com.ralnetix.ws.gen.DataDeleteEmailAccount");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteEmail"), "com.ralnetix.ws.gen.DataDeleteEmail");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteFile"), "com.ralnetix.ws.gen.DataDeleteFile");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DataDeleteReport2"), "com.ralnetix.ws.gen.DataDeleteReport2");
		// DeleteDataCommand2 and DeleteDataCommand3 are likewise separate keys from
		// DeleteDataCommand, which is registered throughout the command family. Each maps to its
		// own class. A type named with the plain form and one named with a numbered form are
		// paired with different classes, and nothing in this code links the three.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand2"), "com.ralnetix.ws.gen.DeleteDataCommand2");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand3"), "com.ralnetix.ws.gen.DeleteDataCommand3");
		// A third run starts with Session and CommandList, repeats the full command and fault
		// families, and then adds the asset inventory names beginning at AssetReport. Only those
		// inventory names are new in this run.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// The asset inventory names, AssetReport through DeviceAdministrator, form a block of
		// twenty-six pairs. The whole block is registered twice, here and again near the end, with
		// identical names in identical order. If either copy is edited, the other must be edited
		// the same way, for the same reason as the other repeats.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AssetReport"), "com.ralnetix.ws.gen.AssetReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "EmailAccount"), "com.ralnetix.ws.gen.EmailAccount");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Hardware"), "com.ralnetix.ws.gen.Hardware");
		// Each hardware name from CPU onward is registered as its own pair. A specific name such
		// as RemovableStorageDevice is listed alongside StorageDevice rather than implied by it,
		// and this class contains no rule relating one name to another. A new kind of storage,
		// adapter or modem therefore needs its own register call, or the table has no entry for
		// it.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CPU"), "com.ralnetix.ws.gen.CPU");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "StorageDevice"), "com.ralnetix.ws.gen.StorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RemovableStorageDevice"), "com.ralnetix.ws.gen.RemovableStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "VolatileStorageDevice"), "com.ralnetix.ws.gen.VolatileStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "NonRemovableStorageDevice"), "com.ralnetix.ws.gen.NonRemovableStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Display"), "com.ralnetix.ws.gen.Display");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Peripheral"), "com.ralnetix.ws.gen.Peripheral");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSReceiver"), "com.ralnetix.ws.gen.GPSReceiver");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Camera"), "com.ralnetix.ws.gen.Camera");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "NetworkAdapter"), "com.ralnetix.ws.gen.NetworkAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BluetoothAdapter"), "com.ralnetix.ws.gen.BluetoothAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TelephoneNetworkAdapter"), "com.ralnetix.ws.gen.TelephoneNetworkAdapter");
		// iDENModem keeps its lower-case first letter in both the local name and the class string.
		// Neither is normalised anywhere in this code, so both must match the actual type name and
		// class name exactly, as every other pair must.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CDMAModem"), "com.ralnetix.ws.gen.CDMAModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "iDENModem"), "com.ralnetix.ws.gen.iDENModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GSMModem"), "com.ralnetix.ws.gen.GSMModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "EthernetAdapter"), "com.ralnetix.ws.gen.EthernetAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessEthernetAdapter"), "com.ralnetix.ws.gen.WirelessEthernetAdapter");
		// OperatingSystem, Software, Browser, DeviceProperty, AndroidApp and DeviceAdministrator
		// close the inventory block. Like the rest, each maps to the class of the same simple name
		// in this package, and each appears again only in the second copy of the block.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "OperatingSystem"), "com.ralnetix.ws.gen.OperatingSystem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Software"), "com.ralnetix.ws.gen.Software");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Browser"), "com.ralnetix.ws.gen.Browser");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceProperty"), "com.ralnetix.ws.gen.DeviceProperty");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidApp"), "com.ralnetix.ws.gen.AndroidApp");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceAdministrator"), "com.ralnetix.ws.gen.DeviceAdministrator");
		// This run opens with TrackLocationCommand instead of Session but carries the same
		// command, session and fault names as earlier runs. Only the location entries after the
		// faults are new.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		// The location names appear only in this run: the report, a general Sample, the GPS,
		// combined, location and wireless access point sample forms, and WirelessAccessPoint
		// itself. Each sample kind is its own key, and none is mapped through another. A further
		// sample kind would need its own register call to have an entry.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport"), "com.ralnetix.ws.gen.LocationReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Sample"), "com.ralnetix.ws.gen.Sample");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSSample"), "com.ralnetix.ws.gen.GPSSample");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CombinedSample"), "com.ralnetix.ws.gen.CombinedSample");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationSample"), "com.ralnetix.ws.gen.LocationSample");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPointSample"), "com.ralnetix.ws.gen.WirelessAccessPointSample");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPoint"), "com.ralnetix.ws.gen.WirelessAccessPoint");
		// LocationReport2, LocationReport3, CombinedSample2, WirelessAccessPointSample2 and
		// WirelessAccessPoint2 are separate keys from their unnumbered counterparts above. Each is
		// tied to its own class. Like all other entries, they are independent pairs, and the table
		// holds both the plain and the numbered name side by side.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport2"), "com.ralnetix.ws.gen.LocationReport2");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "LocationReport3"), "com.ralnetix.ws.gen.LocationReport3");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CombinedSample2"), "com.ralnetix.ws.gen.CombinedSample2");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPointSample2"), "com.ralnetix.ws.gen.WirelessAccessPointSample2");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessAccessPoint2"), "com.ralnetix.ws.gen.WirelessAccessPoint2");
		// This run consists of the device family, Activation and the fault family. It has no
		// command, session or command-list names at all, unlike most other runs.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
		// Activation is registered only here. The device names just above and the fault names just
		// below are also registered in other runs. Deleting this entire run would therefore remove
		// only the Activation pair from the table.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Activation"), "com.ralnetix.ws.gen.Activation");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// This run starts with Session and SetESNCommand, repeats the command family and
		// CommandList, and ends with a third copy of the device family. It contains no name that
		// has not already been registered earlier, so every call in it repeats an existing pair
		// with the same target.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
		// From CommandList through the six faults, this run again introduces nothing new. It adds
		// no pair that is not already present in identical form, whatever register does with
		// repeats.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// Starting at SetCMParametersCommand, this run covers only command, session, command-list
		// and fault names registered before. Each keeps its usual target class string.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// The device family appears here for the fourth and last time, followed by AgentSettings
		// and the fault family.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Device"), "com.ralnetix.ws.gen.Device");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IOSDevice"), "com.ralnetix.ws.gen.IOSDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ChromeDevice"), "com.ralnetix.ws.gen.ChromeDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidDevice"), "com.ralnetix.ws.gen.AndroidDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsCEDevice"), "com.ralnetix.ws.gen.WindowsCEDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WindowsMobileDevice"), "com.ralnetix.ws.gen.WindowsMobileDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "IntermecDevice"), "com.ralnetix.ws.gen.IntermecDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SkeyePadDevice"), "com.ralnetix.ws.gen.SkeyePadDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BlackBerryDevice"), "com.ralnetix.ws.gen.BlackBerryDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SymbianDevice"), "com.ralnetix.ws.gen.SymbianDevice");
		// AgentSettings is registered only here. It is the one pair in this run that is new to the
		// table; every other call in the run repeats an earlier pair.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentSettings"), "com.ralnetix.ws.gen.AgentSettings");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// From CommandWithArguments to RefurbishmentFault the usual core repeats. The run ends
		// with DeviceLockReport, the only new name it brings.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		// DeviceLockReport first appears here and is registered again, with the same target, at
		// the end of the next run. The calls between the two copies repeat the command, session,
		// command-list and fault names in the same order as the run just before. The two
		// DeviceLockReport calls therefore close two identical passes over the core.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceLockReport"), "com.ralnetix.ws.gen.DeviceLockReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		// This is the second DeviceLockReport pair, identical to the first. If the class behind it
		// is renamed, both calls need the new string; otherwise the two calls would pair one name
		// with different classes.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceLockReport"), "com.ralnetix.ws.gen.DeviceLockReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		// C2DMReport sits between Session and CommandList in a run that otherwise only repeats the
		// core, and it is the only new name here. The digit and capital letters are part of both
		// the local name and the class string exactly as written.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "C2DMReport"), "com.ralnetix.ws.gen.C2DMReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		// GCMReport plays the same part in this run that C2DMReport plays in the one before: one
		// new pair surrounded by repeated core names. The two are separate keys with separate
		// classes, so the table holds both only because both calls are present.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GCMReport"), "com.ralnetix.ws.gen.GCMReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		// PersistenceReport and APSAppProfile are the two new names in this run, each registered
		// only here. The command and fault calls around them repeat earlier pairs unchanged.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "PersistenceReport"), "com.ralnetix.ws.gen.PersistenceReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "APSAppProfile"), "com.ralnetix.ws.gen.APSAppProfile");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// This run repeats the core families and then the whole asset inventory block a second
		// time. It therefore introduces no pair that is not already registered above.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// This is the second copy of the twenty-six inventory pairs, in the same order as the
		// first. Any edit to one copy should be mirrored in the other, so that the two never pair
		// a name with different classes.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AssetReport"), "com.ralnetix.ws.gen.AssetReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "EmailAccount"), "com.ralnetix.ws.gen.EmailAccount");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Hardware"), "com.ralnetix.ws.gen.Hardware");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CPU"), "com.ralnetix.ws.gen.CPU");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "StorageDevice"), "com.ralnetix.ws.gen.StorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RemovableStorageDevice"), "com.ralnetix.ws.gen.RemovableStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "VolatileStorageDevice"), "com.ralnetix.ws.gen.VolatileStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "NonRemovableStorageDevice"), "com.ralnetix.ws.gen.NonRemovableStorageDevice");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Display"), "com.ralnetix.ws.gen.Display");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Peripheral"), "com.ralnetix.ws.gen.Peripheral");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GPSReceiver"), "com.ralnetix.ws.gen.GPSReceiver");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Camera"), "com.ralnetix.ws.gen.Camera");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "NetworkAdapter"), "com.ralnetix.ws.gen.NetworkAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "BluetoothAdapter"), "com.ralnetix.ws.gen.BluetoothAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TelephoneNetworkAdapter"), "com.ralnetix.ws.gen.TelephoneNetworkAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CDMAModem"), "com.ralnetix.ws.gen.CDMAModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "iDENModem"), "com.ralnetix.ws.gen.iDENModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "GSMModem"), "com.ralnetix.ws.gen.GSMModem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "EthernetAdapter"), "com.ralnetix.ws.gen.EthernetAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "WirelessEthernetAdapter"), "com.ralnetix.ws.gen.WirelessEthernetAdapter");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "OperatingSystem"), "com.ralnetix.ws.gen.OperatingSystem");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Software"), "com.ralnetix.ws.gen.Software");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Browser"), "com.ralnetix.ws.gen.Browser");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceProperty"), "com.ralnetix.ws.gen.DeviceProperty");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AndroidApp"), "com.ralnetix.ws.gen.AndroidApp");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeviceAdministrator"), "com.ralnetix.ws.gen.DeviceAdministrator");
		// Beginning with SetESNCommand, this run holds only command, session, command-list and
		// fault names that are already registered, each with the same class string as elsewhere.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		// The final run places KNOXReport, registered only here, among one more pass over Session,
		// CommandList, the command family and the fault family.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Session"), "com.ralnetix.ws.gen.Session");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "KNOXReport"), "com.ralnetix.ws.gen.KNOXReport");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandList"), "com.ralnetix.ws.gen.CommandList");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Command"), "com.ralnetix.ws.gen.Command");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CTESCommand"), "com.ralnetix.ws.gen.CTESCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "InstallAgentCommand"), "com.ralnetix.ws.gen.InstallAgentCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentManifest"), "com.ralnetix.ws.gen.AgentManifest");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "AgentModule"), "com.ralnetix.ws.gen.AgentModule");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "DeleteDataCommand"), "com.ralnetix.ws.gen.DeleteDataCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "TrackLocationCommand"), "com.ralnetix.ws.gen.TrackLocationCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandWithArguments"), "com.ralnetix.ws.gen.CommandWithArguments");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandArgument"), "com.ralnetix.ws.gen.CommandArgument");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetESNCommand"), "com.ralnetix.ws.gen.SetESNCommand");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SetCMParametersCommand"), "com.ralnetix.ws.gen.SetCMParametersCommand");
		// The last six fault pairs end the constructor. No call uses anything produced by an
		// earlier one, so the order of calls does not change which class each name is paired with.
		// Order could matter only through register itself, for example if it handled the first or
		// the last occurrence of a key differently.
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "SessionFault"), "com.ralnetix.ws.gen.SessionFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "Fault"), "com.ralnetix.ws.gen.Fault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "ActivationFault"), "com.ralnetix.ws.gen.ActivationFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CallFault"), "com.ralnetix.ws.gen.CallFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "CommandFault"), "com.ralnetix.ws.gen.CommandFault");
		register(new QualifiedName("http://ctmobile.ralnetix.com/", "RefurbishmentFault"), "com.ralnetix.ws.gen.RefurbishmentFault");
	}
}
