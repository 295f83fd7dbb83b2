/*
 * A WorkManager job that the messaging service enqueues for each data push; doWork only logs and
 * reports success, so WorkManager never retries it.
 */
package com.melnerix.icontrolcenterios14.controller.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("MyWorker", "Performing long running task in scheduled job");

        return Result.success();
    }
}
