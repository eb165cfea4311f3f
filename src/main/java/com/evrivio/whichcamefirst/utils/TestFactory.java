package com.evrivio.whichcamefirst.utils;

import android.content.res.Resources;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TestFactory {

    /*
    This method uses a set of resource names to create a test as
    a list of lines, each split on '#'
     */
    public static List<String[]> createTest(Resources resources, String[] refNames){
        // Null signals failure; an empty refNames array yields an empty list.
        if (resources == null || refNames == null)
            return null;

        List<String[]> list = new ArrayList<String[]>();
        for (String refName : refNames){
            int fileRef = 0;

            //create a valid resource name from the given name
            refName = refName.toLowerCase().replaceAll("[^a-z0-9_]", "_");

            //will check if it will use translated file
            String lang = resources.getConfiguration().locale.getCountry();
            // Looks in raw- plus the lowercased country code first, falling back to raw when that
            // lookup returns 0.
            if (!"en".equalsIgnoreCase(lang))
                fileRef = resources.getIdentifier("com.evrivio.whichcamefirst:raw-" + lang.toLowerCase() + "/" + refName, null, null);

            //english is default
            if (fileRef == 0)
                fileRef = resources.getIdentifier("com.evrivio.whichcamefirst:raw/" + refName, null, null);
            // One missing resource discards the lines gathered for every earlier name.
            if (fileRef == 0)
                return null; //something wrong - return empty handed

            //now extract the file content into the string
            InputStreamReader rd = new InputStreamReader(resources.openRawResource(fileRef));
            // Carriage returns are dropped so CRLF files split the same as LF files.
            String content = FileUtils.readTextFileContent(rd, null, true).replace("\r", "");
            String[] lines = content.split("\\n");
            // Four lines are required, counted before blank lines are skipped.
            if (lines == null || lines.length < 4)
                return null; //not enough content - return empty handed
            for (int i = 0; i < lines.length; i++){
                // Each kept line becomes an array of its '#'-separated fields, in file order.
                if (lines[i] != null && lines[i].length() > 0)
                    list.add(lines[i].split("#"));
            }

        }
        return list;
    }
}
