/*
 * Puts a lazily created singleton in front of PlatformAPI. The service is started through a task
 * queued on WorkThreadScanner, whose result goes to the caller's login listener. One internal
 * listener, registered with the platform by every listener setter, parses each incoming JSON
 * message into a CloudMessage and hands it to the stored callbacks according to its Name. Record
 * segment lists are fetched over HTTP, parsed with Gson and cached together with a cid/from/to
 * key. startDownloadRecord reuses that cache only when the key matches, and otherwise fetches the
 * list first and starts the download from the fetch callback.
 */
package com.lorsavex.sdk.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorsavex.sdk.util.CLog;
import com.lorsavex.sdk.util.HttpUtil;

public class CloudOpenAPI implements ICloudOpenAPI {
    /**
     * Created on the first getInstance call and handed out afterwards.
     */
    private static CloudOpenAPI mRecordAPI;

    AcceptCloudMessageListener mAcceptCloudMessageListener;
    AcceptMessageListener mTopAcceptMessageListener;
    IMobileLivePlayer.OnConnectionAcceptedListener mOnConnectionAcceptedCallbackListener;//连接成功的回调
    IMobileLivePlayer.OnConnectionClosedListener mOnConnectionClosedCallbackListener; //连接断开的回调
    RecordSection mRecordSection;
    String mRecordKey; // the camera and range that mRecordSection was listed for

    /**
     * Every parsed message goes first to the full-message listener. Its Name then picks at most
     * one of the connect, close or pop-message callbacks, and a pop message passes on only its
     * Message text. Text that Gson rejects is logged and dropped.
     */
    AcceptMessageListener mAcceptMessageListener = new AcceptMessageListener() {
        @Override
        public void accept(String message) {
            CLog.v("MessageNativeCallback  message:" + message);
            Gson gson = new Gson();
            try {
                CloudMessage cloudMessage = gson.fromJson(message, CloudMessage.class);

                if (mAcceptCloudMessageListener != null) {
                    mAcceptCloudMessageListener.accept(cloudMessage);
                }

                if (cloudMessage.Name.equals("ConnectionAcceptted")) {
                    if (mOnConnectionAcceptedCallbackListener != null) {
                        mOnConnectionAcceptedCallbackListener.onConnectionAccepted();
                    }
                } else if (cloudMessage.Name.equals("ConnectionClosed")) {
                    if (mOnConnectionClosedCallbackListener != null) {
                        mOnConnectionClosedCallbackListener.onConnectionClosed();
                    }
                } else if (cloudMessage.Name.equals("PopMessage")) {
                    if (mTopAcceptMessageListener != null)
                        mTopAcceptMessageListener.accept(cloudMessage.Message);
                }
            } catch (JsonSyntaxException e) {
                CLog.v(e.getMessage());
            }
        }
    };//接收消息


    /**
     * Turns a platform result code into a user-facing text. Code 0 and any code without a case,
     * such as 5 or 6, give an empty string, and 254 gives the bind-timeout text.
     */
    public static String getErrorMsg(int errcode) {
        String msg = "";
        switch (errcode) {
            case 0:
                break;
            case 1:
                msg = "失败";
                break;
            case 2:
                msg = "摄像头不在线";
                break;
            case 3:
                msg = "token校验失败";
                break;
            case 4:
                msg = "用户名已经注册";
                break;
            case 7:
                msg = "摄像头没有注册";
                break;
            case 8:
                msg = "密码错误";
                break;
            case 9:
                msg = "摄像头已经和其他手机绑定";
                break;
            case 10:
                msg = "手机没有绑定摄像头";
                break;
            case 254:
                msg = "绑定超时";
                break;
            case 255:
                msg = "平台未连接上网络";
                break;
        }
        return msg;
    }

    private CloudOpenAPI() {
    }

    public static CloudOpenAPI getInstance() {
        if (mRecordAPI == null) {
            mRecordAPI = new CloudOpenAPI();
        }
        return mRecordAPI;
    }

    @Override
    public String getPlatformVersion() {
        // Joins the fixed SDK version string with the version that the platform reports.
        return "SDK V1.4.1.1, CLOUD V" + PlatformAPI.GetPlatformVersion();
    }

