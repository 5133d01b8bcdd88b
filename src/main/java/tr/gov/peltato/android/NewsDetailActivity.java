/*
 * Shows one news article. The news id comes from an app-link URI, or failing that from the
 * "detailId" extra, and getDataFromService builds the detail URL from it. When the global
 * ClearCache flag is false and a cached NewsDetail exists for that URL, it is shown at once.
 * Otherwise Requester fetches JSON, and its callback parses it, caches it and hands it to
 * showInWebView. The newsDetail field holds whichever object was shown, and the share item does
 * nothing until it is set. For Arabic, both the window and the article HTML are laid out right to
 * left.
 */
package tr.gov.peltato.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Constants.Enumerations;
import tr.gov.peltato.android.DTO.NewsDetail;
import tr.gov.peltato.android.Helpers.CacheManager;
import tr.gov.peltato.android.Helpers.JsonHelper;
import tr.gov.peltato.android.Interfaces.OnJSONResponseCallback;
import tr.gov.peltato.android.Repository.Requester;

public class NewsDetailActivity extends AppCompatActivity {

    WebView wvNewsDetail;
    NewsDetail newsDetail;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        // The whole window, toolbar included, is mirrored only when the selected language's title
        // matches the Arabic constant, ignoring case.
        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        context = getApplicationContext();
        Utility.fixRotation(context, this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() == null)
            setSupportActionBar(toolbar);

        // The back arrow is scaled to 100 by 100 pixels. The cast assumes the resource decodes to
        // a BitmapDrawable, so any other drawable type throws ClassCastException here.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_backarrow_ltr);
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        Drawable resizedDrawable = new BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(b, 100, 100, true));

        // getSupportActionBar is non-null here because the toolbar was installed just above
        // whenever no action bar existed.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(resizedDrawable);

        String pageHeader = "";
        String newsId = null;
        Intent appLinkIntent = getIntent();
        if (appLinkIntent != null
                && appLinkIntent.getData() != null) {
            // opened from an app link: the news id is the sixth path segment
            String[] linkParts = appLinkIntent.getData().toString().split("/");
            if (linkParts.length > 5)
                newsId = linkParts[5];
        }
        if (newsId == null) {

            // Also reached when the link had too few parts. If neither source gives an id, null is
            // passed on to getDataFromService.
            newsId = getIntent().getStringExtra("detailId");
        }

        Spannable word = new SpannableString(Utility.applyFont(getApplicationContext(), Constants.CONFIGURATIONS.SelectedLanguage.newsDetailTitle, Constants.FONTS.LatoLight));
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGray)), 0, pageHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvActionbarTitle = (TextView) findViewById(R.id.tvActionbarTitle);
        tvActionbarTitle.setText(word);

        // The light status bar flag and setStatusBarColor need API 23, so older devices keep the
        // theme's status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        getDataFromService(newsId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_shareDetail:
                // Returning false leaves the tap unhandled while the detail is still loading or
                // after the request failed.
                if (newsDetail == null)
                    return false;

                Utility.share(this,
                        String.valueOf(newsDetail.getNewsId()),
                        newsDetail.getFriendlyName(),
                        newsDetail.getTitle(),
                        Enumerations.ShareType.News);
                break;
            // Every other item, including the home/up arrow, brings MainActivity to the front,
            // reusing a running instance if one exists, instead of just finishing this activity.
            default:
                Intent openMainActivity = new Intent(this, MainActivity.class);
                openMainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(openMainActivity);

                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void getDataFromService(String newsId) {

        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        wvNewsDetail = (WebView) findViewById(R.id.wvBiography);

        // The id is URI-encoded because it may come from an external link. The category comes from
        // the selected language, so the same id in another language gives a different URL and
        // cache key.
        final String url = String.format("%s/?newsId=%s&categoryId=%s", Constants.URL.getNewsDetailUrl(), Uri.encode(newsId), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getNews());

        // A null ClearCache skips the cache just as true does, so the request always runs then.
        if (Constants.CONFIGURATIONS.ClearCache != null
                && !Constants.CONFIGURATIONS.ClearCache) {

            NewsDetail cachedNewsDetail = (NewsDetail) CacheManager.GetInstance().Get(String.format("%s%s", Constants.CACHEKEYS.NewsDetailCacheKey, url));
            if (cachedNewsDetail != null) {
                // A cache hit returns before any request; the cached detail is the one to share.
                newsDetail = cachedNewsDetail;
                showInWebView(cachedNewsDetail);
                return;
            }
        }


        // On failure only a snackbar appears: the progress bar stays visible and newsDetail stays
        // null, so sharing stays refused.
        Requester.getRequestWithObject(url, this, new OnJSONResponseCallback() {
            @Override
            public void onJSONResponse(boolean OK, String jResult) {
                if (!OK) {
                    Utility.showSnackMessageLikeFail(NewsDetailActivity.this, null, Snackbar.LENGTH_LONG, true);
                    return;
                }

                // The parsed object is cached under the same key the lookup above uses, so
                // reopening this article skips the request while ClearCache stays false.
                newsDetail = JsonHelper.ObjectCast(jResult, NewsDetail.class);
                CacheManager.GetInstance().Put(String.format("%s%s", Constants.CACHEKEYS.NewsDetailCacheKey, url), newsDetail);

                showInWebView(newsDetail);
            }
        });
    }

    /**
     * Shared by the cache path and the network path. The parameter shadows the field, so the
     * method works on whichever object it is handed.
     */
    private void showInWebView(NewsDetail newsDetail) {

        findViewById(R.id.progressbar).setVisibility(View.GONE);
        // Lets scripts inside the article HTML run.
        wvNewsDetail.getSettings().setJavaScriptEnabled(true);

        wvNewsDetail.getSettings().setDefaultTextEncodingName("utf-8");

        String text = newsDetail.getDesc();
        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0) {

            // Adding dir="rtl" to the opening html tag makes the WebView lay the article out right
            // to left. The stored object, which may be the cached one, keeps its text unchanged.
            text = text.replace("<html", "<html dir=\"rtl\" ");
        }
        // Empty base and history URLs are given. The page is built from the string passed in and
        // is decoded as UTF-8.
        wvNewsDetail.loadDataWithBaseURL("", text, "text/html; charset=utf-8", "utf-8", "");
    }

    /**
     * This method simply shows message like success
     * @param activity
     * @param message
     * @param length
     */
    public static void showSnackMessageLikeSuccess(Activity activity, String message, int length) {

        try {
            // The Snackbar is anchored to the root decor view, so any activity can be passed in.
            // An IllegalStateException thrown while building or showing it is caught and ignored,
            // and then no message appears.
            Snackbar snackbar = Snackbar.make(activity.getWindow().getDecorView().getRootView(), message, length);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.success_stroke_color));
            snackbar.show();
        } catch (IllegalStateException e) {
        }
    }
}
