/*
 * Binds a list of DailyProgram entries to rows of the row_dailyprogram layout, each showing a
 * title, a date and a circle icon. getView reuses a recycled row through the ViewHolder stored in
 * its tag, and inflates a new row only when none is passed in. It then sets the title, date, icon
 * and fonts anew on every call, so none of these keep a value from the row's earlier use.
 */
package tr.gov.peltato.android.DTO;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.R;

public class DailyProgramAdapter extends BaseAdapter {
    private List<DailyProgram> mDailyProgram;
    private LayoutInflater inflater;
    private Context mContext;

    public DailyProgramAdapter(List<DailyProgram> mDailyProgramList, Context mContext) {
        this.mDailyProgram = mDailyProgramList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mDailyProgram.size();
    }

    @Override
    public Object getItem(int position) {
        return mDailyProgram.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_dailyprogram, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.dailyTitle);
            viewHolder.date = (TextView) convertView.findViewById(R.id.dailyDate);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ivTime);
            convertView.setTag(viewHolder);
        }
        DailyProgram item = (DailyProgram) getItem(position);
        viewHolder.title.setText(item.getTitle());
        viewHolder.date.setText(item.getDate());
        // isCircleType selects the filled circle, otherwise the empty one; Glide then loads that
        // drawable resource into the icon view.
        final int resourceId = item.isCircleType() ? R.drawable.ic_filledcircle : R.drawable.ic_emptycircle;
        Glide.with(mContext).load(resourceId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.image);
        // Both typefaces are built from the font assets on every getView call: medium for the
        // title, light for the date.
        Typeface latoLight = Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoLight);
        Typeface latoMedium = Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoMedium);
        viewHolder.title.setTypeface(latoMedium);
        viewHolder.date.setTypeface(latoLight);
        return convertView;
    }

    /**
     * Holds the three child views found at inflation, so later binds skip the lookups.
     */
    private class ViewHolder {
        TextView title;
        TextView date;
        ImageView image;
    }
}
