/*
 * onPreExecute can show a non-cancelable loading dialog, which is dismissed both when the work
 * finishes and when the task is cancelled. Subclasses put their work in doInBackground and receive
 * the result in onPostExecuteImpl, because onPostExecute is final.
 */
package com.selsatec.android.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.im.R;

/**
 * Background work whose result goes to onPostExecuteImpl on the main thread, optionally behind a
 * "loading" dialog shown while it runs.
 */
public abstract class DataLoadingAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected final Context context;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public DataLoadingAsyncTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // The trailing true and false make the spinner indeterminate and not dismissible by
            // the user.
            progressDialog = ProgressDialog.show(context, null, context.getString(R.string.general_loading), true, false);
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        onPostExecuteImpl(result);
    }

    @Override
    protected void onCancelled(Result result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onCancelled(result);
    }

    public abstract void onPostExecuteImpl(Object result);
}