    @Override
    public void startCloudService(final String appID, final String userName, final String password, final String config, final onlineLoginStatesChangeListener listener) {
        // The worker is started before the task is queued. The blocking platform start call then
        // runs on the worker instead of on the caller's thread.
        WorkThreadScanner.getInstance().start();
        CLog.v("startCloudService :" + "appID" + appID + " -userName:" + userName + config);
        WorkThreadScanner.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                int result = PlatformAPI.StartCloudService(appID, userName, password, config);
                CLog.v("startCloudService result" + result);
                if (listener != null) {
                    // Result 0 reports the user as online, with the access token and the token
                    // value count as a string. Any other result reports offline, and with a null
                    // listener the result is only logged.
                    if (result == 0) {
                        listener.onUserOnline(getUserToken(), "" + PlatformAPI.getInstance().GetUserTokenValueCount());
                    } else {
                        listener.onUserOffline();
                    }
                }
            }
        });
    }

    public void setDebuggable(boolean debuggable) {
        CLog.setDebuggable(debuggable);
    }

    @Override
    @Deprecated
    public void setMessageCallbackListener(AcceptMessageListener acceptMessageListener) {
        CLog.v("setMessageCallbackListener  message:");
        mTopAcceptMessageListener = acceptMessageListener;
        // Every listener setter registers the same internal dispatcher, so whichever setter runs
        // first connects the platform's messages to it. The stored fields decide who gets each
        // message.
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
    }

    @Override
    public void setCloudMessageCallbackListener(AcceptCloudMessageListener acceptCloudMessageListener) {
        CLog.v("setCloudMessageCallbackListener  message:");
        mAcceptCloudMessageListener = acceptCloudMessageListener;
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
    }

    /*
    连接成功的回调
    */
    @Deprecated
    public void setOnConnectionAcceptedCallbackListener(IMobileLivePlayer.OnConnectionAcceptedListener acceptMessageListener) {
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
        mOnConnectionAcceptedCallbackListener = acceptMessageListener;
    }

    //连接断开的回调
    @Deprecated
    public void setOnConnectionClosedCallbackListener(IMobileLivePlayer.OnConnectionClosedListener acceptMessageListener) {
        PlatformAPI.getInstance().setAcceptListener(mAcceptMessageListener);
        mOnConnectionClosedCallbackListener = acceptMessageListener;
    }

    @Override
    public boolean connectAP(String ssid, String pwd, int type, String hashID) {
        // True only when the platform returns 0; every other return code counts as failure.
        return (PlatformAPI.ConnectDeviceAP(ssid, pwd, type, hashID) == 0);
    }

    //停止服务
    @Override
    public void stopCloudService() {
        // The worker queue is stopped before the platform service.
        WorkThreadScanner.getInstance().stop();
        PlatformAPI.StopCloudService();
    }

    //是否在线
    @Override
    public boolean isOnline() {
        // Status 1 is the only value that counts as online.
        return (PlatformAPI.GetOnlineStatus() == 1);
    }

    //更新设备状态
    @Override
    public boolean updateDeviceStatus() {
        return (PlatformAPI.UpdateStatus() == 0);
    }

    @Override
    public int getDeviceStatus(String cid) {
        return PlatformAPI.getInstance().GetDeviceStatus(cid);
    }

    @Override
    public String getUserToken() {
        CLog.v("getUserToken");
        return PlatformAPI.getInstance().GetUserAccessToken();
    }

    @Override
    public String getDeviceAccessToken(String deviceID) {
        CLog.v("getDeviceAccessToken -deviceID:" + deviceID);
        return PlatformAPI.getInstance().GetDeviceAccessToken(deviceID);
    }

    RecordSection getRecordSection() {
        // Returns the last parsed list whatever camera it was for; callers compare mRecordKey
        // before using it.
        return mRecordSection;
    }

    @Override
    public void getRecordSegmentList(final String cid, final long from, final long to, final IRecordSegmentListCallBackListener recordSectionCallBackListener) {
        String url;
        // If either bound is 0, the query has no start and end. For example, from=0 and to=100
        // asks for the camera's list without a range. Both tokens travel in the query string.
        if (from == 0 || to == 0) {
            url = String.format("%s/API/cameras/%s/videos?user_token=%s&access_token=%s", "https://console.topvdn.com", cid, getUserToken(), getDeviceAccessToken(cid));
        } else {
            url = String.format("%s/API/cameras/%s/videos?start=%s&end=%s&user_token=%s&access_token=%s", "https://console.topvdn.com", cid, from, to, getUserToken(), getDeviceAccessToken(cid));
        }
        // 只记录不含令牌的地址部分
        CLog.v("url:" + url.substring(0, url.indexOf('?')));
        HttpUtil.doGetAsyn(url, new HttpUtil.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // With a null listener the response is ignored and the cache is left as it was. An
                // empty body or a parse error reports null and also leaves the cache and key
                // unchanged.
                if (recordSectionCallBackListener != null) {
                    if (result == null || result.length() == 0) {
                        recordSectionCallBackListener.onResult(null);
                        return;
                    }

                    Gson gson = new Gson();
                    try {
                        mRecordSection = gson.fromJson(result, RecordSection.class);
                    } catch (JsonSyntaxException e) {
                        CLog.v(e.getMessage());
                        recordSectionCallBackListener.onResult(null);
                        return;
                    }
                    // The key is set before the listener runs, so a download started inside the
                    // callback finds a cache hit.
                    mRecordKey = cid + "/" + from + "/" + to;
                    recordSectionCallBackListener.onResult(mRecordSection);
                }
            }
        });
    }

    @Override
    public String getRecordSnapshotByTimestamp(String cid, String rootURl, long timeStamp) {
        // The format puts "API" right after rootURl, so the root must end with a slash. For
        // example, root "x/", cid "c1" and timestamp 5 give "x/API/cameras/c1/images?timestamp=5".
        return String.format("%sAPI/cameras/%s/images?timestamp=%s", rootURl, cid, timeStamp);
    }

    @Override
    public void startDownloadRecord(final String cid, final long from, final long to, final String fileName) throws NullPointerException {
        // A hit needs the exact text key. For example, cid c1 with from 0 and to 0 matches only
        // "c1/0/0", and any other range leads to a fresh fetch.
        RecordSection platformRecordSection = (cid + "/" + from + "/" + to).equals(mRecordKey) ? getRecordSection() : null;
        if (platformRecordSection == null) {
            CLog.v("platformRecordSection:null");
            getInstance().getRecordSegmentList(cid, from, to, new IRecordSegmentListCallBackListener() {
                @Override
                public void onResult(RecordSection result) {
                    // A failed or empty fetch is only logged, and no download starts.
                    if (result == null) {
                        CLog.v("Web Server 500");
                    } else {
                        PlatformAPI.getInstance().StartDownloadRecord(result.toGson(), cid, from, to, fileName);
                    }
                }
            });
        } else {
            PlatformAPI.getInstance().StartDownloadRecord(platformRecordSection.toGson(), cid, from, to, fileName);
        }
    }

    @Override
    public void stopDownloadRecord() {
        PlatformAPI.getInstance().StopDownloadRecord();
    }
}
