/*
 * Static entry point for the statistics library. init stores the built config, hands the
 * application to the context holder and the fingerprint collector, turns logging on or off from
 * the report flag, opens the local key-value store and starts the queue dispatcher. The other
 * methods read that shared state or hand out procedure singletons, so init must run before any of
 * them.
 */
package com.valvonex.skynet.statistics;

import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.valvonex.skynet.statistics.config.StatisticsConfig;
import com.valvonex.skynet.statistics.fingerprint.FingerprintCollector;
import com.valvonex.skynet.statistics.models.StatisticsUserModel;
import com.valvonex.skynet.statistics.procedure.HomePageLoadProcedure;
import com.valvonex.skynet.statistics.procedure.RegisterProcedure;
import com.valvonex.skynet.statistics.queue.QueueDispatcher;
import com.valvonex.skynet.statistics.util.DeviceIdProvider;
import com.valvonex.skynet.statistics.util.Logger;
import com.valvonex.skynet.statistics.util.app.AppContextHolder;
import com.snappydb.DB;
import com.snappydb.DBFactory;

public class SkynetStatistics {
  private static StatisticsConfig config;
  private static DB snappyDb;

  public static void init(@NonNull StatisticsConfig config) {
    SkynetStatistics.config = config;
    // Reads the static application that StatisticsConfig.createBuilder stored, not a field of the
    // passed config, so the config has to come from that builder.
    AppContextHolder.init(StatisticsConfig.getApplication());
    FingerprintCollector.init(StatisticsConfig.getApplication());
    Logger.setEnabled(config.isReportEnabled());

    // A failed open is only printed; snappyDb then stays null, getSnappyDb returns null, and the
    // dispatcher is still started.
    try {
      snappyDb = DBFactory.open(StatisticsConfig.getApplication());
    } catch (Throwable t) {
      ThrowableExtension.printStackTrace(t);
    }

    QueueDispatcher.start();
  }

  public static DB getSnappyDb() {
    return snappyDb;
  }

  public static StatisticsConfig getConfig() {
    return config;
  }

  public static String getDeviceId() {
    return DeviceIdProvider.getDeviceId();
  }

  /**
   * Writes into the shared config; before init the config is null and this throws
   * NullPointerException.
   */
  public static void setUser(@NonNull StatisticsUserModel userModel) {
    config.setUserModel(userModel);
  }

  public static HomePageLoadProcedure getHomePageLoadProcedure() {
    return HomePageLoadProcedure.getInstance();
  }

  public static RegisterProcedure getRegisterProcedure() {
    return RegisterProcedure.getInstance();
  }
}
