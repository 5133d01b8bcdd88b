/*
 * Lists the available languages as rows, each with a title and a check mark, from a list of
 * LanguageConfigurations. Each row's text comes from the selected language's otherLanguageTitles
 * at that row's index, so every name is shown in the selected language. The check mark goes to the
 * row whose language title matches the selected one.
 */
package tr.gov.peltato.android.DTO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.R;

public class LanguageConfigurationsAdapter extends BaseAdapter {

    private Context mContext;
    private List<LanguageConfigurations> mLanguageConfigurationList;

    public LanguageConfigurationsAdapter(List<LanguageConfigurations> mLanguageConfigurationList, Context mContext) {
        this.mLanguageConfigurationList = mLanguageConfigurationList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mLanguageConfigurationList.size();
    }

    @Override
    public Object getItem(int position) {
        return mLanguageConfigurationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_settings, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tvLanguageTitle);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ivCheck);
            convertView.setTag(viewHolder);

        }
        LanguageConfigurations item = (LanguageConfigurations) getItem(position);
        LanguageConfigurations preferredLanguage = Constants.CONFIGURATIONS.SelectedLanguage;

        // With no selected language, the check icon is not set at all.
        if (preferredLanguage != null) {
            // Titles are matched ignoring case, so titles that differ only in letter case count as
            // the same language.
            if (item.getLanguageTitle().compareToIgnoreCase(preferredLanguage.getLanguageTitle()) == 0)
                viewHolder.image.setImageResource(R.drawable.ic_check);
            else
                viewHolder.image.setImageDrawable(null);
        }
        //If no language is selected, use the titles of the first language in the list.
        LanguageConfigurations tempPrefLang = preferredLanguage == null ? mLanguageConfigurationList.get(0) : preferredLanguage;
        //In order to prevent mixing RTL written text on LTR reading text view and unwanted appearance, add LTR text direction.
        viewHolder.title.setText("\u200e" + tempPrefLang.otherLanguageTitles.get(position));
        return convertView;
    }

    /**
     * Holds the title and check views found once when a row is inflated.
     */
    private class ViewHolder {
        TextView title;
        ImageView image;
    }
}
