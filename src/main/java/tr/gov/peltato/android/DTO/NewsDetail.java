/*
 * Data object for one news item's page, filled by JSON parsing; desc, which carries the HTML, is
 * the only field with a setter, so a caller can replace the page text after parsing.
 */
package tr.gov.peltato.android.DTO;

/**
 * A news item's page: desc holds the whole HTML document.
 */
public class NewsDetail {
    private int newsId;
    private String title;
    private String desc;
    private String friendlyName;

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
