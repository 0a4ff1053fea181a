/*
 * Collects CPU and RAM figures for a hardware data payload, filling only the values the policy
 * asks for. populateFileSystemFields holds the policy in m_hdcPolicy only while the two populate
 * steps run and clears it afterwards, so the private methods work only inside that call. Gson
 * reads the filled fields when the enclosing payload is serialized, so field names become JSON
 * keys and fields left null are dropped from the JSON.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

import android.util.Log;

import com.ralnetix.android.agentlib.CTMobileAndroid;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.io.File;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.StringTokenizer;

public class FileSystem {

	public static final String CPU_FREQ_MIN_FREQ_FILENAME = "cpuinfo_min_freq";
	public static final String CPU_FREQ_MAX_FREQ_FILENAME = "cpuinfo_max_freq";

	/**
	 * Both values are in kB as printed by /proc/meminfo; null means the value was not requested or
	 * not found.
	 */
	private Long ram_capacity_kb;
	private Long ram_available_kb;

	/**
	 * Gets one entry per populate call at most; stays null, and so out of the JSON, when no CPU
	 * key is requested.
	 */
	private ArrayList<CpuData> Cpu;

	private HDCPolicyDefn m_hdcPolicy;

	public void populateFileSystemFields(HDCPolicyDefn p) {
		try {
			m_hdcPolicy = p;
			populateCPUFields();
			populateRAMFields();
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		} finally {
			// Clearing the policy keeps Gson from writing it into the payload JSON, since the
			// field is not transient and Gson skips only null fields.
			m_hdcPolicy = null;
		}
	}
	
	private void populateCPUFields() {
		try {
			if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_DESCRIPTION) ||
			    m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_MAX_FREQ_KHZ) ||
			    m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_MIN_FREQ_KHZ) ) {
				// Any one of the three CPU keys creates an entry, which then holds only the values
				// whose own keys are set.
				CpuData cpuData = new CpuData();
				if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_DESCRIPTION) )
					cpuData.setDescription( HDCUtils.getCpuDescription() );
				if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_MAX_FREQ_KHZ) )
					cpuData.setMax_freq_khz( HDCUtils.getCpuFreqInfo(CPU_FREQ_MAX_FREQ_FILENAME) );
				if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_CPU_MIN_FREQ_KHZ) )
					cpuData.setMin_freq_khz( HDCUtils.getCpuFreqInfo(CPU_FREQ_MIN_FREQ_FILENAME) );
				if(Cpu==null)
					Cpu = new ArrayList<CpuData>();
				Cpu.add(cpuData);
			}
		} catch (Exception e) {
			CTMobileAndroid.reportError(e);
		}
	}

	private void populateRAMFields() {
		Long memTotal = null;
		Long memFree = null;
		
		
		if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_RAM_AVAILABLE_KB) ||
			m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_RAM_CAPACITY_KB) ) {
			Scanner scanner=null;
			try {
				File f = new File("/proc/meminfo");
				if(f.exists()) {
					scanner = new Scanner(f);
					// Stops reading once both values are found; a file lacking one of them is read
					// to the end and that value stays null.
					while(scanner.hasNextLine() && (memTotal==null || memFree==null) ) {
						String line = scanner.nextLine();
						// A line such as "MemTotal:   3952048 kB" splits into "MemTotal:",
						// "3952048" and "kB"; the label fails to parse and is skipped, the number
						// is kept, and the loop ends before reaching "kB".
						if(line.toLowerCase().trim().startsWith("memtotal")) {
							StringTokenizer tokens = new StringTokenizer(line);
							while(tokens.hasMoreTokens() && memTotal==null) {
								String strMemTotal = tokens.nextToken();
								try {
									memTotal = Long.parseLong(strMemTotal);
								} catch(NumberFormatException e) {
									// carry on
								} 
							}
						}
						else if(line.toLowerCase().trim().startsWith("memfree")) {
							StringTokenizer tokens = new StringTokenizer(line);
							while(tokens.hasMoreTokens() && memFree==null) {
								String strMemFree = tokens.nextToken();
								try {
									memFree = Long.parseLong(strMemFree);
								} catch(NumberFormatException e) {
									// carry on
								}
							}
						}
					}
				}
			} catch( Exception e) {
				CTMobileAndroid.reportError(e);
			}
			finally {
				if(scanner!=null) {
					try {
						scanner.close();
					} catch(Exception e) {
						LogUtilCommon.getInstance().log(Log.ERROR, "FileSystem.populateRAMFields: exception caught closing stream: " + ExceptionUtilCommon.getExceptionMessage(e));
					}
				}
			}
			
			// populate fields
			if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_RAM_CAPACITY_KB)) {
				if(memTotal != null)
					this.ram_capacity_kb = memTotal;
			}
			if( m_hdcPolicy.reportField(HDCPolicyDefn.FILE_SYSTEM_RAM_AVAILABLE_KB) ) {
				if(memFree != null)
					this.ram_available_kb = memFree;
			}
		}
	}

}
