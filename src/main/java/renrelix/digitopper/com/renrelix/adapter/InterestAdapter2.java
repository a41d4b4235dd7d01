/*
 * Shows the user's followed interests as a list: each row has a hashtag title, a thumbnail, a
 * "following" button, an options menu, and a tap target that opens the category's feed.
 * Unfollowing through the button or the confirmation dialog first updates shared static state
 * (AppHelper tab lists, InterestFragment lists and the saved following list). It then removes the
 * row and sends the request through ApiClient; the server reply only triggers host callbacks. The
 * options menu can move an interest to the top through the listeners, or open a bottom sheet of
 * publishers for that keyword that leads to a per-publisher filter screen. The hosting context
 * must be an AppCompatActivity that implements both OnContentChangedListener and
 * OnResultReceivedListener.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.Cat_Pub_Filter;
import renrelix.digitopper.com.renrelix.fragment.CategoryFragmentFollow;
import renrelix.digitopper.com.renrelix.fragment.FollowingTabsFragment;
import renrelix.digitopper.com.renrelix.fragment.InterestFragment;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.host.OnActionListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnItemSelectedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.Facts_Interest;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.model.SetInterestRequest;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestAdapter2 extends RecyclerView.Adapter<InterestAdapter2.FollowViewHolder>{


    /**
     * Backs the bottom sheet's PublisherAdapter; it is cleared before each sheet opens and filled
     * by loadPublishers, so every sheet shows this same list object.
     */
    ArrayList<MultiViewInterest> publishers = new ArrayList<>();

    /**
     * Replaced each time a sheet is built; loadPublishers notifies whichever adapter is current
     * when the response arrives.
     */
    PublisherAdapter publisherAdapter;
    boolean loading;
    boolean hasMorePublishers;

    private OnContentChangedListener callback;
    private OnResultReceivedListener statusCallback;
    private FirebaseAnalytics analytics;
    private Context context;
    private String keyword;
    private OnItemSelectedListener moveListener;
    private ArrayList<MultiViewInterest> interests;
    private TextView emptyView;
    private ArrayList<MultiViewInterest> originalInterests;

    /**
     * Last successful body from the publishers request.
     */
    private Facts_Interest publishersResponse;

    /**
     * Each pending call is kept so a new request of the same kind cancels the previous one; follow
     * and unfollow use separate handles, so an unfollow never cancels a pending follow.
     */
    private Call<Facts_Interest> publishersCall;
    private Call<FollowInterestRequest> followCall;
    private Call<FollowInterestRequest> unfollowCall;

    private OnActionListener refreshListener;


    /**
     * The context is cast to both host listener types here and to AppCompatActivity when
     * navigating, so any other context fails with ClassCastException. The interests list is kept
     * by reference, so every removal below also changes the caller's list.
     */
    public InterestAdapter2(Context context, ArrayList<MultiViewInterest> interests,String keyword,TextView emptyView,OnActionListener refreshListener, OnItemSelectedListener listener) {
        this.context = context;
        this.interests = interests;
        this.keyword = keyword;
        this.emptyView = emptyView;
        this.moveListener = listener;
        this.refreshListener = refreshListener;
        // Snapshot of the list at construction; addAll copies the references into a new ArrayList,
        // so later removals from interests do not shrink it.
        originalInterests = new ArrayList<>();
        originalInterests.addAll(interests);
        callback = (OnContentChangedListener) context;
        statusCallback = (OnResultReceivedListener) context;
        // Used when a row is tapped, to log the opened interest.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout mainLayout;
        public TextView followingButton;
        public LinearLayout widthLayout;
        public TextView tagName;
        private ImageView image;
        private ImageView optionsButton;

        FollowViewHolder(View itemView) {
            super(itemView);

            tagName = (TextView)itemView.findViewById(R.id.tagName);
            image = (ImageView)itemView.findViewById(R.id.imageview);
            optionsButton = (ImageView)itemView.findViewById(R.id.options);
            mainLayout = (RelativeLayout)itemView.findViewById(R.id.mainLay);
            widthLayout = (LinearLayout)itemView.findViewById(R.id.layWidth);
            followingButton = (TextView)itemView.findViewById(R.id.following);
            // Forces the text column and the image to AppHelper.thumbWidth regardless of the
            // layout file, so every row has the same width whatever image Glide loads.
            LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(AppHelper.thumbWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            widthLayout.setLayoutParams(rParams);
            image.getLayoutParams().width = AppHelper.thumbWidth;

        }
    }

    public FollowViewHolder createFollowViewHolder(ViewGroup parent, int viewType){

        // attachToRoot is false because RecyclerView attaches the row itself; true would add it to
        // the parent twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_follow_adapter, parent, false);
        return new FollowViewHolder(view);


    }

    public void bindFollowViewHolder(final FollowViewHolder holder, final int position){


        // The button style is reset on every bind because views are recycled, and every row in
        // this list is a followed interest.
        holder.followingButton.setText(context.getResources().getString(R.string.following).trim());
        holder.followingButton.setTextColor(context.getResources().getColor(R.color.textColor));
        holder.followingButton.setBackground(context.getResources().getDrawable(R.drawable.check_border));

        holder.tagName.setText("#"+interests.get(position).getCategory());
        // The model's image path is appended to a fixed base address, and Glide loads it
        // asynchronously into the recycled ImageView.
        Glide.with(context).load("https://media.example/"+interests.get(position).getImage()).into(holder.image);

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; notifyDataSetChanged after each
                // removal rebinds every row, so listeners get fresh positions.
                showPopupMenu(v,position);
            }
        });

        holder.followingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppHelper.fragments and tabTitles are parallel lists. The index must be read
                // before the id is removed from tabTitles, or the matching fragment cannot be
                // found.
                if(AppHelper.tabTitles.contains(interests.get(position).getCategory())){

                    AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(interests.get(position).getCategory()));
                    AppHelper.tabTitles.remove(interests.get(position).getCategory());
                    AppHelper.tags.remove(interests.get(position).getKeyword());

                    // The page index and the "0" result are sent to the host before toggleFollow
                    // removes the row, while position still points at this interest.
                    AppHelper.pageIndex = position;
                    statusCallback.onResultReceived("0");


                }
                // Runs whether or not the category had a tab. Passing "1" (currently followed)
                // makes toggleFollow set the status to "0" before removing the row.
                toggleFollow(position, "1");
            }
        });

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before navigating so the opened screen can tell it came from this list.
                AppHelper.currentTab = "SlideFollowing";
                AppHelper.logFollowingInterest(analytics, interests.get(position));

                Bundle arguments = new Bundle();
                arguments.putString("Cat_ID", interests.get(position).getCat_id());
                arguments.putString("Cat_Name", interests.get(position).getCategory());
                arguments.putString("Cat_Name_Show", interests.get(position).getCategory());
                arguments.putString("Cat_Name_Keyword", interests.get(position).getKeyword());
                // putSerializable requires MultiViewInterest to implement Serializable; the
                // fragment gets the whole item along with the separate string fields.
                arguments.putSerializable("ITEM", interests.get(position));

                // Always "1", because every row here is followed.
                arguments.putString("Cat_Follow_Status", "1");
                CategoryFragmentFollow detail = new CategoryFragmentFollow();
                // The detail replaces whatever is in SlidingFollowFrame and goes on the back
                // stack, so Back returns to this list.
                detail.setArguments(arguments);
                ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.SlidingFollowFrame, detail).addToBackStack("1").commit();

            }
        });

    }

    /**
     * Creation and binding are delegated to the named helpers above.
     */
    @Override
    public FollowViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createFollowViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(FollowViewHolder holder,int position){

        bindFollowViewHolder(holder,position);
    }

    @Override
    public int getItemCount(){
        // Counts the live interests list, so a removal followed by notifyDataSetChanged shrinks
        // the list at once.
        return interests.size();
    }

    private void showPopupMenu(View v, final int position) {

        PopupMenu popup = null;

        // The five-argument PopupMenu constructor exists only from API 22, where it applies the
        // overflow menu style; older devices use the default popup style.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            popup = new PopupMenu(context, v, Gravity.NO_GRAVITY, R.attr.actionOverflowMenuStyle, 0);
        } else {
            popup = new PopupMenu(context, v);
        }


        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.move_top, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.move_top:

                        // Order matters to the host: the selection is reported first, then the
                        // page index and a "0" result, then a list refresh, and finally a
                        // content-changed signal.
                        moveListener.onItemSelected(position,interests.get(position));
                        AppHelper.pageIndex = position;
                        statusCallback.onResultReceived("0");
                        refreshListener.onAction();


                        callback.onContentChanged(true);

                        return false;

                    case R.id.view_publisher:

                        // Cleared before the sheet is built so an earlier keyword's publishers are
                        // not shown while the new request is pending.
                        publishers.clear();
                        showPublishersSheet(position,interests.get(position).getKeyword(),interests.get(position).getCategory(), interests.get(position));

                        return false;

                }
                return false;
            }
        });

        popup.show();
    }

    // Removes the interest from the following list and sends the follow state to the server
    private void toggleFollow(int position, String status){

        // Held in a local so the removed item can still be added to the unfollowed list after
        // remove(position).
        MultiViewInterest currentInterest = interests.get(position);

        FollowInterestRequest request = new FollowInterestRequest();
        request.setCat_id(currentInterest.getCat_id());
        request.setTopic_id(currentInterest.getId());
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setKeyword(currentInterest.getKeyword());
        // Sends "0" as the category, while the dialog path sends the category name.
        request.setCategory("0");

        // Enqueued before the local update; the list changes immediately and the server reply only
        // triggers a content refresh.
        sendFollowRequest(request);

        // Flips the status string: "0" becomes "1" and anything else becomes "0", so the button's
        // "1" yields "0".
        if (status.equalsIgnoreCase("0")) {
            interests.get(position).setStatus("1");
        } else {
            interests.get(position).setStatus("0");
        }

        interests.remove(position);
        // InterestFragment.followedInterests now points to the same list object as this adapter,
        // and the removed item is added to the unfollowed list.
        InterestFragment.followedInterests = interests;
        InterestFragment.unfollowedInterests.add(currentInterest);

        // The shortened list is saved before the refresh and notify, so a refreshing listener sees
        // the saved state.
        AppHelper.saveFollowingList(interests);
        refreshListener.onAction();
        notifyDataSetChanged();


    }

    /**
     * User id comes from Prefs, defaulting to an empty string when none is stored.
     */
    private void sendFollowRequest(FollowInterestRequest request) {
        if (followCall != null)
            followCall.cancel();

        request.setUserid(Prefs.getString("user_ID", ""));
        followCall = ApiClient.getInstance().getApiServices().followcategory(request);
        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {

                try {

                    // Only HTTP 200 triggers onContentChanged(true); other codes and failures
                    // leave the already updated list as it is.
                    if (response.code() ==200) {

                        Log.e("MainRecall","Staring");
                        callback.onContentChanged(true);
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

    // Shows a bottom sheet listing the publishers of the given keyword
    private void showPublishersSheet(final int position, String keyword, final String catName, final  MultiViewInterest currentInterest) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent; the layout params come from the dialog once setContentView is
        // called.
        @SuppressLint("ResourceType") View sheetView = inflater.inflate(R.layout.fragment_bottom_sheet_home_dialog, null);

        sheetView.setMinimumHeight(AppHelper.getHalfScreenHeight(context));
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(sheetView);
        // sheetView's parent exists only after setContentView, so this must follow it; the peek
        // height matches the minimum height so the sheet opens at half the screen.
        BottomSheetBehavior.from((View) sheetView.getParent()).setPeekHeight(AppHelper.getHalfScreenHeight(context));

        RecyclerView publisherRecycler = (RecyclerView) sheetView.findViewById(R.id.publisherList);
        RelativeLayout followCat = (RelativeLayout) sheetView.findViewById(R.id.follow_Cat);
        TextView catNameText = (TextView) sheetView.findViewById(R.id.catName);
        ProgressBar content_wheel = (ProgressBar) sheetView.findViewById(R.id.mainProgress);

        publisherRecycler.setLayoutManager(new LinearLayoutManager(context));
        catNameText.setText("#"+catName);

        // The inner position is the publisher row, not the interest row. The publisher's logo,
        // source name and source id open Cat_Pub_Filter, and the sheet is then dismissed.
        publisherAdapter = new PublisherAdapter(context, publishers,catName,keyword, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                openCategoryFilter(currentInterest, publishers.get(position).getLogo(), publishers.get(position).getSource(), publishers.get(position).getSourceid());
                dialog.dismiss();

            }
        });


        publisherRecycler.setAdapter(publisherAdapter);
        // The progress wheel stays visible until a response arrives from loadPublishers.
        content_wheel.setVisibility(View.VISIBLE);
        dialog.show();
        // The sheet is shown before loading starts, so results appear in place when the shared
        // publishers list is filled.
        loadPublishers(keyword,content_wheel);

        followCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the interest by the position captured when the sheet opened; the bottom
                // sheet is passed along so confirming or cancelling closes both dialogs.
                MultiViewInterest currentInterest = interests.get(position);
                showUnfollowDialog(currentInterest.getCategory(),context,position,dialog);

            }
        });



    }

    private void showUnfollowDialog(String category,Context context,final int position,final BottomSheetDialog dialog){

        final Dialog dialogNew = new Dialog(context);
        dialogNew.setContentView(R.layout.alertdialogueunfollow);
        // The transparent window background lets the layout's own shape and corners show instead
        // of the default dialog frame.
        dialogNew.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Captured when the dialog opens; this object is used for the tab cleanup, the request and
        // the removal from the cached list.
        final MultiViewInterest currentInterest = interests.get(position);

        TextView unfollow = (TextView) dialogNew.findViewById(R.id.unfollow);
        TextView title = (TextView) dialogNew.findViewById(R.id.title);
        TextView cancel = (TextView)dialogNew.findViewById(R.id.cancel);
        TextView message = (TextView) dialogNew.findViewById(R.id.message);

        // The title and message show the category in upper case with a leading "#".
        title.setText(context.getResources().getString(R.string.unfollow)+" #"+ AppHelper.toUpperText(category));
        message.setText(context.getResources().getString(R.string.unfollow_msz)+" #"+ AppHelper.toUpperText(category)+" "+context.getResources().getString(R.string.in_your_feed));

        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same tab cleanup as the following button, except that the page index is left
                // unchanged.
                if(AppHelper.tabTitles.contains(currentInterest.getCategory())){

                    AppHelper.fragments.remove(AppHelper.tabTitles.indexOf(currentInterest.getCategory()));
                    AppHelper.tabTitles.remove(currentInterest.getCategory());
                    AppHelper.tags.remove(currentInterest.getKeyword());

                    statusCallback.onResultReceived("0");


                }


                FollowInterestRequest request = new FollowInterestRequest();
                request.setCat_id(currentInterest.getCat_id());
                request.setTopic_id(currentInterest.getId());
                // Unlike toggleFollow, the category name is sent, and the request goes to the same
                // followcategory service through its own call handle.
                request.setCategory(currentInterest.getCategory());
                request.setKeyword(currentInterest.getKeyword());
                request.setDeviceid(AppHelper.deviceId);
                request.setLanguage(AppHelper.language);
                sendUnfollowRequest(request);

                // Removed by position from the adapter list, but by object from the cached list,
                // which depends on MultiViewInterest's equals.
                interests.remove(position);
                FollowingTabsFragment.cachedInterests.remove(currentInterest);

                InterestFragment.unfollowedInterests.add(currentInterest);

                refreshListener.onAction();

                AppHelper.saveFollowingList(interests);
                notifyDataSetChanged();

                // The empty view is only ever made visible here, once the last interest is gone.
                if(interests.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }

                dialogNew.dismiss();

                // The null check lets the dialog work without a bottom sheet; from the sheet, both
                // close together.
                if(dialog!=null)
                    dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling also closes the bottom sheet, so the user returns straight to the
                // list.
                dialogNew.dismiss();

                if(dialog!=null)
                    dialog.dismiss();

            }
        });

        dialogNew.show();

    }

    /**
     * The Cat_ID, Cat_Name and Cat_Name_Keyword keys match those used for CategoryFragmentFollow.
     * Source_Id and Pub_Logo identify the publisher, and Cat_Name_Show carries the publisher's
     * source name instead of the category.
     */
    private void openCategoryFilter(MultiViewInterest interest, String logo, String showingName, String source_id) {

        Bundle arguments = new Bundle();
        arguments.putString("Cat_ID", interest.getCat_id());
        arguments.putString("Source_Id", source_id);
        arguments.putString("Cat_Name", interest.getCategory());
        arguments.putString("Cat_Name_Show",showingName);
        arguments.putString("Cat_Name_Keyword", interest.getKeyword());
        arguments.putString("Pub_Logo", logo);
        Cat_Pub_Filter detail = new Cat_Pub_Filter();
        detail.setArguments(arguments);
        ((AppCompatActivity)context).getSupportFragmentManager().beginTransaction().replace(R.id.SlidingFollowFrame,detail).addToBackStack("1").commit();



    }

    private void loadPublishers(String keyword,final ProgressBar content_wheel){

        if(publishersCall != null)
            publishersCall.cancel();


        // Publishers are looked up by keyword alone; cat_id is fixed at "0".
        SetInterestRequest request = new SetInterestRequest();
        request.setDeviceid(AppHelper.deviceId);
        request.setLanguage(AppHelper.language);
        request.setCat_id("0");
        request.setUserid(Prefs.getString("user_ID",""));
        request.setKeyword(keyword);


        publishersCall = ApiClient.getInstance().getApiServices().getallpublishers(request);
        publishersCall.enqueue(new Callback<Facts_Interest>() {
            @Override
            public void onResponse(Call<Facts_Interest> call, Response<Facts_Interest> response) {

                try {
                    // The wheel is hidden on any HTTP response, before the code check; on
                    // onFailure it stays visible.
                    content_wheel.setVisibility(View.GONE);
                    if(response.code()==200){
                        publishersResponse = response.body();
                        loading = false;

                        // A null or empty facts list adds nothing and leaves the sheet empty.
                        if(publishersResponse.getFacts()!=null && publishersResponse.getFacts().size()>0){

                            if(publishersResponse.getFacts().size()<10) /*If response less*/
                                hasMorePublishers=false;

                                hasMorePublishers=true;
                            // Results are appended to the shared list that was cleared before the
                            // sheet opened, and the current publisher adapter is notified.
                            publishers.addAll(publishersResponse.getFacts());
                            publisherAdapter.notifyDataSetChanged();

                        }else{
                            hasMorePublishers=false;
                        }

                    }

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<Facts_Interest> call, Throwable t) {

            }
        });
    }

    /**
     * Cancels any pending unfollow so only the latest one is in flight.
     */
    private void sendUnfollowRequest(FollowInterestRequest request) {

        if(unfollowCall != null)
            unfollowCall.cancel();

        request.setUserid(Prefs.getString("user_ID", ""));
        unfollowCall = ApiClient.getInstance().getApiServices().followcategory(request);
        unfollowCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {

                try {

                    // Unlike sendFollowRequest, any HTTP response, whatever its code, signals a
                    // content change and reports "3" to the host; only onFailure does nothing.
                    callback.onContentChanged(true);
                    statusCallback.onResultReceived("3");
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
