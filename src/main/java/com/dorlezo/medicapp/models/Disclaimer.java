package com.dorlezo.medicapp.models;

/**
 * A disclaimer and the platform it is meant for.
 */
public class Disclaimer {

    public String text;
    public Platform platform;

    public static class Platform {
        public String name;
        public String slug;
    }
}
