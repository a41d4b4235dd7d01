/*
 * Shows toggleable languages for a settings screen: each row is styled from its ToggleItem's
 * enabled flag, and a tap flips that flag and rebinds every row. No button or label outside the
 * list is touched. The resulting flags are left in the caller's list.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.Marker;
import renrelix.digitopper.com.renrelix.language.ToggleItem;

public class LanguageSettingsAdapter extends RecyclerView.Adapter<LanguageSettingsAdapter.LanguageSettingsViewHolder> {

    Context context;
    /**
     * Row text comes from each ToggleItem's label rather than from this array.
     */
    private String[] labels;
    Marker listener;

    ArrayList<ToggleItem> languages;

    public LanguageSettingsAdapter(Context context, String[] labels, ArrayList<ToggleItem> languages) {
        this.labels = labels;
        this.languages = languages;
        this.context = context;
        // The context is cast to Marker, so the context passed in must implement it or
        // construction throws ClassCastException.
        this.listener = (Marker) context;
    }

    @Override
    public LanguageSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LanguageSettingsViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public LanguageSettingsViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lanuage_item_adapter_settings, parent, false);
        return new LanguageSettingsViewHolder(v);
    }

    /**
     * Only row styling happens here: an enabled row gets the selected drawable, black text and a
     * visible icon, and any other row gets the unselected drawable, the text colour and a hidden
     * icon.
     */
    public void bindItem(LanguageSettingsViewHolder holder, int position) {
        holder.titleView.setText(languages.get(position).getLabel());
        if (languages.get(position).getEnabled()) {
            holder.rowLayout.setBackgroundResource(R.drawable.lang_selected_new);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.lang_unselected_new);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.selectionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageSettingsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView selectionIcon;
        private LinearLayout rowLayout;


        LanguageSettingsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.language_txt);
            selectionIcon = (ImageView) itemView.findViewById(R.id.selection_img);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.mainBlock);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (languages.get(getAdapterPosition()).getEnabled()) {
                languages.get(getAdapterPosition()).setEnabled(false);
            } else {
                languages.get(getAdapterPosition()).setEnabled(true);
            }
            notifyDataSetChanged();
        }
    }

}
