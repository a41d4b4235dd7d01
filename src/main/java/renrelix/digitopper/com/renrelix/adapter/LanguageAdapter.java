/*
 * Shows languages as a RecyclerView list, highlighting the row whose code matches the stored
 * "Current_Locale" (defaulting to "en"). languageCodes and languages are parallel by position. A
 * tap stores the chosen code in both the Prefs library and the "RenreLix" shared preferences,
 * rebinds every row and reports the position to the host. The context must implement Marker and
 * OnPositionSelectedListener.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.Marker;
import renrelix.digitopper.com.renrelix.host.OnPositionSelectedListener;
import renrelix.digitopper.com.renrelix.language.ToggleItem;

public class LanguageAdapter extends RecyclerView.Adapter{
    Marker settingsListener;
    Context context;
    ArrayList<ToggleItem> languages;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private OnPositionSelectedListener languageSelectListener;

    /**
     * Indexed with the same positions as languages, so it needs at least as many entries or
     * binding and tapping throw ArrayIndexOutOfBoundsException.
     */
    private String[] languageCodes;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates LanguageViewHolder.
        bindLanguageItem((LanguageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLanguageViewHolder(parent, viewType);
    }

    public LanguageAdapter(Context context, String[] languageCodes, ArrayList<ToggleItem> languages) {
        this.languageCodes = languageCodes;
        this.languages = languages;
        this.context = context;
        settingsListener = (Marker) context;
        // Both casts fail with ClassCastException when the context does not implement these
        // interfaces.
        languageSelectListener = (OnPositionSelectedListener)context;

        prefs = context.getApplicationContext().getSharedPreferences("RenreLix",Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

    }

    public LanguageViewHolder createLanguageViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row layout params from the
        // RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lanuage_item_adapter_settings, parent, false);
        return new LanguageViewHolder(itemView);
    }

    public void bindLanguageItem(LanguageViewHolder holder, int position) {
        holder.languageName.setText(languages.get(position).getLabel());
        // The match ignores case, so a stored "EN" highlights the row whose code is "en"; with
        // nothing stored, the "en" row is highlighted.
        if (com.pixplicity.easyprefs.library.Prefs.getString("Current_Locale","en").equalsIgnoreCase(languageCodes[position])) {
            holder.rowLayout.setBackgroundResource(R.drawable.lang_selected_new);
            holder.languageName.setTextColor(context.getResources().getColor(R.color.black));
            holder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.rowLayout.setBackgroundResource(R.drawable.lang_unselected_new);
            holder.languageName.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.selectionIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rowLayout;
        public TextView languageName;
        public ImageView selectionIcon;

        LanguageViewHolder(View view) {
            super(view);
            languageName = (TextView) view.findViewById(R.id.language_txt);
            selectionIcon = (ImageView) view.findViewById(R.id.selection_img);
            rowLayout = (LinearLayout)view.findViewById(R.id.mainBlock);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            // The position is unknown (-1) until the layout after notifyDataSetChanged; a tap
            // before it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Log.e("Test==>",getAdapterPosition()+" ==> "+languageCodes[getAdapterPosition()]);
            // The code goes to two stores, the Prefs library and the "RenreLix" file; commit
            // writes synchronously, so the value is saved before the host is told.
            com.pixplicity.easyprefs.library.Prefs.putString("Current_Locale",languageCodes[getAdapterPosition()]);
            prefsEditor.putString("Current_Locale",languageCodes[getAdapterPosition()]);
            prefsEditor.commit();

            // All rows are rebound so the previously selected row loses its highlight. That leaves
            // the adapter position unknown until the next layout, so the tapped row's layout
            // position is passed on.
            notifyDataSetChanged();
            languageSelectListener.onPositionSelected(getLayoutPosition());
        }
    }
}
