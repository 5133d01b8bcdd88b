/*
 * Holds one biography entry: its text, a category number and a person's name string. It has plain
 * getters and setters with no checks or defaults.
 */
package tr.gov.peltato.android.DTO;

public class Biography {
    private String bio;
    private int categoryId;
    private String userNameSurname;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUserNameSurname() {
        return userNameSurname;
    }

    public void setUserNameSurname(String userNameSurname) {
        this.userNameSurname = userNameSurname;
    }
}
