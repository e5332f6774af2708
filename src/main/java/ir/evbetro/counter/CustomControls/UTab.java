/*
 * Connects a TabLayout to a ViewPager through a FragmentPagerAdapter whose pages, titles and icons
 * are held in three parallel lists that add grows together. The adapter builds each page's
 * fragment on demand from the stored class through the fragment manager's FragmentFactory, so
 * pages are given as classes, not instances. The two public constructors differ only in where the
 * manager and views come from. One uses an activity's support manager; the other uses a fragment's
 * child manager and looks the views up in its root view.
 */
package ir.evbetro.counter.CustomControls;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Tabs over a ViewPager: each add puts one fragment page and one tab with its title and icon.
 */
public class UTab {

    private final TabLayout tabLayout;
    /**
     * Index i in pages, titles and icons describes tab i, so the three lists must stay the same
     * length.
     */
    private final ArrayList<Class<? extends Fragment>> pages = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Integer> icons = new ArrayList<>();
    private final FragmentPagerAdapter adapter;

    public UTab(AppCompatActivity activity, int viewPagerId, int tabLayoutId) {
        this(activity.getSupportFragmentManager(), activity.findViewById(viewPagerId), activity.findViewById(tabLayoutId));
    }

    public UTab(Fragment fragment, View rootView, int viewPagerId, int tabLayoutId) {
        this(fragment.getChildFragmentManager(), rootView.findViewById(viewPagerId), rootView.findViewById(tabLayoutId));
    }

    private UTab(final FragmentManager fragmentManager, ViewPager viewPager, TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed; its
        // neighbours stop at started.
        adapter = new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                Class<? extends Fragment> page = pages.get(position);
                // Building by name through the factory needs a class the factory can create,
                // normally one with a public no-argument constructor.
                return fragmentManager.getFragmentFactory().instantiate(page.getClassLoader(), page.getName());
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(adapter);
        // After this call, tabs follow the adapter's count and titles. That is why a tab appears
        // only once add notifies the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    public void add(Class<? extends Fragment> fragmentClass, String title, int iconRes) {
        pages.add(fragmentClass);
        titles.add(title);
        icons.add(iconRes);
        // The tab layout rebuilds its tabs from the adapter, so every icon is set again.
        adapter.notifyDataSetChanged();
        // Because of that rebuild, the loop covers every icon. For example, after the third add it
        // sets icons on tabs 0, 1 and 2, not only the new one.
        for (int i = 0; i < icons.size(); i++) {
            tabLayout.getTabAt(i).setIcon(icons.get(i));
        }
    }
}
