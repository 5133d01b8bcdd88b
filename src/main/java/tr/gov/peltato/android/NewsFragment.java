/*
 * Lists news headlines page by page: a ListView with pull-to-refresh on phones, or a three-column
 * RecyclerView grid on tablets, chosen by the isTablet resource. getDataFromService is the single
 * loader. It runs with skip 0 when the view is built or refreshed, and with a later offset when
 * scrolling settles on the last item. Each page is looked up in the shared CacheManager by URL
 * before any request, and loaded or cached pages are merged into the news field, which every
 * adapter rebuild shows. The progress bar doubles as a busy flag: while it is visible, scroll
 * events start no further load.
 */
package tr.gov.peltato.android;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.CustomLibraries.PullToRefreshView;
import tr.gov.peltato.android.DTO.News;
import tr.gov.peltato.android.DTO.NewsAdapter;
import tr.gov.peltato.android.DTO.NewsGridAdapter;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Interfaces.IListViewScrollable;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewsFragment extends Fragment implements IListViewScrollable, PullToRefreshView.OnRefreshListener {

    View fragmentView;
    Context context;

    ListView lvNews;
    RecyclerView rvNews;
    ProgressBar progressBar;
    ImageButton imgBtnScrollTop;
    private PullToRefreshView mPullRefreshView;

    /**
     * Written after each network page and forced false by the scroll listeners once the list
     * reaches ListMaxSize. Its value after a response is copied into the global ClearCache.
     */
    boolean needToRefreshCache = false;
    NewsAdapter newsAdapter;
    /**
     * Null until the first page arrives. Afterwards the same list object grows or is rebuilt in
     * place, and every adapter is handed this list.
     */
    List<News> news = null;

    boolean isTablet = false;
    /**
     * The first visible grid position, saved whenever scrolling settles, so a rebuilt grid can
     * return to it.
     */
    int pastVisibleItemPos = 0;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTablet);
        // The tablet layout holds rvNews and the phone layout holds lvNews with the
        // pull-to-refresh view. Only the matching field is set and the other stays null, so every
        // view access checks isTablet first.
        fragmentView = inflater.inflate((isTablet ? R.layout.fragment_tablet_news : R.layout.fragment_news), container, false);
        context = fragmentView.getContext();

        //checkInternetConnection
        if (!Utility.checkInternetConnection(context)) {
            // Only warns: the init below still runs, and getDataFromService then returns early
            // without a request.
            Utility.showSnackMessageLikeFail(getActivity(), Utility.getActiveConnectionWarning(), Snackbar.LENGTH_LONG, true);
        }

        imgBtnScrollTop = (ImageButton) fragmentView.findViewById(R.id.imgBtnScrollTop);
        imgBtnScrollTop.setVisibility(View.GONE);

        progressBar = (ProgressBar) fragmentView.findViewById(R.id.progressbar);

        if (isTablet)
            initGridView();
        else
            initListView();


        imgBtnScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isTablet)
                    rvNews.scrollToPosition(0);
                else
                    lvNews.setSelection(0);
            }
        });


        return fragmentView;
    }

    private void removePullToRefresh() {

        if (mPullRefreshView != null)
            mPullRefreshView.setRefreshing(false);
    }

    @Override
    public void getDataFromService(int skip) {

        // Offline, any refresh spinner and the progress bar are cleared so the busy check in the
        // scroll listeners does not block later loads, and no request is made.
        if (!Utility.checkInternetConnection(context)) {

            removePullToRefresh();
            toggleProgressBar(true);
            return;
        }

        // The list is disabled and the progress bar shown before the cache check, so a cache hit
        // must undo both, as it does below.
        setViewEnable(false);
        toggleProgressBar(false);

        // A first page always takes ListSize items, and later pages take GridSize on tablets. On
        // phones both branches give ListSize.
        int take = Constants.CONFIGURATIONS.ListSize;
        if (skip != 0) {
            if (isTablet)
                take = Constants.CONFIGURATIONS.GridSize;
            else
                take = Constants.CONFIGURATIONS.ListSize;
        }

        // skip and take are part of the URL, and so of the cache key, so each page offset is
        // cached as its own entry.
        final String url = String.format("%s/?categoryId=%d&skip=%d&take=%d", Constants.URL.getMainPageUrl(), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getNews(), skip, take);
        if (Constants.CONFIGURATIONS.ClearCache != null
                && !Constants.CONFIGURATIONS.ClearCache) {

            List<News> cachedNews = (List<News>) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.NewsCacheKey, url));
            if (cachedNews != null) {
                // A cached page joins the list as a loaded one does.
                if (news == null)
                    news = new ArrayList<>(cachedNews);
                else if (!news.containsAll(cachedNews))
                    news.addAll(cachedNews);
                // The adapter is rebuilt over the whole merged list, not just the cached page.
                showData(news);
                removePullToRefresh();
                // Passing true hides the bar, which also lets the next scroll-triggered load
                // through.
                toggleProgressBar(true);
                setViewEnable(true);
                return;
            }
        }

        Requester.getRequestWithObject(url, context, new OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean OK, String jResult) {
                // On failure the list keeps its current items and the view is re-enabled, so a
                // later scroll or pull can retry.
                if (!OK) {

                    removePullToRefresh();
                    toggleProgressBar(true);
                    setViewEnable(true);
                    Utility.showSnackMessageLikeFail(getActivity(), null, Snackbar.LENGTH_LONG, true);
                    return;
                }

                // The anonymous TypeToken subclass keeps the generic ArrayList<News> type, so Gson
                // can build News elements for the list.
                Type listType = new TypeToken<ArrayList<News>>() {
                }.getType();

                // The first response becomes the list itself, and a copy of it is cached, so the
                // cached page does not grow with the list. Later pages are cached on their own and
                // appended.
                if (news == null) {
                    news = JsonHelper.ListCast(jResult, listType);
                    CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.NewsCacheKey, url), new ArrayList<>(news));
                } else {
                    List<News> tmpList = JsonHelper.ListCast(jResult, listType);
                    CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.NewsCacheKey, url), tmpList);

                    // A page is skipped only when every item is already present, which guards
                    // against a repeated load of the same skip, for example after a pull-refresh.
                    // A first page with new stories takes the list's place, and the items that a
                    // later page shares with the list move to the page's place.
                    if (!news.containsAll(tmpList)) {
                        // Example: with A, B, C shown, a skip-0 response of D, A, B makes the list
                        // D, A, B. A skip-3 response of C, E removes C and appends C, E, giving A,
                        // B, C, E.
                        if (skip == 0)
                            news.clear();
                        else
                            news.removeAll(tmpList);
                        news.addAll(tmpList);
                    }
                }

                // An empty list counts as a refresh too. The result also becomes the global
                // ClearCache value read by the next cache check.
                needToRefreshCache = (news.isEmpty() || news.get(0) != null);
                Constants.CONFIGURATIONS.ClearCache = needToRefreshCache;

                showData(news);
                toggleProgressBar(true);
                setViewEnable(true);

                removePullToRefresh();
            }
        });
    }

    private void showData(List<News> news) {

        if (isTablet) {
            NewsGridAdapter newsGridAdapter = new NewsGridAdapter(context, news);
            rvNews.setAdapter(newsGridAdapter);

            // Three spans per row, and position 0 takes two. The first row therefore holds items 0
            // and 1, and each later row holds three items.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    if (position == 0)
                        return 2;

                    return 1;
                }
            });
            rvNews.setLayoutManager(layoutManager);
            // A new layout manager starts at the top, so the grid scrolls back to the first
            // position recorded when scrolling last settled.
            rvNews.scrollToPosition(pastVisibleItemPos);

        } else {

            // Saving the ListView state before swapping the adapter and restoring it afterwards
            // keeps the scroll position, so appending a page does not jump to the top.
            Parcelable state = lvNews.onSaveInstanceState();

            newsAdapter = new NewsAdapter(news, context);
            lvNews.setAdapter(newsAdapter);

            lvNews.onRestoreInstanceState(state);
        }
    }


    /**
     * true hides the bar; false shows it.
     */
    private void toggleProgressBar(boolean hide) {

        progressBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void setViewEnable(boolean enable) {

        if (isTablet) {
            rvNews.setEnabled(enable);
            // While loading, bottom padding equal to the progress bar's height is added. During
            // the first load, called from onCreateView, the bar is not laid out yet, so its height
            // is 0.
            setPaddingBottom(enable ? 0 : progressBar.getHeight());
        } else {
            lvNews.setEnabled(enable);
            setPaddingBottom(enable ? 0 : progressBar.getHeight());
        }
    }

    private void setPaddingBottom(int height) {

        if (isTablet)
            rvNews.setPadding(0, 0, 0, height);
        else
            lvNews.setPadding(0, 0, 0, height);
    }


    private void initListView() {

        lvNews = (ListView) fragmentView.findViewById(R.id.lvNews);
        // Only the phone layout wires up pull-to-refresh. On tablets mPullRefreshView stays null,
        // which removePullToRefresh checks.
        mPullRefreshView = (PullToRefreshView) fragmentView.findViewById(R.id.pull_to_refresh);
        mPullRefreshView.setOnRefreshListener(this);

        lvNews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

                int lastVisibleItem = absListView.getLastVisiblePosition();
                int totalItemCount = absListView.getCount();

                if (progressBar.getVisibility() == View.VISIBLE)
                    return;

                // Once the list holds ListMaxSize items or more, the flag is forced false; below
                // that it keeps its value.
                needToRefreshCache = totalItemCount < Constants.CONFIGURATIONS.ListMaxSize ? needToRefreshCache : false;

                // Paging fires only when the scroll state changes with the last item visible. skip
                // is the item count modulo ListMaxSize: with 20 items and a larger ListMaxSize it
                // is 20. At exactly ListMaxSize items it wraps to 0, which takes the first-page
                // path and may replace the list.
                if (lastVisibleItem + 1 == totalItemCount)
                    getDataFromService(totalItemCount % Constants.CONFIGURATIONS.ListMaxSize);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The scroll-to-top button shows whenever the first row is off screen.
                if (firstVisibleItem != 0)
                    imgBtnScrollTop.setVisibility(View.VISIBLE);
                else
                    imgBtnScrollTop.setVisibility(View.GONE);
            }
        });

        lvNews.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                News selectedNews = (News) lvNews.getItemAtPosition(i);
                Intent newsDetailIntent = new Intent(view.getContext(), NewsDetailActivity.class);
                newsDetailIntent.putExtra("detailTitle", selectedNews.getTitle());
                // The id goes as a String because NewsDetailActivity reads "detailId" with
                // getStringExtra.
                newsDetailIntent.putExtra("detailId", Integer.toString(selectedNews.getNewsId()));
                startActivity(newsDetailIntent);
            }
        });

        getDataFromService(0);
    }

    @Override
    public void onRefresh() {
        getDataFromService(0);
    }

    private void initGridView() {

        rvNews = (RecyclerView) fragmentView.findViewById(R.id.rvNews);
        rvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Uses the same paging rule as the list view, with counts from the grid's layout
                // manager.
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                pastVisibleItemPos = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (progressBar.getVisibility() == View.VISIBLE)
                    return;

                needToRefreshCache = totalItemCount < Constants.CONFIGURATIONS.ListMaxSize ? needToRefreshCache : false;

                if (lastVisibleItem + 1 == totalItemCount)
                    getDataFromService(totalItemCount % Constants.CONFIGURATIONS.ListMaxSize);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItem != 0)
                    imgBtnScrollTop.setVisibility(View.VISIBLE);
                else
                    imgBtnScrollTop.setVisibility(View.GONE);

            }
        });

        // Both init methods start the first load themselves, before onCreateView returns the view.
        getDataFromService(0);
    }
}
