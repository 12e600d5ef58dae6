/*
 * Hosts the home tab's two pages in a ViewPager fed by FtAdapter and binds the host activity's
 * shared image button to switch between them. Button taps and swipes both keep MainActivity's pos
 * equal to the shown page and swap the button icon: page 0 shows main, page 1 shows mig.
 */
package com.example.q1.mygs.FragMent;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.q1.mygs.Activity.MainActivity;
import com.example.q1.mygs.Adapter.FtAdapter;
import com.example.q1.mygs.R;

/**
 * describe: 首页列表视图
 */

public class MvFragment extends Fragment {

    /**
     * Built on the child fragment manager so its pages are owned by this fragment.
     */
    FtAdapter ftAdapter=null;
    ViewPager mvp;
    ImageView mig;
    MainActivity mainActivity;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view=inflater.inflate(R.layout.mv_layout,null,false);
        mainActivity=(MainActivity) getActivity();
        intmv(view);
        return view;
    }

    /**
     * Needs mainActivity to be set first, because the toggle button comes from the activity.
     */
    public void intmv(View view){
        mvp = view.findViewById(R.id.mvp);
        FragmentManager manager=getChildFragmentManager();
        ftAdapter  =new FtAdapter(manager);
        mvp.setAdapter(ftAdapter);
        mvp.setCurrentItem(0);

        mig = mainActivity.getMig();
        // This listener replaces any earlier one on the activity's button, so the most recently
        // created MvFragment view controls it.
        mig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before toggling, the activity's check state is set to 0 and tab 1 is selected;
                // then pos 0 flips to page 1 and any other value goes back to page 0.
                mainActivity.setmchk(0);
                mainActivity.settabselect(1);
                if (mainActivity.getPos()==0){
                    mainActivity.setPos(1);
                    mvp.setCurrentItem(1);
                    mig.setBackgroundResource(R.mipmap.mig);
                }else {
                    mainActivity.setPos(0);
                    mvp.setCurrentItem(0);
                    mig.setBackgroundResource(R.mipmap.main);
                }
            }
        });
        mvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Swipes update pos too, so the next button tap toggles from the page actually
                // shown.
                mainActivity.setPos(i);
                if (i==0){
                    mig.setBackgroundResource(R.mipmap.main);
                }else{
                    mig.setBackgroundResource(R.mipmap.mig);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
