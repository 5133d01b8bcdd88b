/*
 * Adapts a list of News items to ListView rows, recycling row views through a ViewHolder kept in
 * each view's tag. getView either reuses a recycled row and its holder or inflates row_news and
 * looks up its four child views once. It then fills them from the item at that position: Glide
 * loads the image into the thumbnail, Utility.convertDateFormat reformats the date, and the Lato
 * fonts are applied. The adapter reads the caller's list directly at each call, so its count
 * follows that list.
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
import tr.gov.peltato.android.Utility;

/**
 * Phone news list. Each row shows the item's image, title, description and formatted date.
 */
public class NewsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied: getCount and getItem read it at each call.
     */
    private List<News> mNewsList;

    public NewsAdapter(List<News> newsList, Context context) {
        mNewsList = newsList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mNewsList.size();
    }

    @Override
    public Object getItem(int i) {
        return mNewsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled view carries the holder set when it was first inflated, so its children need
        // no new lookup.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_news, viewGroup, false);
            holder = new ViewHolder();

            holder.thumbnail = (ImageView) view.findViewById(R.id.newsImage);
            holder.title = (TextView) view.findViewById(R.id.newsTitle);
            holder.desc = (TextView) view.findViewById(R.id.newsDesc);
            holder.date = (TextView) view.findViewById(R.id.newsDate);
            view.setTag(holder);
        }

        News news = (News) getItem(i);

        // The image path from the item is appended to the fixed site root, as in the tablet grid.
        Glide.with(mContext).load("https://www.peltato.gov.tr/" + news.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_placeholder).into(holder.thumbnail);
        holder.title.setText(news.getTitle());
        holder.desc.setText(news.getDesc());
        holder.date.setText(Utility.convertDateFormat(news.getDate()));
        // Typefaces are created from the assets on each bind; the title gets the medium weight,
        // and the description and date share one light instance.
        holder.title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoMedium));
        Typeface latoLight = Typeface.createFromAsset(mContext.getAssets(), Constants.FONTS.LatoLight);
        holder.desc.setTypeface(latoLight);
        holder.date.setTypeface(latoLight);

        return view;
    }

    /**
     * Holds the row's four child views so that getView looks them up once per inflated row.
     */
    private class ViewHolder {
        ImageView thumbnail;
        TextView title, desc, date;
    }
}
