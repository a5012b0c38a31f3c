/*
 * Pager adapter that serves fragments from its own copy of the list given at construction, so
 * later changes to the caller's list do not change getCount. A null or empty list gives zero
 * pages. getPageTitle returns the stored title for a position when one exists and otherwise defers
 * to the superclass.
 */
package com.quavitec.ag.a03.adapter;


import com.quavitec.ag.a03.util.LogUtils;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;


import java.util.ArrayList;
import java.util.List;

/**
 * 将Fragment加入PagerAdapter
 * */
public class FragmentListAdapter extends FragmentStatePagerAdapter{
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments.clear();
        if(fragments != null && fragments.size() >0)
            this.fragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }






    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // A position outside the title list, e.g. 3 when two titles are stored, falls back to
            // the superclass title. Any exception is logged and also falls back.
            return (position >= 0 && position<titles.size())?  this.titles.get(position) : super.getPageTitle(position);
        } catch (Exception e){
            LogUtils.log("FragmentListAdapter",e.getMessage());
        }
        return super.getPageTitle(position);
    }

}
