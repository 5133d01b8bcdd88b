package tr.gov.peltato.android.Repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;

/**
 * Requests to the content web API.
 */
public class Requester {

    /**
     * GETs the url on a background thread. The callback runs on the main thread with (true, body)
     * for a 2xx answer and with (false, null) for any other answer or a failed connection.
     */
    public static void getRequestWithObject(final String url, Context context, final OnJSONResponseCallback callback) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls this.
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    // Only a 2xx answer has its body read. Any other code leaves body null and is
                    // reported as a failure.
                    if (code >= 200 && code < 300)
                        body = read(connection.getInputStream());
                    connection.disconnect();
                } catch (IOException e) {
                    // A failed connection and a failed read both end as (false, null).
                    body = null;
                }

                final String response = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success means only that a body is present. An empty 2xx body arrives as
                        // (true, "").
                        callback.onJSONResponse(response != null, response);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        in.close();

        // The bytes are gathered first and decoded once, so a UTF-8 character split across two
        // 8192-byte reads stays whole.
        return out.toString("UTF-8");
    }
}
