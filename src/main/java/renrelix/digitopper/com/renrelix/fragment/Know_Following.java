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
 * Lists the interests taken from AddInterestFragment.searchResults, narrowed by the adapter to cat
 * id "3".
 */
public class Know_Following extends Fragment {
  @BindView(R.id.followingList)
  RecyclerView recyclerView;
  private ArrayList<MultiViewInterest> interests = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.add_following_view, container, false);
    ButterKnife.bind(this, view);

    loadInterests();

    return view;
  }

  private void loadInterests() {
    // Copies the entries into this fragment's own list, so the adapter never holds searchResults
    // itself, though the entries are shared. A recreated view starts from an empty list again.
    interests.clear();
    interests.addAll(AddInterestFragment.searchResults);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    InterestAdapter adapter = new InterestAdapter(getActivity(), interests);
    recyclerView.setAdapter(adapter);
    // The filter is applied only after the adapter is attached to the view.
    adapter.filterByCatId("3");
  }

}
