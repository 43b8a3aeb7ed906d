/*
 * Holds process-wide static references: the application Context, the SchedulerManager and the two
 * Service classes used for scheduling. Every getter returns null until the matching setter or
 * assignment has run.
 */
package com.baidu.netdisk;

import android.app.Service;
import android.content.Context;

import androidx.annotation.Keep;

@Keep
public class BaseApplication {

  private static SchedulerManager mSchedulerManager;

  /**
   * These Service classes are only stored and returned here, for other code to bind or start.
   */
  private static Class<? extends Service> sSchedulerService;
  private static Class<? extends Service> sAppBackgroundSchedulerService;

  public static boolean isEnableStartService = true;

  public static boolean isInited = false;

  /**
   * volatile, so a Context assigned on one thread is seen by getInstance on others.
   */
  public static volatile Context mContext;

  public static Context getInstance() {
    return mContext;
  }

  public static SchedulerManager getSchedulerManager() {
    return mSchedulerManager;
  }

  public static Class<? extends Service> getSchedulerService() {
    return sSchedulerService;
  }

  public static Class<? extends Service> getAppBackgroundSchedulerService() {
    return sAppBackgroundSchedulerService;
  }

  public static void setSchedulerManager(SchedulerManager schedulerManager) {
    BaseApplication.mSchedulerManager = schedulerManager;
  }

  public static void setSchedulerService(Class<? extends Service> cls) {
    BaseApplication.sSchedulerService = cls;
  }

  public static void setAppBackgroundSchedulerService(Class<? extends Service> sSchedulerService) {
    BaseApplication.sAppBackgroundSchedulerService = sSchedulerService;
  }
}
