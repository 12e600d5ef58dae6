package com.example.q1.mygs.Util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits text into one token per character; a Chinese character gets its upper-case pinyin, read
 * as in a name (the cards are sorted by the owner's name). Uses the platform's ICU
 * transliterator (Android 10 and later).
 */
public class HanziToPinyin {
    private static HanziToPinyin instance;
    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        public String source;
        public String target;

        Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); ) {
            int c = input.codePointAt(i);
            String s = new String(Character.toChars(c));
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                tokens.add(new Token(Token.PINYIN, s, toPinyin.transliterate(s)));
            } else {
                tokens.add(new Token(Token.LATIN, s, s));
            }
            i += Character.charCount(c);
        }
        return tokens;
    }
}
