/*
 * Reads device facts from kernel files under /proc and /sys and from ActivityManager's list of
 * running processes. The methods keep no state between calls, and most turn a read failure into a
 * fallback value rather than an exception.
 */
package com.velravik.video.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

public class SystemUtil {

	/**
	 * 获取系统总内存
	 * 
	 * @return 系统总内存大小(单位Byte)
	 */
	public static long getTotalMemory() {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		String[] arrayOfString;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader);
			// The first meminfo line looks like "MemTotal: 4000000 kB", so index 1 after the
			// whitespace split is the size in kB, and times 1024 gives 4096000000 bytes.
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			arrayOfString = str2.split("\\s+");
			initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;// 获得系统总内存，单位是Byte
			localBufferedReader.close();

		} catch (IOException e) {
		}
		// Stays 0 when the file cannot be read.
		return initial_memory;
	}

	/**
	 * 获取CPU内核个数
	 * 
	 * @return
	 */
	public static int getCpuCoresNum() {
		int cores = -1;
		try {
			File dir = new File("/sys/devices/system/cpu/");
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

			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// listFiles returns null when the directory cannot be listed, which maps to -1.
			cores = files != null ? files.length : -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 特殊情况下, cores变量可能被初始化为-1, 考虑使用Runtime 来获得
		int count = Runtime.getRuntime().availableProcessors();
		// Taking the larger value replaces a failed -1 count; 4 matching files and 8 available
		// processors give 8.
		cores = cores < count ? count : cores;
		return cores;
	}
	
	/** 根据进程id获取进程名称 */
	public static String getProcessName(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager
                .getRunningAppProcesses();
        return init(runningApps, pid);
    }

    /**
     * Linear search that returns null when the list is null or no entry has the pid.
     */
    private static String init(
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos,
            int pid) {
        if (runningAppProcessInfos == null) {
            return null;
        } else {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }
    
    /** 应用是否运行在前台 */
    public static boolean isAppRuningInForeground(Context context) {
    	ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is false when no process of this package runs with foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if(processes != null) {
        	for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
        		// Only a process whose name equals the package name exactly counts.
        		if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        				&& context.getPackageName().equals(appProcess.processName)) {
        			return true;
        		}
        	}
        }
        return false;
    }
    
    /**
     * 检查当前手机所安装的补丁版本
     * @return 补丁版本集合
     */
    public static int[] getPatchVersions() {
    	return new int[1];
    }

}
