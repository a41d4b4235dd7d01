/*
 * Lists the user's notifications, first from the cached AppHelper.requests and then from the
 * server's list each time the fragment resumes, and offers a clear-all that asks for confirmation.
 * onCreateView seeds the list from the cache, builds the adapter and starts a fetch; onResume
 * starts another. fetchNotifications and deleteAllNotifications share one call field, so starting
 * either one cancels whatever request is still pending. Successful replies update the static
 * AppHelper.requests, unseenCount and badgeHidden to match and tell the host activity through
 * OnBookmarksClearedListener.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.NotificationAdapter;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.notiList)
    RecyclerView notiList;
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.clearAll)
    TextView clearAll;
    @BindView(R.id.notification_view)
    LinearLayout notification_view;
    @BindView(R.id.no_Notification)
    LinearLayout no_Notification;
    @BindView(R.id.progress)
    ProgressBar progress;
    NotificationAdapter adapter;
    /**
     * Changed in place and never reassigned. The adapter was built with it and is refreshed with
     * notifyDataSetChanged after changes.
     */
    ArrayList<MultiViewRequest> notifications = new ArrayList<>();
    /**
     * The host activity, cast in onCreateView. The host must implement OnBookmarksClearedListener,
     * or the cast throws ClassCastException.
     */
    private OnBookmarksClearedListener callbacks;
    /**
     * The one pending request shared by fetch and delete. Storing a new call here after cancelling
     * the old one means at most one reply is expected at a time.
     */
    private Call<Facts> call;
    private Facts facts;

    @Override
    public void onStart() {
        super.onStart();
        // Redraws only when the adapter has rows; an empty adapter has nothing to redraw.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already started a fetch, and this one cancels it through the shared
        // call field. The cancelled call's onFailure sees isCanceled and shows no toast, so on
        // first display only this reply is applied.
        loadNotifications();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_frag, container, false);
        ButterKnife.bind(this, rootView);
        clearAll.setOnClickListener(this);

        callbacks = (OnBookmarksClearedListener) getActivity();
        // Starting from the cached list lets rows appear before the network reply arrives.
        notifications.addAll(AppHelper.requests);
        toolTitle.setText(getString(R.string.notifications));
        adapter = new NotificationAdapter(getActivity(), notifications, no_Notification, notification_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        notiList.setLayoutManager(layoutManager);
        notiList.setItemAnimator(new DefaultItemAnimator());
        notiList.setHasFixedSize(true);
        notiList.setAdapter(adapter);
        loadNotifications();
        return rootView;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clearAll) {
            showClearAllDialog("", getActivity());
        }
    }

    private void loadNotifications() {
        // The spinner shows only when there is nothing cached to display, for example when
        // AppHelper.requests is empty on first open.
        if (notifications.isEmpty() && notifications.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        }
        NewsRequest request = new NewsRequest();
        request.setFcmid(AppHelper.fcmToken);
        fetchNotifications(request);
    }

    /**
     * Reuses the unfollow dialog layout with the clear-notification texts. Both buttons dismiss
     * the dialog first, and only the confirm button sends the delete request for the current FCM
     * token.
     */
    private void showClearAllDialog(String url, Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.alertdialogueunfollow);
        // A transparent window background, so only the layout's own drawing shows and not the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView unfollow = (TextView) dialog.findViewById(R.id.unfollow);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView message = (TextView) dialog.findViewById(R.id.message);

        title.setText(context.getResources().getString(R.string.clear_noti));
        String content = context.getResources().getString(R.string.clear_noti_content);
        unfollow.setText(context.getResources().getString(R.string.clear_all));
        message.setText(content);

        dialog.show();


        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                NewsRequest request = new NewsRequest();
                request.setFcmid(AppHelper.fcmToken);
                deleteAllNotifications(request);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Adds the saved user id to the request before sending it; when none is saved, Prefs returns
     * the empty string given as the default.
     */
    private void fetchNotifications(NewsRequest request) {
        if (call != null) {
            call.cancel();
        }
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        call = ApiClient.getInstance().getApiServices().fetchnotifications(request);
        call.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                try {
                    progress.setVisibility(View.GONE);
                    if (response.code() == 200) {
                        // On a 200 reply the badge is enabled again and the host is told at once,
                        // before the list is rebuilt.
                        AppHelper.badgeHidden = false;
                        callbacks.onBookmarksCleared(true);
                        facts = response.body();
                        // The local list and the shared cache are both emptied, and unseenCount
                        // reset, before refilling, so repeated fetches do not stack copies. This
                        // step is skipped when the local list is already empty.
                        if (!notifications.isEmpty()) {
                            notifications.clear();
                            AppHelper.requests.clear();
                            AppHelper.unseenCount = 0;
                        }
                        if (facts.getFacts() != null && facts.getFacts().size() > 0) {
                            notifications.addAll(facts.getFacts());
                            adapter.notifyDataSetChanged();
                            // unseenCount is recomputed from the new list, the cache is refilled
                            // from it, and the host is told again so it can use the new counts.
                            AppHelper.unseenCount = AppHelper.countUnseen(notifications);
                            AppHelper.requests.addAll(notifications);
                            callbacks.onBookmarksCleared(true);
                            updateEmptyState();
                        } else {
                            // A missing or empty server list shows the no-notifications view.
                            updateEmptyState();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
                // Cancelled calls, including those replaced by a newer request, are ignored, and
                // so are replies after the fragment is detached, because Toast and the views need
                // an attached fragment.
                if (!call.isCanceled() && isAdded()) {
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Switches between the list layout and the empty-state layout based on notifications.size();
     * the delete reply repeats the same check inline.
     */
    private void updateEmptyState() {
        if (notifications.size() > 0) {
            notification_view.setVisibility(View.VISIBLE);
            no_Notification.setVisibility(View.GONE);

        } else {
            notification_view.setVisibility(View.GONE);
            no_Notification.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks the server to delete every notification for this FCM token and user id. Only a 200
     * reply clears the local list, the cache and the unseen count; a failed call leaves everything
     * unchanged.
     */
    private void deleteAllNotifications(NewsRequest request) {
        if (call != null) {
            call.cancel();
        }
        request.setUserid(com.pixplicity.easyprefs.library.Prefs.getString("user_ID", ""));
        call = ApiClient.getInstance().getApiServices().deleteallnotification(request);
        call.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                try {
                    if (response.code() == 200) {
                        // Local state is cleared only when there were rows to clear. The
                        // visibility block below runs either way, and after a clear it shows the
                        // empty view.
                        if (adapter.getItemCount() > 0 && adapter != null) {
                            notifications.clear();
                            AppHelper.requests.clear();
                            AppHelper.badgeHidden = false;
                            AppHelper.unseenCount = 0;
                            adapter.notifyDataSetChanged();
                            callbacks.onBookmarksCleared(true);
                        }
                        if (notifications.size() > 0) {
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
