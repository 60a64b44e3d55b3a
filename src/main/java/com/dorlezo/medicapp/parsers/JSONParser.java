package com.dorlezo.medicapp.parsers;

import android.content.Context;

import com.dorlezo.medicapp.MedicApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Saves content as JSON files in the app's storage, named by slug and number, and reads them back.
 */
public class JSONParser {

    private final File directory;

    private JSONParser(Context context) {
        directory = context.getFilesDir();
    }

    public static JSONParser get(Context context) {
        return new JSONParser(context);
    }

    private File getFile(String slug, int number) {
        return new File(directory, slug + "_" + number + ".json");
    }

    /**
     * @throws FileNotFoundException when no content was saved under this slug and number
     */
    public <T> T loadContentFromFile(Class<T> type, String slug, int number) throws FileNotFoundException {
        FileReader reader = new FileReader(getFile(slug, number));
        try {
            return MedicApplication.getGson().fromJson(reader, type);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveContentJSONFile(Object content, String slug, int number) {
        try (Writer writer = new FileWriter(getFile(slug, number))) {
            MedicApplication.getGson().toJson(content, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
