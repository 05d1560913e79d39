package com.tortafen.template;

import java.io.Serializable;

/**
 * One dictionary row. Serializable so DetailActivity can receive it as an intent extra; word and
 * meaning may hold simple HTML.
 */
public class Word implements Serializable {

    private int id;
    private String word;
    private String meaning;
    private boolean userAdded;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public boolean isUserAdded() {
        return userAdded;
    }

    public void setUserAdded(boolean userAdded) {
        this.userAdded = userAdded;
    }
}
