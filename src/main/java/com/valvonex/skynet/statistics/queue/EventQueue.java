package com.valvonex.skynet.statistics.queue;

import com.valvonex.skynet.statistics.models.StatisticsModel;
import com.valvonex.skynet.statistics.util.Logger;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Written for this project (the skynet SDK's queue is not in the tree): the events the procedures
 * record, waiting for QueueDispatcher to send them. Bounded: when it is full, new events are
 * dropped (and logged) rather than growing without end while the gather server is unreachable.
 */
public class EventQueue {
    static final int CAPACITY = 500;
    private static final BlockingQueue<StatisticsModel> QUEUE = new LinkedBlockingQueue<>(CAPACITY);

    public static void enqueue(StatisticsModel model) {
        if (model == null) {
            return;
        }
        if (!QUEUE.offer(model)) {
            Logger.log("event queue full, dropped " + model.getEventType());
        }
    }

    /** Waits for the next event. */
    static StatisticsModel take() throws InterruptedException {
        return QUEUE.take();
    }

    /** Moves up to max waiting events into to, without waiting. */
    static int drainTo(List<StatisticsModel> to, int max) {
        return QUEUE.drainTo(to, max);
    }
}
