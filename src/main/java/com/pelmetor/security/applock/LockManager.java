/*
 * Keeps the in-memory lock state: the locked package names loaded from stored app elements, a
 * time-ordered map of unlock events, and the relock delay read from settings. isUnlockExpired
 * finds a package's newest unlock and compares its age with that delay. The first call to
 * instance() creates the singleton, which loads the list and the delay at once.
 * applyExitTimeChanged and reloadBlackList must be called again after the settings or the lock
 * list change.
 */
package com.pelmetor.security.applock;

import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Setting;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LockManager {

  public static final String TAG  = "LockManager";

  private static  LockManager sInstance;
  private List<String> blackList;
  /**
   * Keyed by unlock time in milliseconds; two unlocks in the same millisecond overwrite each
   * other.
   */
  private TreeMap<Long,String> unlockMap;
  private long exitLimit;

  public static void init(){
    if(sInstance == null){
      sInstance = new LockManager();
    }
  }

  public static LockManager instance(){
    if(sInstance == null){
      init();
    }
    return  sInstance;
  }

  private LockManager(){
    reloadBlackList();
    unlockMap = new TreeMap<>();
    applyExitTimeChanged();
  }

  public void addBlackList(String packageNameLockedApp){
    blackList.add(packageNameLockedApp);
  }
  public void removeBlackList(String packageNameLockedApp){
    // Removes only the first match; duplicate entries stay.
    for(int i = 0 ; i < blackList.size();i++)
      if(blackList.get(i).equals(packageNameLockedApp)){
        blackList.remove(i);
        break;
      }
  }
  public void resetUnlockMap(){
    // Under TIME_EXIT_5, unlocks survive a reset and lapse only by time.
    if(exitLimit != Setting.TIME_EXIT_5){
      unlockMap.clear();
    }
  }
  public void applyExitTimeChanged(){
    exitLimit = Setting.getSetting().getTimeExit();
  }
  public boolean isUnlockExpired(String packageName){
    long unlockTime = 0;
    // Keys iterate in ascending order, so the last match is the newest unlock recorded for the package.
    for(Map.Entry<Long,String> entry : unlockMap.entrySet()){
      if(entry.getValue().equals(packageName)){
        unlockTime = entry.getKey();
      }
    }
    // A package with no recorded unlock counts as expired, so it stays locked.
    if(unlockTime == 0)
      return  true;
    long now = System.currentTimeMillis();
    // -1 means the unlock never expires
    if(exitLimit == Setting.TIME_EXIT_SCREEN_OFF){
      return false;
    }
    // Example: unlocked at 1000 with a limit of 5000, it stays open until now passes 6000.
    return unlockTime+exitLimit < now;
  }

  public void reloadBlackList() {
    // The old list is emptied before it is replaced, so anyone still holding it sees it empty.
    if(blackList!=null){
      blackList.clear();
    }
    blackList = AppElement.getLockList();
  }
  public void applyUnlockPackage(String packageName){
    unlockMap.put(System.currentTimeMillis(), packageName);
  }

  public boolean inBlackList(String packageName){
    return blackList.contains(packageName);
  }
}
