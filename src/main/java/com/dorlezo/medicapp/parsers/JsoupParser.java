/*
 * Builds one HTML page per section. setPath and setContent are called first. parse then reads the
 * text, gathers every src value into the asset list, adds the title, an optional heading colour
 * rule and an h1 with the name, and writes slug.html under the path, replacing any earlier file.
 */
package com.dorlezo.medicapp.parsers;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a section's HTML into a styled page written under the set path, collecting the media the
 * page references.
 */
public class JsoupParser {

    private String path;
    private List<String> assetList = new ArrayList<>();
    private String color;
    private String name;
    private String text;
    private String slug;

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * getAssetList hands out this live list and parse keeps adding to it, so a new list is needed
     * before each section for its media to hold only its own sources.
     */
    public void createNewAssetList() {
        assetList = new ArrayList<>();
    }

    public List<String> getAssetList() {
        return assetList;
    }

    public void setContent(String color, String name, String text, String slug) {
        this.color = color;
        this.name = name;
        this.text = text;
        this.slug = slug;
    }

    /**
     * Writes the page for the content set last and returns its file.
     */
    public File parse() throws IOException {
        Document document = Jsoup.parseBodyFragment(text == null ? "" : text);
        for (Element element : document.select("[src]")) {
            assetList.add(element.attr("src"));
        }
        document.title(name);
        if (color != null) document.head().appendElement("style").text("h1 { color: " + color + "; }");
        document.body().prependElement("h1").text(name);
        File file = new File(path, slug + ".html");
        Files.write(file.toPath(), document.outerHtml().getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
