/*
 * Renders news items as cards with a large image, title, lead text and date, and opens a tapped
 * item's page in WebViewActivity. The constructor reads the screen size once so each image can be
 * scaled to the full display width. An item's URL reaches the click handler through the details
 * button's tag rather than a holder field.
 */
package ir.evbetro.counter.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.DisplayUtilities;
import ir.evbetro.counter.Models.Response_NewsList;
import ir.evbetro.counter.R;
import ir.evbetro.counter.WebViewActivity;

import java.io.File;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {
    /**
     * Screen size in pixels captured by the constructor; width is the target width for news
     * images.
     */
    int width, height;

    private List<Response_NewsList.News> newsList;
    Context context;

    /**
     * The context must be an Activity, because it is cast here for the display size and again on
     * click to start the web view for a result.
     */
    public NewsAdapter(Context context, List<Response_NewsList.News> newsList) {
        this.context = context;
        this.newsList = newsList;
        Point point = DisplayUtilities.GetDisplaySize((Activity) context);
        width = point.x;
        height = point.y;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_news_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Response_NewsList.News News = newsList.get(position);
        RoundedTransformationBuilder builder = new RoundedTransformationBuilder();
        builder.borderColor(Color.TRANSPARENT);
        builder.borderWidthDp(3f);
        builder.cornerRadiusDp(15f);
        builder.oval(false);

        Transformation trans = builder.build();
        File imgFile = new File(Environment.getExternalStorageDirectory().toString() + "/Test/ic_firefox_logo.xml");
        Log.i(Global.Tag,"Path: "+Environment.getExternalStorageDirectory().toString());
        String imgFileStr = Environment.getExternalStorageDirectory().toString() + "/Test/ic_firefox_logo.xml";
        Bitmap bitmap = BitmapFactory.decodeFile(imgFileStr);

        Drawable drawable = new BitmapDrawable(context.getResources(),bitmap);

        // resize(width, 0) lets Picasso derive the height from the image's aspect ratio. For
        // example, an 800x400 image on a 1080-pixel-wide screen becomes 1080x540, and then the
        // 15dp rounded-corner transformation is applied.
        Picasso.get().load(News.getBigImage()).resize(width, 0).transform(trans).into(holder.imgNews);
        holder.title.setText(News.getTitle());
        holder.lid.setText(News.getLid());
        holder.createDate.setText(News.getCreateDate());
        // The tag is rewritten and a new listener attached on every bind, so a recycled row opens
        // the URL of the item it currently shows.
        holder.btnDetails.setTag(News.getUrl());
        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppController.getContext(), WebViewActivity.class);
                // Both extras append a new query to the tag text: "url" adds the Android header
                // and side-nav flags before the token, and "urlBase" holds only the token.
                intent.putExtra("url", v.getTag() + "?androidHeader=true&androidSidenave=true&token=" + Preferences.getUserToken());
                intent.putExtra("urlBase", v.getTag() + "?token=" + Preferences.getUserToken());
                intent.putExtra("title", "اخبار");
                Log.i(Global.Tag, "onClick: Url: " + v.getTag());
                ((Activity) context).startActivityForResult(intent, 1001);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, lid, createDate;
        public ImageView imgNews;
        public Button btnDetails;

        public MyViewHolder(View view) {
            super(view);
            imgNews = (ImageView) view.findViewById(R.id.imgNews);
            title = (TextView) view.findViewById(R.id.tvFullName);
            lid = (TextView) view.findViewById(R.id.tvLid);
            createDate = (TextView) view.findViewById(R.id.tvCreateDate);

            btnDetails = (Button) view.findViewById(R.id.btnDetails);
        }
    }


}
