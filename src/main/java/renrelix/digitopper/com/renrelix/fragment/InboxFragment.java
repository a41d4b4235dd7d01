/*
 * Hosts a two-tab pager holding a NotificationFragment and a BookMarkFragment, plus a "clear all"
 * action. onAttach opens the "RenreLix" SharedPreferences and applies the saved locale to the
 * activity's base resources; onCreateView then binds the views and builds the tabs. Clear-all
 * shows a confirmation dialog. Confirming sends a delete request carrying the FCM token and the
 * user id. On HTTP 200 the response handler may empty the local list and the shared AppHelper
 * state, then shows either the list or the empty view.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Locale;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.adapter.NotificationAdapter;
import renrelix.digitopper.com.renrelix.adapter.TabPagerAdapter;
import renrelix.digitopper.com.renrelix.host.OnBookmarksClearedListener;
import renrelix.digitopper.com.renrelix.model.Facts;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.model.NewsRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.webservice.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.notiList)
    RecyclerView notiList;
    NotificationAdapter adapter;

    @BindView(R.id.clearAll)
    TextView clearAll;

    /**
     * Checked after a delete to choose between the list and the empty-state view.
     */
    ArrayList<MultiViewRequest> notifications = new ArrayList<>();
    @BindView(R.id.no_Notification)
    LinearLayout no_Notification;
    @BindView(R.id.notification_view)
    LinearLayout notification_view;

    /**
     * Held so that a new clear-all cancels a request still in flight.
     */
    private Call<Facts> deleteCall;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter pagerAdapter;
    private String tabTitles[];
    @BindView(R.id.toolTitle)
    TextView toolTitle;
    private OnBookmarksClearedListener notificationListener;

    /**
     * Cleared before it is refilled in setupTabs, so building the view again does not append
     * duplicate pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Refreshes the adapter only when it exists and already holds items.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (adapter != null) {
            if (adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is non-null here because the fragment is being attached.
        prefs = this.getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Runs at attach time, before onCreateView builds any views.
        updateLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.inbox_frg, container, false);
        ButterKnife.bind(this, view);
        // The fragment itself is the click listener; onClick dispatches on the view id.
        clearAll.setOnClickListener(this);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_new);
        setupTabs();

        return view;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            // Only clearAll is handled; clicks from other ids fall through and are ignored.
            case R.id.clearAll:
                showClearDialog("", getActivity());
                break;
        }
    }

    private void setupTabs() {
        // The titles must follow the order of the fragments below: index 0 is notifications and
        // index 1 is bookmarks.
        tabTitles = new String[]{getString(R.string.notifications), getString(R.string.Bookmarks)};


        fragments.clear();
        fragments.add(new NotificationFragment());
        fragments.add(new BookMarkFragment());
        pagerAdapter = new TabPagerAdapter(getActivity(), getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while the other one is shown.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be set
        // after this call.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabTitles.length; i++) {
            TextView tabTitle = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.categories_custom_tab, null);
            tabTitle.setText(tabTitles[i]);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(tabTitle);
        }

        // Tab 0 starts selected but the listener below fires only on changes, so its black colour
        // is set by hand. Selected tabs are black (#000000) and unselected tabs grey (#9e9e9e).
        if (tabLayout.getTabAt(0).getCustomView() != null) {
            TextView tabTitle = (TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.categoryTV);
            tabTitle.setTextColor(Color.parseColor("#000000"));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTxt = (TextView) view.findViewById(R.id.categoryTV);
                    tabTxt.setTextColor(Color.parseColor("#000000"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tabTxt = (TextView) view.findViewById(R.id.categoryTV);
                    tabTxt.setTextColor(Color.parseColor("#9e9e9e"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showClearDialog(String userName, final Context context) {
        final Dialog dialog = new Dialog(context);
        // Reuses the alertdialogueunfollow layout and replaces its title, message and button text
        // with the clear-notification strings.
        dialog.setContentView(R.layout.alertdialogueunfollow);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView unfollow, alertTitle, cancel;
        TextView alertmsg;
        unfollow = (TextView) dialog.findViewById(R.id.unfollow);
        alertTitle = (TextView) dialog.findViewById(R.id.title);
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        alertmsg = (TextView) dialog.findViewById(R.id.message);
        alertTitle.setText(context.getResources().getString(R.string.clear_noti));
        String alertContent = context.getResources().getString(R.string.clear_noti_content);
        unfollow.setText(context.getResources().getString(R.string.clear_all));
        alertmsg.setText(alertContent);
        dialog.show();
        unfollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent; its result is shown only through
                // the list views.
                dialog.dismiss();
                //User wants to delete all notification
                NewsRequest deleteRequest = new NewsRequest();
                // Only the FCM token is set here; deleteAllNotifications adds the user id.
                deleteRequest.setFcmid(AppHelper.fcmToken);
                deleteAllNotifications(deleteRequest);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * Reads a language code from Prefs "Current_Locale", defaulting to "en". It sets it as the JVM
     * default locale and pushes it into the base context's resource configuration. The method
     * returns true on every path, and onAttach ignores the result.
     */
    private boolean updateLocale() {
        String languageToLoad = Prefs.getString("Current_Locale", "en");
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        return true;
    }

    private void deleteAllNotifications(final NewsRequest postData) {
        // Cancels an earlier clear-all that has not finished before starting a new one.
        if (deleteCall != null) {
            deleteCall.cancel();
        }
        String UserIDno = Prefs.getString("user_ID", "");
        postData.setUserid(UserIDno);
        deleteCall = ApiClient.getInstance().getApiServices().deleteallnotification(postData);
        deleteCall.enqueue(new Callback<Facts>() {
            @Override
            public void onResponse(Call<Facts> call, Response<Facts> response) {
                // Any exception inside the handler is printed instead of propagating out of the
                // callback.
                try {
                    // Only status 200 counts; other codes leave everything unchanged.
                    if (response.code() == 200) {

                        // The local list, AppHelper.requests and unseenCount are reset, and the
                        // listener notified, only when the adapter exists and holds items. The
                        // visibility switch below runs on every 200 response.
                        if (adapter != null) {
                            if (adapter.getItemCount() > 0) {
                                notifications.clear();
                                AppHelper.requests.clear();
                                AppHelper.unseenCount = 0;
                                adapter.notifyDataSetChanged();
                                notificationListener.onBookmarksCleared(true);
                            }
                        }
                        // An empty list shows the no-notification view instead of the list.
                        if (notifications.size() > 0) {
                            notification_view.setVisibility(View.VISIBLE);
                            no_Notification.setVisibility(View.GONE);
                        } else {
                            notification_view.setVisibility(View.GONE);
                            no_Notification.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Network failures are ignored; the list and views stay as they were.
            @Override
            public void onFailure(Call<Facts> call, Throwable t) {
            }
        });
    }
}
