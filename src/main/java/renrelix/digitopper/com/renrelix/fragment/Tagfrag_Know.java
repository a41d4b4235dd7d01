/*
 * Lists the selected interests whose category id is "3" in a two-column grid, with a label that
 * toggles between select-all and deselect-all for them. setupList takes the filtered list from
 * AppHelper.filterInterestsByCategory and hands it to a HashTagSuggestAdapter, together with the
 * activity's confirm button and the toggle label. Deselecting clears each matching item's flag and
 * removes the item from AppHelper.selectedInterests.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.HashTagSuggestAdapter;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SetInterest_Activity;

public class Tagfrag_Know extends Fragment implements View.OnClickListener {
    private ArrayList<MultiViewInterest> interests = new ArrayList<MultiViewInterest>();
    private RecyclerView tagList;
    private GridView gridView;
    private HashTagSuggestAdapter adapter;
    private Button confirmButton;
    private String tagType;
    private GridLayoutManager layoutManager;
    private TextView showMore;
    @BindView(R.id.selectAll_Know)
    TextView selectAll_Know;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tagfrag_know_frg, container, false);
        ButterKnife.bind(this, view);
        // Found in the activity rather than in this layout, so the confirm button must belong to
        // the host's view tree.
        confirmButton = (Button) getActivity().findViewById(R.id.con_button);
        tagList = (RecyclerView) view.findViewById(R.id.tagListing);
        gridView = (GridView) view.findViewById(R.id.gridView);
        selectAll_Know.setOnClickListener(this);
        showMore = (TextView) view.findViewById(R.id.showMore);
        setupList();
        return view;
    }

    private void setupList() {
        tagType = com.pixplicity.easyprefs.library.Prefs.getString("tagType", "1");
        interests.clear();
        // From here on, the field points at the list returned for category "3", and both the
        // adapter and the toggle handlers use that list.
        interests = AppHelper.filterInterestsByCategory(SetInterest_Activity.selectedInterests, "3");

        layoutManager = new GridLayoutManager(getActivity(), 2);
        tagList.setLayoutManager(layoutManager);

        adapter = new HashTagSuggestAdapter(getActivity(), interests, confirmButton,selectAll_Know);
        tagList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAll_Know:
                // The label text serves as the toggle state. When it matches R.string.select_all,
                // ignoring case and surrounding spaces, the click selects category "3"; any other
                // text deselects it. The label then flips to the opposite string.
                if (selectAll_Know.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                    selectAll_Know.setText(getString(R.string.deselect_all));
                    AppHelper.selectAll(interests, "3", null);
                    adapter.notifyDataSetChanged();
                } else {
                    selectAll_Know.setText(getString(R.string.select_all));
                    deselectCategory(interests, "3", adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Only items whose trimmed cat_id equals the given id, ignoring case, are cleared and removed
     * from AppHelper.selectedInterests; the adapter is notified here and again by the caller.
     */
    private void deselectCategory(ArrayList<MultiViewInterest> interests, String cat_id, HashTagSuggestAdapter adapter) {
        for (int i = 0; i < interests.size(); i++) {
            if (cat_id.trim().equalsIgnoreCase(interests.get(i).getCat_id().trim())) {
                interests.get(i).setSelected(false);
                AppHelper.selectedInterests.remove(interests.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
