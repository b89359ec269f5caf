/*
 * Turns CPU idleness into a pause before each disk write. getSleepTime samples /proc/stat at most
 * once per 500 ms and takes the idle share of the jiffies elapsed since the previous sample. It
 * scales that share by the CPU count and picks a delay from sleepTimes, so a busier CPU gives a
 * longer delay. Because the last totals are kept between samples, the first sample is measured
 * against zero.
 */
package com.velreren.video.downloadengine.throttle;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

/**
 * 调整上一次采样后本次采样时执行的写磁盘的时机，降低写线程的干扰
 */
public final class WriteThrottle
{
	/*
	 * 以下变量都是jiffies单位
	 */
	private long userTime = 0;
    private long niceTime = 0;
    private long systemTime = 0;
    private long idleTime = 0;
    private long iowaitTime = 0;
    private long lastIdleTime = 0;

    /*
     * 本次采样的各项时间之和及上一次采样时的和
     */
    private long totalTime = 0;
    private long lastTotalTime = 0;
    
    /**
     * Time of the last sample; between samples getSleepTime returns 0 and no pause is made.
     */
    private long lastSampleTime=0;

    private static final String PROC_STAT = "/proc/stat";

    /**
     * Indexed by 10 minus idle/10: 0 (fully idle) gives 40 ms and 10 (no idle) gives 1280 ms.
     */
    private static final int[] sleepTimes = {40, 40, 40, 40, 40, 40, 80, 160, 320, 640, 1280};

    /**
     * 读取文件的第一行内容
     * 
     * @return 第一行内容，读取失败时返回null
     */
    private static String readFirstLine(String path) {
		try {
			// Returns null on any I/O error, which getSleepTime treats as 50% idle.
			RandomAccessFile randomReader = new RandomAccessFile(path, "r");
			String str = randomReader.readLine();
			randomReader.close();
			return str;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 根据cpu空闲率（最多每500毫秒采样一次），返回本次写操作时的等待时间
     * 
     * @return 本次写操作时的等待时间，未采样时为0
     */
    public int getSleepTime() {
    	int sleepTime=0;
    	long nowTime=System.currentTimeMillis();
    	if(nowTime-lastSampleTime>500){
    		lastSampleTime=nowTime;
    		
    		/*
    	     * /proc/stat第一行各列: user: 用户态普通进程, nice: 用户态niced进程,
    	     * system: 内核态进程, idle: 空闲, iowait: 等待I/O操作完成
    	     */
    		String idleStr = readFirstLine(PROC_STAT);
    		int idle;
    		if (idleStr == null) {
    			idle = 50;
    		} else {
    			// Fields start at index 2 because the first line starts with the cpu label and two
    			// spaces, which produce an empty token at index 1.
    			String[] tokens = idleStr.split(" ");
    			int length = tokens.length;

    			userTime = length > 2 ? Long.parseLong(tokens[2]) : -1;
    			niceTime = length > 3 ? Long.parseLong(tokens[3]) : -1;
    			systemTime = length > 4 ? Long.parseLong(tokens[4]) : -1;
    			idleTime = length > 5 ? Long.parseLong(tokens[5]) : -1;
    			iowaitTime = length > 6 ? Long.parseLong(tokens[6]) : -1;

    			totalTime = userTime + niceTime + systemTime + idleTime + iowaitTime;
    			long totalE = totalTime - lastTotalTime;
    			// Ten jiffies or fewer since the last sample are too few to measure, so 50% idle
    			// is assumed.
    			if (totalE > 10) {
    				idle = (int) (100 * (idleTime - lastIdleTime) / totalE);
    			} else {
    				idle = 50;
    			}
    			lastTotalTime = totalTime;
    			lastIdleTime = idleTime;
    			// Multiplying by the core count and capping at 100 means, for example, 20% idle on
    			// 4 cores counts as 80 and maps to 10 - 8 = 2, which gives 40 ms.
    			idle *= getCpuCount();

    			if (idle > 100) {
    				idle = 100;
    			}
    		}

    		idle = 10 - idle / 10;
    		// Any result outside the table, such as one from a negative idle share, falls back to
    		// index 5, which gives 40 ms.
    		if (idle < 0 || idle > 10) {
    			idle = 5;
    		}

    		sleepTime = sleepTimes[idle];
    	}	
		return sleepTime;
	}
    
    /**
     * Cached after the first count; 0 means not yet counted.
     */
    private static int cpuCount = 0;

    /**
     * 获取系统cpu核数
     * 
     * @return 系统cpu核数
     */
    private static int getCpuCount() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}
		if (cpuCount == 0) {
			try {
				// Get directory containing CPU info
				File dir = new File("/sys/devices/system/cpu/");
				// Filter to only list the devices we care about
				File[] files = dir.listFiles(new CpuFilter());
				cpuCount = files.length;
			} catch (Exception e) {
				// Any failure, including a directory that cannot be listed, falls back to one CPU.
				cpuCount = 1;
			}
		}
		return cpuCount;
	}
}
