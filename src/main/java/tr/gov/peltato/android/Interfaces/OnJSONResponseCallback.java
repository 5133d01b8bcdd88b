package tr.gov.peltato.android.Interfaces;

public interface OnJSONResponseCallback {

    /**
     * success tells the receiver whether the request was answered with a 2xx status; the response
     * is the body then, and null otherwise.
     */
    void onJSONResponse(boolean success, String response);
}
