package com.renredor.smartcleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Reads information about different system properties of the device and provides them
 * to the caller.
 */
final class SystemStats {

	private Context context;

	/**
	 * StatFs reads its figures when it is constructed, so these stay fixed until
	 * refreshStorageStats replaces them.
	 */
	private StatFs externalStat;
	private StatFs dataStat;

	SystemStats(Context context){
		this.context = context;

		externalStat = new StatFs(Environment
				.getExternalStorageDirectory().getAbsolutePath());

		dataStat = new StatFs(Environment
				.getDataDirectory().getAbsolutePath());
	}

	/**
	 * Tries to find a matching line in a file based on a keyword.
	 * @param filename to look into
	 * @param keyword to compare 
	 * @return matching line or null if no match/error found
	 */
	private static String readMatchingLine(String filename, String keyword){
		// variable declaration
		FileInputStream fis = null;
		InputStreamReader isReader = null;
		BufferedReader bufReader = null;
		String line = null;

		// Returns the first non-empty line that contains keyword anywhere, not only at the start.
		// At end of file line is null, so no match returns null.
		try {
			// create objects to read from the file	
			fis = new FileInputStream(filename);
			isReader = new InputStreamReader(fis);
			bufReader = new BufferedReader(isReader);

			// find matching line
			while ((line = bufReader.readLine()) != null){

				// check if line length is capable enough
				if ( (line.length() > 0) ){
					// check whether line and keyword matches
					if( (line.contains(keyword)) ){
						break;
					}
				}
			}
		} catch (IOException e) {
			line = null;
		} finally {
			// close resources
			try{fis.close();}catch(Exception e){}
			// Each close has its own catch, so a null stream (when the open failed) or a repeated
			// close doesn't skip the others.
			try{isReader.close();}catch(Exception e){}
			try{bufReader.close();}catch(Exception e){}
		}

		// return
		return line;
	}

	/**
	 * Extracts the value from a line.
	 * @param line
	 * @param keyword originally used to find the line  
	 * @return extracted text or a default value ("N/A") if no match/error found
	 */
	private static String extractValueAfterKey(String line, String keyword){
		// "N/A" makes the Long.parseLong callers fall into their NumberFormatException branch and
		// return 0.
		final String defaultStr = "N/A";
		if ( (line != null) ){            
			// Cuts off keyword.length() characters from the front, which assumes the keyword
			// starts the line: "MemTotal:   1024000 kB" gives "1024000 kB".
			return line.substring(keyword.length()).trim();
		} else {
			return defaultStr;
		}
	}

	/**
	 * Gets the total amount of free memory in the device.
	 * @return free memory volume in bytes
	 */
	static final long getFreeMemory(){
		final String fpath = "/proc/meminfo";
		final String keyword = "MemFree:";
		String line = readMatchingLine(fpath, keyword);		
		String valueText = extractValueAfterKey(line, keyword);
		long value = 0;
		try{
			// Removes the " kB" suffix and converts to bytes: "512000 kB" gives 512000 * 1024 =
			// 524,288,000.
			value = Long.parseLong(valueText.replace(" kB", ""));
			return value*1024;  
		}catch(NumberFormatException e){
			return 0;
		}
	}

	/**
	 * Gets the total amount of memory used in the device.
	 * @return used memory volume in bytes
	 */
	static final long getUsedMemory(){
		final long totalMemory = getTotalMemory();
		final long freeMemory = getFreeMemory();
		long value = 0;
		// If either reading failed (0), this reports 0 used rather than a meaningless difference.
		if(totalMemory != 0 && freeMemory != 0){
			value = totalMemory - freeMemory;
		}
		return value;
	}

	/**
	 * Gets the total memory capacity of the device.
	 * @return total memory capacity in bytes
	 */
	static final long getTotalMemory(){
		final String fpath = "/proc/meminfo";
		final String keyword = "MemTotal:";
		String line = readMatchingLine(fpath, keyword);		
		String valueText = extractValueAfterKey(line, keyword);
		long value = 0;
		try{
			value = Long.parseLong(valueText.replace(" kB", ""));
			return value*1024;
		}catch(NumberFormatException e){
			return 0;
		}        
	}

	/**
	 * Updates the storage statistics info collection objects.
	 */
	final void refreshStorageStats(){
		// New StatFs objects are needed to get current numbers.
		externalStat = new StatFs(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		dataStat = new StatFs(Environment.getDataDirectory()
				.getAbsolutePath());
	}

	/**
	 * Returns the free portion of the external storage of the device.
	 * @return free volume of the external storage in bytes
	 */
	final long getExternalFreeBytes(){
		// The cast to long comes before the multiply. 4096 * 2,000,000 blocks would overflow an
		// int.
		return externalStat.getBlockSize()
				* (long) externalStat.getAvailableBlocks();
	}

	/**
	 * Returns the used portion of the external storage of the device.
	 * @return used volume of the external storage in bytes
	 */
	final long getExternalUsedBytes(){
		return getExternalTotalBytes()
				- getExternalFreeBytes();
	}

	/**
	 * Returns the total volume of the external storage.
	 * @return total volume of the external storage in bytes
	 */
	final long getExternalTotalBytes(){
		return externalStat.getBlockSize()
				* (long) externalStat.getBlockCount();
	}

	/**
	 * Returns the free portion of the internal storage of the device.
	 * @return free volume of the internal storage in bytes
	 */
	final long getInternalFreeBytes(){
		return dataStat.getBlockSize()
				* (long) dataStat.getAvailableBlocks();
	}

	/**
	 * Returns the used portion of the internal storage of the device.
	 * @return used volume of the internal storage in bytes
	 */
	final long getInternalUsedBytes(){
		return getInternalTotalBytes()
				- getInternalFreeBytes();
	}

	/**
	 * Returns the total volume of the internal storage.
	 * @return total volume of the internal storage in bytes
	 */
	final long getInternalTotalBytes(){
		return dataStat.getBlockSize()
				* (long) dataStat.getBlockCount();
	}

	/**
	 * Returns the total number of running processes in the device.
	 * @return number of running processes.
	 */
	final int getRunningProcessCount(){
		ActivityManager activityManager = (ActivityManager)context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> rProcesses = activityManager
				.getRunningAppProcesses();
		int processCount = 0;
		// getRunningAppProcesses may return null, which counts as 0.
		if(rProcesses != null )	{
			processCount = rProcesses.size();
		}
		return processCount;
	}

}
