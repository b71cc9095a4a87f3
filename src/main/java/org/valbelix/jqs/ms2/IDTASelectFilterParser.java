package org.valbelix.jqs.ms2;

import java.io.BufferedReader;
import java.util.List;

/**
 * Parses the rest of a DTASelect-filter.txt, after its three header lines, into a List of DTAResult.
 */
public interface IDTASelectFilterParser {

	public List parseFile(BufferedReader br, String FASTAName) throws Exception;
}
