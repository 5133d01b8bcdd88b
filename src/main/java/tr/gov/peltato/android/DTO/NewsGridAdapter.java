/*
 * Feeds a RecyclerView grid of news cards from a list of News items and opens NewsDetailActivity
 * when a card is tapped. onCreateViewHolder picks the layout by view type, and RVViewHolder fills
 * the card in setCurrent, storing the News item in the card view's tag. The click listener, set
 * once per holder, reads that tag back, so a tap opens the item the holder was last bound to.
 */
package tr.gov.peltato.android.DTO;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import tr.gov.peltato.android.Constants.Constants;
import tr.gov.peltato.android.NewsDetailActivity;
import tr.gov.peltato.android.R;
import tr.gov.peltato.android.Utility;

public class NewsGridAdapter extends RecyclerView.Adapter<NewsGridAdapter.RVViewHolder> {

    Context mContext;
    List<News> mNewsList;

    public NewsGridAdapter(Context mContext, List<News> mNewsList) {
        this.mContext = mContext;
        this.mNewsList = mNewsList;
    }

    @Override
    public NewsGridAdapter.RVViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Because getItemViewType returns the position, only position 0 gets the spot layout and
        // every other position the regular one.
        int layoutId = viewType == 0 ? R.layout.row_tablet_spotnews : R.layout.row_tablet_regularnews;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemLayoutView = inflater.inflate(layoutId, parent, false);
        return new RVViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(NewsGridAdapter.RVViewHolder holder, int position) {
        holder.setCurrent(mNewsList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the position as the view type, a holder is reused only for the same position, so
        // settings made for one position, such as the longer description at position 1, do not
        // carry over to other cards.
        return position;
    }


    class RVViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView title,desc,date;


        public RVViewHolder(final View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.newsImage);
            title = (TextView) itemView.findViewById(R.id.newsTitle);
            desc = (TextView) itemView.findViewById(R.id.newsDesc);
            date = (TextView) itemView.findViewById(R.id.newsDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    News currentSelectedNews=(News)itemView.getTag();
                    Intent detailIntent=new Intent(itemView.getContext(), NewsDetailActivity.class);
                    detailIntent.putExtra("detailTitle",currentSelectedNews.getTitle());
                    // The news id is passed as a String extra under detailId, with the title under
                    // detailTitle.
                    detailIntent.putExtra("detailId",Integer.toString(currentSelectedNews.getNewsId()));
                    mContext.startActivity(detailIntent);
                }
            });
        }

        public void setCurrent(News current, int position) {
            // The item's image path is appended to a fixed site base, so it must be a relative
            // path; Glide shows the placeholder until the image loads.
            String imgUrl="https://www.peltato.gov.tr/" + current.getImgUrl();
            Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_placeholder).into(thumbnail);
            //The second item shows a longer description.
            if(position==1)
                desc.setMaxLines(5);
            itemView.setTag(current);
            title.setText(current.getTitle());
            desc.setText(current.getDesc());
            date.setText(Utility.convertDateFormat(current.getDate()));
            // Typefaces are created from the assets on every bind: medium for the title, light for
            // the description and the date.
            Typeface latoMedium=Typeface.createFromAsset(mContext.getAssets(),Constants.FONTS.LatoMedium);
            Typeface latoLight=Typeface.createFromAsset(mContext.getAssets(),Constants.FONTS.LatoLight);
            title.setTypeface(latoMedium);
            desc.setTypeface(latoLight);
            date.setTypeface(latoLight);
        }
    }
}
