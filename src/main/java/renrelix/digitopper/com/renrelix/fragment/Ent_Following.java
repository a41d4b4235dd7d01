package renrelix.digitopper.com.renrelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.InterestAdapter;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;

/**
 * Lists the followed interests of category "2", taken from AddInterestFragment.searchResults when
 * the view is created.
 */
public  class Ent_Following extends Fragment {

    @BindView(R.id.followingList) RecyclerView recyclerView;

    private ArrayList<MultiViewInterest> interests = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_following_view, container, false);
        ButterKnife.bind(this, v);
        setupList();
        return v;
    }

    // Shows the followed interests of the entertainment category
    private void setupList() {
        // Only entries present in searchResults at this moment are added; later changes to it are
        // not picked up by this list. A recreated view starts from an empty list again.
        interests.clear();
        interests.addAll(AddInterestFragment.searchResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        InterestAdapter interestAdapter = new InterestAdapter(getActivity(), interests);
        recyclerView.setAdapter(interestAdapter);
        // "2" is the same category id that EnterTainmentFragment sends with its requests and
        // passes to AddInterestFragment.
        interestAdapter.filterByCatId("2");
        interestAdapter.notifyDataSetChanged();
    }
}
