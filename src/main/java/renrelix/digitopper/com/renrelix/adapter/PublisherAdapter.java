/*
 * Lists publishers with a circular logo, a source name and a follow toggle, and sends each toggle
 * to the server. A tap on the follow controls builds a FollowInterestRequest from the row and
 * sends it through ApiClient. It then flips the row's follow value at once and redraws. A server
 * response tells the host through OnContentChangedListener and, if one is set, through
 * UnfollowListener, while a failure puts the old value back. The host context must implement both
 * OnResultReceivedListener and OnContentChangedListener, and a followFlag of "0" hides the follow
 * controls on every row.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.host.OnResultReceivedListener;
import renrelix.digitopper.com.renrelix.model.FollowInterestRequest;
import renrelix.digitopper.com.renrelix.model.MultiViewInterest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublisherAdapter extends RecyclerView.Adapter{
    Context context;

    private ArrayList<MultiViewInterest> interests;
    private String heading;
    /**
     * Stays "1", which shows the follow controls, unless the constructor that takes followFlag
     * sets it; "0" hides them on every row.
     */
    private String followFlag = "1";
    /**
     * Only the most recent follow request is kept. One still pending goes on after a new tap.
     */
    private Call<FollowInterestRequest> followCall;
    private OnResultReceivedListener hostCallback;
    private OnContentChangedListener refreshCallback;
    /**
     * Sent trimmed as both the category and the keyword of each follow request.
     */
    private String category;
    /**
     * One field shared by all rows and replaced on each tap, so a response hides whichever bar was
     * made last.
     */
    ProgressBar progressBar;
    OnItemClickListener itemClickListener;
    /**
     * Stays null with the constructors that take no UnfollowListener, which is why the response
     * handler checks it before calling.
     */
    UnfollowListener unfollowListener = null;

    public PublisherAdapter(Context context, ArrayList<MultiViewInterest> interests, String heading, String category, OnItemClickListener itemClickListener) {
        this.interests=interests;
        this.context=context;
        this.heading=heading;
        this.category=category;
        // Both casts throw ClassCastException at construction when the context lacks either
        // listener interface, the same in all three constructors.
        hostCallback = (OnResultReceivedListener) context;
        refreshCallback=(OnContentChangedListener)context;
        this.itemClickListener=itemClickListener;
    }
 public PublisherAdapter(Context context, ArrayList<MultiViewInterest> interests, String heading, String category,UnfollowListener unfollowListener,String followFlag, OnItemClickListener itemClickListener) {
        this.interests=interests;
        this.context=context;
        this.heading=heading;
     this.followFlag=followFlag;
        this.category=category;
     this.unfollowListener=unfollowListener;
        hostCallback = (OnResultReceivedListener) context;
        refreshCallback=(OnContentChangedListener)context;
        this.itemClickListener=itemClickListener;
    }
 public PublisherAdapter(Context context, ArrayList<MultiViewInterest> interests, String heading, String category,UnfollowListener unfollowListener, OnItemClickListener itemClickListener) {
        this.interests=interests;
        this.context=context;
        this.heading=heading;
        this.category=category;
     this.unfollowListener=unfollowListener;
        hostCallback = (OnResultReceivedListener) context;
        refreshCallback=(OnContentChangedListener)context;
        this.itemClickListener=itemClickListener;
    }

    @Override
    public int getItemCount() {
        return interests.size();
    }
    public interface UnfollowListener{
        void onUnfollowed();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPublisherViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns PublisherViewHolder instances.
        bindPublisherViewHolder((PublisherViewHolder)holder, position);
    }


    public PublisherViewHolder createPublisherViewHolder(ViewGroup parent, final int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.publisher_adapter,parent,false);
        final PublisherViewHolder holder=new PublisherViewHolder(itemView);
        // The holder's constructor has already made the holder itemView's listener. This call
        // replaces it, so a tap on the row itself goes to itemClickListener, while the child views
        // keep the holder's handler.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v,holder.getPosition());
            }
        });
        return holder;
    }

    public void bindPublisherViewHolder(PublisherViewHolder holder, int position) {
        try {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            options.placeholder(R.drawable.placeholder_img);
            options.error(R.drawable.placeholder_img);
            // A logo containing "http" is taken as a full URL, and any other value as a relative
            // path. A null logo throws here and is caught below, so the row still gets its text.
            if(interests.get(position).getLogo().contains("http")){
                Glide.with(context).setDefaultRequestOptions(options).load(interests.get(position).getLogo()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.publisherIcon);
            }else {
                // Relative logo paths are resolved against the site root
                Glide.with(context).setDefaultRequestOptions(options).load("https://news.example/"+interests.get(position).getLogo()).apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(holder.publisherIcon);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.headingView.setText(interests.get(position).getSource());
        // A follow value of "0", with spaces and case ignored, draws the row as already followed;
        // any other value, including "1", draws the follow button.
        if (interests.get(position).getFollow().trim().equalsIgnoreCase("0")) {
            holder.unfollowLayout.setBackgroundResource(R.drawable.check_border);
            holder.followButton.setText(R.string.following);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.textColor));
        } else {
            holder.unfollowLayout.setBackgroundResource(R.drawable.follow_back);
            holder.followButton.setText(R.string.follow);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
        }
        // followFlag never changes after construction, so every row is hidden alike and no branch
        // has to make the views visible again.
        if(followFlag.equalsIgnoreCase("0")){
            holder.unfollowLayout.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
        }


    }
    /**
     * Binds the row's child views and handles taps on them; the tap on the whole row is taken over
     * in createPublisherViewHolder.
     */
    public class PublisherViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView headingView;
        ImageView selectionImage;
        ImageView publisherIcon;
        LinearLayout mainLayout;
        public TextView followButton;
        public TextView followerCountView;
        private RelativeLayout checkedStatusLayout;
        private RelativeLayout unfollowLayout;


        PublisherViewHolder(View itemView) {
            super(itemView);
            headingView=(TextView)itemView.findViewById(R.id.interestHead);
            followButton=(TextView)itemView.findViewById(R.id.following);
            followerCountView=(TextView)itemView.findViewById(R.id.followeCount);
            checkedStatusLayout=(RelativeLayout)itemView.findViewById(R.id.checkedStatus);
            mainLayout=(LinearLayout)itemView.findViewById(R.id.mainLay);
            selectionImage=(ImageView)itemView.findViewById(R.id.selection_img);
            publisherIcon=(ImageView)itemView.findViewById(R.id.publisher_icon);
            unfollowLayout=(RelativeLayout)itemView.findViewById(R.id.unfollowPublisher);

            itemView.setOnClickListener(this);
            checkedStatusLayout.setOnClickListener(this);
            followButton.setOnClickListener(this);
            unfollowLayout.setOnClickListener(this);
            mainLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is unknown (-1) until the layout after notifyDataSetChanged; a tap
            // before it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Only the check area and the follow text act; taps on unfollowLayout and mainLayout
            // reach this switch but match no case.
            switch (v.getId()){
                case R.id.checkedStatus:
                case R.id.following:
                    progressBar = new ProgressBar(context,
                            null,
                            android.R.attr.progressBarStyleSmall);
                    FollowInterestRequest followInterestModel=new FollowInterestRequest();
                    followInterestModel.setDeviceid(AppHelper.deviceId);
                    // The user id is empty when none is stored in preferences.
                    followInterestModel.setUserid(Prefs.getString("user_ID",""));
                    // This is the value before the toggle below, so the request carries the state
                    // the user saw, and a failure can restore it from the request.
                    followInterestModel.setFollow(interests.get(getAdapterPosition()).getFollow());
                    followInterestModel.setSourceid(interests.get(getAdapterPosition()).getSourceid());
                    followInterestModel.setCategory(category.trim());
                    followInterestModel.setKeyword(category.trim());
                    // The item itself, not its position, goes to the callback, so a restore
                    // reaches the right row even if positions shift before the reply.
                    sendUnfollowRequest(followInterestModel, interests.get(getAdapterPosition()));
                    // Toggle the follow state locally right away
                    if (interests.get(getAdapterPosition()).getFollow().equalsIgnoreCase("1")) {
                        interests.get(getAdapterPosition()).setFollow("0");
                    } else {
                        interests.get(getAdapterPosition()).setFollow("1");
                    }
                    // Rebinds every row so the button redraws. Until the next layout,
                    // getAdapterPosition returns NO_POSITION, which the guard at the top of
                    // onClick catches.
                    notifyDataSetChanged();
                    break;
            }

        }
    }


    /**
     * Each tap's request goes on when another tap follows. A request that fails puts the row's
     * follow value back to the one it sent.
     */
    private void sendUnfollowRequest(FollowInterestRequest followInterestModel, final MultiViewInterest item) {
        // Each tap overwrites followCall with the new call.
        followCall = ApiClient.getInstance().getApiServices().unfollowpublisher(followInterestModel);
        followCall.enqueue(new Callback<FollowInterestRequest>() {
            @Override
            public void onResponse(Call<FollowInterestRequest> call, Response<FollowInterestRequest> response) {
                try {
                    // Retrofit calls onResponse for any HTTP reply, error status codes included,
                    // so the host is told the content changed without the body being checked.
                    refreshCallback.onContentChanged(true);
                    if (unfollowListener != null) {
                        unfollowListener.onUnfollowed();
                    }
                    // This runs inside the try, so an exception here is printed and goes no
                    // further.
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<FollowInterestRequest> call, Throwable t) {
                // Puts back the pre-tap value carried in the request. With two quick taps on one
                // row, each failure restores the value its own request sent.
                item.setFollow(followInterestModel.getFollow());
                notifyDataSetChanged();
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
