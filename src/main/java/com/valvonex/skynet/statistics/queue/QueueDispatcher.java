/*
 * The start method launches one daemon thread, and later calls are ignored while that thread
 * lives. The loop blocks for the first queued event, then drains more without waiting, and hands
 * the batch to send. Send builds one JSON body from the config, device id, fingerprint and events.
 * A batch that was taken from the queue is never re-queued, whether it is sent, skipped or fails.
 */
package com.valvonex.skynet.statistics.queue;

import android.text.TextUtils;

import com.valvonex.skynet.statistics.SkynetStatistics;
import com.valvonex.skynet.statistics.config.StatisticsConfig;
import com.valvonex.skynet.statistics.fingerprint.FingerprintCollector;
import com.valvonex.skynet.statistics.models.StatisticsModel;
import com.valvonex.skynet.statistics.util.JsonUtils;
import com.valvonex.skynet.statistics.util.Logger;
import com.valvonex.skynet.statistics.util.StatisticsHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Written for this project (the skynet SDK's queue is not in the tree): one background thread that
 * takes the queued events, in batches of up to BATCH_SIZE, and POSTs each batch as JSON to the
 * gather URL of the configured environment (StatisticsHelper.getGatherUrl()). Nothing is sent
 * while reporting is off or the URL is empty; a batch that fails is logged and dropped.
 */
public class QueueDispatcher {
    static final int BATCH_SIZE = 20;
    private static final int TIMEOUT_MS = 10000;
    private static Thread thread;

    public static synchronized void start() {
        // A thread that has ended, for example after an interrupt, is replaced by a new one.
        if (thread != null && thread.isAlive()) {
            return;
        }
        thread = new Thread(QueueDispatcher::loop, "skynet-dispatcher");
        thread.setDaemon(true);
        thread.start();
    }

    private static void loop() {
        List<StatisticsModel> batch = new ArrayList<>();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                // This blocks until at least one event exists, so an empty queue costs no polling.
                // An interrupt while waiting ends the loop.
                batch.add(EventQueue.take());
            } catch (InterruptedException e) {
                return;
            }
            // One event is already taken, so at most 19 more are added and a batch is 1 to 20
            // events. For example, with 45 waiting, the batches are 20, 20 and 5.
            EventQueue.drainTo(batch, BATCH_SIZE - 1);
            send(batch);
            // The same list is reused for the next batch.
            batch.clear();
        }
    }

    static void send(List<StatisticsModel> events) {
        StatisticsConfig config = SkynetStatistics.getConfig();
        // The events are already out of the queue, so with reporting off they are discarded
        // without a log line.
        if (config == null || !config.isReportEnabled()) {
            return;
        }
        String url = StatisticsHelper.getGatherUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.log("no gather url, dropped " + events.size() + " events");
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("app_id", config.getAppId());
        body.put("product_id", config.getProductId());
        body.put("app_key", config.getAppKey());
        body.put("device_token", config.getDeviceToken());
        body.put("device_id", SkynetStatistics.getDeviceId());
        body.put("user_id", config.getUserId());
        body.put("user", config.getUserModel());
        body.put("device", FingerprintCollector.getFingerprint());
        body.put("events", events);
        String json = JsonUtils.toJson(body);
        if (json == null) {
            // When serialization yields null, the batch is dropped without logging.
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            // Any status, including error codes, is only logged. The batch is not resent.
            int code = conn.getResponseCode();
            Logger.log("sent " + events.size() + " events, http " + code);
        } catch (IOException | RuntimeException e) {
            Logger.log("send failed, dropped " + events.size() + " events: " + e);
        } finally {
            if (conn != null) {
                // Called on success and on failure, so each batch's connection is released.
                conn.disconnect();
            }
        }
    }
}
