// Plain stand-in for the Baidu OCR service: one recognised line of text.
package com.baidu.ocr.sdk.model;

public class WordSimple {
    String words;

    public String getWords() {
        return words;
    }
}
