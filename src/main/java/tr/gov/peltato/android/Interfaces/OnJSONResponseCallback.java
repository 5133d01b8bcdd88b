package tr.gov.peltato.android.Interfaces;

public interface OnJSONResponseCallback {

    /**
     * isRetry tells the receiver whether the response came from a repeated request.
     */
    void onJSONResponse(boolean isRetry, String response);
}
