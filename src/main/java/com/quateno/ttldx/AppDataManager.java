/*
 * Process-wide singleton that holds two kinds of shared state: loaded ad responses kept in maps or
 * single fields, and simulated running-app and cache data built from the installed app list.
 * initRunningApps must run first. It stores the installed list and builds running data from a
 * random app count and a random share of used memory. reloadData regenerates only once that list
 * exists, and it rebuilds both running and cache data through refreshMemoryData. getTotalMemory
 * sums the per-app sizes of whatever data is current.
 */
package com.quateno.ttldx;

import com.quateno.bean.clean.BN_AppInfo;
import com.quateno.bean.clean.CacheAppData;
import com.quateno.bean.clean.RunningAppData;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppDataManager {
    private List<BN_AppInfo> installedApps;
    private RunningAppData runningData;
    private CacheAppData cacheData;

    /**
     * Keyed by caller-chosen strings. The map is created lazily by getAdResponse or putAdResponse,
     * or replaced through setAdResponses.
     */
    private Map<String, AdResponse> adResponses;
    /**
     * Keyed by the int hash that callers pass to removeInterstitialAd.
     */
    private Map<Integer,AdInterstitialResponse> interstitialAds;
    private AdNativeExpressResponse nativeExpressAd;
    private AdFullVideoResponse fullVideoAd;
    private boolean ready;
    /**
     * App's hot-start check reads this flag and clears it after each foreground return with a
     * stored ad config.
     */
    private boolean skipHotStart;


    private AppDataManager() {

    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialization runs that only once.
     */
    private static class InstanceHolder{
        private static AppDataManager instance = new AppDataManager();
    }

    public static AppDataManager getInstance() {
        return InstanceHolder.instance;
    }

    public void setNativeExpressAd(AdNativeExpressResponse nativeExpressAd) {
        this.nativeExpressAd = nativeExpressAd;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public AdFullVideoResponse getFullVideoAd() {
        return fullVideoAd;
    }

    public Map<Integer, AdInterstitialResponse> getInterstitialAds() {
        return interstitialAds;
    }

    public Map<String, AdResponse> getAdResponses() {
        return adResponses;
    }

    /**
     * Created on demand so callers never get null; addCacheApp does the same.
     */
    public CacheAppData getCacheData() {
        if(cacheData == null){
            cacheData = new CacheAppData();
        }
        return cacheData;
    }

    public AdNativeExpressResponse getNativeExpressAd() {
        return nativeExpressAd;
    }

    public RunningAppData getRunningData() {
        if (runningData==null){
            runningData =new RunningAppData();
        }
        return runningData;
    }

    /**
     * Sums memorySize over running apps and cacheSize over cached apps, treating missing data or
     * lists as zero. For example, running apps of 100, 200 and 300 plus one cached app of 50 give
     * 650.
     */
    public long getTotalMemory() {
        long total = 0L;
        if(runningData != null && runningData.mAppList != null){
            for(BN_AppInfo temp : runningData.mAppList){
                total += temp.memorySize;
            }
        }
        if(cacheData != null && cacheData.mCacheList != null){
            for(BN_AppInfo temp : cacheData.mCacheList){
                total += temp.cacheSize;
            }
        }
        return total;
    }

    public boolean isAdAvailable(){
        return AdManager.getInstance().isAdEnabled();
    }

    public boolean isSkipHotStart() {
        return skipHotStart;
    }

    public boolean isReady() {
        return ready;
    }

    public void setSkipHotStart(boolean skipHotStart) {
        this.skipHotStart = skipHotStart;
    }

    /**
     * Does nothing before initRunningApps. After that it reads used memory and clean memory from
     * the running data and clean size from the cache data, so both must be set.
     */
    public void reloadData(){
        if(installedApps != null){
            refreshMemoryData(runningData.mUsedMemorySize,runningData.mCleanMemorySize,cacheData.mCleanSize);

        }
    }




    public void removeAdResponse(String key){
        if(adResponses==null){
            return;
        }
        adResponses.remove(key);
    }

    public void setInterstitialAds(Map<Integer, AdInterstitialResponse> interstitialAds) {
        this.interstitialAds = interstitialAds;
    }

    public void setFullVideoAd(AdFullVideoResponse fullVideoAd) {
        this.fullVideoAd = fullVideoAd;
    }

    public void setRunningData(RunningAppData runningData){
        this.runningData =runningData;
    }

    /**
     * Appends to the current cache list, first creating the cache data if none exists.
     */
    public void addCacheApp(BN_AppInfo info){
        if(cacheData == null){
            cacheData = new CacheAppData();
        }
        cacheData.mCacheList.add(info);
    }

    public void setAdResponses(Map<String, AdResponse> adResponses) {
        this.adResponses = adResponses;
    }

    /**
     * Creates the map on first use so that later puts and removes act on the same map. A missing
     * key gives null.
     */
    public AdResponse getAdResponse(String key){
        if(adResponses == null){
            adResponses = new HashMap<>();
        }
        return adResponses.get(key);
    }

    /**
     * The running count starts at 6 to 11. When that reaches the installed count, it drops to a
     * random value from 1 up to one below the installed count. The start index is drawn below
     * installSize minus the count, so the slice always ends before the last installed app.
     */
    public void initRunningApps(List<BN_AppInfo> installedApps, long totalMemorySize, long freeMemorySize){
        this.installedApps = installedApps;
        // 生成运行应用列表
        int runningAppSize = Math.max(6,new Random().nextInt(12));
        int installSize = installedApps.size();
        if(runningAppSize>=installSize){
            runningAppSize = Math.max(1,new Random().nextInt(installSize));
        }
        int index = new Random().nextInt(installSize-runningAppSize);
        RunningAppData mRunningData = new RunningAppData();
        mRunningData.mInstalledIndex = index;
        mRunningData.mRunningAppSize = runningAppSize;
        mRunningData.mAppList = sliceAppList(index,index+runningAppSize);
        // 生成模拟清理内存数据
        float memoryPercent = (new Random().nextInt(10)+20)/100f;
        // 已使用内存
        long usedMemory = totalMemorySize - freeMemorySize;
        // 模拟清理内存
        long memorySize = (long) (usedMemory * memoryPercent);
        // The share is 0.20 to 0.29 of used memory. With 4000 used and 0.25 the share is 1000;
        // with 8 apps the average is 125, and each app gets 0.5 to 1.5 times that, here 62 to 187.
        long averageMemory = memorySize/runningAppSize;
        mRunningData.mMemorySize = memorySize;
        mRunningData.mTotalMemorySize = totalMemorySize;
        mRunningData.mMemoryPercent = memoryPercent;
        mRunningData.mUsedMemorySize = usedMemory;
        // 给app设置随机内存
        for(int i=0;i<mRunningData.mAppList.size();i++){
            BN_AppInfo temp = mRunningData.mAppList.get(i);
            long randMemory = (long) (averageMemory * (new Random().nextFloat() + 0.5f));
            temp.memorySize = randMemory;
        }
        // 保存数据
        setRunningData(mRunningData);
    }

    /**
     * Uses the same random running-app selection as initRunningApps but takes used memory as
     * passed instead of computing it. It then also rebuilds the cache list.
     */
    private void refreshMemoryData(long usedMemory, long cleanMemory, long cleanSize){
        // 生成运行应用列表
        int runningAppSize = Math.max(6,new Random().nextInt(12));
        int installSize = installedApps.size();
        if(runningAppSize>=installSize){
            runningAppSize = Math.max(1,new Random().nextInt(installSize));
        }
        int index = new Random().nextInt(installSize - runningAppSize);
        RunningAppData runningData = new RunningAppData();
        runningData.mInstalledIndex = index;
        runningData.mRunningAppSize = runningAppSize;
        runningData.mAppList = sliceAppList(index,index + runningAppSize);
        // 生成模拟清理内存数据
        float memoryPercent = (new Random().nextInt(10)+20)/100f;
        long memorySize = (long) (usedMemory * memoryPercent);
        long averageMemory = memorySize/runningAppSize;
        runningData.mMemorySize = memorySize;
        runningData.mMemoryPercent = memoryPercent;
        runningData.mUsedMemorySize = usedMemory;
        // Clean memory and total memory are carried over unchanged from the previous data.
        runningData.mCleanMemorySize = cleanMemory;
        // Read before setRunningData below replaces the field; after that call the field refers to
        // the new object.
        runningData.mTotalMemorySize = this.runningData.mTotalMemorySize;
        // 给app设置随机内存
        for(int i = 0; i<runningData.mAppList.size(); i++){
            BN_AppInfo temp = runningData.mAppList.get(i);
            long randMemory = (long) (averageMemory * (new Random().nextFloat() + 0.5f));
            temp.memorySize = randMemory;
        }
        // 保存数据
        setRunningData(runningData);

        // The cache list size is 5 to 9, capped at one below the installed count so the
        // start-index range stays positive. For example, 7 apps cap it at 6 and the start index is
        // then 0.
        int cacheAppSize = new Random().nextInt(5) + 5;
        cacheAppSize = Math.min(cacheAppSize,installedApps.size()-1);

        CacheAppData mCacheData = new CacheAppData();
        mCacheData.mCleanSize = cleanSize;


        int startIndex= new Random().nextInt(installedApps.size()-cacheAppSize);

        mCacheData.mCacheList = sliceAppList(startIndex, startIndex + cacheAppSize);
        cacheData = mCacheData;
    }

    // 获取全部已安装应用的start~end子集
    private List<BN_AppInfo> sliceAppList(int start,int end){
        List<BN_AppInfo> temp = new ArrayList<>();
        // Returns an empty list when there is no app list, when end is not below its size, or when
        // the range is empty. Items are the same BN_AppInfo objects as the installed list, so
        // memorySize writes by callers change those entries.
        if(installedApps == null
                || installedApps.size()<=end
                || end<=start){
            return temp;
        }
        for(int i=start;i<end;i++){
            temp.add(installedApps.get(i));
        }
        return temp;
    }

    public boolean hasAdResponse(String key){
        return getAdResponse(key) != null;
    }

    public void putAdResponse(String key,AdResponse response){
        if(adResponses == null){
            adResponses = new HashMap<>();
        }
        adResponses.put(key,response);
    }

    public void removeInterstitialAd(int hash){
        if(interstitialAds==null){
            return;
        }
        interstitialAds.remove(hash);
    }

    /**
     * Empties the maps but keeps them, so later puts reuse them; the two single ads are just
     * dropped.
     */
    public void clearAds() {
        if(interstitialAds != null){
            interstitialAds.clear();
        }
        if(adResponses != null){
            adResponses.clear();
        }
        if(nativeExpressAd != null){
            nativeExpressAd=null;
        }
        if(fullVideoAd != null){
            fullVideoAd=null;
        }
    }


}
