/*
 * Shows the saved bookmarks in a RecyclerView and lets the user open or delete each one. Each row
 * shows a headline, a source, a relative publish time and a thumbnail chosen by the item's
 * flashcard value, and tapping a row opens SearchShareAct with the item id. Deleting queues a
 * server request and removes the row from the shared list at once; only a 200 reply tells the host
 * to refresh. The Context must implement both OnContentChangedListener and
 * OnBookmarksClearedListener.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 This is the adapter class for bookmarks list
 */

public class BookmarkAdapter extends RecyclerView.Adapter {


    /**
     * Used to inflate rows, load images, start activities and read strings; the constructor also
     * casts it to both host listener interfaces.
     */
    Context context;
    /**
     * emptyView and listLayout are swapped when the last bookmark is deleted: the empty view is
     * shown and the list is hidden.
     */
    LinearLayout emptyView;
    LinearLayout listLayout;
    OnContentChangedListener refreshListener;
    /**
     * The caller's own list object, not a copy, so every removal here also changes the caller's
     * list.
     */
    private ArrayList<MultiViewRequest> items;
    private OnBookmarksClearedListener bookmarkListener;
    /**
     * Holds the latest delete request. Only one delete is tracked at a time; an earlier one still
     * in flight goes on.
     */
    private Call<Facts> deleteCall;

     /*
    constructor for creating adapter object
     */

    public BookmarkAdapter(Context context, ArrayList<MultiViewRequest> items
            , LinearLayout emptyView, LinearLayout listLayout) {
        this.context = context;
        this.emptyView = emptyView;
        this.listLayout = listLayout;
        this.items = items;
        // Both casts throw ClassCastException at construction if the Context does not implement
        // that interface.
        bookmarkListener = (OnBookmarksClearedListener) context;
        refreshListener = (OnContentChangedListener) context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createBookmarkViewHolder(viewGroup, i);
    }

    /**
     * Every row uses the same layout; the view type argument is not read.
     */
    public BookmarkViewHolder createBookmarkViewHolder(ViewGroup viewGroup, int i) {
        // infalte the item Layout
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookmark_adapter, viewGroup, false);
        return new BookmarkViewHolder(v); // pass the view to View Holder
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindBookmarkViewHolder((BookmarkViewHolder) viewHolder, i);
    }

    /*
    inner class to hold a reference to each item of RecyclerView
     */
    public class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // init the item view's
        public TextView headline;
        public ImageView thumbnail;
        public ImageView optionMenu;
        public TextView sourceText;
        public ImageView divider;
        public TextView dateText;

        private LinearLayout mainLayout;


        BookmarkViewHolder(View itemView) {

            super(itemView);
            headline = (TextView) itemView.findViewById(R.id.content_head);
            thumbnail = (ImageView) itemView.findViewById(R.id.content_img);
            optionMenu = (ImageView) itemView.findViewById(R.id.option_Menu);
            sourceText = (TextView) itemView.findViewById(R.id.content_time);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.mainLay);
            divider = itemView.findViewById(R.id.devider);
            dateText = itemView.findViewById(R.id.date_time);
            // get the reference of item view's
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v != null) {
                // Sets the shared AppHelper.openInbox flag, then opens SearchShareAct with the id
                // wrapped in a string, e.g. id 42 gives "{id=42}", and FromNotification set to
                // false.
                AppHelper.openInbox=true;
                Intent intent = new Intent(context, SearchShareAct.class);
                intent.putExtra("data", "{id=" + items.get(getAdapterPosition()).getId()+"}");
                intent.putExtra("FromNotification", false);
                context.startActivity(intent);
            }
        }
    }


    /*
    method to bind the data to list using position of the each item
     */
    public void bindBookmarkViewHolder(final BookmarkViewHolder viewHolder, final int position) {

        String category;
        if (items.get(position).getCat_id().equalsIgnoreCase("1")) {
            category = context.getString(R.string.News);
        } else if (items.get(position).getCat_id().equalsIgnoreCase("2")) {
            category = context.getString(R.string.Entertainment);
        } else if (items.get(position).getCat_id().equalsIgnoreCase("3")) {
            category = context.getString(R.string.Knowledge);
        }



        viewHolder.divider.setVisibility(View.VISIBLE);
        // The raw publish date is trimmed before AppHelper.formatTimeAgo turns it into relative
        // text.
        viewHolder.dateText.setText(AppHelper.formatTimeAgo(items.get(position).getPublish_dateon().trim()));
        viewHolder.headline.setText(items.get(position).getHeadline());
        // The thumbnail source depends on getFlashcard(): 3 loads the logo, 2 builds a YouTube
        // thumbnail URL from the trimmed video id, e.g. " abc " becomes .../vi/abc/hqdefault.jpg,
        // and any other value loads the avatar.
        if (items.get(position).getFlashcard()==3) {

            Glide.with(context).load( items.get(position).getLogo()).into(viewHolder.thumbnail);
        } else if (items.get(position).getFlashcard()==2) {

            Glide.with(context).load("https://i.ytimg.com/vi/" + items.get(position).getVideoid().trim() + "/hqdefault.jpg").into(viewHolder.thumbnail);
        } else {
            Glide.with(context).load( items.get(position).getAvatar()).into(viewHolder.thumbnail);
        }
        viewHolder.sourceText.setText(items.get(position).getSource());

        /*  PopupMenu to show delete option for bookmark items*/
        viewHolder.optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup menu is built on every tap of the options icon and anchored to that
                // icon.
                PopupMenu popup = new PopupMenu(context, v);
                popup.getMenuInflater().inflate(R.menu.noti_delete, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.delete) {
                            NewsRequest bookmarkRequest = new NewsRequest();
                            // process to delete from right menu
                            bookmarkRequest.setDeviceid(AppHelper.deviceId);
                            // position is the value captured at bind time; notifyDataSetChanged
                            // below rebinds every row, so after a removal each listener is set
                            // again with the row's new position.
                            bookmarkRequest.setPostid(String.valueOf(items.get(position).getId()));
                            // The user id comes from the stored "user_ID" preference, or an empty
                            // string if none was stored.
                            bookmarkRequest.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
                            deleteBookmark(bookmarkRequest);


                            // The row is removed locally right after the request is queued,
                            // without waiting for the server's reply.
                            items.remove(position);
                            if (items.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            }
                            notifyDataSetChanged();
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });


    }


    /*
    delete bookmark item from API using RetroFit
     */

    private void deleteBookmark(NewsRequest bookmarkRequest) {
        deleteCall = ApiClient.getInstance().getApiServices().deletebookmark(bookmarkRequest);

        deleteCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                try {

                    // Only HTTP 200 asks the host to refresh; other status codes and network
                    // failures, whose onFailure is empty, do nothing more, since the row is
                    // already gone.
                    if (response.code() == 200) {
                        refreshListener.onContentChanged(true);
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the host's onContentChanged are caught and printed
                    // here, so they do not escape the callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the live list, so it drops by one after each delete.
        return items.size();
    }
}
