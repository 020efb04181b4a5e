/*
 * Shows three intro pages in a horizontal ViewPager2 with a dot indicator, then a start button
 * that leads on. The page fragments are handed to ViewpagerAdapter, and the indicator is tied to
 * the same pager. The button opens wallet setup or the main screen depending on
 * Define.walletAddress.
 */
package io.calsafen.bike.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import io.calsafen.bike.Define;
import io.calsafen.bike.MainActivity;
import io.calsafen.bike.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

public class IntroStartActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private FragmentStateAdapter adapter;
    private CircleIndicator3 mIndicator;

    /**
     * Must match the number of fragments added below, since it sizes both the indicator and the
     * offscreen limit.
     */
    private int num_page = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_start);

        //Initializing a new Array List
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ViewPagerFragment1.newInstance());
        fragments.add(ViewPagerFragment2.newInstance());
        fragments.add(ViewPagerFragment3.newInstance());

        viewPager = findViewById(R.id.view_pager);
        //Initializing the ViewPagerAdapter
        adapter = new ViewpagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);

        mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);
        // Draws three dots with page 0 selected.
        mIndicator.createIndicators(num_page, 0);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // With a limit of 3 and three pages, all pages stay created while swiping.
        viewPager.setOffscreenPageLimit(num_page);

        //Click Event of Start Button

        Button appStart = findViewById(R.id.appStart);
        appStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either branch calls finish, so Back does not return to the intro pages.
                if(Define.walletAddress == "empty"){
                    startActivity(new Intent(IntroStartActivity.this, SetWalletActivity.class));
                    finish();
                }else{
                    startActivity(new Intent(IntroStartActivity.this, MainActivity.class));
                    finish();
                }

            }
        });
    }
}
