// Plain stand-in for the Baidu OCR service: one recognised field (a line of text).
package com.baidu.ocr.sdk.model;

public class Word extends WordSimple {
    public Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
