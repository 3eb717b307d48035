package com.norvonor.qingdaoforecast.wolf;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Turns off the shifting animation of a BottomNavigationView (support design 25.3.1), so every
 * item keeps its label and the same width.
 */
public class BottomNavigationViewHelper {

    public static void disableShiftMode(BottomNavigationView view) {
        // The menu view is the navigation view's first child.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // mShiftingMode is a private support-library field looked up by name; if it is absent,
            // the error is only logged and the items below are still unshifted.
            Field shiftingMode = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("BottomNavigationHelper", "Unable to change the shifting mode", e);
        }
        for (int i = 0; i < menuView.getChildCount(); i++) {
            // Every child of the menu view is cast to an item view.
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setShiftingMode(false);
            // Applies the unshifted layout to the item's current state.
            item.setChecked(item.getItemData().isChecked());
        }
    }
}
