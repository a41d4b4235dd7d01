// Stand-in for BottomNavigationViewEx: a BottomNavigationView with index-based selection and display switches.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.R;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {
    private boolean textVisible = true, shifting = true;

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).isChecked()) return i;
        }
        return -1;
    }

    public BottomNavigationItemView getBottomNavigationItemView(int index) {
        return (BottomNavigationItemView) ((BottomNavigationMenuView) getChildAt(0)).getChildAt(index);
    }

    /** Without animation the selected label keeps the unselected label's size. */
    public void enableAnimation(boolean enable) {
        for (int i = 0; i < getMenu().size(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            TextView small = item.findViewById(R.id.smallLabel);
            ((TextView) item.findViewById(R.id.largeLabel)).setTextSize(TypedValue.COMPLEX_UNIT_PX, enable
                    ? getResources().getDimension(R.dimen.design_bottom_navigation_active_text_size) : small.getTextSize());
        }
    }

    public void enableShiftingMode(boolean enable) {
        shifting = enable;
        applyLabelMode();
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        applyLabelMode();
    }

    private void applyLabelMode() {
        setLabelVisibilityMode(!textVisible ? LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
                : shifting ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
