/*
 * Lists notifications with a headline, source, relative time and a thumbnail chosen by flashcard
 * type, with unread ones shown in black. Tapping a row opens SearchShareAct for that
 * notification's id and, on first open, marks it read. Deleting through the popup menu posts a
 * delete request and removes the entry at the same index from both this adapter's list and
 * AppHelper.requests, which must be in the same order. When the last entry goes, the empty layout
 * is shown in place of the content layout. The context must implement OnBookmarksClearedListener.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notification list. Deleting a notification, or opening an unread one, lowers
 * AppHelper.unseenCount by one and tells the host through onBookmarksCleared.
 */
public class NotificationAdapter extends RecyclerView.Adapter {

    Context context;
    private ArrayList<MultiViewRequest> notifications;
    private OnBookmarksClearedListener listener;
    /**
     * Supplied by the caller and swapped in bindItem's delete path when the list becomes empty.
     */
    LinearLayout emptyLayout, contentLayout;
    /**
     * Holds only the most recent delete call; each new call replaces it.
     */
    private Call<Facts> deleteCall;

    public NotificationAdapter(Context context, ArrayList<MultiViewRequest> notifications, LinearLayout emptyLayout, LinearLayout contentLayout) {
        this.context = context;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.notifications = notifications;
        // Throws ClassCastException at construction if the context does not implement
        // OnBookmarksClearedListener.
        listener = (OnBookmarksClearedListener) context;
    }

    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_adapter, parent, false);
        return new NotificationViewHolder(v);
    }

    public void bindItem(NotificationViewHolder holder, final int position) {
        String category = "";
        if (notifications.get(position).getCat_id().equalsIgnoreCase("1")) {
            category = context.getString(R.string.News);
        } else if (notifications.get(position).getCat_id().equalsIgnoreCase("2")) {
            category = context.getString(R.string.Entertainment);
        } else if (notifications.get(position).getCat_id().equalsIgnoreCase("3")) {
            category = context.getString(R.string.Knowledge);
        }
        holder.divider.setVisibility(View.VISIBLE);
        // The publish date is trimmed before formatting so surrounding spaces do not reach
        // AppHelper.formatTimeAgo.
        holder.timeText.setText(AppHelper.formatTimeAgo(notifications.get(position).getPublish_dateon().trim()));
        holder.headlineText.setText(notifications.get(position).getHeadline());
        // Flashcard 3 loads the logo, 2 builds a YouTube thumbnail URL from the trimmed video id,
        // and every other value loads the avatar.
        if (notifications.get(position).getFlashcard() == 3) {
            Glide.with(context).load(notifications.get(position).getLogo()).into(holder.contentImage);
        } else if(notifications.get(position).getFlashcard() == 2){
            Glide.with(context).load("https://i.ytimg.com/vi/" + notifications.get(position).getVideoid().trim() + "/hqdefault.jpg")
                    .into(holder.contentImage);
        }else {
            Glide.with(context).load(notifications.get(position).getAvatar()).into(holder.contentImage);
        }
        // A seen value of "0" means unread and shows black; any other value uses the muted time
        // color.
        if (notifications.get(position).getNotification_seen().equalsIgnoreCase("0")) {
            holder.headlineText.setTextColor(context.getResources().getColor(R.color.blackColor));
        } else {
            holder.headlineText.setTextColor(context.getResources().getColor(R.color.time_color));
        }
        holder.sourceText.setText(notifications.get(position).getSource());
        // A new listener is set on every bind, so the position captured by the menu callback is
        // the one from the latest bind.
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.noti_delete, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // An unread notification lowers unseenCount once, either here on
                                // delete or in onClick on first open. After either step it is no
                                // longer unread in the list, so it cannot count twice.
                                if (notifications.get(position).getNotification_seen().equalsIgnoreCase("0")) {
                                    AppHelper.unseenCount -= 1;
                                    listener.onBookmarksCleared(true);
                                }
                                NewsRequest request = new NewsRequest();
                                request.setFcmid(AppHelper.fcmToken);
                                request.setPostid(String.valueOf(notifications.get(position).getId()));
                                deleteNotification(request);
                                // Removing the same index from both lists keeps them aligned; the
                                // AppHelper.requests removal relies on that list matching this one
                                // entry for entry.
                                notifications.remove(position);
                                AppHelper.requests.remove(position);
                                // Once the list is empty the content area is hidden and the empty
                                // view shown.
                                if (notifications.size() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    contentLayout.setVisibility(View.GONE);
                                }
                                // A full refresh rebinds every row, so each menu callback captures
                                // its new position after the shift.
                                notifyDataSetChanged();
                                break;
                        }
                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView headlineText;
        public ImageView contentImage, optionsButton;
        public TextView sourceText;
        public ImageView divider;
        public TextView timeText;
        private LinearLayout mainLayout;

        NotificationViewHolder(View v) {
            super(v);
            headlineText = (TextView) v.findViewById(R.id.content_head);
            contentImage = (ImageView) v.findViewById(R.id.content_img);
            optionsButton = (ImageView) v.findViewById(R.id.option_Menu);
            sourceText = (TextView) v.findViewById(R.id.content_time);
            divider = (ImageView) v.findViewById(R.id.devider);
            timeText = (TextView) v.findViewById(R.id.date_time);
            mainLayout = (LinearLayout) v.findViewById(R.id.mainLay);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view != null) {
                // AppHelper.openInbox is set before the activity starts.
                AppHelper.openInbox = true;
                Intent intent = new Intent(context, SearchShareAct.class);
                // The extra is a text of the form "{id=42}" for a notification whose id is 42, and
                // FromNotification is passed as false.
                intent.putExtra("data", "{id=" + notifications.get(getAdapterPosition()).getId() + "}");
                intent.putExtra("FromNotification", false);
                context.startActivity(intent);
                // Only the first open of an unread notification marks it read in both lists and
                // lowers unseenCount.
                if (notifications.get(getAdapterPosition()).getNotification_seen().equalsIgnoreCase("0")) {
                    notifications.get(getAdapterPosition()).setNotification_seen("1");
                    AppHelper.requests.get(getAdapterPosition()).setNotification_seen("1");
                    AppHelper.unseenCount -= 1;
                    listener.onBookmarksCleared(true);
                }
            }
        }
    }

    /**
     * Queues the delete call with the stored user id, or an empty string when none is stored; a
     * response gets no action.
     */
    private void deleteNotification(NewsRequest request) {
        // Only the latest delete call is kept. An earlier one still in flight goes on.
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        deleteCall = ApiClient.getInstance().getApiServices().deletenotification(request);
        deleteCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // A canceled call returns at once; other failures also get no further action.
                if (call.isCanceled()) {
                    return;
                }
            }
        });
    }
}
