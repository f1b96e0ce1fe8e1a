/*
 * Feeds a list of puzzle pages into an AdapterView, one row per ImagePuzzle, and forwards row
 * button taps to one OnPageActionListener. Each row's lock state and level come from the app's
 * "_PREF" SharedPreferences and are read again on every getView, so values written elsewhere show
 * the next time a row is bound. Rows are recycled through a ViewHolder kept as the view tag. The
 * adapter itself handles clicks for every button, so a tap is resolved only by button id and
 * carries no row index.
 */
package com.dalbefen.thomastraintilepuzzle.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dalbefen.thomastraintilepuzzle.R;
import com.dalbefen.thomastraintilepuzzle.model.ImagePuzzle;
import com.lid.lib.LabelImageView;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Context context;

    /**
     * The empty list is replaced by the constructor argument, which is held by reference, so
     * getCount and getView read the caller's list directly.
     */
    private List<ImagePuzzle> puzzles = new ArrayList<>();
    private OnPageActionListener listener;

    public PageAdapter(Context context, List<ImagePuzzle> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.puzzles = data;
    }

    public void setListener(OnPageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return puzzles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the ImagePuzzle; with getItemId and hasStableIds this
        // makes each row's id equal to its index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        final ImagePuzzle img = puzzles.get(index);

        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.list_page, parent, false);
            // The prefs handle is fetched once per inflated row and reused whenever that row is
            // recycled.
            holder.prefs = context.getSharedPreferences(context.getPackageName() + "_PREF", 0);
            holder.image = (LabelImageView) view.findViewById(R.id.img);
            holder.playButton = (ImageView) view.findViewById(R.id.play);
            holder.firstPageButton = (Button) view.findViewById(R.id.first_page);
            holder.lastPageButton = (Button) view.findViewById(R.id.last_page);

            // Listeners are attached only at inflation and recycled rows keep them; because the
            // listener is this adapter, onClick cannot tell which row was tapped.
            holder.firstPageButton.setOnClickListener(this);
            holder.lastPageButton.setOnClickListener(this);
            holder.playButton.setOnClickListener(this);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The stored level is zero-based, so a saved 2 shows "Level 3" and a missing key shows
        // "Level 1".
        holder.image.setLabelText("Level "+(holder.prefs.getInt("level_"+index, 0)+1));
        holder.image.setLabelVisual(true);

        // The first page is always unlocked
        if(holder.prefs.getBoolean("lock_"+index, false)==true || index==0) {
            Picasso.with(context)
                    .load(img.getFullPath())
                    .fit()
                    .centerCrop()
                    .into(holder.image);
            holder.playButton.setVisibility(View.VISIBLE);
        } else {
            Picasso.with(context)
                    .load(R.drawable.locked)
                    .fit()
                    .centerCrop()
                    .into(holder.image);
            holder.playButton.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.first_page:
                if(listener != null) listener.onPageSelected(0);
                break;
            case R.id.last_page:
                if(listener != null) listener.onPageSelected(getCount() - 1);
                break;
            case R.id.play:
                if(listener != null) listener.onPlay();
                break;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class ViewHolder {
        LabelImageView image;
        ImageView playButton;
        Button firstPageButton;
        Button lastPageButton;
        SharedPreferences prefs;
    }

    public interface OnPageActionListener {
        void onPageSelected(int position);
        void onPlay();
    }

}
