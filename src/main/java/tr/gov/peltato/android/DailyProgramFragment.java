/*
 * Loads the daily program list for the selected language's daily program category and shows it in
 * a ListView. onCreateView keeps the view's context and the list, then calls getDataFromService.
 * That method builds the url from Constants.CONFIGURATIONS.SelectedLanguage and serves a cached
 * list from CacheManager when allowed. Otherwise it requests the JSON through Requester, parses it
 * into DailyProgram objects, caches it and passes it to showInList. Cache entries are keyed by the
 * daily program key prefix plus the full url, so each language's category has its own entry.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.DTO.DailyProgram;
import tr.gov.peltato.android.DTO.DailyProgramAdapter;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Interfaces.IListView;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

/**
 * Lists the daily program of the selected language's category.
 */
public class DailyProgramFragment extends Fragment implements IListView {

    ListView lvDailyProgram;
    /**
     * The inflated view's context, used both for the request and for the adapter; it is set before
     * getDataFromService runs.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_dailyprogram, container, false);
        context = fragmentView.getContext();
        lvDailyProgram = (ListView) fragmentView.findViewById(R.id.lvDailyProgram);

        // Needs lvDailyProgram and context set first, since a cache hit fills the list within this
        // call.
        getDataFromService();
        return fragmentView;
    }

    @Override
    public void getDataFromService() {

        // SelectedLanguage must be set before this fragment is shown; MainActivity builds its
        // menu, and so can open this screen, only after a language exists.
        final String url = String.format("%s/?categoryId=%d", Constants.URL.getDailyProgramUrl(), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getDailyProgram());

        // The cache is read only when ClearCache is explicitly false.
        if (Constants.CONFIGURATIONS.ClearCache != null && !Constants.CONFIGURATIONS.ClearCache) {
            List<DailyProgram> cachedDailyProgram = (List<DailyProgram>) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.DailyProgramCacheKey, url));
            if (cachedDailyProgram != null) {
                showInList(cachedDailyProgram);
                return;
            }
        }

        Requester.getRequestWithObject(url, context, new OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean success, String response) {
                if (success) {
                    // The anonymous TypeToken subclass keeps the ArrayList<DailyProgram> element
                    // type at run time, which a plain class literal cannot carry.
                    Type listType = new TypeToken<ArrayList<DailyProgram>>() {
                    }.getType();
                    List<DailyProgram> dailyProgram = JsonHelper.ListCast(response, listType);
                    // Cached under the same key that the lookup above reads, so the next visit
                    // skips the request while ClearCache is false.
                    CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.DailyProgramCacheKey, url), dailyProgram);
                    showInList(dailyProgram);
                } else {
                    Utility.showSnackMessageLikeFail(getActivity(), null, Snackbar.LENGTH_LONG, true);
                }
            }
        });
    }

    private void showInList(List<DailyProgram> dailyProgram) {
        // A new adapter is set on each load, replacing any earlier rows.
        lvDailyProgram.setAdapter(new DailyProgramAdapter(dailyProgram, context));
    }
}
