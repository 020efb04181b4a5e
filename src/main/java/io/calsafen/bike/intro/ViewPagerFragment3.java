/*
 * Intro page three for IntroStartActivity's pager; newInstance builds an instance with no
 * arguments, and onCreateView inflates viewpager_fragment3 unattached because the fragment manager
 * adds the view to container itself.
 */
package io.calsafen.bike.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.calsafen.bike.R;

public class ViewPagerFragment3 extends Fragment {
    public static ViewPagerFragment3 newInstance() {
        return new ViewPagerFragment3();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.viewpager_fragment3, container, false);
    }
}
