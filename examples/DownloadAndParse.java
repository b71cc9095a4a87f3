/*
 * Runs the download and parse steps end to end from the command line: args[0] names the group
 * whose SSH server is used and args[1] the remote folder, so fewer than two arguments end in an
 * ArrayIndexOutOfBoundsException. The local folder that downloadData returns goes straight to
 * parseData, and the directory, database and results are read only after that parse.
 */
import org.valbelix.jqs.ms2.MSDataDownloader;
import org.valbelix.jqs.ms2.MSDataParser;
import org.valbelix.ms2.data.DTAPeptide;
import org.valbelix.ms2.data.DTAResult;

/**
 * Example: copies a group's result folder from its SSH server, then parses its DTASelect-filter.txt.
 * Arguments: the group and the remote folder.
 */
public class DownloadAndParse {

	public static void main(String[] args) throws Exception {
		MSDataDownloader downloader = new MSDataDownloader();
		downloader.setGroup(args[0]);
		String folder = downloader.downloadData(args[1]);
		System.out.println("Copied to " + folder);

		MSDataParser parser = new MSDataParser();
		parser.parseData(folder);
		System.out.println("Directory: " + parser.getDirectoryName());
		System.out.println("Database: " + parser.getDatabaseName());
		for(Object o : parser.getResults()) {
			// Each element is cast, so anything other than a DTAResult in the list would throw
			// ClassCastException.
			DTAResult result = (DTAResult) o;
			System.out.println("Protein " + result.getHitProtein() + ": " + result.getSequenceCount() + " sequences, "
					+ result.getSpectrumCount() + " spectra, " + result.getDescription());
			for(DTAPeptide peptide : result.getPeptides())
				System.out.println("\t" + peptide.getSequence());
		}
	}
}
