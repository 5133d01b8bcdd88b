/*
 * Feeds a list widget with press announcement rows, each showing a title and a formatted date.
 * getView reuses recycled row views through a ViewHolder stored as the view's tag, so the two
 * TextViews are looked up only when a row is first inflated, then fills them from the item at the
 * given position. Fonts are loaded from assets on every bind: bold for row 0 on tablets when the
 * list length equals the configured list size, light for every other case.
 */
package tr.gov.peltato.android.DTO;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.R;
import tr.gov.peltato.android.Utility;

public class PressAnnouncementAdapter extends BaseAdapter {

    private Context mContext;
    private List<PressAnnouncement> mPressAnnouncementList;
    private LayoutInflater inflater;

    /**
     * Keeps the given list by reference; getCount and getItem read it on every call.
     */
    public PressAnnouncementAdapter(List<PressAnnouncement> pressAnnouncementList, Context context) {
        mPressAnnouncementList = pressAnnouncementList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPressAnnouncementList.size();
    }

    @Override
    public Object getItem(int i) {
        return mPressAnnouncementList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view != null) {
            // A recycled row already carries the ViewHolder that was attached as its tag when it
            // was first inflated below.
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.row_press_announcement, viewGroup, false);
            holder = new ViewHolder();

            holder.title = (TextView) view.findViewById(R.id.pressAnnouncementTitle);
            holder.date = (TextView) view.findViewById(R.id.pressAnnouncementDate);
            view.setTag(holder);
        }

        PressAnnouncement pa = (PressAnnouncement) getItem(i);

        Typeface typeface;
        holder.title.setText(pa.getTitle());
        holder.date.setText(Utility.convertDateFormat(pa.getDate()));

        // On tablets the first row of a full list is highlighted in bold
        if (getCount() == Constants.CONFIGURATIONS.ListSize && i == 0 && mContext.getResources().getBoolean(R.bool.isTablet)) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoBold);
            holder.title.setTypeface(typeface);
            holder.date.setTypeface(typeface);
        } else {
            // The light font is set explicitly because a recycled view may still carry the bold
            // font from an earlier row 0.
            typeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoLight);
            holder.title.setTypeface(typeface);
            holder.date.setTypeface(typeface);
        }


        return view;
    }

    private class ViewHolder {
        TextView title, date;
    }
}
