/*
 * Shows the user's bookmarks in a RecyclerView and lets them clear every bookmark at once.
 * onCreateView binds the views and sets the bookmark artwork and text on the empty-state panel. It
 * then casts the host activity to both listener interfaces, builds the adapter over the bookmarks
 * list and starts a load; onResume loads again. Fetching and deleting share pendingCall, so
 * starting either request cancels whichever call is still running. A reply refills or empties the
 * list, notifies the adapter, tells the host activity and switches between the list panel and the
 * empty panel.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.BookmarkAdapter;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.host.OnContentChangedListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookMarkFragment extends Fragment implements View.OnClickListener {

    /**
     * The host activity, cast in onCreateView. It is passed true after bookmarks arrive and after
     * a successful clear-all.
     */
    OnContentChangedListener listener;

    /**
     * The same host activity under a second interface. It is told only when the server confirms a
     * clear-all.
     */
    private OnBookmarksClearedListener clearedListener;

    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Backing list handed to the adapter at construction. Its contents are cleared and refilled in
     * place rather than the field being reassigned, and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<MultiViewRequest> bookmarks = new ArrayList<>();

    @BindView(R.id.notiList)
    RecyclerView notiList;

    private Facts facts;

    /**
     * The one outstanding Retrofit call, shared by fetchBookmarks and deleteAllBookmarks. Each new
     * request cancels the previous one, so only the latest reply can update the screen.
     */
    private Call<Facts> pendingCall;

    BookmarkAdapter adapter;

    @BindView(R.id.toolTitle)
    TextView toolTitle;

    @BindView(R.id.clearAll)
    TextView clearAll;

    @BindView(R.id.notification_view)
    LinearLayout notification_view;

    @BindView(R.id.no_Notification)
    LinearLayout no_Notification;

    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.txt_head)
    TextView txt_head;

    @BindView(R.id.txt_con)
    TextView txt_con;

    @Override
    public void onStart() {
        super.onStart();
        // Redraws the existing rows when the fragment becomes visible again. An empty adapter is
        // left alone.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView also loads, so the first display sends two requests; the second cancels the
        // first through pendingCall.
        loadBookmarks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_frag, container, false);
        ButterKnife.bind(this, v);
        clearAll.setOnClickListener(this);
        // The host activity must implement both OnContentChangedListener and
        // OnBookmarksClearedListener, or these casts throw ClassCastException.
        listener = (OnContentChangedListener) getActivity();
        clearedListener = (OnBookmarksClearedListener) getActivity();
        // The shared empty-state panel is given bookmark-specific artwork and text.
        img.setImageResource(R.drawable.no_bookmark);
        txt_head.setText(getString(R.string.no_bookmark_head));
        txt_con.setText(getString(R.string.no_bookmark_Text));
        // The adapter also receives both panels, the empty one and the list one.
        adapter = new BookmarkAdapter(getActivity(), bookmarks, no_Notification, notification_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        notiList.setLayoutManager(mLayoutManager);
        notiList.setItemAnimator(new DefaultItemAnimator());
        notiList.setHasFixedSize(true);
        notiList.setAdapter(adapter);
        loadBookmarks();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearAll:
                // Opens a confirmation dialog; nothing is deleted until the user confirms there.
                showClearDialog("", getActivity());
                break;
        }
    }

    private void loadBookmarks() {
        // The spinner appears only when there is nothing to show yet, so reloading an existing
        // list happens without it.
        if (bookmarks.isEmpty() && bookmarks.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        }
        NewsRequest request = new NewsRequest();
        request.setDeviceid(AppHelper.deviceId);
        // The user id comes from stored preferences and is "" when none has been saved.
        request.setUserid(Prefs.getString("user_ID", ""));
        fetchBookmarks(request);
    }

    /**
     * Builds a confirmation dialog from the unfollow layout and fills its title, message and
     * confirm label from string resources. Confirm dismisses the dialog and sends the delete
     * request; cancel only dismisses it.
     */
    private void showClearDialog(String string, Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setContentView(R.layout.alertdialogueunfollow);
        // A transparent window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        TextView tv_confirm_unfollow = (TextView) dialog.findViewById(R.id.unfollow);
        TextView tv_title = (TextView) dialog.findViewById(R.id.title);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView tv_msg = (TextView) dialog.findViewById(R.id.message);
        tv_title.setText(mContext.getResources().getString(R.string.clear_noti));
        String msg = mContext.getResources().getString(R.string.clear_noti_content);
        tv_confirm_unfollow.setText(mContext.getResources().getString(R.string.clear_all));
        tv_msg.setText(msg);
        dialog.show();

        tv_confirm_unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NewsRequest request = new NewsRequest();
                request.setDeviceid(AppHelper.deviceId);
                request.setUserid(Prefs.getString("user_ID", ""));
                deleteAllBookmarks(request);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancels any running call, then asks the server for this user's bookmarks. A 200 reply
     * replaces the whole list.
     */
    private void fetchBookmarks(NewsRequest request) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        request.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance()
                .getApiServices().fetchbookmarks(request);

        pendingCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, final Response<Facts> response) {
                try {
                    // The spinner is hidden for every response code, not only 200.
                    progress.setVisibility(View.GONE);
                    // Any non-200 reply leaves the list and both panels as they were.
                    if (response.code() == 200) {
                        facts = response.body();
                        if (!bookmarks.isEmpty()) {
                            bookmarks.clear();
                        }
                        // A null or empty facts list leaves bookmarks empty and shows the empty
                        // panel. In that case the host listener is not called.
                        if (null == facts.getFacts() || facts.getFacts().size() <= 0) {
                            updateEmptyState();
                        } else {
                            bookmarks.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            listener.onContentChanged(true);
                            updateEmptyState();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // A call cancelled by a newer request, or one finishing after the fragment is
                // detached, changes nothing. Otherwise the spinner is hidden and an error toast is
                // shown.
                if (!call.isCanceled() && isAdded()) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the list panel when at least one bookmark is present, otherwise the empty panel.
     */
    private void updateEmptyState() {
        if (bookmarks.size() > 0) {
            notification_view.setVisibility(View.VISIBLE);
            no_Notification.setVisibility(View.GONE);
        } else {
            notification_view.setVisibility(View.GONE);
            no_Notification.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any running call, then asks the server to delete all of this user's bookmarks. Only
     * a 200 reply changes local state, and failures are ignored.
     */
    private void deleteAllBookmarks(NewsRequest request) {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        request.setUserid(Prefs.getString("user_ID", ""));
        pendingCall = ApiClient.getInstance()
                .getApiServices().deleteallbookmarks(request);

        pendingCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, final Response<Facts> response) {
                try {
                    if (response.code() == 200) {
                        // Local clearing and both listener calls happen only when the adapter had
                        // rows. A successful clear of an already empty list just shows the empty
                        // panel.
                        if (adapter.getItemCount() > 0 && adapter != null) {
                            bookmarks.clear();
                            // Also empties the shared AppHelper.requests collection along with the
                            // local list.
                            AppHelper.requests.clear();
                            adapter.notifyDataSetChanged();
                            listener.onContentChanged(true);
                            clearedListener.onBookmarksCleared(true);
                        }

                        // Same panel switch as updateEmptyState, written out inline.
                        if (bookmarks.size() > 0) {
                            notification_view.setVisibility(View.VISIBLE);
                            no_Notification.setVisibility(View.GONE);
                        } else {
                            notification_view.setVisibility(View.GONE);
                            no_Notification.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }
}
