/*
 * Supplies the rows of a side menu list from a list of CustomMenuItem entries. The first item gets
 * a header layout, the last a footer layout and all others a regular layout. getView sizes each
 * row from the display height, so the header, footer and regular rows split a fixed share of the
 * screen. A row is hidden when the selected language's configuration gives its category an id of
 * zero: regular rows are checked through getCategoryIdByName, and position 3 by a fixed check. The
 * selected language is read from Constants.CONFIGURATIONS once when the adapter is built, and
 * again on every getView call.
 */
package tr.gov.peltato.android.DTO;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.R;
import tr.gov.peltato.android.Utility;

public class CustomMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<CustomMenuItem> mCustomMenuItems;
    /**
     * Computed once, when the adapter is created. Three tab characters are put before every
     * regular row title when the selected language title equals Constants.LANGUAGES.AR ignoring
     * case, otherwise nothing. A later language change does not reach an adapter that already
     * exists.
     */
    private String menuPad = Constants.CONFIGURATIONS.SelectedLanguage.getLanguageTitle().compareToIgnoreCase(Constants.LANGUAGES.AR) == 0 ? "\t\t\t" : "";

    public CustomMenuAdapter(Context mContext, List<CustomMenuItem> mCustomMenuItems) {
        this.mContext = mContext;
        this.mCustomMenuItems = mCustomMenuItems;
    }

    @Override
    public int getCount() {
        return mCustomMenuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mCustomMenuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's own id, not its position.
        return mCustomMenuItems.get(position).getId();
    }

    /**
     * The header, the footer and the regular rows have their own layouts, so a recycled view is
     * handed back only to a position of its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 1 the footer and 2 every row between them; with a one-item list,
        // position 0 is reported as the header.
        if (position == 0)
            return 0;
        return position == mCustomMenuItems.size() - 1 ? 1 : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Serves only to carry the computed height into the AbsListView.LayoutParams built from it
        // below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            // Inflation follows the same three cases as getItemViewType. With a one-item list,
            // both of the first two checks match, and the footer layout is the one kept.
            if (position == 0) {
                convertView = inflater.inflate(R.layout.row_menu_header, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            }
            if (position == mCustomMenuItems.size() - 1) {
                convertView = inflater.inflate(R.layout.row_menu_footer, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            }
            if (position != 0 && position != mCustomMenuItems.size() - 1) {
                convertView = inflater.inflate(R.layout.row_menu_regular, null);
                // Only regular rows get a title view; header and footer holders leave title null,
                // which is why title is used only in the regular branch.
                viewHolder.title = (TextView) convertView.findViewById(R.id.tvMenuTitle);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            }
            convertView.setTag(viewHolder);
        }
        CustomMenuItem item = (CustomMenuItem) getItem(position);

        //Hide the Daily Program row when it has no category id.
        if (position == 3 && Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getDailyProgram() == 0) {
            layoutParams.height = 1;
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layoutParams.height));
            convertView.setVisibility(View.GONE);
        } else {
            if (position == 0) {
                //Configure header section of side menu.
                Point size = new Point();
                wm.getDefaultDisplay().getSize(size);
                // The header height is a fifth of the display height, e.g. 384 px on a 1920 px
                // tall screen; the footer is sized by the same rule.
                layoutParams.height = (int) (0.2 * size.y);
                convertView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                // A quarter of the list's width is padded on each side, e.g. 200 px on each side
                // of an 800 px wide list, leaving the middle half for the header content.
                convertView.setPadding((int) (0.25 * parent.getWidth()), 0, (int) (0.25 * parent.getWidth()), 0);
            } else {
                if (position == mCustomMenuItems.size() - 1) {
                    //Configure footer section of side menu.
                    Point size = new Point();
                    wm.getDefaultDisplay().getSize(size);
                    layoutParams.height = (int) (0.2 * size.y);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                } else {
                    Point size = new Point();
                    wm.getDefaultDisplay().getSize(size);
                    //Set size of menu list view item and calculate dynamically row height.
                    layoutParams.height = (int) ((0.57 * size.y) / (Constants.CONFIGURATIONS.SelectedLanguage.getSideMenu().size() + 1));
                    convertView.setLayoutParams(new AbsListView.LayoutParams(layoutParams));
                    // Rows at positions 5 and 6 get no icon set here.
                    if (position != 5 && position != 6) {
                        viewHolder.image.setImageResource(item.getIconId());
                    }
                    //Separator below the row, shown for every row except position 6.
                    if (position != 6)
                        convertView.findViewById(R.id.vCustomDivider).setVisibility(View.VISIBLE);
                    viewHolder.title.setText(Utility.applyFont(mContext, menuPad + item.getName(), Constants.FONTS.LatoLight));
                    // A recognized menu name whose category id is 0 hides both the title and the
                    // icon, while the row keeps its computed height.
                    if (getCategoryIdByName(item.getName()) == 0) {
                        viewHolder.title.setVisibility(View.GONE);
                        viewHolder.image.setVisibility(View.GONE);
                    }
                }
            }
        }
        return convertView;
    }

    private int getCategoryIdByName(String name) {
        // Defaults to 1, so any name outside the switch counts as having a category and its row
        // stays visible.
        int ret = 1;
        // Names are matched in lower case, so "Daily Program" and "daily program" both map to
        // getDailyProgram().
        switch (name.toLowerCase()) {
            case "news":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getNews();
                break;
            case "press announcement":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getPressAnnouncement();
                break;
            case "daily program":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getDailyProgram();
                break;
            case "contact":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getContact();
                break;
            case "biography president":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getBiographyPresident();
                break;
            case "biography firstlady":
                ret = Constants.CONFIGURATIONS.SelectedLanguage.getDefaultCategoryIds().getBiographyFirstLady();
                break;

        }
        return ret;
    }

    /**
     * Child views found once at inflation and stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        TextView title;
        ImageView image;
    }
}
