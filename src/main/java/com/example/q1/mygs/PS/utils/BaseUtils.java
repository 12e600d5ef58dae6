/*
 * Holds static lists of types and foods; both getters return the same shared list objects, so
 * every caller sees and changes one copy.
 */
package com.example.q1.mygs.PS.utils;

import com.example.q1.mygs.PS.bean.FoodBean;
import com.example.q1.mygs.PS.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class BaseUtils {
    private static ArrayList<TypeBean> tList = new ArrayList<>();
    private static ArrayList<FoodBean> fList = new ArrayList<>();



    public static List<TypeBean> getTypes() {


        return tList;
    }

    public static List<FoodBean> getDatas() {


        return fList;
    }






}
