/*
 * Shows an array of category names as a RecyclerView list of text rows. Binding puts the name at
 * each index into the row's text view. A tap forwards the tapped view and its adapter position to
 * the listener set through setClickListener. That listener must be set before any row is tapped,
 * because onClick calls it without a null check.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renrelix.digitopper.com.renrelix.R;

/*
 This is the adapter class for category name head
 */
public class CategoryHeadAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The array passed in is kept as is, and its length sets the item count.
     */
    private String[] tagNames;
    private OnItemClickListener2 clickListener;


     /*
    constructor
     */

    public CategoryHeadAdapter(Context context, String names[]) {
        tagNames = names;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createTagViewHolder(viewGroup, i);
    }

    public TagViewHolder createTagViewHolder(ViewGroup viewGroup, int i) {
        // infalte the item Layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_head_adapter, viewGroup, false);
        return new TagViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindTagViewHolder((TagViewHolder) viewHolder, i);
    }

    /*
    inner class to hold a reference to each item of RecyclerView
     */
    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tagName;

        TagViewHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.tagName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than stored at bind time, so it matches
            // the row's current place in the adapter.
            clickListener.onClick(v, getAdapterPosition());
        }
    }

    public void bindTagViewHolder(final TagViewHolder viewHolder, final int position) {

        viewHolder.tagName.setText(tagNames[position])
        ;
    }

    @Override
    public int getItemCount() {
        return tagNames.length;
    }

    public void setClickListener(OnItemClickListener2 itemClickListener) {
        this.clickListener = itemClickListener;
    }
}
