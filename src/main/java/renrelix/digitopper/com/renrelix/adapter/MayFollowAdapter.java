/*
 * Shows suggested interests the user does not yet follow, each as a thumbnail row with a follow
 * button. Tapping the row opens a CategoryFragment for that interest. Tapping follow also adds the
 * interest as a home tab in the AppHelper lists, posts a follow request, removes the row and moves
 * the item into InterestFragment's followed list, then opens the same CategoryFragment. The host
 * context must implement both OnResultReceivedListener and OnContentChangedListener, and an HTTP
 * 200 answer to the follow call asks the host to refresh its content.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragment;
import renrelix.digitopper.com.renrelix.fragment.HomeFragment;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MayFollowAdapter extends RecyclerView.Adapter {

    ArrayList<MultiViewInterest> suggestions = new ArrayList<>();
    Context context;
    private OnContentChangedListener refreshListener;
    /**
     * items is the caller's own list, so removals made here change it for the caller too;
     * filteredItems is a separate list filled from it once in the constructor.
     */
    private ArrayList<MultiViewInterest> items, filteredItems;
    private String selectedCategory;
    private OnResultReceivedListener listener;
    private FirebaseAnalytics analytics;

    public MayFollowAdapter(Context context, ArrayList<MultiViewInterest> items) {
        this.context = context;
        this.items = items;
        this.filteredItems = new ArrayList<>();
        this.filteredItems.addAll(items);
        // Both casts throw ClassCastException at construction if the context does not implement
        // the listener interface.
        listener = (OnResultReceivedListener) context;
        refreshListener = (OnContentChangedListener) context;
        analytics = FirebaseAnalytics.getInstance(context);

    }

    public MayFollowViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.may_follow_adapter, parent, false);
        return new MayFollowViewHolder(v);
    }

    /**
     * Every shown item is one not yet followed, so the button is always reset to the follow look;
     * recycled holders would otherwise keep old styling. A category "Sports" is shown as
     * "#Sports", and the image path is appended to a fixed base URL.
     */
    public void bindItem(MayFollowViewHolder holder, int position) {
        holder.followingText.setText(context.getResources().getString(R.string.follow).trim());
        holder.followingText.setTextColor(context.getResources().getColor(R.color.whiteColor));
        holder.followingText.setBackground(context.getResources().getDrawable(R.drawable.white_border));
        holder.categoryText.setText("#" + items.get(position).getCategory());
        Glide.with(context).load("https://news.example/" + items.get(position).getImage()).into(holder.imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MayFollowViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The count comes from items, so each follow shrinks the list by one.
        return items.size();
    }

    /**
     * The item is read before anything changes, so the request and the followed list both get the
     * tapped item. With follow "0" the status becomes "1"; any other value sets "0".
     */
    private void followItem(int position, String follow) {
        MultiViewInterest item = items.get(position);
        FollowInterestRequest request = new FollowInterestRequest();
        request.setCat_id(item.getCat_id());
        request.setTopic_id(item.getId());
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setKeyword(item.getKeyword());
        request.setCategory("0");
        sendFollowRequest(request, position, follow);
        if (follow.equalsIgnoreCase("0")) {
            // The status must be set before the removal below, because after
            // items.remove(position) the same index refers to the next item.
            items.get(position).setStatus("1");
        } else {
            items.get(position).setStatus("0");
        }
        items.remove(position);
        // notifyItemRemoved animates just this row; the other holders' adapter positions shift
        // down by one.
        notifyItemRemoved(position);
        // InterestFragment.unfollowedInterests is pointed at this adapter's list, and the followed
        // item goes to the static followed list.
        InterestFragment.unfollowedInterests = items;
        InterestFragment.followedInterests.add(item);
    }

    /**
     * Holds only the most recent follow call; each new call replaces it.
     */
    private Call<FollowInterestRequest> followCall;

    /**
     * Two click targets share one listener: the row area (layWidth) and the follow text
     * (following).
     */
    public class MayFollowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView, optionsButton;
        TextView followingText;
        private TextView categoryText;
        private RelativeLayout mainLayout;
        private LinearLayout widthLayout;

        MayFollowViewHolder(View v) {
            super(v);
            categoryText = (TextView) v.findViewById(R.id.tagName);
            imageView = (ImageView) v.findViewById(R.id.imageview);
            optionsButton = (ImageView) v.findViewById(R.id.options);
            mainLayout = (RelativeLayout) v.findViewById(R.id.mainLay);
            widthLayout = (LinearLayout) v.findViewById(R.id.layWidth);
            followingText = (TextView) v.findViewById(R.id.following);
            // The row and its image both take AppHelper.thumbWidth as width, set once when the
            // holder is created.
            widthLayout.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.thumbWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The image width is set on its existing layout params, which takes effect when the
            // view is next laid out.
            imageView.getLayoutParams().width = AppHelper.thumbWidth;
            widthLayout.setOnClickListener(this);
            followingText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A removed row has no position (-1) while it animates out; a tap on it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // A row tap only opens the category; it logs the tap to analytics and changes no
            // follow state.
            if (view.getId() == R.id.layWidth) {
                int position = getAdapterPosition();
                android.support.v4.app.Fragment fragment = null;
                AppHelper.logMainTabInterest(analytics, items.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("Cat_ID", items.get(position).getCat_id());
                bundle.putString("Cat_Name", items.get(position).getCategory());
                bundle.putString("Cat_Name_Show", items.get(position).getCategory());
                bundle.putString("Cat_Name_Keyword", items.get(position).getKeyword());
                // Cat_Follow_Status "1" is passed on both click paths.
                bundle.putString("Cat_Follow_Status", "1");

                // The new fragment replaces containerHome and is put on the back stack, so back
                // returns to this list.
                fragment = new CategoryFragment();
                fragment.setArguments(bundle);
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, fragment).addToBackStack("1").commit();
            } else if (view.getId() == R.id.following) {
                int position = getAdapterPosition();
                android.support.v4.app.Fragment fragment = null;

                Bundle bundle = new Bundle();
                bundle.putString("Cat_ID", items.get(position).getCat_id());
                bundle.putString("Cat_Name", items.get(position).getCategory());
                bundle.putString("Cat_Name_Show", items.get(position).getCategory());
                bundle.putString("Cat_Name_Keyword", items.get(position).getKeyword());
                bundle.putString("Cat_Follow_Status", "1");
                fragment = new CategoryFragment();
                fragment.setArguments(bundle);
                // AppHelper.tabTitles, tags and fragments are appended together, so index i in
                // each refers to the same category. The contains check stops a category from being
                // added twice.
                if (!AppHelper.tabTitles.contains(items.get(position).getCategory())) {
                    AppHelper.tabTitles.add(items.get(position).getCategory());
                    AppHelper.tags.add(items.get(position).getKeyword());
                    AppHelper.fragments.add(new HomeFragment());
                    // Tells the host through its listener that the tab lists have grown.
                    listener.onResultReceived("NoNeed");
                }
                // followItem runs before the fragment transaction, and position was read before
                // the row is removed, so it still names the tapped item.
                followItem(position, "0");
                ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.containerHome, fragment).addToBackStack("1").commit();
            }
        }
    }

    /**
     * Builds and queues the follow call; the user id comes from stored preferences, or an empty
     * string when none is stored.
     */
    private void sendFollowRequest(FollowInterestRequest request, int position, String follow) {
        // Only the latest follow call is kept. An earlier one still in flight goes on.
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        followCall = ApiClient.getInstance().getApiServices().followcategory(request);
        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    // Only status 200 triggers the refresh; other status codes get no action, and
                    // an exception from the listener is printed and swallowed.
                    if (response.code() == 200) {
                        Log.e("MainRecall", "Staring");
                        refreshListener.onContentChanged(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {

            }
        });
    }

}
