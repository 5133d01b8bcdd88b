/*
 * Shows a press announcement whose title, HTML body and share data all arrive as intent extras, so
 * no request is made. onCreate sets up the toolbar, back arrow and title, and showInWebView
 * renders the body. For Arabic, both the window and the HTML are laid out right to left. The share
 * item passes the announcement id, friendly name and title to Utility.share, and any other item
 * brings MainActivity forward.
 */
package tr.gov.peltato.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import android.webkit.WebViewClient;
import android.widget.TextView;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Constants.Enumerations;

public class PressAnnouncementDetailActivity extends AppCompatActivity {

    WebView wvPressAnnouncementDetail;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_press_announcement_detail);

        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        context = getApplicationContext();
        Utility.fixRotation(context, this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is always installed as the action bar, so getSupportActionBar below is
        // non-null.
        setSupportActionBar(toolbar);
        wvPressAnnouncementDetail = (WebView) findViewById(R.id.wvPressAnnouncementDetail);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_backarrow_ltr);
        // The arrow is scaled to 100 by 100 pixels. The cast throws ClassCastException if the
        // resource is not a bitmap drawable.
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        Drawable resizedDrawable = new BitmapDrawable(getResources(),
                Bitmap.createScaledBitmap(b, 100, 100, true));

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(resizedDrawable);

        // The caller must supply "announcementTitle". A null here throws NullPointerException, at
        // the latest at pageHeader.length() below.
        String pageHeader = getIntent().getStringExtra("announcementTitle");

        Spannable word = new SpannableString(Utility.applyFont(getApplicationContext(), pageHeader, Constants.FONTS.LatoLight));
        word.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGray)), 0, pageHeader.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvActionbarTitle = (TextView) findViewById(R.id.tvActionbarTitle);
        tvActionbarTitle.setText(word);

        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }

        showInWebView();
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

                //shareIt
                int announcementContentId = getIntent().getIntExtra("announcementContentId", 0);
                String friendlyName = getIntent().getStringExtra("friendlyName");
                String title = getIntent().getStringExtra("title");

                if (announcementContentId == 0)
                    return false;

                Utility.share(this,
                        String.valueOf(announcementContentId),
                        friendlyName,
                        title,
                        Enumerations.ShareType.PressAnnouncements);
                break;
            default:
                // Any other item, including home/up, brings MainActivity forward, reusing a
                // running instance if there is one.
                Intent openMainActivity = new Intent(this, MainActivity.class);
                openMainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(openMainActivity);

                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void showInWebView() {

        wvPressAnnouncementDetail.getSettings().setJavaScriptEnabled(true);

        wvPressAnnouncementDetail.getSettings().setDefaultTextEncodingName("utf-8");


        // The caller must pass "announcementDetail". For Arabic, a null body throws
        // NullPointerException at replace.
        String pressAnnouncementDetail = getIntent().getStringExtra("announcementDetail");
        if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0) {

            // Every "<html" occurrence gains dir="rtl", which for a normal document is only the
            // opening tag, so the body lays out right to left.
            pressAnnouncementDetail = pressAnnouncementDetail.replace("<html", "<html dir=\"rtl\" ");
        }
        wvPressAnnouncementDetail.loadDataWithBaseURL("", pressAnnouncementDetail, "text/html; charset=utf-8", "utf-8", "");

        // The client shows wvprogressbar while each page loads and hides it when loading ends.
        // This includes pages reached from links inside the body, which open in this WebView.
        wvPressAnnouncementDetail.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);


                findViewById(R.id.wvprogressbar).setVisibility(View.VISIBLE);
            }


            @Override
            public void onPageFinished(WebView view, String url) {

                findViewById(R.id.wvprogressbar).setVisibility(View.GONE);
            }
        });
    }
}
