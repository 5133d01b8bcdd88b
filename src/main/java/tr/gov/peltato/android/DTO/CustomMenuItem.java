package tr.gov.peltato.android.DTO;

/**
 * One row of the side menu: its name and the drawable id of its icon.
 */
public class CustomMenuItem {
    private int id;
    private String name;
    private int iconId;

    /**
     * MainActivity passes the row position as id, and 0 as iconId for the header and settings
     * rows.
     */
    public CustomMenuItem(int id, String name, int iconId) {
        this.id = id;
        this.name = name;
        this.iconId = iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }
}
