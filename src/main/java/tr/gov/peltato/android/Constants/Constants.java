/*
 * Holds the app's fixed settings in nested static classes that other code reads directly: API
 * endpoint URLs, preference and cache key names, font asset paths, language titles, menu icon ids
 * and small integer codes. CONFIGURATIONS works differently from the others because its fields are
 * mutable static state shared across the app. Utility reads its SelectedLanguage for localized
 * text, month names, menu entries and share links. Endpoint URLs are not stored whole. Each getter
 * builds its URL on every call from a base URL that a system property can override.
 */
package tr.gov.peltato.android.Constants;

import tr.gov.peltato.android.DTO.LanguageConfigurations;
import tr.gov.peltato.android.R;

/**
 * This class holds all the application constants
 */
public final class Constants
{
    /**
     * Each endpoint getter joins getBaseUrl() with its path on every call, so setting the
     * content.api.baseUrl property before a call redirects that call without changing these
     * fields.
     */
    public static class URL
    {
        private static final String baseUrl = "https://content-api.example/";
        private static final String appImageUrl = "https://content-api.example/";

        private static final String mainPageUrl = "/api/content/News";
        private static final String biographyUrl = "/api/bio/getBiography";
        private static final String newsDetailUrl = "/api/content/newsdetail";
        private static final String languageConfigurationUrl = "/api/language/getLanguageConfigurations";
        private static final String pressAnnouncementUrl = "/api/content/pressAnnouncement";
        private static final String dailyProgramUrl = "/api/content/DailyProgram";

        /**
         * The system property "content.api.baseUrl" when it is set, e.g. to a server on this
         * machine, and the baseUrl field otherwise.
         */
        public static String getBaseUrl()
        {
            return System.getProperty("content.api.baseUrl", baseUrl);
        }

        public static String getMainPageUrl()
        {
            return getBaseUrl() + mainPageUrl;
        }

        public static String getBiographyUrl()
        {
            return getBaseUrl() + biographyUrl;
        }

        public static String getNewsDetailUrl()
        {
            return getBaseUrl() + newsDetailUrl;
        }

        public static String getPressAnnouncementUrl()
        {
            return getBaseUrl() + pressAnnouncementUrl;
        }

        public static String getLanguageConfigurationUrl()
        {
            return getBaseUrl() + languageConfigurationUrl;
        }

        public static String getDailyProgramUrl()
        {
            return getBaseUrl() + dailyProgramUrl;
        }

        /**
         * Returns appImageUrl as is. Unlike the endpoint getters it does not go through
         * getBaseUrl(), so the system property never changes it.
         */
        public static String getAppImageUrl()
        {
            return appImageUrl;
        }
    }

    public static class PREFERENCES
    {
        public static String PreferencesName = "MyPreferences";
        public static String LanguagePreferenceKey = "LanguagePreference";
    }

    public static class CACHEKEYS
    {
        public static String NewsCacheKey = "$NewsCache$_";
        public static String NewsDetailCacheKey = "$NewsDetail$_";
        public static String DailyProgramCacheKey = "$DailyProgram$_";
        public static String BiographyCacheKey = "$Biography$_";
        public static String PressAnnouncementCacheKey = "$PressAnnouncement$_";
        public static String SettingsCacheKey = "$Settings$_";
    }

    public static class CONFIGURATIONS
    {
        /**
         * Null until a language is chosen. showSnackMessage, showSnackMessageLikeFail and
         * getActiveConnectionWarning fall back to Turkish text while it is null.
         * convertDateFormat, findMenuOrder and the share helpers dereference it, so it must be set
         * before they run.
         */
        public static LanguageConfigurations SelectedLanguage = null;

        public static int ListSize = 20;

        public static int GridSize = 21;

        public static int ListMaxSize = 300;

        /**
         * A boxed Boolean, so it has three states: null for not yet decided, true or false.
         */
        public static Boolean ClearCache = null;
    }

    public static class FONTS
    {
        public static String LatoLight = "fonts/Lato-Light.ttf";
        public static String LatoMedium = "fonts/Lato-Medium.ttf";
        public static String LatoBold = "fonts/Lato-Bold.ttf";
    }

    public static class LANGUAGES
    {
        /**
         * These are compared with SelectedLanguage.getLanguageTitle(). They must stay static final
         * compile-time constants because Utility.getActiveConnectionWarning uses them as switch
         * case labels.
         */
        public static final String TR = "Türkçe";
        public static final String EN = "English";
        public static final String AR = "العربية";
    }

    public static class Icons
    {
       // Drawable resource ids of the side menu icons
       public static int[] MenuIcons = new int[]
               {
                       R.drawable.ic_menu_news,
                       R.drawable.ic_menu_pressannouncement,
                       R.drawable.ic_menu_dailyprogram,
                       R.drawable.ic_menu_president,
                       R.drawable.ic_menu_firstlady,
                       R.drawable.ic_menu_contact
               };
    }

    public static class DIALOGCLOSETYPE
    {
        public static final int CloseActivity = 0;
        public static final int CloseDialog = 1;
    }

    public static class SnackDuration
    {
        /**
         * These have the same values as the support library's Snackbar.LENGTH_SHORT and
         * LENGTH_LONG, so they can be passed straight through as the duration of Utility's snack
         * methods.
         */
        public static final int LENGTH_SHORT = -1;
        public static final int LENGTH_LONG = 0;
    }
}
