/*
 * Lists interest hashtags with a thumbnail and a follow label, and a tap on a row toggles that
 * interest in the static list AppHelper.selectedInterests. Each bind styles its row from the
 * item's selected flag and also restyles the screen's feed button and select-all label from shared
 * state. For that reason every tap ends with notifyDataSetChanged, which rebinds all visible rows.
 * The feed button becomes active only at three or more selected interests, and deselecting removes
 * the item object itself from the shared list.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class HashTagFollowAdapter extends RecyclerView.Adapter<HashTagFollowAdapter.HashTagFollowViewHolder> {
    private TextView selectAllText;
    Context context;
    AdapterListener listener;
    private ArrayList<MultiViewInterest> items;
    /**
     * Takes the element references in items at construction; later changes to items do not reach
     * it.
     */
    private ArrayList<MultiViewInterest> itemsCopy;
    private Button feedButton;

    public HashTagFollowAdapter(Context context, ArrayList<MultiViewInterest> items, Button feedButton, TextView selectAllText) {
        this.items = items;
        this.context = context;
        this.feedButton = feedButton;
        this.itemsCopy = new ArrayList();
        this.itemsCopy.addAll(items);
        this.selectAllText = selectAllText;
    }

    @Override
    public HashTagFollowAdapter.HashTagFollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HashTagFollowAdapter.HashTagFollowViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public HashTagFollowViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hash_tag_adapter, parent, false);
        return new HashTagFollowViewHolder(v);
    }

    /**
     * Row styling depends only on the item's selected flag: selected rows get the follower label,
     * black label text and a visible check icon, others the follow label, white text and a hidden
     * icon. The feed button and select-all label are rewritten on every row bind, and
     * AppHelper.boundSelectedCount grows by one per selected row bound.
     */
    public void bindItem(HashTagFollowViewHolder holder, int position) {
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
        // Whitespace-only image names skip the load, so a recycled holder keeps its previous
        // image.
        if (!items.get(position).getImage().trim().isEmpty()) {
            Glide.with(context).load("https://newsapp.example/"+items.get(position).getImage()).into(holder.imageView);
        }
        // With two interests selected the button keeps the disabled drawable and the select text;
        // the third selection switches it to the active drawable and the enjoy text on the next
        // rebind.
        if (AppHelper.selectedInterests.size() >= 3) {
            feedButton.setBackground(context.getResources().getDrawable(R.drawable.counti_selected));
            feedButton.setText(context.getString(R.string.enjoy_ur_feed_txt));
        } else {
            feedButton.setBackground(context.getResources().getDrawable(R.drawable.disable_button));
            feedButton.setText(context.getString(R.string.select_1_tags));
        }
        // The all-selected test counts this adapter's items, while the feed button above uses the
        // shared list, which can also hold interests added through other adapters.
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
     * Inner class, so the click handler reaches items, context and notifyDataSetChanged of the
     * enclosing adapter.
     */
    public class HashTagFollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView followView;
        private ImageView imageView, checkedIcon;


        HashTagFollowViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tag_title);
            followView = (TextView) itemView.findViewById(R.id.followButton);
            imageView = (ImageView) itemView.findViewById(R.id.imageview);
            checkedIcon = (ImageView) itemView.findViewById(R.id.checked);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns -1 while the adapter is mid-update, and items.get would
            // then throw, so such a tap is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Deselecting calls List.remove(Object), which drops the first element equal to this
            // item under MultiViewInterest.equals; selecting appends the item to the shared list.
            if (items.get(getAdapterPosition()).isSelected()) {
                followView.setBackground(context.getResources().getDrawable(R.drawable.unselect_hash));
                titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
                items.get(getAdapterPosition()).setSelected(false);
                MultiViewInterest interest = items.get(getAdapterPosition());
                AppHelper.selectedInterests.remove(interest);
            } else {
                followView.setBackground(context.getResources().getDrawable(R.drawable.select_hash));
                titleView.setTextColor(context.getResources().getColor(R.color.whiteColor));
                items.get(getAdapterPosition()).setSelected(true);
                MultiViewInterest interest = items.get(getAdapterPosition());
                AppHelper.selectedInterests.add(interest);
            }
            // Zeroed before the rebind so bindItem counts selected rows from scratch.
            AppHelper.boundSelectedCount = 0;
            notifyDataSetChanged();
        }
    }
}
