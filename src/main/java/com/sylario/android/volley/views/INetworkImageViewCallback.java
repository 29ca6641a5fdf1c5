package com.sylario.android.volley.views;

/**
 * Told when a network image view's picture is in.
 */
public interface INetworkImageViewCallback {

    void onFinish();
}
