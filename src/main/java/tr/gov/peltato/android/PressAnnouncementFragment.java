/*
 * Shows a paged list of press announcements. On tablets the selected item's HTML body appears in a
 * WebView beside the list, and on phones a tap opens a detail activity instead. getDataFromService
 * loads one page by skip offset, from the in-memory cache when ClearCache is false and otherwise
 * from the network, then merges the page into the shared pressAnnouncements list and rebuilds the
 * adapter through showInList. Scrolling to the last row asks for the next page with the current
 * row count as offset, and pull-to-refresh asks for offset 0 again. Each load disables the list
 * and shows the progress bar, and each exit path restores both and stops the refresh spinner.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Constants.Enumerations;
import tr.gov.peltato.android.CustomLibraries.PullToRefreshView;
import tr.gov.peltato.android.DTO.PressAnnouncement;
import tr.gov.peltato.android.DTO.PressAnnouncementAdapter;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Interfaces.IListViewScrollable;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

public class PressAnnouncementFragment extends Fragment implements IListViewScrollable, PullToRefreshView.OnRefreshListener {

    View fragmentView;
    WebView wvPressAnnouncementDetail;
    ListView lvPressAnnouncement;
    ImageButton imgBtnScrollTop;
    PressAnnouncementAdapter pressAnnouncementAdapter;
    Context context;
    /**
     * Null until the first page arrives; the load paths test for null to tell a first load from an
     * append or refresh, and nothing here sets it back to null.
     */
    List<PressAnnouncement> pressAnnouncements = null;
    Typeface fontBold;
    Typeface fontLight;
    ProgressBar progressBar;
    /**
     * Read from a boolean resource; it picks the layout, whether the share menu is requested, and
     * whether a tap fills the WebView pane or starts a new activity.
     */
    boolean isTablet;

    /**
     * The item shown in the tablet pane and used by the share action; it is set by a tap or by the
     * first network load.
     */
    PressAnnouncement selectedPressAnnouncement;
    /**
     * Title and date views of the row drawn in bold as selected; they stay null until the first
     * tablet tap.
     */
    TextView tvTitle;
    TextView tvDate;
    private PullToRefreshView mPullRefreshView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isTablet = getResources().getBoolean(R.bool.isTablet);

        if (isTablet) {
            setHasOptionsMenu(true);
        }
        fragmentView = inflater.inflate(isTablet ? R.layout.fragment_tablet_press_announcement : R.layout.fragment_press_announcement, container, false);
        wvPressAnnouncementDetail = (WebView) fragmentView.findViewById(R.id.wvPressAnnouncementDetail);
        lvPressAnnouncement = (ListView) fragmentView.findViewById(R.id.lvPressAnnouncement);
        mPullRefreshView = (PullToRefreshView) fragmentView.findViewById(R.id.pull_to_refresh);
        mPullRefreshView.setOnRefreshListener(this);
        imgBtnScrollTop = (ImageButton) fragmentView.findViewById(R.id.imgBtnScrollTop);
        // On tablets the bold face marks the selected row and the light face is used for the
        // others.
        fontBold = Typeface.createFromAsset(fragmentView.getContext().getAssets(), Constants.FONTS.LatoBold);
        fontLight = Typeface.createFromAsset(fragmentView.getContext().getAssets(), Constants.FONTS.LatoLight);
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);
        context = fragmentView.getContext();

        lvPressAnnouncement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PressAnnouncement pressAnnouncement = (PressAnnouncement) lvPressAnnouncement.getItemAtPosition(position);
                if (!isTablet) {
                    showDetailActivity(pressAnnouncement);
                } else {
                    if (tvTitle == null) {
                        // On the first tap no bold row is known yet, so the first visible child is
                        // taken. After a first network load that child is the auto-selected item's
                        // row, and its fonts are reset to light just below.
                        tvTitle = (TextView) lvPressAnnouncement.getChildAt(0).findViewById(R.id.pressAnnouncementTitle);
                        tvDate = (TextView) lvPressAnnouncement.getChildAt(0).findViewById(R.id.pressAnnouncementDate);
                    }
                    tvTitle.setTypeface(fontLight);
                    tvDate.setTypeface(fontLight);
                    selectedPressAnnouncement = pressAnnouncement;
                    // The tapped row's views become the new bold pair, so the next tap can turn
                    // them back to light.
                    tvTitle = (TextView) view.findViewById(R.id.pressAnnouncementTitle);
                    tvDate = (TextView) view.findViewById(R.id.pressAnnouncementDate);
                    tvTitle.setTypeface(fontBold);
                    tvDate.setTypeface(fontBold);
                    showInWebView(pressAnnouncement);
                }
            }
        });

        lvPressAnnouncement.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getLastVisiblePosition is zero-based, so lastItem + 1 == count means the final
                // row is on screen. Example: with 20 rows loaded and rows 12 to 19 visible, 19 + 1
                // == 20, so the next page is asked for with skip=20.
                int lastItem = view.getLastVisiblePosition();
                int count = view.getCount();

                // scrollState
                // 0 : SCROLL_STATE_IDLE
                // 1 : SCROLL_STATE_TOUCH_SCROLL
                // 2 : SCROLL_STATE_FLING
                if (lastItem + 1 == count) {
                    getDataFromService(count);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a load is running the scroll-top button is left as it is; otherwise it
                // shows once the first visible row is past row 0.
                if (fragmentView.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE) {
                    if (firstVisibleItem != 0) {
                        imgBtnScrollTop.setVisibility(View.VISIBLE);
                    } else {
                        imgBtnScrollTop.setVisibility(View.GONE);
                    }
                }
            }
        });

        imgBtnScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to row 0 without animation, and onScroll then hides the button because
                // firstVisibleItem is 0.
                lvPressAnnouncement.setSelection(0);
            }
        });
        // Hidden at start because the list opens at the top; the first page is then requested from
        // offset 0.
        imgBtnScrollTop.setVisibility(View.GONE);
        getDataFromService(0);
        return fragmentView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item of the tablet pane; setHasOptionsMenu asks for it on tablets only.
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean result;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_shareDetail:
                // An item is selected automatically on the first tablet load from the network. No
                // selection, as after a cached or failed first load, or a content id of 0 means
                // there is nothing to share, so the menu event is reported as not handled.
                int announcementContentId = selectedPressAnnouncement == null ? 0 : selectedPressAnnouncement.getContentId();
                String friendlyName = selectedPressAnnouncement == null ? null : selectedPressAnnouncement.getFriendlyName();
                if (announcementContentId == 0) {
                    result = false;
                } else {
                    Utility.share(getActivity(), String.valueOf(announcementContentId), friendlyName, selectedPressAnnouncement.getTitle(), Enumerations.ShareType.PressAnnouncements);
                    result = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void removePullToRefresh() {
        if (mPullRefreshView != null) {
            mPullRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests from offset 0 again. Because pressAnnouncements is already set,
        // the result goes through the append path and takes the list's place only if the list
        // does not already contain all of its items.
        getDataFromService(0);
    }

    @Override
    public void getDataFromService(int skipCount) {

        // The list is disabled and padded by the progress bar's height while loading, so rows are
        // not hidden behind the bar and cannot be tapped. Every exit path undoes this.
        listviewSetEnabled(false);
        toggleProgressBar(false);
        // Example: a skipCount of 20 with a ListSize of 10 gives
        // ".../?categoryId=<id>&skip=20&take=10". The whole URL, skip included, is also part of
        // the cache key, so each page is cached on its own.
        String url = String.format("%s/?categoryId=%d&skip=%d&take=%d", Constants.URL.getPressAnnouncementUrl(), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getPressAnnouncement(), skipCount, Constants.CONFIGURATIONS.ListSize);

        // The cache is read only when ClearCache is explicitly false; a null ClearCache goes
        // straight to the network.
        if (Constants.CONFIGURATIONS.ClearCache != null && !Constants.CONFIGURATIONS.ClearCache) {
            List<PressAnnouncement> cachedPressAnnouncements = (List<PressAnnouncement>) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.PressAnnouncementCacheKey, url));
            if (cachedPressAnnouncements != null) {
                // A cached page joins pressAnnouncements as a loaded one does.
                if (pressAnnouncements == null)
                    pressAnnouncements = new ArrayList<>(cachedPressAnnouncements);
                else if (!pressAnnouncements.containsAll(cachedPressAnnouncements))
                    pressAnnouncements.addAll(cachedPressAnnouncements);
                showInList(pressAnnouncements);
               removePullToRefresh();
                toggleProgressBar(true);
                listviewSetEnabled(true);
                return;
            }
        }
        Requester.getRequestWithObject(url, context, new OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean success, String response) {
                if (success) {
                    // Gson needs the generic ArrayList type, captured through an anonymous
                    // TypeToken subclass, to parse the JSON array into PressAnnouncement objects.
                    Type listType = new TypeToken<ArrayList<PressAnnouncement>>() {}.getType();
                    if (pressAnnouncements == null) {
                        // On tablet the first item, if there is one, is opened right away.
                        pressAnnouncements = JsonHelper.ListCast(response, listType);
                        if (isTablet && !pressAnnouncements.isEmpty()) {
                            selectedPressAnnouncement = pressAnnouncements.get(0);
                            showInWebView(selectedPressAnnouncement);
                        }
                        // A copy is cached, so later appends to pressAnnouncements leave the
                        // cached first page as it was.
                        CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.PressAnnouncementCacheKey, url), new ArrayList<>(pressAnnouncements));
                    } else {
                        List<PressAnnouncement> tmpList = JsonHelper.ListCast(response, listType);
                        // Each later page, and each refresh of the first page, overwrites the
                        // cache entry for its own URL.
                        CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.PressAnnouncementCacheKey, url), tmpList);
                        // Items are appended only if at least one of them is missing. This check
                        // depends on PressAnnouncement's equals, so a refresh of unchanged data
                        // adds nothing. A first page with new items takes the list's place, and
                        // the items that a later page shares with the list move to the page's place.
                        if (!pressAnnouncements.containsAll(tmpList)) {
                            if (skipCount == 0) {
                                pressAnnouncements.clear();
                            } else {
                                // Example: a list A,B,C,D and a later page C,D,E gives A,B, then
                                // A,B,C,D,E with no duplicates. A refresh returning X,A,B instead
                                // clears the list to X,A,B, which drops the later pages.
                                pressAnnouncements.removeAll(tmpList);
                            }
                            pressAnnouncements.addAll(tmpList);
                        }
                    }
                    showInList(pressAnnouncements);
                    toggleProgressBar(true);
                    listviewSetEnabled(true);
                    removePullToRefresh();

                } else {
                    removePullToRefresh();
                    toggleProgressBar(true);
                    listviewSetEnabled(true);
                    // A null message leaves the failure text to the helper, and the list keeps
                    // whatever it already showed.
                    Utility.showSnackMessageLikeFail(getActivity(), null, Snackbar.LENGTH_LONG, true);
                }
            }
        });
    }

    private void showInList(List<PressAnnouncement> pressAnnouncements) {
        // The scroll position is saved before the adapter is replaced and restored after, so an
        // appended page or a refresh does not send the list back to the top.
        Parcelable state = lvPressAnnouncement.onSaveInstanceState();
        pressAnnouncementAdapter = new PressAnnouncementAdapter(pressAnnouncements, context);
        lvPressAnnouncement.setAdapter(pressAnnouncementAdapter);
        lvPressAnnouncement.onRestoreInstanceState(state);
    }

    /**
     * true hides the bar, false shows it.
     */
    private void toggleProgressBar(boolean hide) {
        progressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void listviewSetEnabled(boolean enable) {
        lvPressAnnouncement.setEnabled(enable);
        // The padding equals the bar's current height, which is 0 before the first layout pass, so
        // the very first load adds no padding.
        setPaddingBottomListView(enable ? 0 : progressBar.getHeight());
    }

    private void setPaddingBottomListView(int bottom) {
        lvPressAnnouncement.setPadding(0, 0, 0, bottom);
    }

    private void showDetailActivity(PressAnnouncement pressAnnouncement) {
        Intent pressAnnouncementDetailIntent = new Intent(context, PressAnnouncementDetailActivity.class);
        // The body, title, content id and friendly name are passed as extras, and the title is
        // sent under two keys.
        pressAnnouncementDetailIntent.putExtra("announcementDetail", pressAnnouncement.getBody());
        pressAnnouncementDetailIntent.putExtra("announcementTitle", pressAnnouncement.getTitle());
        pressAnnouncementDetailIntent.putExtra("announcementContentId", pressAnnouncement.getContentId());
        pressAnnouncementDetailIntent.putExtra("friendlyName", pressAnnouncement.getFriendlyName());
        pressAnnouncementDetailIntent.putExtra("title", pressAnnouncement.getTitle());
        startActivity(pressAnnouncementDetailIntent);
    }


    private void showInWebView(PressAnnouncement pressAnnouncement) {

        // JavaScript is enabled for the HTML body, and UTF-8 is given both as the default encoding
        // and in the load call below.
        wvPressAnnouncementDetail.getSettings().setJavaScriptEnabled(true);
        wvPressAnnouncementDetail.getSettings().setDefaultTextEncodingName("utf-8");

        String pressAnnouncementDetail = pressAnnouncement.getBody();
        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
        {
            // For Arabic, dir="rtl" is inserted into the <html> tag. The item keeps its body, so
            // showing it again adds the attribute once only.
            pressAnnouncementDetail = pressAnnouncementDetail.replace("<html", "<html dir=\"rtl\" ");
        }

        // The base URL and history URL are empty, so the HTML is rendered from the string and not
        // fetched.
        wvPressAnnouncementDetail.loadDataWithBaseURL("", pressAnnouncementDetail, "text/html; charset=utf-8", "utf-8", "");

        // The client shows and hides the pane's own progress bar, which is separate from the
        // list's bar, while a page loads.
        wvPressAnnouncementDetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                fragmentView.findViewById(R.id.wvprogressbar).setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                fragmentView.findViewById(R.id.wvprogressbar).setVisibility(View.GONE);
            }
        });
    }
}
