/*
 * Gathers one CPU entry and the device's RAM figures into private fields that an enclosing object
 * can serialize. populateFileSystemFields runs the CPU step first, then the RAM step, and each
 * step reports its own exceptions through CTMobileAndroid instead of throwing. CPU values come
 * from DeviceInfoHelper, and RAM values come from parsing /proc/meminfo.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

import com.ralnetix.android.agent.ctes.v1.DeviceInfoHelper;
import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.StringTokenizer;

public class FileSystem {

	private static final String CPU_FREQ_MAX_FREQ_FILENAME="cpuinfo_max_freq";
	private static final String CPU_FREQ_MIN_FREQ_FILENAME="cpuinfo_min_freq";
	
	private ArrayList<CpuData> Cpu;
	private Long ram_capacity_kb;
	private Long ram_available_kb;
	private String cpu_description;

	
	public void populateFileSystemFields(){
		try {
			populateCPUFields();
			populateRAMFields();
		} catch ( Exception ex ) {
			CTMobileAndroid.reportError( ex);
		}
	}

	private void populateCPUFields() {
		try {
			// At present we only populate a single Cpu List item.
			CpuData cpuData = new CpuData();
			cpuData.setDescription(DeviceInfoHelper.getCpuModel());
			cpuData.setMax_freq_khz(DeviceInfoHelper.getCpuFreq(CPU_FREQ_MAX_FREQ_FILENAME));
			cpuData.setMin_freq_khz(DeviceInfoHelper.getCpuFreq(CPU_FREQ_MIN_FREQ_FILENAME));
			// The list is created on first use and never cleared, so each call appends one more
			// entry. It stays null if an exception occurs before this point.
			if ( this.Cpu == null ) {
				this.Cpu = new ArrayList<CpuData>();
			}
			this.Cpu.add(cpuData);
		} catch ( Exception ex ) {
			CTMobileAndroid.reportError( ex);
		}
		
	}

	private void populateRAMFields() {
		try {
			Long ram_capacity;
			Long ram_available;
			Scanner scanner = null;
			ram_capacity = null; 
			ram_available = null;
			try {
				File f = new File( "/proc/meminfo");
				if ( f.exists() ) {
					scanner = new Scanner( f);
					// Scanning stops once both values are found or the file ends. If the file does
					// not exist, both values stay null.
					while ( scanner.hasNextLine() && ((ram_capacity == null) || (ram_available == null)) ) {
						String s = scanner.nextLine();
						if ( s.toLowerCase().trim().startsWith("memtotal") ) {
							// A line such as "MemTotal:  3844232 kB" splits on whitespace into
							// three tokens. The label fails to parse and is skipped, so the first
							// numeric token, 3844232, is taken as the value in kilobytes.
							StringTokenizer strtok = new StringTokenizer( s);
							while ( strtok.hasMoreTokens() && ram_capacity == null ) {
								String tok = strtok.nextToken();
								try {
									ram_capacity = Long.parseLong(tok);
								} catch ( NumberFormatException nfex ) {
									// do nothing
								}
							}
						} else if ( s.toLowerCase().trim().startsWith("memfree") ) {
							// The value for ram_available_kb comes from the MemFree line, parsed
							// the same way. Both prefix checks ignore case and surrounding spaces.
							StringTokenizer strtok = new StringTokenizer( s);
							while ( strtok.hasMoreTokens() && ram_available == null ) {
								String tok = strtok.nextToken();
								try {
									ram_available = Long.parseLong(tok);
								} catch ( NumberFormatException nfex ) {
									// do nothing
								}
							}
						}
						
					}
				}
			} catch ( Exception ex ) {
				CTMobileAndroid.reportError(ex);
			} finally {
				try {
					if ( scanner != null ) {
						scanner.close();
					}
				} catch ( Exception ex ) {
					LogUtilCommon.getInstance().log( 6, "FileSystem.populateRAMFields: exception caught closing stream: "+ ExceptionUtilCommon.getExceptionMessage(ex));
				}
			}
			// Only values that were found overwrite the fields, so a missing file or line leaves
			// any earlier values in place.
			if ( ram_capacity != null ) {
				this.ram_capacity_kb = ram_capacity;
			}
			if ( ram_available != null ) {
				this.ram_available_kb = ram_available;
			}
		} catch ( Exception ex ) {
			CTMobileAndroid.reportError(ex);
		}
	}
}
