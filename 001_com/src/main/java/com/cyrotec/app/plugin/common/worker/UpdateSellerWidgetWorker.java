/*
 * A periodic WorkManager job, scheduled by SellerAppWidgetProvider.startWork, that rebuilds the
 * seller widget on each run.
 */
package com.cyrotec.app.plugin.common.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.widgetProvider.SellerAppWidgetProvider;

public class UpdateSellerWidgetWorker extends Worker {

    public UpdateSellerWidgetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.v("kxx", "UpdateSellerWidgetWorker doWork");
        Trace.infoTraceDetail("UpdateSellerWidgetWorker", "doWork", "com/ymt360/app/plugin/common/worker/UpdateSellerWidgetWorker");
        // If the work was stopped before it started, it fails without rebuilding.
        if (isStopped()) {
            Log.v("kxx", "UpdateSellerWidgetWorker isStopped");
            return Result.failure();
        }
        refreshWidget();
        // Success only means the rebuild was started; the server data reaches the widget later
        // through the provider's callback.
        return Result.success();
    }

    private void refreshWidget() {
        SellerAppWidgetProvider.buildWidgetView("UpdateSellerWidgetWorker doWork");
    }
}
