package org.valbelix.jqs.ms2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class parses the data downloaded for the given job.
 *
 */
public class MSDataParser {

    public MSDataParser() {
    }

    public void parseData(String directory) throws IOException, Exception {

        String line = null;
        IDTASelectFilterParser fparser = null;
        File dtafilter = new File(directory, "DTASelect-filter.txt");
        if(!dtafilter.exists()) {
            throw new Exception("Could not find DTASelect-filter.txt for parsing.");
        }

        BufferedReader br = new BufferedReader(new FileReader(dtafilter));
        try {
            line = br.readLine();
            if(line == null) {
                throw new Exception("Could not read line 1 of DTASelect-filter.txt for parsing.");
            }

            // The whole first line must match, e.g. "DTASelect v2.0" matches, while leading text
            // or a blank line does not.
            Pattern pattern = Pattern.compile("^DTASelect v(.+)$");
            Matcher m = pattern.matcher(line);

            if(m.matches()) {
                @SuppressWarnings("unused")
				String version = m.group(1);
                fparser = new DTASelectFilterDynamicParser();
            }
            else {
                throw new Exception("Unrecognized first line in DTASelect-filter.txt for parsing.");
            }

            // read the second line to determine directory name,
            // and assign it to the field.
            line = br.readLine();
            if(line == null) {
                throw new Exception("Could not read line 2 of DTASelect-filter.txt for parsing.");
            }

            // Stored before the database check, so after a later failure this field may be set
            // while the database name is still null.
            directoryName = line;

            // read the 3rd line and extract the database name.
            line = br.readLine();
            if(line == null) {
                throw new Exception("Could not read line 3 of DTASelect-filter.txt for parsing.");
            }

            // The last "/" segment is taken, e.g. "/dbase/yeast.fasta$" gives "yeast.fasta$", and
            // the strip below gives "yeast.fasta". A line without "/" is used whole.
            String dirs[] = line.split("/");
            databaseName = dirs[dirs.length - 1];
            databaseName = databaseName.replaceAll("\\$", "");//strip any $ characters from the name

            // The name is checked before any body parsing, so an unknown database stops the parse
            // early.
            if(!FASTAProteinSearcher.getInstance().isValidFASTA(databaseName)) {
                throw new Exception("Could not find database information for "+databaseName+" in the YRC database.  Please contact the YRC Informatics group to arrange parsing of this fasta file.");
            }

            // delegate the remaining parsing responsibility to the appropriate
            // parser.
            results = fparser.parseFile(br, databaseName);
        }
        finally {
            // Closed whether parsing succeeds or throws, including when the delegated parser
            // fails.
            br.close();
        }
    }

    private String directoryName = null;
    private String databaseName = null;
    /**
     * Starts as an empty list rather than null, so getResults is safe to iterate before parseData
     * has run.
     */
    private List results = new ArrayList();

    public String getDatabaseName() { return databaseName; }
    public String getDirectoryName() { return directoryName; }
    public List getResults() { return results; }
}
