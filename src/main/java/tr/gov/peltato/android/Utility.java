/*
 * Static helpers shared by the app's activities for presentation, sharing and connectivity.
 * Several of them localize their output through Constants.CONFIGURATIONS.SelectedLanguage, which
 * supplies month names, side-menu entries, error text, share base URLs and category ids. Of the
 * methods that read it, only the snack methods and getActiveConnectionWarning cope with it being
 * null. share builds a plain-text ACTION_SEND intent; GetShareIntentHeader supplies its chooser
 * title and a GetShareLinkFor method supplies its text. The snack methods show a colored Snackbar,
 * and the fail variant can close the task's activities a few seconds later.
 */
package tr.gov.peltato.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.Constants.Enumerations;
import tr.gov.peltato.android.Helpers.CustomTypefaceSpan;

public final class Utility
{
    /**
     * Apply the given font to the given text
     *
     * @param context: The caller context
     * @param title:   The given text
     * @param font:    The given font name
     */
    public static SpannableString applyFont(final Context context, final String title, final String font)
    {
        // Loads the typeface from the app's assets, so font is an asset path such as
        // Constants.FONTS.LatoBold. The span covers the whole text, from 0 to its length, with no
        // flags.
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), font);
        SpannableString newTitle = new SpannableString(title);
        newTitle.setSpan(new CustomTypefaceSpan("", customTypeface), 0, newTitle.length(), 0);

        return newTitle;
    }

    /**
     * Expects three parts split by "/" with a numeric month in the middle, and swaps that month
     * for its name from SelectedLanguage.getMonths(), converting from 1-based to 0-based. For
     * example, "7/3/9" gives "7 " + months.get(2) + " 9". Input without exactly three parts is
     * returned unchanged. A non-numeric month throws NumberFormatException, and a month beyond the
     * list's size throws IndexOutOfBoundsException.
     */
    public static String convertDateFormat(String dotFormattedDate)
    {
        String[] arr = dotFormattedDate.split("/");

        if (arr.length == 3)
        {
            return String.format("%s %s %s", arr[0], Constants.CONFIGURATIONS.SelectedLanguage.getMonths().get(Integer.valueOf(arr[1]) - 1), arr[2]);
        } else {
            return dotFormattedDate;
        }
    }

    /**
     * Lock the activity to portrait when the portrait_only resource is set
     *
     * @param context
     * @param activity
     */
    public static void fixRotation(final Context context, final Activity activity)
    {
        if (context.getResources().getBoolean(R.bool.portrait_only))
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Share given item
     *
     * @param context
     * @param strIdToShare
     * @param friendlyName
     * @param title
     * @param shareType
     */
    public static void share(final Context context, final String strIdToShare, final String friendlyName, final String title, final Enumerations.ShareType shareType)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        String shareIntentTitle;
        switch (shareType)
        {
            case News:
                shareIntentTitle = GetShareIntentHeader(shareType);
                share.putExtra(Intent.EXTRA_TEXT, GetShareLinkForNews(strIdToShare, friendlyName, title));
                break;
            case PressAnnouncements:
                shareIntentTitle = GetShareIntentHeader(shareType);
                share.putExtra(Intent.EXTRA_TEXT, GetShareLinkForPressAnnouncement(strIdToShare, friendlyName, title));
                break;
            // Reached only by a ShareType that has no case here. It then sends the intent with no
            // EXTRA_TEXT and a fixed Turkish title.
            default:
            {
                shareIntentTitle = "Gönderiyi Paylaş";
                break;
            }
        }

        // createChooser makes Android show the app picker every time under the localized title,
        // instead of going to a default app.
        context.startActivity(Intent.createChooser(share, shareIntentTitle));
    }

    /**
     * Show the given message
     *
     * @param activity: The caller activity
     * @param message:  The given message
     */
    public static void showSnackMessage(final Activity activity, String message, final int duration)
    {
        // An IllegalStateException from building or showing the Snackbar is swallowed, so the
        // message is silently dropped.
        try
        {
            final View parentLayout = activity.getWindow().getDecorView().getRootView();

            // A null message means a generic error. It is replaced by the selected language's
            // error text, or by a fixed Turkish text when no language is chosen yet.
            if (message == null)
            {
                if (Constants.CONFIGURATIONS.SelectedLanguage == null)
                {
                    message = "Bir hata oluştu";
                } else
                {
                    message = Constants.CONFIGURATIONS.SelectedLanguage.getErrorMessage();
                }
            }

            Snackbar snackbar = Snackbar.make(parentLayout, message, duration);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.warning_stroke_color));
            snackbar.show();
        } catch (IllegalStateException ex)
        {

        }
    }

    /**
     * Show the given message
     *
     * @param activity:     The caller activity
     * @param message:      The given message
     * @param mustCloseApp: Close the app, when snackbar has been shown
     */
    public static void showSnackMessageLikeFail(final Activity activity, String message, final int duration, final boolean mustCloseApp)
    {
        try
        {
            View parentLayout = null;

            // Anchors the Snackbar to the activity's drawer view when it has one, and otherwise to
            // the window's root view.
            if (activity.getWindow().getDecorView().getRootView().findViewById(R.id.drawer) == null)
            {
                parentLayout = activity.getWindow().getDecorView().getRootView();
            } else
            {
                parentLayout = activity.getWindow().getDecorView().getRootView().findViewById(R.id.drawer);
            }

            if (message == null)
            {
                if (Constants.CONFIGURATIONS.SelectedLanguage == null)
                {
                    message = "Bir hata oluştu";
                } else
                {
                    message = Constants.CONFIGURATIONS.SelectedLanguage.getErrorMessage();
                }
            }

            Snackbar snackbar = Snackbar.make(parentLayout, message, duration);

            TextView mainTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Raised to five lines so that multi-line texts, such as the three lines from
            // getActiveConnectionWarning, are not cut off.
            mainTextView.setMaxLines(5);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.red_btn_bg_pressed_color));
            snackbar.show();

            if (mustCloseApp)
            {
                // The no-argument Handler binds to the calling thread's Looper, so this must run
                // on a thread that has one, normally the main thread. After 6 * 1000 = 6000 ms,
                // finishAffinity finishes this activity and those below it in the task with the
                // same affinity.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        activity.finishAffinity();
                    }
                }, 6 * 1000);
            }
        } catch (IllegalStateException ex)
        {
            // If the Snackbar cannot be shown, the activity is finished right away, even when
            // mustCloseApp is false.
            activity.finishAffinity();
        }
    }

    public static int findMenuOrder(final String menu)
    {
        int order = -1;
        // Returns the 0-based position of the first entry equal to menu, or -1 when it is absent.
        // For a side menu [A, B, C] and "B" it returns 1. compareTo == 0 means exact,
        // case-sensitive equality.
        List<String> sideMenu = Constants.CONFIGURATIONS.SelectedLanguage.getSideMenu();

        if (sideMenu.contains(menu))
        {
            for (int position = 0; position < sideMenu.size(); position++)
            {
                if (sideMenu.get(position).compareTo(menu) == 0)
                {
                    order = position;
                    break;
                }
            }

            return order;
        } else
        {
            return order;
        }
    }

    public static String getActiveConnectionWarning()
    {
        String warning;

        // Uses an empty string rather than null because switching on a null String throws
        // NullPointerException. An empty or unknown title lands in the default branch.
        String languageTitle = "";
        if (Constants.CONFIGURATIONS.SelectedLanguage != null)
        {
            languageTitle = Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle();
        }

        switch (languageTitle)
        {
            case Constants.LANGUAGES.TR:
                warning = "Aktif bir internet bağlantınız olmadığından, uygulama kullanılamamaktadır.\nİnternet bağlantınızı kontrol edip, uygulamayı yeniden başlatınız.\nUygulama kapatılacaktır.";
                break;
            case Constants.LANGUAGES.EN:
                warning = "There is no active internet connection. The application cannot work.\nPlease Check the internet connection and restart the application.\nThe application will close.";
                break;
            case Constants.LANGUAGES.AR:
                warning = "Aktif bir internet bağlantınız olmadığından, uygulama kullanılamamaktadır. Internet bağlantınızı kontrol edip, uygulamayı yeniden başlatınız. \n Uygulama kapatılacaktır.";
                break;
            default:
                warning = "Aktif bir internet bağlantınız olmadığından, uygulama kullanılamamaktadır. Internet bağlantınızı kontrol edip, uygulamayı yeniden başlatınız. \n Uygulama kapatılacaktır.";
                break;
        }

        return warning;
    }

    public static boolean checkInternetConnection(Context context)
    {
        // getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission and returns null when
        // there is no default network.
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

        if (networkInfo == null)
        {
            return false;
        }

        // The result is true only when a network exists and is both connected and available; any
        // failed check returns false at once.
        if (!networkInfo.isConnected())
        {
            return false;
        }

        if (!networkInfo.isAvailable())
        {
            return false;
        }

        return true;
    }

    /**
     * Picks the chooser title by comparing the language title with Constants.LANGUAGES, ignoring
     * case, and gives an unmatched title the Turkish text. SelectedLanguage must be set, or the
     * first comparison throws NullPointerException.
     */
    private static String GetShareIntentHeader(Enumerations.ShareType shareType)
    {
        String shareIntentTitle;

        switch (shareType)
        {
            case News:
            {
                if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.TR) == 0)
                {
                    shareIntentTitle = "Haberi Paylaş";
                } else if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.EN) == 0)
                {
                    shareIntentTitle = "Share News";
                } else if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
                {
                    shareIntentTitle = "Share News";
                } else
                {
                    shareIntentTitle = "Haberi Paylaş";
                }

                break;
            }
            case PressAnnouncements:
            {
                if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.TR) == 0)
                {
                    shareIntentTitle = "Basın Açıklamasını Paylaş";
                } else if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.EN) == 0)
                {
                    shareIntentTitle = "Share Press Announcement";
                } else if (Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0)
                {
                    shareIntentTitle = "Share Press Announcement";
                } else
                {
                    shareIntentTitle = "Basın Açıklamasını Paylaş";
                }

                break;
            }
            default:
            {
                shareIntentTitle = "Haberi Paylaş";
                break;
            }
        }

        return shareIntentTitle;
    }

    private static String GetShareLinkForNews(String newsId, String friendlyName, String title)
    {
        // Builds the title, a space, then base URL + category id + "/" + newsId + "/" + the last
        // path segment of friendlyName + ".html". There is no separator between base and category,
        // so the base URL must end in "/". For example, base "b/", category "5", id "42" and
        // friendlyName "p/q/slug" give "Title b/5/42/slug.html".
        return title + " " + String.format("%s%s/%s/%s.html", Constants.CONFIGURATIONS.SelectedLanguage.getShareNewsBaseUrl(), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getNews(), newsId, getUrlLastPath(friendlyName));
    }

    private static String getUrlLastPath(String url)
    {
        // Uri.parse also accepts relative paths, so "p/q/slug" gives "slug". A value with no path
        // segments yields null, which String.format prints as "null".
        Uri uri = Uri.parse(url);

        return uri.getLastPathSegment();
    }

    private static String GetShareLinkForPressAnnouncement(String pressAnnouncementId, String friendlyName, String title)
    {
        // Uses the same layout as the news link, but with the press-announcement base URL and
        // category id.
        return title + " " + String.format("%s%s/%s/%s.html", Constants.CONFIGURATIONS.SelectedLanguage.getSharePressAnnouncementBaseUrl(), Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getPressAnnouncement(), pressAnnouncementId, getUrlLastPath(friendlyName));
    }
}
