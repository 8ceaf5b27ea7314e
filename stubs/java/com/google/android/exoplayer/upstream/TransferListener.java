// Stand-in for ExoPlayer r1 (com.google.android.exoplayer, a renderer, not rebuilt): told of the bytes a DataSource moves.
package com.google.android.exoplayer.upstream;

public interface TransferListener {

    void onTransferStart();

    void onBytesTransferred(int bytesTransferred);

    void onTransferEnd();
}
