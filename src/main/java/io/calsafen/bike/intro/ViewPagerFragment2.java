/*
 * Intro page two for IntroStartActivity's pager; newInstance builds an instance with no arguments,
 * and onCreateView inflates viewpager_fragment2 unattached because the fragment manager adds the
 * view to container itself.
 */
package io.calsafen.bike.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.calsafen.bike.R;

public class ViewPagerFragment2 extends Fragment {
    public static ViewPagerFragment2 newInstance() {
        return new ViewPagerFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.viewpager_fragment2, container, false);
    }
}
