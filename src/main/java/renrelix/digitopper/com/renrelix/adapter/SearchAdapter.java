/*
 * Shows search results as rows of headline, source and a thumbnail chosen by the item's flashcard
 * type, and opens SearchShareAct with the item's id on a tap. filterItems keeps only the rows
 * whose category id matches the text, working on the caller's list in place. replaceItems swaps
 * the whole content, and both methods redraw through notifyDataSetChanged.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;

/**
 * Shows the search results and filters them by category.
 */

public class SearchAdapter extends RecyclerView.Adapter{
    Context context;
    /**
     * filteredItems is the caller's own list, cleared and refilled in place. allItems is a copy
     * of it, taken again before each filtering.
     */
    private ArrayList<MultiViewRequest> filteredItems, allItems;
    private ArrayList<MultiViewRequest> spareList = new ArrayList<>();
    public SearchAdapter(Context context, ArrayList<MultiViewRequest> items) {
        this.filteredItems=items;
        this.context=context;
        allItems = new ArrayList<MultiViewRequest>();
        allItems.addAll(filteredItems);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSearchViewHolder((SearchViewHolder)holder, position);
    }

    public SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter,parent,false);
        return new SearchViewHolder(itemView);
    }

    public void bindSearchViewHolder(SearchViewHolder holder, int position) {

        holder.headlineView.setText(filteredItems.get(position).getHeadline());
        holder.timeView.setText(filteredItems.get(position).getSource());
        // Flashcard 3 uses the logo, 2 uses a YouTube thumbnail built from the video id, and any
        // other value uses the avatar.
        if (filteredItems.get(position).getFlashcard()==3){
            Glide.with(context).load(filteredItems.get(position).getLogo()).into(holder.thumbnailView);
        }else if(filteredItems.get(position).getFlashcard()==2){
            Glide.with(context).load("https://i.ytimg.com/vi/"+filteredItems.get(position).getVideoid().trim()+"/hqdefault.jpg").into(holder.thumbnailView);
        }
        else{
            Glide.with(context).load(filteredItems.get(position).getAvatar()).into(holder.thumbnailView);
        }
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView headlineView;
        public TextView timeView;
        public ImageView thumbnailView;


        SearchViewHolder(View itemView) {
            super(itemView);
            headlineView=(TextView) itemView.findViewById(R.id.content_head);
            thumbnailView=(ImageView) itemView.findViewById(R.id.content_img);
            timeView=(TextView)itemView.findViewById(R.id.content_time);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // Sets the shared AppHelper flags before starting the screen: openSettings to "no" and
            // openInbox to false.
            AppHelper.openSettings= "no";
            AppHelper.openInbox=false;
            Intent i = new Intent(context, SearchShareAct.class);
            i.putExtra("FromNotification",false);
            // The id is sent inside a text value rather than as a number; for example, id 42 gives
            // "{id=42}".
            i.putExtra("data","{id="+filteredItems.get(getAdapterPosition()).getId()+"}");
            context.startActivity(i);
        }
    }

    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The snapshot is of the rows shown now, so filters stack. After "sports" only rows with
        // that category remain, and a later "news" finds none until replaceItems refills the list.
        allItems = new ArrayList<>(filteredItems);
        filteredItems.clear();
            for (MultiViewRequest post: allItems) {
                // This is an exact match that ignores case, not a substring test; an empty text
                // keeps only rows whose category id is empty.
                if (post.getCat_id().toLowerCase(Locale.getDefault()).equalsIgnoreCase(charText)) {
                    filteredItems.add(post);
                }
            }
        notifyDataSetChanged();
    }

    /**
     * items must be a list other than the one given to the constructor, since the clear would
     * empty it before the copy.
     */
    public void replaceItems(ArrayList<MultiViewRequest> items){
        filteredItems.clear();
        filteredItems.addAll(items);
        notifyDataSetChanged();
    }








}
