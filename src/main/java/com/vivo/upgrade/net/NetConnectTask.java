/*
 * Runs one request through NetConnectClient, either in the background when the task is executed or
 * synchronously on the calling thread through connect(). Each run builds a fresh client from the
 * stored url, parameters, connection type, timeout, retry count and append-info hook, so setters
 * must be called before the run starts. The inner Response callback writes data, status and HTTP
 * code into shared fields and may parse the data. The listeners and getters then read those same
 * fields.
 */
package com.vivo.upgrade.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.upgrade.utils.DebugLog;

import java.util.HashMap;

/**
 * 连接服务器AsyncTask
 */
public class NetConnectTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "Upgrade.NetConnectTask";

    private NetConnectClient mConnect;
    private NetResponseListener mListener;
    private NetDataParseListener mParseListener;
    private ParserFactory mParser;
    public Context mContext;
    private String mUrl;
    private HashMap<String, String> mParams;
    private int mConnectType;

    private String mData;
    private int mConnectStatus; // 通信连接的状态
    private int mHttpCode;
    /**
     * Stays null unless a reply passes the parse check in Response, and it is not reset between
     * runs.
     */
    private Object mParsedObj = null;

    /**
     * Set to true only after the listeners have been notified, by either run path.
     */
    private boolean mIsFinish = false;
    private NetConnectClient.AppendInfo mAppendInfo;
    /**
     * mTryNum and mTimeOut are passed to the client only when above zero; at 0 the client's own
     * defaults apply.
     */
    private int mTryNum;
    private int mTimeOut = 0;

    public interface NetResponseListener {
        /**
         * @param result
         *        连接结果
         * @param data
         *        服务器端返回的数据
         * @param connectStatus
         *        连接的状态
         */
        public void onResponse(boolean result, String data, int connectStatus);
    }

    public interface NetDataParseListener {
        /**
         * @param result
         *        连接结果
         * @param data
         *        服务器端返回的数据
         * @param connectStatus
         *        连接的状态
         * @param parsedObject
         *        经过解析后的数据
         */
        public void onParse(boolean result, String data, int connectStatus, Object parsedObject);
    }

    /**
     * Both checks throw IllegalArgumentException before any field is set, and the connection type
     * is fixed at 0.
     */
    public NetConnectTask(Context context, NetDataParseListener listener, ParserFactory parser, String url, HashMap<String, String> params) {
        if (listener == null) {
            throw new IllegalArgumentException("NetDataParseListener can't be null");
        }
        if (parser == null) {
            throw new IllegalArgumentException("mParser can't be null");
        }
        mParser = parser;
        mParseListener = listener;
        mContext = context;
        mUrl = url;
        mParams = params;
        mConnectType = 0;
    }

    public NetConnectTask(Context context, String url, HashMap<String, String> params, int type) {
        mContext = context;
        mUrl = url;
        mParams = params;
        mConnectType = type;
    }

    public NetConnectTask(Context context, String url) {
        this(context, url, new HashMap<String, String>(), 0);
    }

    public void setNetResponseListener(NetResponseListener listener) {
        mListener = listener;
    }

    public void setNetDataParseListener(NetDataParseListener listener) {
        mParseListener = listener;
    }

    public void setConnectType(int type) {
        mConnectType = type;
    }

    public void setJsonParser(ParserFactory parser) {
        mParser = parser;
    }

    public void setAppendInfo(NetConnectClient.AppendInfo appendInfo) {
        mAppendInfo = appendInfo;
    }

    public void setConnectTimes(int tryNum) {
        mTryNum = tryNum;
    }

    public void setTimeout(int timeout) {
        mTimeOut = timeout;
    }

    /**
     * Has no effect before a run has created the client, because mConnect is still null.
     */
    public void onCancelled() {
        if (mConnect != null) {
            mConnect.disconnect();
        }
    }

    /**
     * Runs on the main thread with the value doInBackground returned, and notifies the plain
     * listener before the parse listener.
     */
    protected void onPostExecute(Boolean result) {
        if (mListener != null) {
            mListener.onResponse(result, mData, mConnectStatus);
        }

        if (mParseListener != null) {
            mParseListener.onParse(result, mData, mConnectStatus, mParsedObj);
        }

        mIsFinish = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A task cancelled before it starts returns true at once, without building a client or
        // contacting the server.
        if (isCancelled()) {
            return true;
        }

        if (mTimeOut > 0) {
            mConnect = new NetConnectClient(mContext, new Response(), mTimeOut);
        } else {
            mConnect = new NetConnectClient(mContext, new Response());
        }

        if (mTryNum > 0) {
            mConnect.setTryNum(mTryNum);
        }

        mConnect.setAppendInfo(mAppendInfo);

        mConnect.connect(mUrl, mParams, mConnectType);

        // The result reports whether the task was cancelled while the request ran.
        return isCancelled();
    }

    /**
     * Uses the same client setup as doInBackground, but on the caller's thread and with no
     * cancellation check; the listeners always get false as the result.
     */
    public void connect() {
        if (mTimeOut > 0) {
            mConnect = new NetConnectClient(mContext, new Response(), mTimeOut);
        } else {
            mConnect = new NetConnectClient(mContext, new Response());
        }

        if (mTryNum > 0) {
            mConnect.setTryNum(mTryNum);
        }

        mConnect.setAppendInfo(mAppendInfo);

        mConnect.connect(mUrl, mParams, mConnectType);

        if (mListener != null) {
            mListener.onResponse(false, mData, mConnectStatus);
        }

        if (mParseListener != null) {
            mParseListener.onParse(false, mData, mConnectStatus, mParsedObj);
        }

        mIsFinish = true;
    }

    public boolean isTaskFinish() {
        return mIsFinish;
    }

    public int getConnectStatus() {
        return mConnectStatus;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public String getData() {
        return mData;
    }

    public Object getParsedObj() {
        return mParsedObj;
    }

    private class Response implements NetConnectResponse {

        public void response(NetConnectClient connect, int connStatus, int httpCode, String data) {
            // Disconnects first, then copies the reply into the task's fields for the getters and
            // listeners.
            connect.disconnect();

            mData = data;
            mConnectStatus = connStatus;
            mHttpCode = httpCode;
            DebugLog.d(TAG, "data " + data + " connStatus " + connStatus + " httpCode " + httpCode);

            // Parsing happens only with a parser set, a status of exactly 300 and non-empty data;
            // for example, status 300 with an empty string leaves mParsedObj unchanged.
            if (mParser != null && connStatus == 300 && !TextUtils.isEmpty(data)) {
                mParsedObj = mParser.parseData(data);
            }
        }
    }
}
