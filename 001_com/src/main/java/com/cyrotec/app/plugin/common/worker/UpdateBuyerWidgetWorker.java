/*
 * A WorkManager job that rebuilds the buyer widget by calling
 * BuyerAppWidgetProvider.buildWidgetView on each run.
 */
package com.cyrotec.app.plugin.common.worker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.widgetProvider.BuyerAppWidgetProvider;

public class UpdateBuyerWidgetWorker extends Worker {

    public UpdateBuyerWidgetWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.v("kxx", "UpdateBuyerWidgetWorker doWork");
        Trace.infoTraceDetail("UpdateBuyerWidgetWorker", "doWork", "com/ymt360/app/plugin/common/worker/UpdateBuyerWidgetWorker");
        // If the work was stopped before it started, it fails without rebuilding.
        if (isStopped()) {
            Log.v("kxx", "UpdateBuyerWidgetWorker isStopped");
            return Result.failure();
        }
        refreshWidget();
        // Success only means the rebuild was started; the server reply is handled later in the
        // provider's callback.
        return Result.success();
    }

    private void refreshWidget() {
        BuyerAppWidgetProvider.buildWidgetView("UpdateBuyerWidgetWorker doWork");
    }
}
