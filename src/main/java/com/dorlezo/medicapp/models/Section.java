package com.dorlezo.medicapp.models;

import com.dorlezo.medicapp.parsers.JsoupParser;

import java.io.IOException;
import java.util.List;

/**
 * A section of the eguide, with its HTML text and its subsections.
 */
public class Section {

    public String name;
    public String slug;
    public String heading;
    public String color;
    public String text;
    public List<Section> subsections;
    /**
     * Set by parseSection: the styled page's file and the media its text references.
     */
    public String page;
    public List<String> media;

    public String getColor() {
        return color;
    }

    /**
     * Hands this section's heading and colour down to subsections that have none of their own.
     */
    public void propagateSectionHeadingAndColors() {
        if (subsections == null) return;
        for (Section subsection : subsections) {
            if (subsection.heading == null) subsection.heading = heading;
            if (subsection.color == null) subsection.color = color;
            subsection.propagateSectionHeadingAndColors();
        }
    }

    /**
     * Runs the parser, whose content is set to this section, and keeps the page it writes.
     */
    public void parseSection(JsoupParser parser) {
        try {
            page = parser.parse().getPath();
            media = parser.getAssetList();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
