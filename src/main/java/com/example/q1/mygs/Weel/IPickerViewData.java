package com.example.q1.mygs.Weel;

/**
 * An item that gives its own text for a WheelView row.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
