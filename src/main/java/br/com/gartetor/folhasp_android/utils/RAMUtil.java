package br.com.gartetor.folhasp_android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class RAMUtil {

    // this method returns the total memory of the device in bytes
    public static long getTotalRAM(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    public static final float MIN_RAM_GB = 1.2f;

    // method to identify Low Memory devices (up to 1.2 GB in memory)
    public static boolean hasLowMemory(Context context) {
        // Bytes to GiB; the first two divisions are integer, dropping any remainder below one MiB.
        // A 2 GiB device gives 2.0, so it is not low.
        float totalMem = getTotalRAM(context) / 1024 / 1024 / 1024f;
        Log.d("RAM_DEBUG", ""+totalMem);
        return totalMem <= MIN_RAM_GB;
    }

}
