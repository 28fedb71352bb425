package com.lorsavex.sdk.api;

/**
 * Hears a camera's recorded segments, or null when there is no answer.
 */
public interface IRecordSegmentListCallBackListener {
    void onResult(RecordSection result);
}
