/*
 * Declares the camera cloud calls: starting and stopping the service, with login state reported to
 * a listener; message callbacks as raw JSON text or as a parsed CloudMessage; access-point setup
 * with an SSID and password; device status and tokens; and recorded video lookup, snapshot and
 * download.
 */
package com.lorsavex.sdk.api;

/**
 * The camera cloud's calls, as CloudOpenAPI offers them.
 */
public interface ICloudOpenAPI {
    String getPlatformVersion();

    void startCloudService(String appID, String userName, String password, String config, onlineLoginStatesChangeListener listener);

    void setMessageCallbackListener(AcceptMessageListener acceptMessageListener);

    void setCloudMessageCallbackListener(AcceptCloudMessageListener acceptCloudMessageListener);

    boolean connectAP(String ssid, String pwd, int type, String hashID);

    void stopCloudService();

    boolean isOnline();

    boolean updateDeviceStatus();

    int getDeviceStatus(String cid);

    String getUserToken();

    String getDeviceAccessToken(String deviceID);

    /**
     * The segments arrive through the listener rather than as a return value, and that listener's
     * own comment says it may get null.
     */
    void getRecordSegmentList(String cid, long from, long to, IRecordSegmentListCallBackListener listener);

    String getRecordSnapshotByTimestamp(String cid, String rootURl, long timeStamp);

    void startDownloadRecord(String cid, long from, long to, String fileName);

    void stopDownloadRecord();
}
