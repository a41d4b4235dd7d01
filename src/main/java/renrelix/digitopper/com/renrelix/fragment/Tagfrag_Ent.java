/*
 * Lists the selected interests whose category id is "2" in a two-column grid, with a label that
 * toggles between select-all and deselect-all for them. setupList filters
 * SetInterest_Activity.selectedInterests into this fragment's own list. The HashTagFollowAdapter
 * works on that list, together with the activity's confirm button and the toggle label.
 * Deselecting also removes each item from AppHelper.selectedInterests, so the shared selection
 * follows the item flags.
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
import renrelix.digitopper.com.renrelix.adapter.HashTagFollowAdapter;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SetInterest_Activity;

public class Tagfrag_Ent extends Fragment implements View.OnClickListener {
    /**
     * The same list object is reused: filterByCategory clears it and refills it in place, and the
     * adapter holds this object.
     */
    private ArrayList<MultiViewInterest> interests = new ArrayList<MultiViewInterest>();
    private RecyclerView tagList;
    private GridView gridView;
    private HashTagFollowAdapter adapter;
    private Button confirmButton;
    private String tagType;
    private TextView showMore;
    private GridLayoutManager layoutManager;
    @BindView(R.id.selectAll_Ent)
    TextView selectAll_Ent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tagfrag_ent_frag, container, false);
        ButterKnife.bind(this, view);
        // Found in the activity rather than in this layout, so the confirm button must belong to
        // the host's view tree.
        confirmButton = (Button) getActivity().findViewById(R.id.con_button);
        tagList = (RecyclerView) view.findViewById(R.id.tagListing);
        gridView = (GridView) view.findViewById(R.id.gridView);
        selectAll_Ent.setOnClickListener(this);
        showMore = (TextView) view.findViewById(R.id.showMore);
        setupList();
        return view;
    }

    private void setupList() {
        tagType = com.pixplicity.easyprefs.library.Prefs.getString("tagType", "1");
        interests.clear();
        // filterByCategory returns this.interests itself, so this assignment keeps the same list
        // object.
        interests = filterByCategory(SetInterest_Activity.selectedInterests, "2");

        layoutManager = new GridLayoutManager(getActivity(), 2);
        tagList.setLayoutManager(layoutManager);

        adapter = new HashTagFollowAdapter(getActivity(), interests, confirmButton,selectAll_Ent);
        tagList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAll_Ent:
                // The label text serves as the toggle state. When it matches R.string.select_all,
                // ignoring case and surrounding spaces, the click selects; any other text
                // deselects. In both cases the label flips to the opposite string.
                if (selectAll_Ent.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                    selectAll_Ent.setText(getString(R.string.deselect_all));
                    AppHelper.selectAll(interests, "2", null);
                    adapter.notifyDataSetChanged();
                } else {
                    selectAll_Ent.setText(getString(R.string.select_all));
                    deselectCategory(interests, "2", adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Both ids are trimmed and compared without regard to case. For example, an item with cat_id "
     * 2 " is kept and one with "12" is not. Because this.interests is cleared first, the source
     * list must be a different object from this.interests.
     */
    private ArrayList<MultiViewInterest> filterByCategory(ArrayList<MultiViewInterest> interests, String cat_id) {
        this.interests.clear();
        for (int i = 0; i < interests.size(); i++) {
            if (cat_id.trim().equalsIgnoreCase(interests.get(i).getCat_id().trim())) {
                this.interests.add(interests.get(i));
            }
        }
        return this.interests;
    }

    /**
     * Clears the selected flag only on items of the given category and removes those items from
     * the shared AppHelper.selectedInterests; the adapter is notified here and again by the
     * caller.
     */
    private void deselectCategory(ArrayList<MultiViewInterest> interests, String cat_id, HashTagFollowAdapter adapter) {
        for (int i = 0; i < interests.size(); i++) {
            if (cat_id.trim().equalsIgnoreCase(interests.get(i).getCat_id().trim())) {
                interests.get(i).setSelected(false);
                AppHelper.selectedInterests.remove(interests.get(i));
            }
        }
        adapter.notifyDataSetChanged();
    }
}
