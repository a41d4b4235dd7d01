/*
 * Lists fixed strings in a RecyclerView, one per row. Tapping a row opens a PolicyDetails fragment
 * in settingFrame, with the tapped string as its "headTitle" argument. The swap is added to the
 * back stack so back returns to the list. Before navigating, the tap also sets the shared
 * AppHelper back-press state, and it requires the context to be an AppCompatActivity.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.fragment.PolicyDetails;
import renrelix.digitopper.com.renrelix.util.AppHelper;

public class PrivacyAdapter extends RecyclerView.Adapter {

    /**
     * Array is kept by reference, and the row count is its length.
     */
    private String[] items;
    Context context;

    public PrivacyAdapter(Context context, String[] items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public PrivacyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPolicyHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPolicyHolder((PrivacyViewHolder) holder, position);
    }

    public PrivacyViewHolder createPolicyHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.privacy_adapter, parent, false);
        return new PrivacyViewHolder(view);
    }

    /**
     * Only the title is filled, with the string at that position.
     */
    public void bindPolicyHolder(PrivacyViewHolder holder, int pos) {
        holder.titleView.setText(items[pos]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class PrivacyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView timeView;
        private LinearLayout mainLayout;

        PrivacyViewHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.content_head);
            timeView = itemView.findViewById(R.id.content_time);
            mainLayout = itemView.findViewById(R.id.mainLay);
            // Only the whole row gets the click listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The shared back-press state is set to 5 before the fragment swap is committed.
            AppHelper.backPressState = 5;
            Bundle headVal = new Bundle();
            // The fragment's title comes from the array entry at the tapped row's current adapter
            // position.
            headVal.putString("headTitle", items[getAdapterPosition()]);
            Fragment detail = new PolicyDetails();
            detail.setArguments(headVal);
            ((AppCompatActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.settingFrame, detail).addToBackStack("1").commit();
        }
    }
}
