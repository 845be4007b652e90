/*
 * Adds the parameters that Util.appendGreneralInfomation puts into the request map by registering
 * itself as the append-info hook. It also offers a listener that receives the raw data, connection
 * status and HTTP code after a synchronous connect().
 */
package com.vivo.upgrade.net;

import android.content.Context;

import com.vivo.upgrade.utils.Util;

import java.util.HashMap;

public class ConnectTask extends NetConnectTask implements NetConnectClient.AppendInfo {
    private NetCheckResponseListener mNetCheckListener;

    public interface NetCheckResponseListener {
        public void onResponse(String data, int connStatus, int httpCode);
    }

    public ConnectTask(Context context, NetDataParseListener listener, ParserFactory parser, String url, HashMap<String, String> params) {
        super(context, listener, parser, url, params);
    }

    public ConnectTask(Context context, String url, HashMap<String, String> params, int type) {
        super(context, url, params, type);
    }

    public ConnectTask(Context context, String url) {
        super(context, url);
    }

    public void setNetCheckResponse(NetCheckResponseListener listener) {
        mNetCheckListener = listener;
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }

    protected Boolean doInBackground(Void... params) {
        // Set at run time, replacing any hook a caller set earlier, so the client built by the
        // parent gets this hook.
        setAppendInfo(this);
        return super.doInBackground(params);
    }

    public void connect() {
        setAppendInfo(this);
        super.connect();
        // Runs after super.connect() has stored the reply and notified the parent's listeners, so
        // the getters hold this request's values.
        if (mNetCheckListener != null) {
            mNetCheckListener.onResponse(getData(), getConnectStatus(), getHttpCode());
        }
    }

    @Override
    public void onAppendRequestInfo(Context context, HashMap<String, String> params) {
        Util.appendGreneralInfomation(context, params);
    }
}
