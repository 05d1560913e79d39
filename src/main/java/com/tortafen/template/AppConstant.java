package com.tortafen.template;

public class AppConstant {

    /**
     * Holds a language code joined to a region code, while the examples below list bare language
     * codes.
     */
    public  static final  String TTS_LOCALE = "en_US"; // language symbol from ISO 639-1

    // Example
    // en (English)
    // zh (chinese)
    // hi (Hindi)
    // ar (Arabic)

}
