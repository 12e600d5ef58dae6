/*
 * Maps between group indices and flat item positions for a list grouped by the child groups of a
 * TwItem, as Android's SectionIndexer. Both mapping methods count only groups whose entry and
 * items array are present and non-empty. A position set through setGdpos overrides the
 * section-to-position result.
 */
package com.example.q1.mygs.PS.utils;

import android.widget.SectionIndexer;

import com.example.q1.mygs.Item.HotItem;
import com.example.q1.mygs.Item.TwItem;
import com.example.q1.mygs.Util.DensityUtil;

//分组协调器
public class RealSectionIndexer implements SectionIndexer {

    /**
     * -1 means no override; any other value is returned by getPositionForSection for every section
     * index.
     */
    int gdpos=-1;
    private TwItem mObjects;

    public RealSectionIndexer(TwItem mObjects) {
        this.mObjects = mObjects;
    }


    public void setmObjects(TwItem mObjects) {
        this.mObjects = mObjects;
    }

    @Override
    public HotItem[] getSections() {
        //分组数据
        if (mObjects==null)
            return new HotItem[0];
        // Both branches give an empty array, so no section objects are exposed.
        return new HotItem[0];
    }



    public void setGdpos(int gdpos) {
        this.gdpos = gdpos;

    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        //点击分组头解析
        int selectedPosition=0;
        // Sums the item counts of the groups before sectionIndex; with groups of 3 and 2 items,
        // index 2 gives 5.
        for (int i = 0; i < sectionIndex; i++) {

            if (DensityUtil.istrue(mObjects.getChildlist()[i])&&DensityUtil.istrue(mObjects.getChildlist()[i].getItems_list())&&mObjects.getChildlist()[i].getItems_list().length>0 ){
                selectedPosition+= mObjects.getChildlist()[i].getItems_list().length;
            }

        }
        if (gdpos!=-1){
            return gdpos;
        }
        return selectedPosition;

    }

    @Override
    public int getSectionForPosition(int position) {//holder的tip

        //獲取目標所在的组id

        int sectionIndex=0;
        int sizeitem=0;
        for (int i = 0; i <mObjects.getChildlist().length; i++) {
            if (DensityUtil.istrue(mObjects.getChildlist()[i])&&DensityUtil.istrue(mObjects.getChildlist()[i].getItems_list())&&mObjects.getChildlist()[i].getItems_list().length>0 ){
                    sizeitem+= mObjects.getChildlist()[i].getItems_list().length;
                System.out.println( "-------------->数据测试=="+sizeitem);

                // The first group whose running total passes position is returned: with counts 3
                // and 2 and position 4, the total 3 fails, then 5 > 4 gives group 1. Positions
                // past the end fall back to 0.
                if (sizeitem>position){
                     return i;
               }
           }

        }
        return sectionIndex;
    }
}
