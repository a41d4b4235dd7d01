/*
 * Shows interest hashtags as rows with a title, a thumbnail and a follow label, and a tap on a row
 * toggles that interest in and out of the static list AppHelper.selectedInterests. Each bind
 * styles its row from the item's selected flag. It also restyles two views owned by the hosting
 * screen, the feed button and the select-all label, from the shared selection and from this
 * adapter's items. A tap updates the flag and the shared list, resets AppHelper.boundSelectedCount
 * and calls notifyDataSetChanged, so every visible row is bound again. Row and thumbnail widths
 * come from AppHelper.thumbWidth, read each time a holder is created.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagViewHolder> {
    private TextView selectAllText;
    Context context;
    AdapterListener listener;
    private ArrayList<MultiViewInterest> items;
    /**
     * Holds the same element references that items held when the adapter was built; adding to or
     * removing from items afterwards does not change this list.
     */
    private ArrayList<MultiViewInterest> itemsCopy;
    private Button feedButton;

    public HashTagAdapter(Context context, ArrayList<MultiViewInterest> items, Button feedButton, TextView selectAllText) {
        this.items = items;
        this.context = context;
        this.selectAllText = selectAllText;
        this.feedButton = feedButton;
        this.itemsCopy = new ArrayList();
        this.itemsCopy.addAll(items);
    }

    @Override
    public HashTagAdapter.HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HashTagAdapter.HashTagViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public HashTagViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hash_tag_adapter, parent, false);
        return new HashTagViewHolder(v);
    }

    /**
     * Styles one row, loads its thumbnail and then restyles the shared feed button and select-all
     * label, so the screen-level views are rewritten on every row bind, not once per change. Each
     * selected row bound adds one to AppHelper.boundSelectedCount, so after a tap resets it the
     * counter holds the selected rows bound since then, which covers only rows the RecyclerView
     * actually binds.
     */
    public void bindItem(HashTagViewHolder holder, int position) {
        holder.titleView.setText("#" + items.get(position).getCategory());
        if (items.get(position).isSelected()) {
            holder.followView.setText(context.getResources().getString(R.string.follower_plus));
            holder.followView.setBackground(context.getResources().getDrawable(R.drawable.select_hash));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
            holder.followView.setTextColor(context.getResources().getColor(R.color.blackColor));
            holder.checkedIcon.setVisibility(View.VISIBLE);
            AppHelper.boundSelectedCount++;
        } else {
            holder.followView.setText(context.getResources().getString(R.string.follow_plus));
            holder.followView.setBackground(context.getResources().getDrawable(R.drawable.unselect_hash));
            holder.titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
            holder.followView.setTextColor(context.getResources().getColor(R.color.whiteColor));
            holder.checkedIcon.setVisibility(View.GONE);
        }
        // A blank or whitespace-only image name skips loading, so a recycled holder keeps the
        // image it showed before; other names are appended to a fixed base address.
        if (!items.get(position).getImage().trim().isEmpty()){
            Glide.with(context).load("https://newsapp.example/"+items.get(position).getImage()).into(holder.imageView);
        }
        // The feed button turns active as soon as the shared selection holds one interest: a size
        // of 1 gives the active drawable and the enjoy text, 0 gives the disabled drawable and the
        // select text.
        if (AppHelper.selectedInterests.size() >= 1) {
            feedButton.setBackground(context.getResources().getDrawable(R.drawable.counti_selected));
            feedButton.setText(context.getString(R.string.enjoy_ur_feed_txt));
        } else {
            feedButton.setBackground(context.getResources().getDrawable(R.drawable.disable_button));
            feedButton.setText(context.getString(R.string.select_1_tags));
        }
        // every item is selected: the toggle offers "deselect all"
        if ((AppHelper.countSelected(items)) == items.size()) {
            AppHelper.deselectUnselected(items);
            this.selectAllText.setText(context.getResources().getString(R.string.deselect_all));
        } else {
            this.selectAllText.setText(context.getResources().getString(R.string.select_all));
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Inner class, so its click handler reads the adapter's items and context directly.
     */
    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView followView;
        private LinearLayout widthLayout;
        private ImageView imageView, checkedIcon;


        HashTagViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tag_title);
            widthLayout = (LinearLayout) itemView.findViewById(R.id.layWidth);
            followView = (TextView) itemView.findViewById(R.id.followButton);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            checkedIcon = (ImageView) itemView.findViewById(R.id.checked);
            itemView.setOnClickListener(this);
            // The row width and the thumbnail width both take AppHelper.thumbWidth, so every row
            // has the same width whatever its title length. The row height wraps its content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppHelper.thumbWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            widthLayout.setLayoutParams(params);
            imageView.getLayoutParams().width = AppHelper.thumbWidth;
        }

        @Override
        public void onClick(View v) {
            if (items.get(getAdapterPosition()).isSelected()) {
                followView.setBackground(context.getResources().getDrawable(R.drawable.unselect_hash));
                titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
                items.get(getAdapterPosition()).setSelected(false);
                removeSelectedById(items.get(getAdapterPosition()).getId());
            } else {
                followView.setBackground(context.getResources().getDrawable(R.drawable.select_hash));
                titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
                items.get(getAdapterPosition()).setSelected(true);
                MultiViewInterest interest = items.get(getAdapterPosition());
                AppHelper.selectedInterests.add(interest);
            }
            // Reset before the rebind so that the bind increments count up from zero again.
            AppHelper.boundSelectedCount = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes each shared selection entry whose trimmed id equals the given id ignoring case; for
     * example an id of Sports matches a stored id of " sports ". It calls notifyDataSetChanged
     * itself, and the click handler calls it again afterwards.
     */
    private void removeSelectedById(String id) {
        id = id.toLowerCase(Locale.getDefault());
        for (int i = 0; i < AppHelper.selectedInterests.size(); i++) {
            if (AppHelper.selectedInterests.get(i).getId().trim().equalsIgnoreCase(id)) {
                AppHelper.selectedInterests.remove(i);
            }
        }
        notifyDataSetChanged();
    }
}
