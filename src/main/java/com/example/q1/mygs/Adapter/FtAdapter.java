/*
 * Supplies a two-page pager with a fixed pair of fragments that are created once, together with
 * the adapter. getItem maps position 0 and 1 to those instances, and FragmentPagerAdapter asks for
 * them only when the fragment manager does not already hold that page.
 */
package com.example.q1.mygs.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.q1.mygs.FragMent.MFrament;
import com.example.q1.mygs.FragMent.MtFragment;

public class FtAdapter extends FragmentPagerAdapter {
    private MFrament mFrament=new MFrament();
    private MtFragment mtFragment=new MtFragment();
    private final int PAGE_COUNT=2;
    public FtAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fa=null;
        // Only positions 0 and 1 are mapped; any other position returns null, which is why
        // PAGE_COUNT limits the pager to two pages.
        switch (position){
            case 0:
                fa=mFrament;
                break;
            case 1:
                fa=mtFragment;
                break;
        }
        return fa;
    }

    /**
     * Both overrides only delegate to the base class, so pages are attached and detached exactly
     * as FragmentPagerAdapter does it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
