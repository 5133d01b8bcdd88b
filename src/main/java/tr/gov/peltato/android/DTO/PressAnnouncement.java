package tr.gov.peltato.android.DTO;

/**
 * One press announcement with its HTML body. Two announcements are equal when their contentId
 * is, so a page that is loaded again is recognised.
 */
public class PressAnnouncement {
    private int contentId;
    private String title;
    private String date;
    private String body;
    private String friendlyName;

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getBody() {
        return body;
    }

    /**
     * body is the only field with a setter, so the HTML can be replaced after parsing.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /**
     * equals and hashCode use only contentId. Two announcements with the same id but different
     * titles or bodies count as one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PressAnnouncement && ((PressAnnouncement) o).contentId == contentId;
    }

    @Override
    public int hashCode() {
        return contentId;
    }
}
