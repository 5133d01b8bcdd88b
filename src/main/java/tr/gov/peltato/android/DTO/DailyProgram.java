package tr.gov.peltato.android.DTO;

/**
 * One entry of the daily program; circleType picks the filled circle icon.
 */
public class DailyProgram {
    /**
     * These fields are filled only from the JSON answer; the class has no setters or constructor.
     */
    private String title;
    private String date;
    private boolean circleType;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public boolean isCircleType() {
        return circleType;
    }
}
