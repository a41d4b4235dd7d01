/*
 * Shows a list of toggleable languages; a tap flips that language's enabled flag and rebinds every
 * row. Each bind colours its own row from the flag and sets the continue button's background from
 * how many languages are enabled. The button therefore looks disabled exactly while none are
 * enabled. Only the background is set here; this adapter gives the button no text or click
 * handling.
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

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.language.ToggleItem;

public class LanguageAdapter2 extends RecyclerView.Adapter<LanguageAdapter2.LanguageViewHolder> {

    Context context;
    /**
     * Rows take their text from each ToggleItem's label, not from this array.
     */
    String[] labels;
    private Button continueButton;

    private ArrayList<ToggleItem> languages;

    public LanguageAdapter2(Context context, ArrayList<ToggleItem> languages, String[] labels, Button continueButton) {
        this.languages = languages;
        this.context = context;
        this.labels = labels;
        this.continueButton = continueButton;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
       bindItem(holder, position);
    }

    public LanguageViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lanuage_item_adapter, parent, false);
        return new LanguageViewHolder(v);
    }

    /**
     * Enabled rows get the selected drawable, black text and a visible icon; others get the
     * unselected drawable, the text colour and a hidden icon. For example, three languages with
     * none enabled give countSelected 0 and the disabled background. Enabling one switches the
     * button to the active background on the rebind.
     */
    public void bindItem(LanguageViewHolder holder, int position){
        holder.titleView.setText(languages.get(position).getLabel());
        if (languages.get(position).getEnabled()){
            holder.rowLayout.setBackgroundResource(R.drawable.lang_selected_new);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.lang_unselected_new);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.selectionIcon.setVisibility(View.GONE);
        }
        if (countSelected(languages) == 0){
            continueButton.setBackground(context.getResources().getDrawable(R.drawable.disable_button));
        } else {
            continueButton.setBackground(context.getResources().getDrawable(R.drawable.counti_selected));
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView selectionIcon;
        private LinearLayout rowLayout;


        LanguageViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.language_txt);
            selectionIcon = (ImageView) itemView.findViewById(R.id.selection_img);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.mainBlock);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (languages.get(getAdapterPosition()).getEnabled()){
                languages.get(getAdapterPosition()).setEnabled(false);
            } else {
                languages.get(getAdapterPosition()).setEnabled(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Counts enabled items in one pass; an empty list gives 0.
     */
    private int countSelected(ArrayList<ToggleItem> langs){
        int k = 0;
        for (int i=0; i<langs.size(); i++)
            if (langs.get(i).getEnabled())
                k++;

        return k;
    }
}
