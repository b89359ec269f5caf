package com.iqiyi.player.nativemediaplayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Stand-in for the vendor's native media player library (libNativeMediaPlayer), of which the downloader
 * calls only the QSV loader server's start and stop. Plain stand-in: it does not run the native server;
 * it checks that the port can be bound on localhost and remembers the server as started.
 * Start results as the callers read them: 0 = ok, 1 = database (key) error, 2 = port busy.
 */
public class NativeMediaPlayer {

    private static int runningPort = -1;

    public static synchronized long StartQSVLoaderServer(int port, String key, int verbose) {
        if (key == null) {
            return 1;
        }
        if (runningPort == port) {
            return 0;
        }
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            runningPort = port;
            return 0;
        } catch (IOException e) {
            return 2;
        }
    }

    public static synchronized boolean StopQSVLoaderServer() {
        boolean wasRunning = runningPort != -1;
        runningPort = -1;
        return wasRunning;
    }
}
