/*
 * Sends a JSON string over a fresh TCP connection to port 9999 on the host taken from the
 * configured base URL, through a single shared instance. Each call opens, writes, flushes and
 * closes its own socket, so calls share no connection state, and I/O failures are logged rather
 * than thrown.
 */
package com.selderix.uhome.net;

import com.selderix.uhome.net.config.NetConfig;
import com.selderix.uhome.utills.log.DLog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketControl {

    /**
     * The nested holder creates the instance on the first getInstance call, and JVM class
     * initialisation ensures only one is built.
     */
    private static final class Holder {
        private static final SocketControl SOCKET_CONTROL = new SocketControl();
    }

    private SocketControl() {
    }

    public static SocketControl getInstance() {
        return Holder.SOCKET_CONTROL;
    }


    public void sendPackage(String json) {
        Socket socket = new Socket();
        try {
            String baseHost = NetConfig.getBaseHost();
            // Strip the scheme so only the host is left for the raw socket
            int httpsIndex = baseHost.indexOf("https://");
            if (httpsIndex != -1) {
                baseHost = baseHost.substring(httpsIndex + "https://".length());
            } else {
                int httpIndex = baseHost.indexOf("http://");
                if (httpIndex != -1) {
                    baseHost = baseHost.substring(httpIndex + "http://".length());
                }
            }

            DLog.d("socket`report address", baseHost);

            // Connect waits at most 5000 ms; a timeout throws SocketTimeoutException, an
            // IOException, so it is caught below.
            socket.connect(new InetSocketAddress(baseHost, 9999), 5000);
            OutputStream outputStream = socket.getOutputStream();
            // getBytes encodes with the platform default charset.
            outputStream.write(json.getBytes());
            outputStream.flush();
            DLog.d("socket`report send:" + json);
        } catch (IOException e) {
            DLog.d("socket`report 报错:" + e.getMessage());
        } finally {
            try {
                // Closing in finally releases the socket even when connect or write failed.
                socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
