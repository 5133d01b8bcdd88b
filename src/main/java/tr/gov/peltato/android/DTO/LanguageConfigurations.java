/*
 * Carries the settings for one display language: UI strings, side menu entries, month names, share
 * and social link bases, a text direction flag and the category id behind each menu section. Other
 * classes read the selected instance through Constants.CONFIGURATIONS.SelectedLanguage.
 * CustomMenuAdapter uses the side menu size and the category ids to size and hide rows.
 * LanguageConfigurationsAdapter uses the language title and otherLanguageTitles to list the
 * languages and mark the selected one. Apart from starting otherLanguageTitles as an empty list,
 * the class sets no values itself.
 */
package tr.gov.peltato.android.DTO;

import java.util.ArrayList;
import java.util.List;

public class LanguageConfigurations {

    /**
     * settingsTitle, newsDetailTitle and saveButtonText are public fields, so code may read or
     * write them directly as well as through accessors.
     */
    public String settingsTitle;
    public String newsDetailTitle;
    public String saveButtonText;
    /**
     * Starts as an empty list rather than null. LanguageConfigurationsAdapter reads it by row
     * position, so it needs one title per listed language, in the same order as that adapter's
     * list.
     */
    public List<String> otherLanguageTitles = new ArrayList<>();
    /**
     * CustomMenuAdapter divides the height share for regular menu rows by this list's size plus
     * one.
     */
    private List<String> sideMenu;
    private List<String> months;
    /**
     * Compared ignoring case to find the selected language in LanguageConfigurationsAdapter and to
     * choose the menu padding in CustomMenuAdapter.
     */
    private String languageTitle;
    private String appleLanguageCode;
    private String applicationTitle;
    private String errorMessage;
    private String errorTitle;
    private String errorButtonTitle;
    private String shareNewsBaseUrl;
    private String sharePressAnnouncementBaseUrl;
    private String twitterUrl;
    private String youtubeUrl;
    private String facebookUrl;
    private boolean isLTR;
    private DefaultCategoryIdsBean defaultCategoryIds;

    public String getLanguageTitle() {
        return languageTitle;
    }

    public void setLanguageTitle(String languageTitle) {
        this.languageTitle = languageTitle;
    }

    public String getApplicationTitle() {
        return applicationTitle;
    }

    public void setApplicationTitle(String applicationTitle) {
        this.applicationTitle = applicationTitle;
    }

    public DefaultCategoryIdsBean getDefaultCategoryIds() {
        return defaultCategoryIds;
    }

    public void setDefaultCategoryIds(DefaultCategoryIdsBean defaultCategoryIds) {
        this.defaultCategoryIds = defaultCategoryIds;
    }

    public String getAppleLanguageCode() {
        return appleLanguageCode;
    }

    public void setAppleLanguageCode(String appleLanguageCode) {
        this.appleLanguageCode = appleLanguageCode;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public String getErrorButtonTitle() { return errorButtonTitle; }

    public void setErrorButtonTitle(String errorButtonTitle) {
        this.errorButtonTitle = errorButtonTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isIsLTR() {
        return isLTR;
    }

    public void setIsLTR(boolean isLTR) {
        this.isLTR = isLTR;
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    public List<String> getSideMenu() {
        return sideMenu;
    }

    public void setSideMenu(List<String> sideMenu) {
        this.sideMenu = sideMenu;
    }

    /**
     * Reads saveButtonText, which has no setter and is set only by writing the public field.
     */
    public String getSaveText() {
        return saveButtonText;
    }

    public void setShareNewsBaseUrl(String url) { this.shareNewsBaseUrl = url; }

    public String getShareNewsBaseUrl() { return shareNewsBaseUrl; }

    public void setSharePressAnnouncementBaseUrl(String url) { this.sharePressAnnouncementBaseUrl = url; }

    public String getSharePressAnnouncementBaseUrl() {return sharePressAnnouncementBaseUrl; }

    public void setTwitterURL(String url){ this.twitterUrl = url; }

    public String getTwitterUrl() {
        return this.twitterUrl;
    }

    public void setYoutubeURL(String url){ this.youtubeUrl = url; }

    public String getYoutubeUrl() {
        return this.youtubeUrl;
    }

    public void setFacebookURL(String url){ this.facebookUrl = url; }

    public String getFacebookUrl() {
        return this.facebookUrl;
    }

    /**
     * Returns the list itself, so changes made through it show up in this object.
     */
    public List<String> getOtherLanguageTitles() {
        return otherLanguageTitles;
    }

    public void setOtherLanguageTitles(List<String> otherLanguageTitles) {
        this.otherLanguageTitles = otherLanguageTitles;
    }

    public String getNewsDetailTitle() {
        return newsDetailTitle;
    }

    public void setNewsDetailTitle(String newsDetailTitle) {
        this.newsDetailTitle = newsDetailTitle;
    }

    public String getSettingsTitle() {
        return settingsTitle;
    }

    public void setSettingsTitle(String settingsTitle) {
        this.settingsTitle = settingsTitle;
    }

    /**
     * Per-language category ids for the menu sections. CustomMenuAdapter treats 0 as having no
     * such section and hides the matching row, so a field that is never set, and so stays 0, hides
     * that row.
     */
    public static class DefaultCategoryIdsBean {
        private int News;
        private int PressAnnouncement;
        private int DailyProgram;
        private int BiographyPresident;
        private int BiographyFirstLady;
        private int Contact;

        public int getNews() {
            return News;
        }

        public void setNews(int News) {
            this.News = News;
        }

        public int getPressAnnouncement() {
            return PressAnnouncement;
        }

        public void setPressAnnouncement(int PressAnnouncement) {
            this.PressAnnouncement = PressAnnouncement;
        }

        public int getDailyProgram() {
            return DailyProgram;
        }

        public void setDailyProgram(int DailyProgram) {
            this.DailyProgram = DailyProgram;
        }

        public int getBiographyPresident() {
            return BiographyPresident;
        }

        public void setBiographyPresident(int BiographyPresident) {
            this.BiographyPresident = BiographyPresident;
        }

        public int getBiographyFirstLady() {
            return BiographyFirstLady;
        }

        public void setBiographyFirstLady(int BiographyFirstLady) {
            this.BiographyFirstLady = BiographyFirstLady;
        }

        public int getContact() {
            return Contact;
        }

        public void setContact(int Contact) {
            this.Contact = Contact;
        }
    }
}
