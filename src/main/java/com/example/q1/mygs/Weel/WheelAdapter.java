package com.example.q1.mygs.Weel;

/**
 * Items of a WheelView. An item is shown by its IPickerViewData text, otherwise by toString().
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
