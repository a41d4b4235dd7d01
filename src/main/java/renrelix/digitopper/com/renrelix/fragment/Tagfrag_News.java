/*
 * Shows the whole SetInterest_Activity.selectedInterests list, unfiltered, in a two-column grid
 * through a HashTagAdapter, with a label that toggles selection for it. Selecting all passes the
 * list to AppHelper.selectAll with category "1". Deselecting clears every item's flag and removes
 * each item from AppHelper.selectedInterests.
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
import renrelix.digitopper.com.renrelix.adapter.HashTagAdapter;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SetInterest_Activity;

public class Tagfrag_News extends Fragment implements View.OnClickListener {
    private ArrayList<MultiViewInterest> interests = new ArrayList<MultiViewInterest>();
    private RecyclerView tagList;
    private GridView gridView;
    private HashTagAdapter adapter;
    private Button confirmButton;
    private String tagType;
    private GridLayoutManager layoutManager;
    private TextView showMore;
    @BindView(R.id.selectAll)
    TextView selectAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tagfrag_news, container, false);
        ButterKnife.bind(this, view);
        // Found in the activity rather than in this layout, so the confirm button must belong to
        // the host's view tree.
        confirmButton = (Button) getActivity().findViewById(R.id.con_button);
        tagList = (RecyclerView) view.findViewById(R.id.tagListing);
        gridView = (GridView) view.findViewById(R.id.gridView);
        showMore = (TextView) view.findViewById(R.id.showMore);
        selectAll.setOnClickListener(this);
        setupList();
        return view;
    }

    private void setupList() {
        // Holds the activity's static list itself rather than a copy, so selection flags changed
        // here are seen wherever that list is read.
        interests = SetInterest_Activity.selectedInterests;
        tagType = com.pixplicity.easyprefs.library.Prefs.getString("tagType", "1");

        layoutManager = new GridLayoutManager(getActivity(), 2);
        tagList.setLayoutManager(layoutManager);

        adapter = new HashTagAdapter(getActivity(), interests, confirmButton,selectAll);
        tagList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectAll:
                // The label text serves as the toggle state. When it matches R.string.select_all,
                // ignoring case and surrounding spaces, the click selects; any other text
                // deselects. The label then flips to the opposite string.
                if (selectAll.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_all))) {
                    selectAll.setText(getString(R.string.deselect_all));
                    AppHelper.selectAll(interests, "1", null);
                    adapter.notifyDataSetChanged();
                } else {
                    selectAll.setText(getString(R.string.select_all));
                    deselectCategory(interests, "1", adapter);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Clears the selected flag on every item in the list, whatever its category, and removes each
     * item from AppHelper.selectedInterests.
     */
    private void deselectCategory(ArrayList<MultiViewInterest> interests, String cat_id, HashTagAdapter adapter) {
        for (int i = 0; i < interests.size(); i++) {
            interests.get(i).setSelected(false);
            AppHelper.selectedInterests.remove(interests.get(i));
        }
        adapter.notifyDataSetChanged();
    }
}
