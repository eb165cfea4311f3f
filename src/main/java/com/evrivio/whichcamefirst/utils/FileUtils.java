package com.evrivio.whichcamefirst.utils;

import java.io.IOException;
import java.io.InputStreamReader;

/*
  This class has static helper methods to read text content and
  prepare it for display
*/
public class FileUtils {

    /*
    This method reads all the text from one input stream and returns it as one single
    string
     */
    public static String readTextFileContent(InputStreamReader ir, Logger logger, boolean closeReader){
        // A null reader fails at once, since there would be nothing to read or close.
        if (ir == null)
        	throw new IllegalArgumentException("reader cannot be null!");

        StringBuffer str = new StringBuffer();
        char[] buffer = new char[512];
        try {
            int charsRead = 0;
            while ((charsRead = ir.read(buffer)) > 0){
                // Only the count returned by read is appended, because the buffer still holds
                // chars from earlier, longer reads.
                str.append(String.copyValueOf(buffer, 0, charsRead));
            }
        } catch (IOException e) {
            // A read error is logged only when a logger is given; the text read so far is still
            // returned, possibly empty.
            if (logger != null)
            	logger.log(FileUtils.class.getName(), "Error reading from " + ir, e);
        } finally {
        	// Close errors are ignored so they cannot discard text already read.
        	if (closeReader)
				try {ir.close();} catch (IOException e) {/*ignore*/}
        }

        return str.toString();
    }
    
    /*
    This method deals with HTML entities. It converts some special chars
    used in Portuguese to their HTML entity codes
     */
    public static String sanitizeHTML(String rawString){
        // Matches are literal and lowercase only, so uppercase accented letters pass through
        // unchanged; a null string throws.
        return rawString.replace("à","&agrave;")
                        .replace("á", "&aacute;")
                        .replace("é", "&eacute;")
                        .replace("è", "&egrave;")
                        .replace("ç", "&ccedil;");
    }
}
