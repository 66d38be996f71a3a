/*
 * Both fields are final and set once in the constructor, and the four factories decide how each
 * state is made.
 */
package com.belderix.lib_http.response;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A request's state and its "data" as JSON text. Written in Java so that callers can read it both as properties
 * (state, data) and with getters (getState(), getData()).
 */
public class NetStateResponse {
    @NonNull
    private final NetState state;
    @Nullable
    private final String data;

    public NetStateResponse(@NonNull NetState state, @Nullable String data) {
        this.state = state;
        this.data = data;
    }

    @NonNull
    public NetState getState() {
        return state;
    }

    @Nullable
    public String getData() {
        return data;
    }

    @NonNull
    public static NetStateResponse loading() {
        // Reuses NetState.LOADING with no data, so state == NetState.LOADING holds.
        return new NetStateResponse(NetState.LOADING, null);
    }

    @NonNull
    public static NetStateResponse success(@Nullable String data) {
        // Reuses NetState.SUCCESS, whose code is 0 and whose message is empty; data may still be
        // null.
        return new NetStateResponse(NetState.SUCCESS, data);
    }

    @NonNull
    public static NetStateResponse error(int code, @NonNull String msg, @Nullable String data) {
        // Builds a new NetState each time. data travels with the failure, so callers can still
        // read it.
        return new NetStateResponse(new NetState(NetState.Status.ERROR, code, msg), data);
    }

    @NonNull
    public static NetStateResponse filter(int code, @NonNull String msg, @Nullable String data) {
        // Same shape as error, but FILTER marks a failure that a CustomResponseFilter chose to
        // handle.
        return new NetStateResponse(new NetState(NetState.Status.FILTER, code, msg), data);
    }
}
