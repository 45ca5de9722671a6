package com.brabevio;

public class MySingleton {
    private boolean qwe;

    private static MySingleton media;

    /**
     * Returns the one static instance, creating it on first call.
     */
    public MySingleton getMedia() {
        if (media == null) {
            media = new MySingleton();
        }
        return media;
    }

    public boolean getQwe() {
        return qwe;
    }

    public void setQwe(boolean qwe) {
        this.qwe = qwe;
    }

}
