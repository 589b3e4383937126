/*
 * Keeps one process-wide list of registered fragments with the most recently added at index 0, so
 * getTopFragment returns that one, or null when none is registered.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationFragmentManager {

    private List<Fragment> fragmentList;
    private static NavigationFragmentManager navigationFragmentManager = new NavigationFragmentManager();

    private NavigationFragmentManager() {
        this.fragmentList = new ArrayList();
    }

    public static NavigationFragmentManager getInstance() {
        return navigationFragmentManager;
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(0, fragment);
    }

    public void removeFragment(Fragment fragment) {
        // Removing a fragment that is not in the list changes nothing.
        fragmentList.remove(fragment);
    }

    public Fragment getTopFragment() {
        if (fragmentList.size() == 0) {
            return null;
        }
        return fragmentList.get(0);
    }
}
