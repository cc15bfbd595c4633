/*
 * Keeps one live OkHttp WebSocket to a fixed URL and hands its text frames to the listener on the
 * main thread. Close and failure callbacks are also moved to the main thread. There they schedule
 * a new connect() after 5 s, but only for the socket still current and only when reconnecting is
 * enabled. disconnect() sets a flag and clears pending work, so nothing reconnects after it until
 * connect() is called again.
 */
package k8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.common.ServerSettingInterceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live room's WebSocket: connects to the room address, hands each text message to the
 * listener on the main thread and, when asked to, connects again 5 s after the connection fails
 * or the server closes it.
 */
public class SocketClient {

    private static final long RECONNECT_DELAY_MS = 5000;

    private final OkHttpClient okHttpClient;
    private final String wsUrl;
    private final boolean needReconnect;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageListener messageListener;
    private WebSocket webSocket;
    /**
     * Set by disconnect and cleared by connect; a pending reconnect checks it when it fires.
     */
    private boolean closedByUser;

    private SocketClient(Builder builder) {
        // the developer server setting applies to the socket as to every other request
        this.okHttpClient = (builder.okHttpClient != null ? builder.okHttpClient : new OkHttpClient()).newBuilder()
                .addInterceptor(new ServerSettingInterceptor()).build();
        // The URL comes from the Builder, and Request.Builder.url throws if it is missing or
        // invalid.
        this.wsUrl = builder.wsUrl;
        this.needReconnect = builder.needReconnect;
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public void connect() {
        // Clearing the flag here lets a socket that was closed on purpose reconnect again.
        closedByUser = false;
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onMessage(@NonNull WebSocket ws, @NonNull String text) {
                // OkHttp calls back on its own thread, so the text is posted to the main looper
                // and the listener is read there.
                mainHandler.post(() -> {
                    if (messageListener != null) {
                        messageListener.onMessage(text);
                    }
                });
            }

            @Override
            public void onClosed(@NonNull WebSocket ws, int code, @NonNull String reason) {
                mainHandler.post(() -> {
                    // Comparing with the current field ignores callbacks from a socket that was
                    // replaced or that disconnect already cleared to null.
                    if (ws == webSocket) reconnectLater();
                });
            }

            @Override
            public void onFailure(@NonNull WebSocket ws, @NonNull Throwable t, Response response) {
                mainHandler.post(() -> {
                    if (ws == webSocket) reconnectLater();
                });
            }
        });
    }

    private void reconnectLater() {
        // For example, a failure at time t with reconnect enabled posts a connect() for t + 5 s.
        if (needReconnect && !closedByUser) {
            mainHandler.postDelayed(() -> {
                // The flag is checked again when the delay ends, in case disconnect ran during the
                // wait.
                if (!closedByUser) connect();
            }, RECONNECT_DELAY_MS);
        }
    }

    public boolean send(String text) {
        // Returns false when there is no socket or when OkHttp refuses to queue the message.
        return webSocket != null && webSocket.send(text);
    }

    public void disconnect() {
        closedByUser = true;
        // Drops pending reconnects and any queued message or close posts for this client.
        mainHandler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            // Close code 1000 is a normal closure; the field is cleared first on the main thread,
            // so this socket's later onClosed does not reconnect.
            webSocket.close(1000, "bye");
            webSocket = null;
        }
    }

    public interface MessageListener {
        void onMessage(String jsonData);
    }

    public static class Builder {
        private OkHttpClient okHttpClient;
        private String wsUrl;
        private boolean needReconnect;

        public Builder(Context context) {
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setNeedReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public Builder setWsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public SocketClient build() {
            return new SocketClient(this);
        }
    }
}
