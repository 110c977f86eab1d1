/*
 * Fragment that shows two pages in a ViewPager, CamTimeScreenFragment and CamWidgetFragment, and
 * mirrors them as action bar tabs. Selecting a tab moves the pager through TabListener. Swiping to
 * a page selects the matching tab and sets the activity title, so both stay in step. The host must
 * be an ActionBarActivity. An int extra "tabIndex" in its launch intent picks the starting page.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CamScreenTabsFragment extends Fragment {

/**
 * Set in onCreateView; goToNextPage depends on both fields being set there first.
 */
CamScreenTabsFragmentPagerAdapter mPagerAdapter;

ViewPager mViewPager;

public CamScreenTabsFragment() {

    super();

}

/**
 * Advances one page with a smooth scroll and does nothing on the last page; with 2 pages at index
 * 1, the check 1 < 1 fails.
 */
public void goToNextPage() {

   int page_count = mViewPager.getAdapter().getCount();
   int current_page_index = mViewPager.getCurrentItem();
   if(current_page_index < page_count - 1)
   {
      mViewPager.setCurrentItem(current_page_index+1,true);
   }

}

@Override
public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
    
    View rootView;
    
    rootView = inflater.inflate(R.layout.fragment_cam_screen_tabs, container, false);
    // The cast throws if the host activity is not an ActionBarActivity.
    final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();

    
        // Switches the action bar to tab navigation and hides the home icon and title, so the tabs
        // are what the bar shows.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

    
    // Uses the platform fragment manager, which the v13 FragmentPagerAdapter expects.
    mPagerAdapter = new CamScreenTabsFragmentPagerAdapter(getFragmentManager());
    mViewPager = (ViewPager) rootView.findViewById(R.id.cam_screen_tabs_viewpager);

    mViewPager.setAdapter(mPagerAdapter);
    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    
        // Indexed by page position; each string becomes the activity title when that page is
        // selected.
        private String[] names = {
                                 "CamTimeScreen",
                                 "CamWidget",
        };
    
        @Override
        public void onPageScrolled(
                int arg0,
                float arg1,
                int arg2) {

            
        }
    
        @Override
        public void onPageScrollStateChanged(
                int arg0) {

            
        }
    
        @Override
        public void onPageSelected(
                int position) {

            // Keeps the action bar tab in step when the page changes by swiping.
            actionBar.setSelectedNavigationItem(position);
            // Positions other than 0 and 1 leave the title unchanged.
            switch(position) {
                case 0:
                    getActivity().setTitle(names[0]);
                    break;
                case 1:
                    getActivity().setTitle(names[1]);
                    break;
            }
        }
    });
    
    // Tabs must be added in pager order, because TabListener uses the tab's position as the page
    // index.
    actionBar.addTab(actionBar.newTab().setText(AppData.getLocalizedString("neonto_camscreentabs_button1_544495", "")).setIcon(R.drawable.cam_screen_tabs_fragment_tab_icon0).setTabListener(new TabListener(mViewPager)));
    actionBar.addTab(actionBar.newTab().setText(AppData.getLocalizedString("neonto_camscreentabs_button2_277499", "")).setIcon(R.drawable.cam_screen_tabs_fragment_tab_icon1).setTabListener(new TabListener(mViewPager)));
        // Any failure here, such as an intent without extras, is swallowed and the pager stays on
        // its first page; a missing key reads as 0.
        try {
            int tabIndex = getActivity().getIntent().getExtras().getInt("tabIndex");
            mViewPager.setCurrentItem(tabIndex);
        } catch (Exception ex) {
            
        }


    return rootView;

}

/**
 * Static listener holding only the pager, so it keeps no reference to the enclosing fragment.
 */
public static class TabListener implements ActionBar.TabListener {

    private ViewPager mViewPager;

    public TabListener(ViewPager viewPager) {

        super();

        mViewPager = viewPager;

    }

    @Override
    public void onTabReselected(
            final ActionBar.Tab tab,
            final FragmentTransaction ft) {

        

    }

    @Override
    public void onTabSelected(
            final ActionBar.Tab tab,
            final FragmentTransaction ft) {

        
        // The tab position is used directly as the page index.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(
            final ActionBar.Tab tab,
            final FragmentTransaction ft) {

    }

}

public class CamScreenTabsFragmentPagerAdapter extends FragmentPagerAdapter {

    public CamScreenTabsFragmentPagerAdapter(FragmentManager fm) {

        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

       // Called by the FragmentPagerAdapter base when no fragment for the position exists yet.
       // Positions beyond the two cases return null, but getCount keeps requests within 0 and 1.
       switch (position) {
            case 0:
                return new CamTimeScreenFragment();

            case 1:
                return new CamWidgetFragment();
        }

        return null;
    }

    @Override
    public int getCount() {

        return 2;

    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Pages have empty titles; the visible labels come from the action bar tabs.
        return ("");
    }

}

}
