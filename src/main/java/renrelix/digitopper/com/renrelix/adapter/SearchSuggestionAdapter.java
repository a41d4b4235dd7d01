/*
 * Offers tag-name suggestions for search text and reports the chosen row's position to a listener
 * set through setClickListener. filterItems rebuilds the caller's list in place from a copy taken
 * at construction, keeping the tags that contain the typed text. Because that copy is never
 * changed, each query starts again from the full set.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;

/**
 * Gives the Suggestion of the text enters in the Search Bar.
 */

public class SearchSuggestionAdapter extends RecyclerView.Adapter{
    Context context;
    private OnItemClickListener2 clickListener;
    /**
     * allItems is copied once in the constructor and never refilled, so it is the full set that
     * every filter draws from.
     */
    private ArrayList<MultiViewRequest> filteredItems, allItems;
    public SearchSuggestionAdapter(Context context, ArrayList<MultiViewRequest> items) {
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
        return createSuggestionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSuggestionViewHolder((SuggestionViewHolder)holder, position);
    }

    public SuggestionViewHolder createSuggestionViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.search_sugession_adapter,parent,false);
        return new SuggestionViewHolder(itemView);
    }

    public void bindSuggestionViewHolder(SuggestionViewHolder holder, int position) {

        // Only the tag name is set; iconView keeps whatever the layout gives it.
        holder.tagNameView.setText(filteredItems.get(position).getTagName());
    }


    public class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tagNameView;
        public ImageView iconView;


        SuggestionViewHolder(View itemView) {
            super(itemView);
            tagNameView=(TextView) itemView.findViewById(R.id.tagName);
            iconView=(ImageView)itemView.findViewById(R.id.image_icon);
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // clickListener is only set through setClickListener, which must run before the first
            // tap.
            clickListener.onClick(view,getAdapterPosition());
        }
    }

    public void setClickListener(OnItemClickListener2 itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void filterItems(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        filteredItems.clear();
        // An empty query brings back every tag.
        if (charText.length() == 0) {
            filteredItems.addAll(allItems);
        }
        else
        {
            for (MultiViewRequest post: allItems) {
                // A case-insensitive substring test: "CRI" becomes "cri" and keeps "Cricket" and
                // "Crime" but drops "Tennis".
                if (post.getTagName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredItems.add(post);
                }
            }
        }
        notifyDataSetChanged();
    }






}
