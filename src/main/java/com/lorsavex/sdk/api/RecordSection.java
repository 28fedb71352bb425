package com.lorsavex.sdk.api;

import com.google.gson.Gson;

import java.util.List;

/**
 * A camera's recorded segments, from and to in seconds, as the cloud lists them.
 */
public class RecordSection {
    public List<Segment> videos;

    public String toGson() {
        return new Gson().toJson(this);
    }

    public static class Segment {
        public long from;
        public long to;
    }
}
