/*
 * Loads one HTML page for the category id passed in the arguments and shows it in a WebView.
 * newInstance stores the id, and onCreateView finds the WebView and calls getDataFromService.
 * getDataFromService builds the url from that id, then either takes the page from the shared
 * CacheManager or requests it through Requester, caches the parsed result and hands it to
 * showInWebView. The cache key is the biography key prefix followed by the full url, so each
 * category id has its own entry.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.Biography;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Interfaces.IListView;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

/**
 * Shows the biography, or the contact page, of the category id given in its arguments.
 */
public class BiographyFragment extends Fragment implements IListView {

    /**
     * Set in onCreateView before the first load; showInWebView writes into it on both the cached
     * and the requested path.
     */
    WebView wvBiography;

    /**
     * The id lives in the arguments bundle, not a field, and getDataFromService reads it back
     * through getArguments(); a fragment made with the plain constructor has no arguments for it
     * to read.
     */
    public static BiographyFragment newInstance(int categoryId) {
        Bundle arguments = new Bundle();
        arguments.putInt("categoryId", categoryId);
        BiographyFragment fragment = new BiographyFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_biography, container, false);
        wvBiography = (WebView) fragmentView.findViewById(R.id.wvBiography);

        // Runs only after wvBiography is assigned, because a cache hit shows the page
        // synchronously inside this call.
        getDataFromService();
        return fragmentView;
    }

    @Override
    public void getDataFromService() {

        // For id 12 this gives the biography base url followed by /?categoryId=12, and the same
        // string is the suffix of the cache key.
        final String url = String.format("%s/?categoryId=%d", Constants.URL.getBiographyUrl(), getArguments().getInt("categoryId"));

        // The cache is read only when ClearCache is explicitly false.
        if (Constants.CONFIGURATIONS.ClearCache != null && !Constants.CONFIGURATIONS.ClearCache) {
            Biography cachedBiography = (Biography) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.BiographyCacheKey, url));
            if (cachedBiography != null) {
                showInWebView(cachedBiography);
                return;
            }
        }

        // Requester posts the callback to the main thread, so it may touch the WebView; on success
        // the parsed page is cached under the same key that the lookup above reads.
        Requester.getRequestWithObject(url, getActivity(), new OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean success, String response) {
                if (success) {
                    Biography biography = JsonHelper.ObjectCast(response, Biography.class);
                    CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.BiographyCacheKey, url), biography);
                    showInWebView(biography);
                } else {
                    // A failed request leaves the WebView empty and only shows the failure
                    // snackbar.
                    Utility.showSnackMessageLikeFail(getActivity(), null, Snackbar.LENGTH_LONG, true);
                }
            }
        });
    }

    private void showInWebView(Biography biography) {

        wvBiography.getSettings().setDefaultTextEncodingName("utf-8");

        String bio = biography.getBio();
        // dir="rtl" in the opening html tag lays the text out right to left; the cached object
        // keeps its text unchanged.
        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
            bio = bio.replace("<html", "<html dir=\"rtl\" ");

        // The base and history urls are empty, and the page is passed as UTF-8 text so that
        // non-Latin letters such as Arabic keep their form.
        wvBiography.loadDataWithBaseURL("", bio, "text/html; charset=utf-8", "utf-8", "");
    }
}
