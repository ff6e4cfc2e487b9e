package com.cydetia.mobile.android.framework.handler;

/**
 * 异步任务：doInBackground在后台线程，onPostExecute在主线程
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
