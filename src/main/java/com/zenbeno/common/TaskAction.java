/*
 * Runs a TaskProcedure on an AsyncTask behind an optional ProgressDialog. onPreExecute shows the
 * dialog on the UI thread. doInBackground then calls process and parse off the UI thread.
 * onPostExecute dismisses the dialog and hands the result to finish; a cancelled task calls cancel
 * instead.
 */
package com.zenbeno.common;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * AsyncTask
 */
public class TaskAction extends AsyncTask<String, Integer, String> {

    ProgressDialog mSpinner;
    String errorMsg = "";
    String msg;
    TaskProcedure<String> taskFunction;

    public boolean isUpdate = false;

    /**
     * A null spinner is allowed, and every dialog step is then skipped; a given spinner is made
     * non-cancelable so the user cannot dismiss it mid-task.
     */
    public TaskAction(String msg, ProgressDialog spinner, TaskProcedure<String> doneFunction) {
        this.msg = msg;
        mSpinner = spinner;
        if (mSpinner != null)
            mSpinner.setCancelable(false);
        taskFunction = doneFunction;
    }

    /***
     * This method is run first doInBackground will run after this.
     */
    @Override
    protected void onPreExecute() {

        // Do something before take action!!!
        if (mSpinner != null) {
            mSpinner.setMessage(msg);
            try {
                if (!mSpinner.isShowing())
                    mSpinner.show();
            } catch (Exception ex) {
                Trace.printStackTrace(ex);
            }
        }
    }

    /***
     * doInBackground will call after the onPreExecute() method onPostExecute
     * will call after the when doInBackground method finished.
     */
    @Override
    protected String doInBackground(String... params) {
        String xml = "";
        try {
            // The execute arguments are ignored. If process throws, xml stays empty and isUpdate
            // stays false; if parse throws, the fetched text is still returned.
            xml = taskFunction.process();
            isUpdate = taskFunction.parse(xml);

        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }

        return xml;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /***
     * This method is run after doInBackground finished.
     */
    @Override
    protected void onPostExecute(String xml) {

        // Do something after the Action finished!!!
        if ((mSpinner != null) && mSpinner.isShowing()) {
            try {
                mSpinner.dismiss();
            } catch (Exception ex) {
                Trace.printStackTrace(ex);
            }
        }
        // finish runs on the UI thread even when the background step failed, so it must cope with
        // an empty string.
        taskFunction.finish(xml, isUpdate);

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if ((mSpinner != null) && mSpinner.isShowing()) {
            try {
                mSpinner.dismiss();
            } catch (Exception ex) {
                Trace.printStackTrace(ex);
            }
        }
        taskFunction.cancel();
    }
}
