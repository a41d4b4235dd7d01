/*
 * Shows interest topics in a RecyclerView, each row with a '#' title, a category label picked by
 * cat id and a follow toggle. The adapter keeps two lists: the full list, copied at construction,
 * and the shown list, which the two filter methods clear and refill from it. Tapping the toggle
 * updates the shared AppHelper tab lists and tells the host. followInterest then sends the
 * request, flips the row's status at once and redraws. Tapping the row body opens a category
 * fragment in a container chosen by AppHelper.currentTab.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragment;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestAdapter extends RecyclerView.Adapter {

    /**
     * Shown rows. This is the constructor's argument itself, not a copy, so filtering also clears
     * and refills the caller's list.
     */
    private ArrayList<MultiViewInterest> interests;
    Context context;
    private OnResultReceivedListener interestListener;
    private OnContentChangedListener followListener;
    /**
     * Snapshot of the rows present at construction. Filters rebuild only from it, so only those
     * rows can appear after a filter. It holds the same objects as the shown list, so status
     * changes carry over.
     */
    private ArrayList<MultiViewInterest> allInterests;
    /**
     * Most recent follow call. Each new request replaces it.
     */
    private Call<FollowInterestRequest> followCall;


    public InterestAdapter(Context context, ArrayList<MultiViewInterest> interests) {
        this.interests = interests;
        this.context = context;
        allInterests = new ArrayList<>();
        allInterests.addAll(interests);
        // Both casts throw at construction unless the context implements both listener interfaces.
        // Row taps further cast it to AppCompatActivity.
        this.interestListener = (OnResultReceivedListener) context;
        this.followListener = (OnContentChangedListener) context;
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInterestHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInterestHolder((InterestViewHolder) holder, position);
    }

    /**
     * Every row uses one layout, and viewType is not used.
     */
    public InterestViewHolder createInterestHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.interest_adapter_listing, parent, false);
        return new InterestViewHolder(view);
    }

    public void bindInterestHolder(InterestViewHolder holder, int pos) {
        holder.titleView.setText("#" + interests.get(pos).getCategory());
        // The cat id is trimmed and compared ignoring case: "1" shows News, "2" Entertainment and
        // "3" Knowledge. For any other id the label is not set, so a recycled holder keeps the
        // previous row's text.
        if (interests.get(pos).getCat_id().trim().equalsIgnoreCase("1")) {
            holder.followerCountView.setText(context.getResources().getString(R.string.News));
        } else if (interests.get(pos).getCat_id().trim().equalsIgnoreCase("2")) {
            holder.followerCountView.setText(context.getResources().getString(R.string.Entertainment));
        } else if (interests.get(pos).getCat_id().trim().equalsIgnoreCase("3")) {
            holder.followerCountView.setText(context.getResources().getString(R.string.Knowledge));
        }
        // A trimmed status of "1" means followed, shown with the following text and bordered
        // style; anything else shows follow. onClick compares against these button texts, so they
        // carry the state the click acts on.
        if (interests.get(pos).getStatus().trim().equals("1")) {
            holder.followButton.setText(context.getResources().getString(R.string.following).trim());
            holder.followButton.setTextColor(context.getResources().getColor(R.color.textColor));
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.check_border));
        } else {
            holder.followButton.setText(context.getResources().getString(R.string.follow).trim());
            holder.followButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.follow_back));
        }

    }

    @Override
    public int getItemCount() {
        return interests.size();
    }

    // status "0" follows the topic, any other value unfollows it
    private void followInterest(int pos, String status) {
        // The request is sent before the local status flips, and the flip does not wait for the
        // reply. For example, status "0" turns the row to "1" and saves the change as followed.
        // Because the object is shared with the snapshot, the change survives filtering.
        MultiViewInterest interest = interests.get(pos);
        FollowInterestRequest catData = new FollowInterestRequest();
        catData.setCat_id(interest.getCat_id());
        catData.setTopic_id(interest.getId());
        catData.setDeviceid(AppHelper.deviceId);
        catData.setLanguage(AppHelper.language);
        catData.setKeyword(interest.getKeyword());
        catData.setCategory("0");
        sendFollowRequest(catData, pos, status);
        if (status.equalsIgnoreCase("0")) {
            interests.get(pos).setStatus("1");
        } else {
            interests.get(pos).setStatus("0");
        }
        AppHelper.saveFollowChange(interest.getKeyword(), status.equalsIgnoreCase("0"));
        // Redraws every row so the button text matches the new status.
        notifyDataSetChanged();
    }

    /**
     * Lowercases the text and uses it as a regular expression that must match the whole trimmed
     * cat id. For example, "1" keeps cat id "1" but not "11", and an invalid pattern throws. Empty
     * text restores every row.
     */
    public void filterByCatId(String pText) {

        pText = pText.toLowerCase(Locale.getDefault());
        interests.clear();

        if (pText.length() == 0) {
            interests.addAll(allInterests);
        } else {
            for (MultiViewInterest interest : allInterests) {
                if (interest.getCat_id().trim().toLowerCase(Locale.getDefault())
                        .matches(pText)) {
                    interests.add(interest);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps rows whose category contains pInterest, ignoring case. For example, "spo" keeps
     * "Sports", and empty text restores every row.
     */
    public void filterByCategory(String pCategory, String pInterest) {

        pCategory = pCategory.toLowerCase(Locale.getDefault());
        pInterest = pInterest.toLowerCase(Locale.getDefault());
        interests.clear();

        if (pInterest.length() == 0) {
            interests.addAll(allInterests);
        } else {
            for (MultiViewInterest interest : allInterests) {
                if (interest.getCategory().toLowerCase(Locale.getDefault())
                        .contains(pInterest)) {
                    interests.add(interest);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The row, its follow button and its main layout share one listener. onClick acts only on the
     * ids following and mainLay; any other view id does nothing.
     */
    public class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView followerCountView;
        public TextView followButton;
        LinearLayout mainLayout;
        private RelativeLayout checkedStatusLayout;
        public ImageView selectionImage;

        InterestViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.interestHead);
            followButton = itemView.findViewById(R.id.following);
            followerCountView = itemView.findViewById(R.id.followeCount);
            checkedStatusLayout = itemView.findViewById(R.id.checkedStatus);
            mainLayout = itemView.findViewById(R.id.mainLay);
            selectionImage = itemView.findViewById(R.id.selection_img);
            itemView.setOnClickListener(this);
            followButton.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is unknown (-1) until the layout after notifyDataSetChanged; a tap
            // before it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (view.getId() == R.id.following) {
                // The action is chosen by the button's current trimmed text rather than by the
                // row's status field. So if neither string matches, nothing happens.
                if (followButton.getText().toString().trim().equals(context.getResources().getString(R.string.follow).trim())) {
                    // tabTitles (keyed by category) and fragments are kept in step by index.
                    // Adding to both here, and removing from both below, keeps them aligned. A
                    // repeated category is skipped.
                    if (!AppHelper.tabTitles.contains(interests.get(getAdapterPosition()).getCategory())) {
                        AppHelper.tabTitles.add(interests.get(getAdapterPosition()).getCategory());
                        AppHelper.tags.add(interests.get(getAdapterPosition()).getKeyword());
                        AppHelper.fragments.add(new HomeFragment());
                        // Tells the host that a tab was added. The branch below sends "0" after
                        // removing one.
                        interestListener.onResultReceived("1");
                    }
                    // Passing "0" follows the topic. This runs whether or not the tab already
                    // existed.
                    followInterest(getAdapterPosition(), "0");
                } else if (followButton.getText().toString().trim().equals(context.getResources().getString(R.string.following).trim())) {
                    if (AppHelper.tabTitles.contains(interests.get(getAdapterPosition()).getCategory())) {
                        // The fragment must be removed first, because its index comes from
                        // tabTitles and that entry is removed on the next line. tags is removed
                        // by value, so only its first matching keyword goes.
                        AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(interests.get(getAdapterPosition()).getCategory()));
                        AppHelper.tabTitles.remove(interests.get(getAdapterPosition()).getCategory());
                        AppHelper.tags.remove(interests.get(getAdapterPosition()).getKeyword());
                        interestListener.onResultReceived("0");
                    }
                    // Passing "1" unfollows the topic, even when no tab matched.
                    followInterest(getAdapterPosition(), "1");
                }

            } else if (view.getId() == R.id.mainLay) {
                // currentTab picks the container. "Main" replaces containerHome. "Search" first
                // pops the back stack and runs the pop at once, so the replace into searchFrame
                // acts on a settled stack. Any other tab uses SlidingFollowFrame for
                // "SlideFollowing", else container.
                if (AppHelper.currentTab.equalsIgnoreCase("Main")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_ID", interests.get(getAdapterPosition()).getCat_id());
                    bundle.putString("Cat_Name", interests.get(getAdapterPosition()).getCategory());
                    // Cat_Name and Cat_Name_Show both carry the category text.
                    bundle.putString("Cat_Name_Show", interests.get(getAdapterPosition()).getCategory());
                    bundle.putString("Cat_Follow_Status", interests.get(getAdapterPosition()).getStatus().trim());
                    bundle.putString("Cat_Name_Keyword", interests.get(getAdapterPosition()).getKeyword().trim());
                    Fragment fragment = new CategoryFragment();
                    fragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, fragment).addToBackStack("1").commit();
                } else if (AppHelper.currentTab.equalsIgnoreCase("Search")) {
                    ((AppCompatActivity) context).getSupportFragmentManager().popBackStack();
                    ((AppCompatActivity) context).getSupportFragmentManager().executePendingTransactions();
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_ID", interests.get(getAdapterPosition()).getCat_id());
                    bundle.putString("Cat_Name", interests.get(getAdapterPosition()).getCategory());
                    bundle.putString("Cat_Name_Show", interests.get(getAdapterPosition()).getCategory());
                    bundle.putString("Cat_Follow_Status", interests.get(getAdapterPosition()).getStatus().trim());
                    bundle.putString("Cat_Name_Keyword", interests.get(getAdapterPosition()).getKeyword().trim());
                    // Outside the Main branch the row object itself is also passed.
                    // putSerializable requires MultiViewInterest to be Serializable.
                    bundle.putSerializable("ITEM", interests.get(getAdapterPosition()));
                    Fragment fragment = new CategoryFragmentFollow();
                    fragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.searchFrame, fragment).addToBackStack("1").commit();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("Cat_ID", interests.get(getAdapterPosition()).getCat_id());
                    bundle.putString("Cat_Name", interests.get(getAdapterPosition()).getCategory());
                    bundle.putString("Cat_Name_Show", interests.get(getAdapterPosition()).getCategory());
                    bundle.putString("Cat_Follow_Status", interests.get(getAdapterPosition()).getStatus().trim());
                    bundle.putString("Cat_Name_Keyword", interests.get(getAdapterPosition()).getKeyword().trim());
                    bundle.putSerializable("ITEM", interests.get(getAdapterPosition()));
                    Fragment fragment = new CategoryFragmentFollow();
                    fragment.setArguments(bundle);
                    ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(AppHelper.currentTab.equalsIgnoreCase("SlideFollowing") ? R.id.SlidingFollowFrame : R.id.container, fragment).addToBackStack("1").commit();
                }
            }

        }
    }

    /**
     * Attaches the stored user id, or an empty string if none is stored, then sends the request
     * asynchronously through the shared API client.
     */
    private void sendFollowRequest(FollowInterestRequest pFollowRequest, int pPosition, String pStatus) {
        // Only the latest follow request is kept. An earlier one still in flight goes on.

        pFollowRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));

        this.followCall = ApiClient.getInstance().getApiServices().followcategory(pFollowRequest);
        this.followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> pCall, Response<FollowInterestRequest> pResponse) {
                try {
                    // Only HTTP 200 tells the host, through onContentChanged(true). Any other code
                    // or a failed call is ignored and leaves the already flipped status in place.
                    // The catch keeps an exception from the listener inside the callback.
                    if (pResponse.code() == 200) {
                        Log.e("MainRecall", "Staring");
                        followListener.onContentChanged(true);
                    }
                } catch (Exception pException) {
                    pException.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> pCall, Throwable pError) {
            }
        });
    }
}
