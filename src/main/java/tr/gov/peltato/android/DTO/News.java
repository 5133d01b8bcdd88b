package tr.gov.peltato.android.DTO;

/**
 * One news item of a list page. Two items are equal when their newsId is, so a page that is
 * loaded again is recognised.
 */
public class News {
    private int newsId;
    private String title;
    private String desc;
    /**
     * "dd/MM/yyyy", as Utility.convertDateFormat reads it.
     */
    private String date;
    private String imgUrl;

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * equals and hashCode both use only newsId and must change together. Items with the same id
     * but other texts count as one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof News && ((News) o).newsId == newsId;
    }

    @Override
    public int hashCode() {
        // The id serves as its own hash, so equal items always share it.
        return newsId;
    }
}
