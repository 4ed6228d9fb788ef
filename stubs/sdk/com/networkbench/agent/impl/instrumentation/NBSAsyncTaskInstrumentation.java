// Stand-in for the APM SDK's AsyncTask wrapper (no registry serves the SDK): passes straight through.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public final class NBSAsyncTaskInstrumentation {
    private NBSAsyncTaskInstrumentation() {
    }

    @SuppressWarnings("unchecked")
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }

    @SuppressWarnings("unchecked")
    public static AsyncTask executeOnExecutor(AsyncTask task, Executor executor, Object... params) {
        return task.executeOnExecutor(executor, params);
    }
}
