// Stands in for the TopOn (anythink) mediation SDK's task runner (not served; the SDK names it
// only so): it runs the tasks handed to it one after another on a worker thread.
package com.anythink.core.common.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class j_2 {
    private static final j_2 instance = new j_2();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "anythink-task");
        thread.setDaemon(true);
        return thread;
    });

    public static j_2 a() {
        return instance;
    }

    public void a(Runnable task) {
        worker.execute(task);
    }
}
