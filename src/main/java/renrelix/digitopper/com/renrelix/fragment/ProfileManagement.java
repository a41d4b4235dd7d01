/*
 * Shows a profile screen that has only a toolbar title, taken from the "headTitle" argument, and a
 * back control that delegates to the activity's back handling. No other view or data is bound in
 * this fragment.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import renrelix.digitopper.com.renrelix.R;

public class ProfileManagement extends Fragment implements View.OnClickListener {

    @BindView(R.id.toolTitle)
    TextView toolTitle;
    @BindView(R.id.backPress)
    RelativeLayout backPress;

    private SharedPreferences prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.profile_frag, container, false);
        ButterKnife.bind(this, root);
        // The "RenreLix" preferences are opened here, but nothing in this class reads from them.
        prefs = getActivity().getSharedPreferences("RenreLix", Context.MODE_PRIVATE);
        backPress.setOnClickListener(this);
        // Without arguments the toolbar keeps its layout text; without the key it shows an empty
        // string.
        Bundle data = getArguments();
        if (data != null) {
            String toolTitleName = data.getString("headTitle", "");
            toolTitle.setText(toolTitleName);
        }

        return root;
    }


    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener, so any other id is ignored.
        if (view.getId() == R.id.backPress) {
            getActivity().onBackPressed();
        }
    }
}
